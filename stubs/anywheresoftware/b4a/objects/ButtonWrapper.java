// Stand-in for the anywheresoftware.b4a runtime: a button.
package anywheresoftware.b4a.objects;

import android.widget.Button;

/**
 * No Text or other button members, unlike B4A's Button.
 */
public class ButtonWrapper extends ViewWrapper<Button> {
}
