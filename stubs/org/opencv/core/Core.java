// Stand-in for OpenCV's Java Core as the app calls it: handed on to org.bytedeco:opencv.
package org.opencv.core;

import org.bytedeco.opencv.global.opencv_core;

public class Core {
	public void meanStdDev1(Mat src, MatOfDouble mean, MatOfDouble stddev) {
		opencv_core.meanStdDev(src.m, mean.m, stddev.m);
	}
}
