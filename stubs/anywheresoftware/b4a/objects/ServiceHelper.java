// Stand-in for the anywheresoftware.b4a runtime: the starter service, which Android creates before the
// app's activities go on.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
	public static class StarterHelper {
		private static final ArrayList<Runnable> waiting = new ArrayList<Runnable>();
		private static Context startedIn;

		/**
		 * True when the starter already runs in this process; otherwise it is started and the runnable
		 * waits for it.
		 */
		public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout,
				boolean always) {
			if (startedIn == activity.getApplicationContext())
				return true;
			waiting.add(waitForLayout);
			activity.startService(new Intent().setClassName(activity, processBA.packageName + ".starter"));
			return false;
		}

		/** The starter has run its Service_Create: the activities that wait for it go on. */
		public static void onStarterCreated(Context starter) {
			startedIn = starter.getApplicationContext();
			for (Runnable r : waiting)
				BA.handler.post(r);
			waiting.clear();
		}
	}
}
