/*
 * Applies each layout's designer script to a single label on a 600 by 1000 dip screen and checks
 * that every script scales its position, size and text size by the same factor.
 */
package b4a.digit.designerscripts;

import static org.junit.Assert.assertEquals;

import android.util.TypedValue;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.LabelWrapper;

import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DesignerScriptsTest {
	@Test
	@Config(qualifiers = "w600dp-h1000dp")
	@SuppressWarnings("deprecation")
	public void eachScriptScalesTheViewsOfItsLayout() throws Exception {
		for (Class<?> script : new Class<?>[] {LS_layout.class, LS_giris.class, LS_mprenksec.class, LS_resimcek1.class,
				LS_camerasize.class}) {
			BALayout parent = new BALayout(RuntimeEnvironment.getApplication());
			TextView label = new TextView(parent.getContext());
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10);
			// AbsoluteLayout.LayoutParams takes width, height, x, y: a 100 by 50 label at (10,
			// 20).
			parent.addView(label, new AbsoluteLayout.LayoutParams(100, 50, 10, 20));
			LabelWrapper lw = new LabelWrapper();
			lw.setObject(label);
			LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views = new LinkedHashMap<>();
			views.put("label", new LayoutBuilder.ViewWrapperAndAnchor(lw));
			// LS_general is static, so it is invoked with a null receiver.
			script.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class).invoke(null, views, 600, 1000, 1f);
			// rate 0.3 on a screen of 600 + 1000 dip: 1 + 0.3 * (1600 / 750 - 1) = 1.34
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) label.getLayoutParams();
			// The values are rounded, not truncated: 10 × 1.34 = 13.4 gives 13, 20 × 1.34 = 26.8
			// gives 27, 100 gives 134 and 50 gives 67.
			assertEquals(script.getSimpleName(), "13,27,134,67", lp.x + "," + lp.y + "," + lp.width + "," + lp.height);
			assertEquals(13.4, label.getTextSize(), 0.01);
		}
	}
}
