// Stand-in for OpenCV's Java MatOfDouble as the app calls it: each call is handed on to org.bytedeco:opencv.
package org.opencv.core;

import org.bytedeco.javacpp.DoublePointer;

public class MatOfDouble extends Mat {
	/** The channels of the element at (row, col). */
	public double[] get5(int row, int col) {
		double[] values = new double[m.channels()];
		new DoublePointer(m.ptr(row, col)).get(values);
		return values;
	}
}
