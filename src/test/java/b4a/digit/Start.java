/*
 * Runs the app by hand through the JUnit runner. It builds a fresh process, applies the given
 * properties to main, launches g_code on the picture, clicks the named views in order, then prints
 * the label and saves a PNG of the whole window.
 */
package b4a.digit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app (see README): -Dpicture=FILE, and optionally -Dip, -Dport, -Dcrop=x1,y1,x2,y2,
 * -Dboard=w_mm,h_mm, -Dtaps=btn_baglan,btn_gcode and -Dscreenshot=FILE (target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		// Robolectric sends android.util.Log output to stdout, so the app's logs appear in the
		// console.
		ShadowLog.stream = System.out;
		App.newProcess();
		String crop = System.getProperty("crop"), board = System.getProperty("board");
		main._ip = System.getProperty("ip", main._ip);
		// Without the property, main's default port is kept.
		main._port = Integer.parseInt(System.getProperty("port", "" + main._port));
		if (crop != null) {
			// Exactly four comma-separated integers are expected. Fewer throw
			// ArrayIndexOutOfBoundsException, and non-numbers throw NumberFormatException.
			String[] c = crop.split(",");
			main._crop_x1 = Integer.parseInt(c[0]);
			main._crop_y1 = Integer.parseInt(c[1]);
			main._crop_x2 = Integer.parseInt(c[2]);
			main._crop_y2 = Integer.parseInt(c[3]);
		}
		if (board != null) {
			main._w_mm = Double.parseDouble(board.split(",")[0]);
			main._h_mm = Double.parseDouble(board.split(",")[1]);
		}
		g_code screen = App.launch(new File(System.getProperty("picture"))).get();
		// Splitting an empty string gives one empty element, hence the skip.
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (tap.isEmpty())
				continue;
			// Each name is looked up as a view id resource in the app's package.
			screen.findViewById(screen.getResources().getIdentifier(tap, "id", screen.getPackageName())).performClick();
			App.settle();
		}
		System.out.println("label:\n" + g_code.mostCurrent._lbl_list.getText());
		View root = screen.getWindow().getDecorView();
		// The screenshot is the size of the decor view after Robolectric's layout.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File(System.getProperty("screenshot", "target/screen.png"));
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}
}
