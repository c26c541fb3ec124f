// Stand-in for OpenCV's Android loader: loads org.bytedeco:opencv's native libraries.
package org.opencv.android;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.global.opencv_imgproc;

public class OpenCVLoader {
	/**
	 * Loads the libraries when constructed; OpenCV's class does so in its static initDebug.
	 */
	public OpenCVLoader() {
		Loader.load(opencv_imgproc.class);
	}
}
