// Stand-in for OpenCV's Java Size as the app calls it: handed on to org.bytedeco:opencv.
package org.opencv.core;

public class Size {
	public org.bytedeco.opencv.opencv_core.Size s;

	/** values = {width, height}. */
	public void Initialize2(double[] values) {
		s = new org.bytedeco.opencv.opencv_core.Size((int) values[0], (int) values[1]);
	}
}
