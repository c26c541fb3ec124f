/*
 * Sets every module's process globals once per process in a fixed order: main first, then g_code,
 * then starter. Later code, such as screens or tests, then overwrites these defaults before it
 * reads them.
 */
package b4a.digit;

/**
 * The main module's process globals: the crop rectangle that the user chose on the photo (pixels),
 * the board's size in mm and the cutting machine's address. The screens of the larger program set
 * them; these are their first values.
 */
public class main {
static boolean processGlobalsRun = false;
public static int _crop_x1 = 0;
public static int _crop_y1 = 0;
public static int _crop_x2 = 0;
public static int _crop_y2 = 0;
public static int _crop_w = 0;
public static int _crop_h = 0;
public static double _w_mm = 0;
public static double _h_mm = 0;
public static String _ip = "";
public static int _port = 0;
/**
 * Runs every module's process globals once per process.
 */
public static void initializeProcessGlobals() {
// The flag makes any later call do nothing. A test that wants a fresh process must set it back to
// false first.
if (processGlobalsRun)
	return;
processGlobalsRun = true;
try {
	main._process_globals();
	g_code._process_globals();
	starter._process_globals();
} catch (Exception e) {
	// The subs declare checked exceptions, but callers such as Service.onCreate cannot throw them,
	// so they are wrapped as unchecked.
	throw new RuntimeException(e);
}
}
public static String  _process_globals() throws Exception{
_crop_x1 = 0;
_crop_y1 = 0;
// The default crop is 300 by 300 pixels from the origin. _crop_w and _crop_h are not set here and
// stay 0.
_crop_x2 = 300;
_crop_y2 = 300;
_w_mm = 300;
_h_mm = 300;
_ip = "127.0.0.1";
_port = 5000;
return "";
}
}
