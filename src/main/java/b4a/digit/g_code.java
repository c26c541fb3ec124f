/*
 * Shows a cropped photo, traces the shapes found in it and turns each shape into DXF text that can
 * be sent to a server over a TCP socket. The Android lifecycle methods build the shared processBA,
 * wait for the first layout pass and then raise named events through it; the underscore-prefixed
 * static methods below carry the same names as those events. Activity create crops the picture and
 * hands it to _sp, then _analiz walks each shape to fill _lines. _btn_baglan_click opens the
 * socket, _socket1_connected wraps it in _socket1stream, and _btn_gcode_click writes _lines one
 * entry per line. Sending therefore needs both a finished analysis and a successful connect, and
 * all of this state lives in static fields or in fields of mostCurrent.
 */
package b4a.digit;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;

import b4a.example.shapepoints;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Routes Android lifecycle, menu, key and permission callbacks to named events on processBA. The
 * static fields are shared by every instance, so a recreated activity finds the same process
 * state.
 */
public class g_code extends Activity implements B4AActivity{
	/**
	 * Points at the instance in the foreground. onCreate and onResume set it, and onPause clears
	 * it unless dontPause is set. Most event code below reaches views through it, so it is null
	 * between a pause and the next resume.
	 */
	public static g_code mostCurrent;
	/**
	 * Set once WaitForLayout sees a measured width, so afterFirstLayout runs only once per create.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create of this process has been raised, so later
	 * recreations pass false as firsttime.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Held weakly, so a paused but unfinished instance can be finished by the next onCreate
     * without being kept alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, onPause still raises activity_pause but keeps the activity marked active and
     * leaves mostCurrent in place.
     */
    public static boolean dontPause;
    
public g_code() {
}
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The process-wide BA is built only on the first create. Later creates reuse it and
		// instead finish any older instance that was left over from a pause.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "b4a.digit", "b4a.digit.g_code");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (g_code).");
				p.finish();
			}
		}
        // Stays marked paused until afterFirstLayout raises the resume event, so events raised in
        // the meantime see the activity as not ready.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// requestFeature has to come before setContentView below, otherwise Android throws.
		if (!includeTitle) {
        	this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);   
        }
		
        // Drops the link to the previous activity BA; afterFirstLayout stores a fresh one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll is posted here only when startFromActivity returns true; wl is also
        // handed to that helper.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a width, then copies its measured size into the
	 * layout params and runs afterFirstLayout.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of 0 means Android has not measured the view yet, so the poll re-posts
			// itself and tries again.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A newer instance may have been created while this one was waiting; only the current
        // instance builds its BA.
        if (this != mostCurrent)
			return;
		
        // activityBA wraps this activity and its layout and links back to processBA; views loaded
        // later are bound to it.
        activityBA = new BA(this, layout, processBA, "b4a.digit", "b4a.digit.g_code");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Resets the view id counter, so ids given to the new layout start again from the
        // beginning.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "b4a.digit.g_code", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Runs the main class's process-global initializer by reflection, then this activity's
        // globals, both before activity_create is raised.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (g_code) Create, isFirst = " + isFirst + " **");
        // isFirst goes to activity_create as its firsttime argument and is cleared right after.
        // Only the first create in the process sees true.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have led to another instance becoming current; in that case this one
		// is not resumed.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (g_code) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection so the class still loads on API levels
        // below Honeycomb. The call rebuilds the menu from the items added during create.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when a handler for activity_actionbarhomeclick
            // exists; reflection keeps older API levels working.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		// A hook that returns true takes over menu creation completely.
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
			return true;
		// With no items collected, returning false shows no menu at all.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            // Each item raises its event name in lower case with _click appended, and passes the
            // item title as the sender.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}	
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // android.R.id.home is the action bar home button. It is routed to the same event whose
    // presence enabled it in onCreateOptionsMenu.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 @Override
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 @Override
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus event is raised only if a handler for it exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;
        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }
    public static Class<?> getObject() {
		return g_code.class;
	}
	/**
	 * Null means not checked yet. Each flag is filled on the first matching key event, so
	 * subExists is asked once per instance.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On Jelly Bean MR2 and later, the back key is always consumed here and handled in a
			// posted runnable after onKeyDown returns. The runnable's own result is ignored.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys are handled synchronously, so the handler's answer decides whether
				// the key is consumed.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		@Override
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result from activity_keypress consumes the key. A false result for the
		 * back key finishes the activity here, and any other false result lets Android's default
		 * handling run. Example: the handler returns false for KEYCODE_BACK, so finish() is called
		 * and true is returned.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
			else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
    	if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Same rule as keypress: a null or true result consumes the key-up event.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// setIntent makes getIntent return this latest intent instead of the one that first
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Skipped when create never finished or when a newer instance is current, so a stale pause
        // does not clear the new instance's state.
        if (_activity == null || this != mostCurrent)
            return;
		Msgbox.dismiss(true);
        if (!dontPause) 
            BA.LogInfo("** Activity (g_code) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (g_code) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that is not finishing is remembered, so that the next onCreate can
        // finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted instead of raised inline, so it runs after onResume
        	// returns. The runnable holds the instance weakly and does nothing if another instance
        	// has become current by then.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (g_code) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// Results go to processBA first; the hook sees only the request and result codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // grantResults is read at the same index i as permissions, so each name is paired with its
        // own grant flag.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            // One result event is raised per permission.
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }
    /**
     * Looks up the main class of this package by reflection. Any failure, including a missing
     * method, becomes an unchecked RuntimeException that aborts the create.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public b4a.example.shapepoints _sp = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _pan = null;
public anywheresoftware.b4a.objects.B4XCanvas _cvs = null;
public anywheresoftware.b4a.objects.collections.Map _mcontours = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_gcode = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _lastpicture = null;
/**
 * Names the photo inside the provider's shared folder. It is set in _process_globals and read
 * during activity create.
 */
public static String  _tempimagefile = "";
/**
 * _oranx and _orany are millimetres per image pixel along x and y. They are computed in activity
 * create, multiplied in to turn contour points into millimetres, and divided out again to draw
 * dots on the panel.
 */
public static double _oranx = 0;
public static double _orany = 0;
/**
 * _analiz stores shape i at index i, so _kalipsayisi must not exceed the ten slots that _globals
 * creates.
 */
public anywheresoftware.b4a.objects.collections.List _kaliplist[] = null;
public static int _kalipsayisi = 0;
/**
 * _dxf1 gathers the VERTEX records and _dxf2 the POINT records of the current shape. _lines holds
 * the whole DXF text, one group code or value per entry, ready to send.
 */
public anywheresoftware.b4a.objects.collections.List _dxf1 = null;
public anywheresoftware.b4a.objects.collections.List _dxf2 = null;
public anywheresoftware.b4a.objects.collections.List _lines = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_baglan = null;
/**
 * Static, so the connection outlives an activity instance. _socket1stream can be used only after
 * _socket1_connected succeeds.
 */
public static anywheresoftware.b4a.objects.SocketWrapper _socket1 = null;
public static anywheresoftware.b4a.randomaccessfile.AsyncStreams _socket1stream = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_list = null;
public b4a.digit.main _main = null;
public b4a.digit.resimcek _resimcek = null;
public b4a.digit.resimcek1 _resimcek1 = null;
public b4a.digit.sabitler _sabitler = null;
public b4a.digit.sabittenkosebul _sabittenkosebul = null;
public b4a.digit.starter _starter = null;
/**
 * Starts the create sequence as a resumable sub. It runs synchronously up to its first Sleep and
 * then continues from the message queue.
 */
public static void  _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * State machine: each case is one step of the create sequence, and state picks the next step.
 * Returning after a Sleep lets the framework call resume again at the saved state, which is why
 * locals live in fields. parent is passed as null but is only used to reach static members, which
 * Java resolves by type, so no NullPointerException occurs.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(b4a.digit.g_code parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
b4a.digit.g_code parent;
boolean _firsttime;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
// The sizing code below assumes this load has initialized _iv, _pan, both buttons and _lbl_list.
parent.mostCurrent._activity.LoadLayout("Layout",parent.mostCurrent.activityBA);
if (true) break;

case 1:
//if
this.state = 4;
// The firsttime branch has no body; both paths reach state 4.
if (_firsttime) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
if (true) break;

case 4:
//C
this.state = 5;
// The time format shapes the timestamps that DateTime.Time prints in the socket error and
// terminated messages.
DateTime.setDateFormat("ddMMyy");
DateTime.setTimeFormat("HHmmss");
// The crop size comes from the two corner coordinates held in main; for example x1=100 and x2=700
// give a width of 600.
parent.mostCurrent._main._crop_w /*int*/  = parent.mostCurrent._main._crop_x2 /*int*/ -parent.mostCurrent._main._crop_x1 /*int*/ ;
parent.mostCurrent._main._crop_h /*int*/  = parent.mostCurrent._main._crop_y2 /*int*/ -parent.mostCurrent._main._crop_y1 /*int*/ ;
// scale factors from image pixels to millimetres
parent._oranx = parent.mostCurrent._main._w_mm /*double*/ /parent.mostCurrent._main._crop_w /*int*/ ;
// Example: a _w_mm of 300 over a crop width of 600 gives _oranx 0.5, so a contour point at x=200
// px becomes 100 mm in _analiz. A crop width or height of zero makes the ratio infinite.
parent._orany = parent.mostCurrent._main._h_mm /*double*/ /parent.mostCurrent._main._crop_h /*int*/ ;
anywheresoftware.b4a.keywords.Common.LogImpl("43342346","pano mm ="+BA.NumberToString(parent.mostCurrent._main._w_mm /*double*/ )+"x"+BA.NumberToString(parent.mostCurrent._main._h_mm /*double*/ )+"  crop mm="+BA.NumberToString(parent.mostCurrent._main._crop_w /*int*/ )+"x"+BA.NumberToString(parent.mostCurrent._main._crop_h /*int*/ )+"  oran="+BA.NumberToString(parent._oranx)+"x"+BA.NumberToString(parent._orany),0);
// The image view and the drawing panel take the crop's pixel size, so circles drawn at pixel
// coordinates on the panel line up with the picture.
parent.mostCurrent._iv.setWidth(parent.mostCurrent._main._crop_w /*int*/ );
parent.mostCurrent._iv.setHeight(parent.mostCurrent._main._crop_h /*int*/ );
parent.mostCurrent._pan.setWidth(parent.mostCurrent._main._crop_w /*int*/ );
parent.mostCurrent._pan.setHeight(parent.mostCurrent._main._crop_h /*int*/ );
// The buttons and the label are placed under the panel in percentages of the screen. The connect
// button sits at 5% and the gcode button at 55% from the left, both 40% wide, and the label runs
// down to 90% of the screen height.
parent.mostCurrent._btn_baglan.setTop(parent.mostCurrent._main._crop_h /*int*/ +10);
parent.mostCurrent._btn_baglan.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent(5,parent.mostCurrent.activityBA));
parent.mostCurrent._btn_baglan.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent(10,parent.mostCurrent.activityBA));
parent.mostCurrent._btn_baglan.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent(40,parent.mostCurrent.activityBA));
parent.mostCurrent._btn_gcode.setTop(parent.mostCurrent._btn_baglan.getTop());
parent.mostCurrent._btn_gcode.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent(55,parent.mostCurrent.activityBA));
parent.mostCurrent._btn_gcode.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent(5,parent.mostCurrent.activityBA));
parent.mostCurrent._btn_gcode.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent(40,parent.mostCurrent.activityBA));
parent.mostCurrent._lbl_list.setTop(parent.mostCurrent._btn_gcode.getTop()+parent.mostCurrent._btn_gcode.getHeight()+10);
parent.mostCurrent._lbl_list.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent(90,parent.mostCurrent.activityBA)-parent.mostCurrent._lbl_list.getTop());
parent.mostCurrent._lbl_list.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent(90,parent.mostCurrent.activityBA));
parent.mostCurrent._cvs.Initialize(parent.mostCurrent._pan);
parent.mostCurrent._lbl_list.setText(BA.ObjectToCharSequence(parent.mostCurrent._starter._provider._sharedfolder+" - "+parent._tempimagefile));
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// The photo is loaded from the provider's shared folder under the name shown in the label.
_bmp.Initialize(parent.mostCurrent._starter._provider._sharedfolder,parent._tempimagefile);
if (true) break;

case 5:
//if
this.state = 10;
// Only a bitmap wider than tall is turned by 90 degrees; square and portrait bitmaps are cropped
// as loaded.
if (_bmp.getWidth()>_bmp.getHeight()) { 
this.state = 7;
}if (true) break;

case 7:
//C
this.state = 10;
_bmp = _bmp.Rotate(90);
if (true) break;

case 10:
//C
this.state = -1;
// The crop must lie inside the bitmap after any rotation, with x1,y1 as its top-left corner.
parent.mostCurrent._lastpicture = _bmp.Crop(parent.mostCurrent._main._crop_x1 /*int*/ ,parent.mostCurrent._main._crop_y1 /*int*/ ,parent.mostCurrent._main._crop_w /*int*/ ,parent.mostCurrent._main._crop_h /*int*/ );
parent.mostCurrent._iv.setBitmap((android.graphics.Bitmap)(parent.mostCurrent._lastpicture.getObject()));
parent.mostCurrent._mcontours.Initialize();
// Each Sleep returns from resume so the UI can draw; the next state continues after 200 ms.
anywheresoftware.b4a.keywords.Common.Sleep(parent.mostCurrent.activityBA,this,200);
this.state = 11;
return;
case 11:
//C
this.state = -1;
// Hands the cropped bitmap to _sp together with the value 120. _analiz later reads the shape count
// and points from _sp, so this call has to come first.
parent.mostCurrent._sp._initialize(processBA,parent.mostCurrent._lastpicture,120);
anywheresoftware.b4a.keywords.Common.Sleep(parent.mostCurrent.activityBA,this,200);
this.state = 12;
return;
case 12:
//C
this.state = -1;
// _analiz starts its own resumable sub, and this one ends here.
_analiz();
if (true) break;

            }
        }
    }
}
/**
 * Starts an asynchronous connect to main's ip and port. The outcome arrives in _socket1_connected.
 */
public static String  _btn_baglan_click() throws Exception{
_socket1.Initialize("socket1");
_socket1.Connect(processBA,mostCurrent._main._ip /*String*/ ,mostCurrent._main._port,0);
return "";
}
/**
 * Sends _lines as text over the stream. Before this runs, analysis must have filled _lines and
 * _socket1_connected must have initialized the stream.
 */
public static void  _btn_gcode_click() throws Exception{
ResumableSub_Btn_Gcode_Click rsub = new ResumableSub_Btn_Gcode_Click(null);
rsub.resume(processBA, null);
}
/**
 * States 5 (test), 3 (send), 7 (after the sleep) and 6 (increment) form the for loop over _lines;
 * state 4 writes the closing log lines.
 */
public static class ResumableSub_Btn_Gcode_Click extends BA.ResumableSub {
public ResumableSub_Btn_Gcode_Click(b4a.digit.g_code parent) {
this.parent = parent;
}
b4a.digit.g_code parent;
int _i = 0;
String _str = "";
byte[] _buffer1 = null;
int step3;
int limit3;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
// Without an initialized stream, the click only logs a message and returns without sending
// anything.
if (parent._socket1stream.IsInitialized()==false) { 
parent.mostCurrent._lbl_list.setText(BA.ObjectToCharSequence(parent.mostCurrent._lbl_list.getText().trim()+anywheresoftware.b4a.keywords.Common.CRLF+" Servera Bağlanamadı "));
return;
 };
parent.mostCurrent._lbl_list.setText(BA.ObjectToCharSequence(parent.mostCurrent._lbl_list.getText().trim()+anywheresoftware.b4a.keywords.Common.CRLF+"dxf dosyası gönderiliyor"));
parent.mostCurrent._lbl_list.setText(BA.ObjectToCharSequence(parent.mostCurrent._lbl_list.getText().trim()+anywheresoftware.b4a.keywords.Common.CRLF+"toplam satır="+BA.NumberToString(parent.mostCurrent._lines.getSize())));
if (true) break;

case 1:
//for
this.state = 4;
// For an empty _lines, limit3 is -1, so the test in state 5 goes straight to state 4 and nothing
// is sent.
step3 = 1;
limit3 = parent.mostCurrent._lines.getSize()-1;
_i = 0;
this.state = 5;
if (true) break;

case 3:
//C
this.state = 6;
// send each DXF line over the socket
_str = BA.ObjectToString(parent.mostCurrent._lines.Get(_i))+anywheresoftware.b4a.keywords.Common.CRLF;
// Each entry ends with CRLF and is encoded as UTF-8; for example "SECTION" goes out as 9 bytes.
_buffer1 = _str.getBytes("UTF8");
parent._socket1stream.Write2(_buffer1,0,_buffer1.length);
// A 1 ms Sleep after each write returns to the message loop between lines instead of writing the
// whole file in one pass.
anywheresoftware.b4a.keywords.Common.Sleep(parent.mostCurrent.activityBA,this,1);
this.state = 7;
return;
case 7:
//C
this.state = 6;
;
 if (true) break;

case 4:
//C
this.state = -1;
;
parent.mostCurrent._lbl_list.setText(BA.ObjectToCharSequence(parent.mostCurrent._lbl_list.getText().trim()+anywheresoftware.b4a.keywords.Common.CRLF+"bitti"));
parent.mostCurrent._lbl_list.setText(BA.ObjectToCharSequence(parent.mostCurrent._lbl_list.getText().trim()+anywheresoftware.b4a.keywords.Common.CRLF+"dxf dosyası bitti"));
if (true) break;

case 5:
//C
this.state = 4;
// Generic for-loop test; step3 is always 1 here, so it reduces to i <= limit3.
if ((step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3)) this.state = 3;
if (true) break;

case 6:
//C
this.state = 5;
_i = _i + step3;
if (true) break;

            }
        }
    }
}
/**
 * Creates fresh per-activity objects on every create, so anything analysed by an earlier instance
 * is not carried over.
 */
public static String  _globals() throws Exception{
mostCurrent._sp = new b4a.example.shapepoints();
mostCurrent._iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._pan = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._cvs = new anywheresoftware.b4a.objects.B4XCanvas();
mostCurrent._mcontours = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._btn_gcode = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lastpicture = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_oranx = 0;
_orany = 0;
// Ten list slots, each initialized empty.
mostCurrent._kaliplist = new anywheresoftware.b4a.objects.collections.List[10];
{
int d0 = mostCurrent._kaliplist.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._kaliplist[i0] = new anywheresoftware.b4a.objects.collections.List();
}
}
;
_kalipsayisi = 0;
mostCurrent._dxf1 = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._dxf2 = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._lines = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._btn_baglan = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lbl_list = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
public static double  _aci2dogru(double _dogx1,double _dogy1,double _dogx2,double _dogy2,double _dogx3,double _dogy3,double _dogx4,double _dogy4) throws Exception{
double _acixy1 = 0;
double _acixy2 = 0;
double _ac2 = 0;
double _aci = 0;
_acixy1 = 0;
_acixy2 = 0;
_ac2 = 0;
_aci = 0;
if (_dogx1-_dogx2!=0) { 
_acixy1 = anywheresoftware.b4a.keywords.Common.ATan((_dogy1-_dogy2)/(_dogx1-_dogx2));
 }else {
// A zero x-difference would divide by zero, so the fixed value 1.570795 is used instead of ATan.
_acixy1 = 1.570795;
 };
if (_dogx3-_dogx4!=0) { 
_acixy2 = anywheresoftware.b4a.keywords.Common.ATan((_dogy4-_dogy3)/(_dogx4-_dogx3));
 }else {
_acixy2 = 1.570795;
 };
_ac2 = anywheresoftware.b4a.keywords.Common.Abs(_acixy2-_acixy1);
// radians to degrees
_aci = 180*_ac2/3.14159;
return _aci;
}
/**
 * Direction of the vector from p1 to p2 in degrees, 0..360. ACos of dx over the length gives
 * 0..180, and a negative dy mirrors it. Example: p1=(0,0) and p2=(0,-1) give ACos(0)=90, and since
 * dy<0 the result is 270. Coincident points give a length of 0 and an angle of 0.
 */
public static double  _acibul1_2(double _p1x,double _p1y,double _p2x,double _p2y) throws Exception{
double _aciaci = 0;
double _ab = 0;
_aciaci = 0;
_ab = anywheresoftware.b4a.keywords.Common.Sqrt((_p2x-_p1x)*(_p2x-_p1x)+(_p2y-_p1y)*(_p2y-_p1y));
if (_ab>0) { 
_aciaci = anywheresoftware.b4a.keywords.Common.ACos(((_p2x-_p1x))/_ab);};
_aciaci = _aciaci*180/Math.PI;
// map the angle onto 0..360 degrees
if ((_p2y-_p1y)<0) { 
_aciaci = 360-_aciaci;};
return _aciaci;
}
/**
 * Closes the stream and the socket on every pause, so after a resume the connect button must be
 * used again before sending.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
_socket1stream.Close();
_socket1.Close();
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * For each shape from _sp, converts its points to millimetres and thins runs of nearly straight
 * points. It then writes one DXF BLOCK holding a closed POLYLINE of the kept points followed by
 * POINT records, drawing a yellow dot at each corner and a red dot at each other point.
 */
public static void  _analiz() throws Exception{
ResumableSub_analiz rsub = new ResumableSub_analiz(null);
rsub.resume(processBA, null);
}
/**
 * Nested loops as states: 33/34 step over shapes, 36/37 collect the points, 8 to 20 form the
 * thinning loop, 38/39 emit the records, 31 closes a block and 32 ends the file.
 */
public static class ResumableSub_analiz extends BA.ResumableSub {
public ResumableSub_analiz(b4a.digit.g_code parent) {
this.parent = parent;
}
b4a.digit.g_code parent;
int _ki = 0;
double _xx1 = 0;
double _yy1 = 0;
double _xx2 = 0;
double _yy2 = 0;
double _xx3 = 0;
double _yy3 = 0;
double _xx4 = 0;
double _yy4 = 0;
int _i = 0;
int _kn = 0;
int _j = 0;
int[] _xy1 = null;
anywheresoftware.b4a.objects.collections.List _lx = null;
anywheresoftware.b4a.objects.collections.List _ly = null;
int _silinen = 0;
int _nn = 0;
int _aci12 = 0;
int _aci34 = 0;
int _aci23 = 0;
int step8;
int limit8;
int step23;
int limit23;
int step64;
int limit64;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
_ki = 0;
_xx1 = 0;
_yy1 = 0;
_xx2 = 0;
_yy2 = 0;
_xx3 = 0;
_yy3 = 0;
_xx4 = 0;
_yy4 = 0;
// The shape count sets how many BLOCKs are written. Zero gives a file with only the header and an
// empty BLOCKS section.
parent._kalipsayisi = parent.mostCurrent._sp._numshape /*int*/ ();
parent.mostCurrent._dxf1.Initialize();
parent.mostCurrent._dxf2.Initialize();
parent.mostCurrent._lines.Initialize();
// DXF header and start of the blocks section
parent.mostCurrent._lines.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"0","SECTION","2","HEADER","0","ENDSEC","0","SECTION","2","BLOCKS"}));
if (true) break;

case 1:
//for
this.state = 32;
step8 = 1;
limit8 = parent._kalipsayisi-1;
_i = 0;
this.state = 33;
if (true) break;

case 3:
//C
this.state = 4;
parent.mostCurrent._dxf1.Clear();
parent.mostCurrent._dxf2.Clear();
// The block name is the shape index, so shape 0 becomes block "0", with base point 0,0. The
// POLYLINE goes on layer 1 with flag 70=1, which marks it as closed.
parent.mostCurrent._lines.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"0","BLOCK","8","0","2",BA.NumberToString(_i),"70","0","10","0","20","0"}));
parent.mostCurrent._lines.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"0","POLYLINE","8","1","66","1","70","1"}));
// The points of shape i arrive from _sp as int[] {x, y} pixel pairs.
parent.mostCurrent._kaliplist[_i] = parent.mostCurrent._sp._find /*anywheresoftware.b4a.objects.collections.List*/ (_i);
_kn = parent.mostCurrent._kaliplist[_i].getSize();
_ki = _i+1;
parent.mostCurrent._lbl_list.setText(BA.ObjectToCharSequence(parent.mostCurrent._lbl_list.getText().trim()+anywheresoftware.b4a.keywords.Common.CRLF+"Kalıp="+BA.NumberToString(_ki)+"/"+BA.NumberToString(parent._kalipsayisi)+"  Analiz Yapılıyor"));
// Sleep 0 yields once so the label update shows before the shape's points are processed.
anywheresoftware.b4a.keywords.Common.Sleep(parent.mostCurrent.activityBA,this,0);
this.state = 35;
return;
case 35:
//C
this.state = 4;
_j = 1;
_lx = new anywheresoftware.b4a.objects.collections.List();
_ly = new anywheresoftware.b4a.objects.collections.List();
_lx.Initialize();
_ly.Initialize();
if (true) break;

case 4:
//for
this.state = 7;
step23 = 1;
limit23 = _kn-1;
_j = 0;
this.state = 36;
if (true) break;

case 6:
//C
this.state = 37;
// contour point scaled to millimetres
_xy1 = (int[])(parent.mostCurrent._kaliplist[_i].Get(_j));
_xx1 = _xy1[0]*parent._oranx;
_yy1 = _xy1[1]*parent._orany;
_lx.Add(_xx1);
_ly.Add(_yy1);
if (true) break;

case 7:
//C
this.state = 8;
_silinen = 0;
_j = 0;
// _nn counts windows of four consecutive points. A list shorter than four gives _nn <= 0, and
// thinning is skipped.
_nn = _lx.getSize()-3;
if (true) break;

case 8:
//C
this.state = 21;
if (_j<_nn) { 
this.state = 10;
}if (true) break;

case 10:
//C
this.state = 11;
// Reads four consecutive points j..j+3 in millimetres and takes the directions of segments 1-2 and
// 3-4, truncated to whole degrees.
_xx1 = BA.ObjectToNumber(_lx.Get(_j));
_yy1 = BA.ObjectToNumber(_ly.Get(_j));
_xx2 = BA.ObjectToNumber(_lx.Get(_j+1));
_yy2 = BA.ObjectToNumber(_ly.Get(_j+1));
_xx3 = BA.ObjectToNumber(_lx.Get(_j+2));
_yy3 = BA.ObjectToNumber(_ly.Get(_j+2));
_xx4 = BA.ObjectToNumber(_lx.Get(_j+3));
_yy4 = BA.ObjectToNumber(_ly.Get(_j+3));
_aci12 = (int) (_acibul1_2(_xx1,_yy1,_xx2,_yy2));
_aci34 = (int) (_acibul1_2(_xx3,_yy3,_xx4,_yy4));
_aci23 = (int) (_acibul1_2(_xx2,_yy2,_xx3,_yy3));
if (true) break;

case 11:
//C
this.state = 20;
// nearly collinear segments: drop intermediate points
if (anywheresoftware.b4a.keywords.Common.Abs(_aci12-_aci34)<21) { 
this.state = 13;
}else {
this.state = 19;
}if (true) break;

// Example: directions 10 and 25 differ by 15, which is below 21, so two points are removed, _nn
// drops by 2 and the same j is tested again on the shorter list. Directions on either side of 0
// degrees, such as 355 and 5, differ by 350 and are kept.
case 13:
//C
this.state = 14;
_lx.RemoveAt(_j+1);
_ly.RemoveAt(_j+1);
_lx.RemoveAt(_j+2);
_ly.RemoveAt(_j+2);
_silinen = _silinen+2;
_nn = _nn-2;
if (true) break;

case 14:
//C
this.state = 17;
// _silinen counts points removed since the last forced step. Once it passes 6, which happens on
// the fourth removal, j moves on and the count restarts.
if (_silinen>6) { 
this.state = 16;
}if (true) break;

case 16:
//C
this.state = 17;
_j = _j+1;
_silinen = 0;
if (true) break;

case 17:
//C
this.state = 20;
;
 if (true) break;

case 19:
//C
this.state = 20;
_j = _j+1;
 if (true) break;

case 20:
//C
this.state = 8;
;
if (true) break;

case 21:
//C
this.state = 22;
;
_xx1 = BA.ObjectToNumber(_lx.Get(0));
_yy1 = BA.ObjectToNumber(_ly.Get(0));
parent.mostCurrent._dxf1.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"0","VERTEX","8",BA.NumberToString(1),"10",BA.NumberToString(_xx1),"20","-"+BA.NumberToString(_yy1)}));
parent.mostCurrent._dxf2.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"0","POINT","8",BA.NumberToString(2),"10",BA.NumberToString(_xx1),"20","-"+BA.NumberToString(_yy1)}));
if (true) break;

case 22:
//for
this.state = 31;
step64 = 1;
// This loop emits the middle point j+1 for j up to size-3, so it covers points 1 to size-2; the
// first point was emitted above, and the last point in the list is not emitted.
limit64 = _lx.getSize()-3;
_j = 0;
this.state = 38;
if (true) break;

case 24:
//C
this.state = 25;
_xx1 = BA.ObjectToNumber(_lx.Get(_j));
_yy1 = BA.ObjectToNumber(_ly.Get(_j));
_xx2 = BA.ObjectToNumber(_lx.Get(_j+1));
_yy2 = BA.ObjectToNumber(_ly.Get(_j+1));
_xx3 = BA.ObjectToNumber(_lx.Get(_j+2));
_yy3 = BA.ObjectToNumber(_ly.Get(_j+2));
// The turn at point 2 is the change of direction between the incoming segment and the outgoing
// segment.
_aci12 = (int) (_acibul1_2(_xx1,_yy1,_xx2,_yy2));
_aci23 = (int) (_acibul1_2(_xx2,_yy2,_xx3,_yy3));
parent.mostCurrent._dxf1.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"0","VERTEX","8",BA.NumberToString(1),"10",BA.NumberToString(_xx2),"20","-"+BA.NumberToString(_yy2)}));
if (true) break;

// Example: directions 90 and 180 differ by 90, which is above 60, giving a yellow dot and a
// layer-2 POINT. Directions 90 and 120 differ by 30, giving a red dot and a layer-3 POINT.
case 25:
//C
this.state = 30;
// sharp turn marks a corner
if (anywheresoftware.b4a.keywords.Common.Abs(_aci12-_aci23)>60) { 
this.state = 27;
}else {
this.state = 29;
}if (true) break;

case 27:
//C
this.state = 30;
// Dividing by the ratios turns millimetres back into panel pixels. 5 is the radius and 50 the
// stroke width passed to DrawCircle.
parent.mostCurrent._cvs.DrawCircle((float) (_xx2/parent._oranx),(float) (_yy2/parent._orany),5,Color.YELLOW,true,50);
parent.mostCurrent._cvs.Invalidate();
// Sleep 0 after each dot lets the canvas redraw point by point.
anywheresoftware.b4a.keywords.Common.Sleep(parent.mostCurrent.activityBA,this,0);
this.state = 40;
return;
case 40:
//C
this.state = 30;
;
parent.mostCurrent._dxf2.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"0","POINT","8",BA.NumberToString(2),"10",BA.NumberToString(_xx2),"20","-"+BA.NumberToString(_yy2)}));
 if (true) break;

case 29:
//C
this.state = 30;
parent.mostCurrent._cvs.DrawCircle((float) (_xx2/parent._oranx),(float) (_yy2/parent._orany),5,Color.RED,true,50);
parent.mostCurrent._cvs.Invalidate();
anywheresoftware.b4a.keywords.Common.Sleep(parent.mostCurrent.activityBA,this,0);
this.state = 41;
return;
case 41:
//C
this.state = 30;
;
parent.mostCurrent._dxf2.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"0","POINT","8",BA.NumberToString(3),"10",BA.NumberToString(_xx2),"20","-"+BA.NumberToString(_yy2)}));
 if (true) break;

case 30:
//C
this.state = 39;
;
if (true) break;

case 31:
//C
this.state = 34;
;
// Block layout: the VERTEX records, SEQEND to close the polyline, then the POINT records, then
// ENDBLK.
parent.mostCurrent._lines.AddAll(parent.mostCurrent._dxf1);
parent.mostCurrent._lines.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"0","SEQEND"}));
parent.mostCurrent._lines.AddAll(parent.mostCurrent._dxf2);
parent.mostCurrent._lines.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"0","ENDBLK"}));
 if (true) break;

case 32:
//C
this.state = -1;
parent.mostCurrent._cvs.Invalidate();
// ENDSEC closes BLOCKS and EOF ends the file; _lines is now complete and ready for
// _btn_gcode_click.
parent.mostCurrent._lines.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"0","ENDSEC","0","EOF"}));
parent.mostCurrent._lbl_list.setText(BA.ObjectToCharSequence(parent.mostCurrent._lbl_list.getText().trim()+anywheresoftware.b4a.keywords.Common.CRLF+"Analiz Bitti"));
if (true) break;

case 33:
//C
this.state = 32;
if ((step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8)) this.state = 3;
if (true) break;

case 34:
//C
this.state = 33;
_i = _i + step8;
if (true) break;

case 36:
//C
this.state = 7;
if ((step23 > 0 && _j <= limit23) || (step23 < 0 && _j >= limit23)) this.state = 6;
if (true) break;

case 37:
//C
this.state = 36;
_j = _j + step23;
if (true) break;

case 38:
//C
this.state = 31;
if ((step64 > 0 && _j <= limit64) || (step64 < 0 && _j >= limit64)) this.state = 24;
if (true) break;

case 39:
//C
this.state = 38;
_j = _j + step64;
if (true) break;

            }
        }
    }
}
/**
 * Intersection of the infinite lines p1-p2 and p3-p4, each written as a*x+b*y=c, returned as a
 * two-element {x, y} array. A determinant of 0, for parallel or coincident lines, returns {-1,
 * -1}. Example: (0,0)-(2,0) and (1,-1)-(1,1) give a1=0, b1=-2, c1=0, a2=2, b2=0, c2=2 and
 * determinant 4, hence x=4/4=1 and y=0.
 */
public static Object  _kesisim(double _p1x,double _p1y,double _p2x,double _p2y,double _p3x,double _p3y,double _p4x,double _p4y) throws Exception{
double _a1 = 0;
double _b1 = 0;
double _c1 = 0;
double _a2 = 0;
double _b2 = 0;
double _c2 = 0;
double _deter = 0;
Object[] _res = null;
// line intersection by Cramer's rule
_a1 = _p2y-_p1y;
_b1 = _p1x-_p2x;
_c1 = _b1*_p1y+_a1*_p1x;
_a2 = _p4y-_p3y;
_b2 = _p3x-_p4x;
_c2 = _b2*_p3y+_a2*_p3x;
_deter = _a1*_b2-_a2*_b1;
_res = new Object[2];
if (_deter==0) { 
_res[0] = -1;
_res[1] = -1;}
else {
_res[0] = (_b2*_c1-_b1*_c2)/_deter;
_res[1] = (_a1*_c2-_a2*_c1)/_deter;
anywheresoftware.b4a.keywords.Common.LogImpl("44194324",BA.ObjectToString(_res[0])+" "+BA.ObjectToString(_res[1]),0);
 };
return _res;
}
/**
 * Computes a parameter u along segment a from absolute values of cross products and returns
 * ax1+u*(ax2-ax1), ay1+u*(ay2-ay1). When |a1*b2| equals |b1*a2| the lines count as parallel, and
 * {-1, -1} is returned.
 */
public static Object  _kesisim1(double _ax1,double _ay1,double _ax2,double _ay2,double _bx1,double _by1,double _bx2,double _by2) throws Exception{
double _a1 = 0;
double _b1 = 0;
double _a2 = 0;
double _b2 = 0;
double _u = 0;
Object[] _ret = null;
_a1 = anywheresoftware.b4a.keywords.Common.Abs(_ay2-_ay1);
_b1 = anywheresoftware.b4a.keywords.Common.Abs(_ax1-_ax2);
_a2 = anywheresoftware.b4a.keywords.Common.Abs(_by2-_by1);
_b2 = anywheresoftware.b4a.keywords.Common.Abs(_bx1-_bx2);
// u is computed before the parallel test. A zero denominator gives infinity or NaN in double
// arithmetic rather than an exception, and the parallel branch then ignores it.
_u = (anywheresoftware.b4a.keywords.Common.Abs(((_by2-_by1)*(_bx1-_ax1)))-anywheresoftware.b4a.keywords.Common.Abs(((_by1-_ay1)*(_bx2-_bx1))))/(anywheresoftware.b4a.keywords.Common.Abs(((_by2-_by1)*(_ax2-_ax1)))-anywheresoftware.b4a.keywords.Common.Abs(((_ay2-_ay1)*(_bx2-_bx1))));
anywheresoftware.b4a.keywords.Common.LogImpl("44128777",BA.NumberToString(_ax1)+" x   "+BA.NumberToString(_ay1)+"  -  "+BA.NumberToString(_ax2)+"  x  "+BA.NumberToString(_ay2)+" -  "+BA.NumberToString(_bx1)+" x   "+BA.NumberToString(_by1)+"  -  "+BA.NumberToString(_bx2)+"  x   "+BA.NumberToString(_by2),0);
_ret = new Object[2];
// parallel lines have no intersection
if (anywheresoftware.b4a.keywords.Common.Abs(_a1*_b2)==anywheresoftware.b4a.keywords.Common.Abs(_b1*_a2)) { 
_ret[0] = -1;
_ret[1] = -1;
 }else {
_ret[0] = (_ax2-_ax1)*_u+_ax1;
_ret[1] = (_ay2-_ay1)*_u+_ay1;
 };
return _ret;
}
/**
 * Euclidean distance between two points; Sqrt already returns a non-negative value, so Abs leaves
 * it as it is. Example: (0,0) and (3,4) give 5.
 */
public static double  _mesafe(double _minx,double _miny,double _maxx,double _maxy) throws Exception{
return anywheresoftware.b4a.keywords.Common.Abs(anywheresoftware.b4a.keywords.Common.Sqrt((_maxy-_miny)*(_maxy-_miny)+(_maxx-_minx)*(_maxx-_minx)));
}
/**
 * Process-wide objects: the socket pair is created once here and reused, and _btn_baglan_click
 * re-initializes the socket before each connect.
 */
public static String  _process_globals() throws Exception{
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_tempimagefile = "tempimage.jpg";
_socket1 = new anywheresoftware.b4a.objects.SocketWrapper();
_socket1stream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
return "";
}
/**
 * On success, the stream wraps the socket's input and output and raises events with the
 * socket1stream prefix; _btn_gcode_click checks this through IsInitialized.
 */
public static String  _socket1_connected(boolean _successful) throws Exception{
if (_successful) { 
_socket1stream.Initialize(processBA,_socket1.getInputStream(),_socket1.getOutputStream(),"socket1stream");
 }else {
mostCurrent._lbl_list.setText(BA.ObjectToCharSequence(mostCurrent._lbl_list.getText().trim()+anywheresoftware.b4a.keywords.Common.CRLF+" Servera Bağlanamadı "));
 };
return "";
}
/**
 * Appends the time and the last exception to the log label, then closes both the stream and the
 * socket, so a new connect is needed before sending again.
 */
public static String  _socket1stream_error() throws Exception{
mostCurrent._lbl_list.setText(BA.ObjectToCharSequence(mostCurrent._lbl_list.getText().trim()+anywheresoftware.b4a.keywords.Common.CRLF+DateTime.Time(DateTime.getNow())+" Error "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA))));
_socket1stream.Close();
_socket1.Close();
return "";
}
/**
 * Same handling when the remote side ends the stream.
 */
public static String  _socket1stream_terminated() throws Exception{
mostCurrent._lbl_list.setText(BA.ObjectToCharSequence(mostCurrent._lbl_list.getText().trim()+anywheresoftware.b4a.keywords.Common.CRLF+DateTime.Time(DateTime.getNow())+" terminated "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA))));
_socket1stream.Close();
_socket1.Close();
return "";
}
}
