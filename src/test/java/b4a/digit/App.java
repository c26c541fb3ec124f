/*
 * Helpers that drive the app in tests. They reset static state to imitate a new process, launch
 * g_code with a picture placed where the app reads it, draw simple test boards and wait until
 * queued and cross-thread work has finished.
 */
package b4a.digit;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Runs the app as Android would, under Robolectric: a new process, g_code as the launcher, the starter service. */
public class App {
	/** A new process: the modules' globals start anew, main's first (the screens before g_code set them). */
	public static void newProcess() {
		// Static state survives between tests in one JVM, so a new process means clearing it by
		// hand before the globals run again.
		g_code.processBA = null;
		g_code.isFirst = true;
		main.processGlobalsRun = false;
		main.initializeProcessGlobals();
	}

	/** Starts g_code and the starter that it asks for; the camera screen's picture is put into the shared folder. */
	public static ActivityController<g_code> launch(File picture) throws Exception {
		// setup() takes the activity through create, start and resume, so g_code has already asked
		// for the starter service.
		ActivityController<g_code> screen = Robolectric.buildActivity(g_code.class).setup();
		// Android creates the service; the waiting screen goes on when the looper next runs
		Robolectric.buildService(starter.class, shadowOf(screen.get().getApplication()).getNextStartedService())
				.get().onCreate();
		// The starter's onCreate has just set _sharedfolder, and the picture has to be there
		// before settle() lets the waiting screen go on.
		Files.copy(picture.toPath(), new File(starter._provider._sharedfolder, g_code._tempimagefile).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		settle();
		return screen;
	}

	/** A light board with dark shapes {left, top, side} on it: a square, or a disc where a fourth value follows. */
	public static Bitmap board(int width, int height, int[]... shapes) {
		Bitmap board = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(board);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		for (int[] s : shapes) {
			// Each box covers side pixels from its left and top: {50, 50, 80} spans 50 to 130 on
			// both axes. The default Paint fills in black.
			RectF r = new RectF(s[0], s[1], s[0] + s[2], s[1] + s[2]);
			if (s.length > 3)
				canvas.drawOval(r, paint);
			else
				canvas.drawRect(r, paint);
		}
		return board;
	}

	public static File jpeg(Bitmap picture, File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Quality 100 keeps JPEG artefacts small around the shapes' edges.
			picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		return file;
	}

	/** Runs the main looper until nothing is queued and nothing has come from another thread for 300 ms. */
	public static void settle() throws InterruptedException {
		// quiet counts 10 ms rounds in a row with nothing scheduled, and any pending task sets it
		// back to 0. Returning therefore needs 30 empty rounds, about 300 ms, and the loop keeps
		// running for as long as work keeps arriving.
		for (int quiet = 0; quiet < 30; quiet++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (!shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero())
				quiet = 0;
			// The real sleep gives other threads, such as a socket reader, time to post their
			// events to the main looper.
			Thread.sleep(10);
		}
	}
}
