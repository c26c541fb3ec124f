// Stand-in for the anywheresoftware.b4a runtime's layout loader and the designer scripts' scaling.
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

@SuppressWarnings("deprecation")
public class LayoutBuilder {
	private static double scaleRate;

	public static class ViewWrapperAndAnchor {
		public final ViewWrapper<?> vw;

		public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
			this.vw = vw;
		}
	}

	/**
	 * Inflates the layout resource of that name into the parent, puts each view into the activity's
	 * field _<view name>, gives it the click event <view name>_click where the module has that sub, and
	 * runs the layout's designer script LS_<name>.
	 */
	@SuppressWarnings("unchecked")
	public static void loadLayout(String name, BA ba, ViewGroup parent) throws Exception {
		Context context = parent.getContext();
		name = name.toLowerCase(BA.cul);
		int first = parent.getChildCount();
		// Reads an Android layout resource, unlike B4A, which loads the designer's .bal file from
		// the app's assets.
		LayoutInflater.from(context).inflate(
				context.getResources().getIdentifier(name, "layout", context.getPackageName()), parent, true);
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
		// Only views added directly to the parent are bound, and only their click event, unlike
		// B4A, which binds nested views too and every event whose sub exists.
		for (int i = first; i < parent.getChildCount(); i++) {
			View view = parent.getChildAt(i);
			final String viewName = context.getResources().getResourceEntryName(view.getId());
			Field field = ba.activity.getClass().getField("_" + viewName);
			ViewWrapper<View> vw = (ViewWrapper<View>) field.getType().getDeclaredConstructor().newInstance();
			vw.setObject(view);
			field.set(ba.activity, vw);
			if (ba.subExists(viewName + "_click"))
				view.setOnClickListener(v -> ba.raiseEvent(v, viewName + "_click"));
			views.put(viewName, new ViewWrapperAndAnchor(vw));
		}
		Class.forName(ba.packageName + ".designerscripts.LS_" + name)
				.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
				.invoke(null, views, parent.getWidth(), parent.getHeight(), Common.Density);
	}

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/**
	 * Scales each view's position and size, and a text's size, by 1 + rate * delta, where delta is how
	 * much the screen's width plus height exceeds a phone's 320 + 430 dip: a rate of 0 changes nothing.
	 */
	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		for (ViewWrapperAndAnchor v : views.values()) {
			View view = v.vw.getObject();
			DisplayMetrics dm = view.getResources().getDisplayMetrics();
			double scale = 1 + scaleRate * ((dm.widthPixels + dm.heightPixels) / dm.density / (320 + 430) - 1);
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
			lp.x = (int) Math.round(lp.x * scale);
			lp.y = (int) Math.round(lp.y * scale);
			lp.width = (int) Math.round(lp.width * scale);
			lp.height = (int) Math.round(lp.height * scale);
			view.setLayoutParams(lp);
			if (view instanceof TextView)
				((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (((TextView) view).getTextSize() * scale));
		}
	}
}
