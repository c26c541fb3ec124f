// Stand-in for the anywheresoftware.b4a runtime: a canvas that draws on a view, through a bitmap of
// the view's size that becomes its background.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public class B4XCanvas {
	private View view;
	private Canvas canvas;

	public void Initialize(B4XViewWrapper target) {
		view = target.getObject();
		Bitmap bitmap = Bitmap.createBitmap(target.lp().width, target.lp().height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
	}

	public void DrawCircle(float x, float y, float radius, int color, boolean filled, float strokeWidth) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		canvas.drawCircle(x, y, radius, paint);
	}

	public void Invalidate() {
		view.invalidate();
	}
}
