// Stand-in for the anywheresoftware.b4a runtime: the message boxes. This app shows none, so a pause
// has no box to close; it only marks that dialogs are being dismissed.
package anywheresoftware.b4a;

public class Msgbox {
	public static boolean isDismissing;

	public static void dismiss(boolean addToBackStack) {
		isDismissing = true;
	}
}
