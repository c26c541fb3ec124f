// Stand-in for the anywheresoftware.b4a runtime: a view, placed by left, top, width and height.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;

@SuppressWarnings("deprecation")
public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static int lastId;

	AbsoluteLayout.LayoutParams lp() {
		return (AbsoluteLayout.LayoutParams) getObject().getLayoutParams();
	}

	public void setLeft(int left) {
		AbsoluteLayout.LayoutParams lp = lp();
		lp.x = left;
		getObject().setLayoutParams(lp);
	}

	public void setTop(int top) {
		AbsoluteLayout.LayoutParams lp = lp();
		lp.y = top;
		getObject().setLayoutParams(lp);
	}

	public void setWidth(int width) {
		AbsoluteLayout.LayoutParams lp = lp();
		lp.width = width;
		getObject().setLayoutParams(lp);
	}

	public void setHeight(int height) {
		AbsoluteLayout.LayoutParams lp = lp();
		lp.height = height;
		getObject().setLayoutParams(lp);
	}

	public int getTop() {
		return lp().y;
	}

	public int getHeight() {
		return lp().height;
	}
}
