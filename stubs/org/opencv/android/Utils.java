// Stand-in for OpenCV's Android Utils as the app calls it: a bitmap's pixels into an RGBA Mat of
// org.bytedeco:opencv.
package org.opencv.android;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import org.bytedeco.opencv.global.opencv_core;
import org.opencv.core.Mat;

public class Utils {
	public void bitmapToMat1(Bitmap bitmap, Mat mat) {
		Bitmap rgba = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		ByteBuffer pixels = ByteBuffer.allocate(rgba.getByteCount());
		rgba.copyPixelsToBuffer(pixels);
		mat.m.create(rgba.getHeight(), rgba.getWidth(), opencv_core.CV_8UC4);
		mat.m.data().put(pixels.array());
	}
}
