// Stand-in for the anywheresoftware.b4a runtime's keywords: maths, waiting (Sleep, CallSubDelayed),
// lists, strings, screen percentages, logging and the last exception.
package anywheresoftware.b4a.keywords;

import android.util.Log;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.util.ArrayList;
import java.util.Arrays;

public class Common {
	public static final String CRLF = "\n";
	public static final Object Null = null;
	/**
	 * Always 1 in this stub, unlike B4A, where Density is the device's scale from dips to pixels.
	 */
	public static float Density = 1;
	public static final RegexHelper Regex = new RegexHelper();

	public static class RegexHelper {
		public String[] Split(String pattern, String text) {
			return text.split(pattern);
		}
	}

	public static double Abs(double d) {
		return Math.abs(d);
	}

	public static double Sqrt(double d) {
		return Math.sqrt(d);
	}

	public static double ATan(double d) {
		return Math.atan(d);
	}

	public static double ACos(double d) {
		return Math.acos(d);
	}

	/** Percent of the activity's width or height, in pixels. */
	public static int PerXToCurrent(float percent, BA ba) {
		return (int) (ba.vg.getWidth() * percent / 100);
	}

	public static int PerYToCurrent(float percent, BA ba) {
		return (int) (ba.vg.getHeight() * percent / 100);
	}

	public static List ArrayToList(Object[] array) {
		List list = new List();
		list.setObject(new ArrayList<Object>(Arrays.asList(array)));
		return list;
	}

	/**
	 * Ignores format, unlike B4A's smart strings, which apply formats such as 1.2 or date.
	 */
	public static String SmartStringFormatter(String format, Object value) {
		return value instanceof Number ? BA.NumberToString(((Number) value).doubleValue()) : String.valueOf(value);
	}

	public static void LogImpl(String id, String message, int color) {
		Log.i("B4A", message);
	}

	public static Object LastException(BA ba) {
		return ba.sharedProcessBA.lastException;
	}

	/** The sub goes on from its next state on the main thread, after the given milliseconds. */
	public static void Sleep(final BA ba, final BA.ResumableSub sub, int milliseconds) {
		BA.handler.postDelayed(() -> {
			try {
				sub.resume(ba, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}, milliseconds);
	}

	/** Calls the sub of a class instance later, on the main thread. */
	public static void CallSubDelayed(BA ba, final Object component, final String sub) {
		BA.handler.post(() -> {
			try {
				if (((BA.SubDelegator) component).callSub(sub, null, null) == BA.SubDelegator.SubNotFound)
					throw new RuntimeException("Sub " + sub + " was not found.");
			} catch (Exception e) {
				throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
			}
		});
	}
}
