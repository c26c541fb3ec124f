// Stand-in for the anywheresoftware.b4a runtime: drawing objects; here the bitmap that a file is read into.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.io.File;
import java.io.IOException;

public class CanvasWrapper {
	public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
		public void Initialize(String dir, String fileName) throws IOException {
			// Reads the path from the file system, so unlike B4A it cannot read File.DirAssets.
			Bitmap bitmap = BitmapFactory.decodeFile(new File(dir, fileName).getPath());
			if (bitmap == null)
				throw new IOException("Cannot read the picture " + new File(dir, fileName));
			setObject(bitmap);
		}

		public int getWidth() {
			return getObject().getWidth();
		}

		public int getHeight() {
			return getObject().getHeight();
		}

		/** A new bitmap, turned clockwise by the given degrees. */
		public BitmapWrapper Rotate(float degrees) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			return ConvertToWrapper(new BitmapWrapper(),
					Bitmap.createBitmap(getObject(), 0, 0, getWidth(), getHeight(), matrix, true));
		}

		public BitmapWrapper Crop(int left, int top, int width, int height) {
			return ConvertToWrapper(new BitmapWrapper(), Bitmap.createBitmap(getObject(), left, top, width, height));
		}
	}
}
