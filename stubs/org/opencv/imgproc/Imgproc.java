// Stand-in for OpenCV's Java Imgproc as the app calls it: each call is handed on to org.bytedeco:opencv.
package org.opencv.imgproc;

import org.bytedeco.opencv.global.opencv_imgproc;
import org.bytedeco.opencv.opencv_core.MatVector;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Size;

import java.util.List;

public class Imgproc {
	public static final int COLOR_BGR2GRAY = opencv_imgproc.COLOR_BGR2GRAY;
	public static final int THRESH_BINARY_INV = opencv_imgproc.THRESH_BINARY_INV;
	public static final int RETR_TREE = opencv_imgproc.RETR_TREE;
	public static final int CHAIN_APPROX_SIMPLE = opencv_imgproc.CHAIN_APPROX_SIMPLE;

	public void blur2(Mat src, Mat dst, Size ksize) {
		opencv_imgproc.blur(src.m, dst.m, ksize.s);
	}

	public void cvtColor1(Mat src, Mat dst, int code) {
		opencv_imgproc.cvtColor(src.m, dst.m, code);
	}

	public double threshold(Mat src, Mat dst, double thresh, double maxval, int type) {
		return opencv_imgproc.threshold(src.m, dst.m, thresh, maxval, type);
	}

	public void Canny3(Mat image, Mat edges, double threshold1, double threshold2) {
		opencv_imgproc.Canny(image.m, edges.m, threshold1, threshold2);
	}

	/** Adds each contour found to the list as a MatOfPoint; the hierarchy is one int[4] per contour. */
	public void findContours1(Mat image, List<MatOfPoint> contours, Mat hierarchy, int mode, int method) {
		MatVector found = new MatVector();
		opencv_imgproc.findContours(image.m, found, hierarchy.m, mode, method);
		for (long i = 0; i < found.size(); i++)
			contours.add(new MatOfPoint(found.get(i)));
	}
}
