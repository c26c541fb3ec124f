// Stand-in for the anywheresoftware.b4a runtime: a cross-platform view (here a panel).
package anywheresoftware.b4a.objects;

import android.view.View;

public class B4XViewWrapper extends ViewWrapper<View> {
	/**
	 * Empty here, unlike B4A's XUI, which holds colors and helpers.
	 */
	public static class XUI {
	}
}
