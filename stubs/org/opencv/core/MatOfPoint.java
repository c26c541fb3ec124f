// Stand-in for OpenCV's Java MatOfPoint: a contour's points, one int pair per row.
package org.opencv.core;

public class MatOfPoint extends Mat {
	public MatOfPoint(org.bytedeco.opencv.opencv_core.Mat m) {
		super(m);
	}
}
