// Stand-in for OpenCV's Java Mat as the app calls it: each call is handed on to org.bytedeco:opencv.
package org.opencv.core;

import org.bytedeco.javacpp.IntPointer;

public class Mat {
	public final org.bytedeco.opencv.opencv_core.Mat m;

	public Mat() {
		this(new org.bytedeco.opencv.opencv_core.Mat());
	}

	public Mat(org.bytedeco.opencv.opencv_core.Mat m) {
		this.m = m;
	}

	public void copyTo(Mat dst) {
		m.copyTo(dst.m);
	}

	public int rows() {
		return m.rows();
	}

	public long total() {
		return m.total();
	}

	/** Reads data.length ints from the element at (row, col) on. */
	public int get2(int row, int col, int[] data) {
		// No check that the Mat holds ints, unlike OpenCV's Mat.get.
		new IntPointer(m.ptr(row, col)).get(data);
		return data.length;
	}
}
