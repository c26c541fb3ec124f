/*
 * Android creates this service; onCreate builds the process BA from the class's own _ subs, runs
 * every process global and then raises service_create. The order matters: _process_globals creates
 * _provider, and service_create then calls _initialize on it. Raising the event before
 * initializeProcessGlobals would hit a null _provider.
 */
package b4a.digit;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * The starter service: Android creates it before the app's activities go on. It makes the shared
 * folder where the camera screen leaves tempimage.jpg.
 */
public class starter extends Service {
public static BA processBA;
public static b4a.digit.fileprovider _provider = null;
@Override
public void onCreate() {
	super.onCreate();
	processBA = new BA(this, null, null, "b4a.digit", "b4a.digit.starter");
	processBA.loadHtSubs(this.getClass());
	main.initializeProcessGlobals();
	// allowDuringPause and throwErrorIfMissing are both true, so a missing service_create sub
	// fails at once instead of being skipped.
	processBA.raiseEvent2(null, true, "service_create", true);
	ServiceHelper.StarterHelper.onStarterCreated(this);
}
@Override
public IBinder onBind(Intent intent) {
	return null;
}
public static String  _process_globals() throws Exception{
// Each process gets a new provider, and its folder path stays empty until service_create runs.
_provider = new b4a.digit.fileprovider();
return "";
}
public static String  _service_create() throws Exception{
_provider._initialize(processBA);
return "";
}
}
