/*
 * Drives g_code end to end under Robolectric. Each test starts a fresh process, sets main's crop,
 * board size or address before open(), and lets launch drop a JPEG board into the shared folder.
 * It then checks the shown bitmap, the DXF lines in _lines, the label's text and the bytes a local
 * ServerSocket receives. The button handlers run through performClick followed by App.settle, so
 * events posted from socket threads have arrived before each assertion.
 */
package b4a.digit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class GCodeTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void newProcess() {
		App.newProcess();
	}

	/** The process ends with the test: its connection closes, and no event of it reaches the next test. */
	@After
	public void endProcess() throws Exception {
		g_code._activity_pause(true);
	}

	ActivityController<g_code> open(int width, int height, int[]... shapes) throws Exception {
		// Draws the board, saves it as a JPEG in a temporary file and launches the app on it.
		return App.launch(App.jpeg(App.board(width, height, shapes), tmp.newFile()));
	}

	static String label() {
		return g_code.mostCurrent._lbl_list.getText();
	}

	static void tap(int id) throws Exception {
		g_code.mostCurrent.findViewById(id).performClick();
		// Settling after the click lets any work the handler posted, including events from other
		// threads, finish before the caller asserts.
		App.settle();
	}

	static boolean dark(Bitmap b, int x, int y) {
		// The board is white and the shapes black, so a red value under 80 separates them even
		// with JPEG noise at the edges.
		return Color.red(b.getPixel(x, y)) < 80;
	}

	@Test
	@Config(qualifiers = "w600dp-h1000dp")
	public void opensTheScreenOnTheCroppedPicture() throws Exception {
		main._crop_x1 = 10;
		main._crop_y1 = 20;
		main._crop_x2 = 210;
		main._crop_y2 = 170;
		main._w_mm = 100;
		main._h_mm = 75;
		open(300, 300, new int[] {50, 50, 80});
		// The scale is the board's mm over the crop's pixels: 100 / (210 - 10) = 0.5 across and 75
		// / (170 - 20) = 0.5 down.
		assertEquals(0.5, g_code._oranx, 1e-9);
		assertEquals(0.5, g_code._orany, 1e-9);
		Bitmap shown = ((BitmapDrawable) ((ImageView) g_code.mostCurrent.findViewById(R.id.iv)).getDrawable()).getBitmap();
		assertEquals(200, shown.getWidth());
		assertEquals(150, shown.getHeight());
		// The square at 50 to 130 moves by the crop origin to x 40 to 120 and y 30 to 110. So (41,
		// 31) and (118, 108) fall inside it and (38, 28) outside.
		assertTrue(dark(shown, 41, 31) && dark(shown, 118, 108) && !dark(shown, 38, 28));
		assertEquals(200, g_code.mostCurrent._iv.getObject().getWidth());
		assertEquals(160, g_code.mostCurrent._btn_baglan.getTop());
		// The label's first line names the picture it read: the shared folder, " - ", then the
		// file name.
		assertTrue(label().startsWith(starter._provider._sharedfolder + " - tempimage.jpg\n"));
		// LS_layout scaled the views for this screen: 1 + 0.3 * ((600 + 1000) / 750 - 1)
		assertEquals(12 * 1.34, g_code.mostCurrent._lbl_list.getObject().getTextSize(), 0.01);
	}

	@Test
	public void turnsALandscapePictureUpright() throws Exception {
		// The crop is given in upright coordinates (300 wide, 400 high), so it applies after the
		// turn and here keeps the whole picture.
		main._crop_x2 = 300;
		main._crop_y2 = 400;
		open(400, 300, new int[] {0, 0, 100});
		Bitmap shown = g_code.mostCurrent._lastpicture.getObject();
		assertEquals(300, shown.getWidth());
		assertEquals(400, shown.getHeight());
		// A clockwise quarter turn sends (x, y) to (299 - y, x), so the square at 0 to 100 lands
		// at x 200 to 300, y 0 to 100.
		assertTrue(dark(shown, 250, 50) && !dark(shown, 50, 50));
	}

	static double number(List<Object> block, int i) {
		// DXF values are held as strings.
		return Double.parseDouble((String) block.get(i));
	}

	@Test
	public void buildsTheDxfOfTheShapesInMm() throws Exception {
		// With the default 300 by 300 crop, the mm per pixel is 150 / 300 = 0.5 across and 600 /
		// 300 = 2.0 down. These factors appear again in the vertex and dot checks.
		main._w_mm = 150;
		main._h_mm = 600;
		App.launch(new File("example/board.jpg")); // a square, a triangle, a disc and a quadrilateral
		List<Object> lines = g_code.mostCurrent._lines.getObject();
		assertEquals(List.of("0", "SECTION", "2", "HEADER", "0", "ENDSEC", "0", "SECTION", "2", "BLOCKS"), lines.subList(0, 10));
		assertTrue(label().endsWith("Kalıp=4/4  Analiz Yapılıyor\nAnaliz Bitti"));
		Bitmap dots = ((BitmapDrawable) g_code.mostCurrent._pan.getObject().getBackground()).getBitmap();
		int start = 10, points = 0, vertices = 0, sharp = 0;
		for (int shape = 0; shape < 4; shape++) {
			// Java evaluates start as fromIndex before the assignment inside the call runs. So the
			// block spans from the old start through its ENDBLK, and start moves past it.
			List<Object> block = lines.subList(start, start = start + lines.subList(start, lines.size()).indexOf("ENDBLK") + 1);
			// Each block is named by its shape index and holds a closed polyline on layer 1. In
			// DXF, flag 70 = 1 marks a closed polyline and 66 = 1 says that vertices follow.
			assertEquals(List.of("0", "BLOCK", "8", "0", "2", "" + shape, "70", "0", "10", "0", "20", "0",
					"0", "POLYLINE", "8", "1", "66", "1", "70", "1"), block.subList(0, 20));
			for (Object line : block)
				assertTrue(line + " is plain", ((String) line).matches("-?\\d+(\\.\\d+)?|[A-Z]+"));
			// vertices: the shape's points in mm (y downwards), the first one first, near-collinear ones dropped
			List<Object> found = g_code.mostCurrent._sp._find(shape).getObject();
			assertEquals(((int[]) found.get(0))[0] * 0.5, number(block, 25), 1e-9);
			assertEquals(-((int[]) found.get(0))[1] * 2.0, number(block, 27), 1e-9);
			// seqend points at the "0" before SEQEND, and each vertex takes 8 lines from 20. For
			// example, 4 vertices give seqend = 52 and n = (52 - 20) / 8 = 4.
			int seqend = block.indexOf("SEQEND") - 1, n = (seqend - 20) / 8;
			assertEquals(List.of("0", "VERTEX", "8", "1", "10"), block.subList(seqend - 8, seqend - 3));
			points += found.size();
			vertices += n;
			// after SEQEND: the start on layer 2, then a marker per further vertex, on layer 2 at a sharp turn
			assertEquals(seqend + 2 + 8 * n + 2, block.size());
			for (int k = 0, j = seqend + 2; k < n; k++, j += 8) {
				assertEquals(List.of("0", "POINT", "8"), block.subList(j, j + 3));
				assertEquals(block.subList(20 + 8 * k + 4, 20 + 8 * k + 8), block.subList(j + 4, j + 8));
				String layer = (String) block.get(j + 3);
				if (k > 0 && k < n - 1) {
					// These are the previous, current and next vertex: 20 + 8k - 3 is the previous
					// x, and +5, +7 and +13, +15 are the current and next x, y.
					double[] a = {number(block, 20 + 8 * k - 3), number(block, 20 + 8 * k - 1), number(block, 20 + 8 * k + 5),
							number(block, 20 + 8 * k + 7), number(block, 20 + 8 * k + 13), number(block, 20 + 8 * k + 15)};
					// The two legs' headings are taken with y flipped back up and truncated to
					// whole degrees. A plain difference above 60 means layer 2, otherwise layer 3.
					int turn = (int) g_code._acibul1_2(a[0], -a[1], a[2], -a[3]) - (int) g_code._acibul1_2(a[2], -a[3], a[4], -a[5]);
					assertEquals(Math.abs(turn) > 60 ? "2" : "3", layer);
					sharp += layer.equals("2") ? 1 : 0;
				}
				// each marker but the start is a dot on the panel; the last one, which no later dot covers, in its colour
				int dot = dots.getPixel((int) (number(block, j + 5) / 0.5), (int) (-number(block, j + 7) / 2));
				if (k == n - 1)
					assertEquals(layer.equals("2") ? Color.YELLOW : Color.RED, dot);
				else if (k > 0)
					assertEquals(0xFFFF0000, dot & 0xFFFF00FF); // red, yellow or between, where dots overlap
			}
		}
		// At least one corner is sharp, and simplification kept fewer than half the traced outline
		// points.
		assertTrue(sharp > 0 && vertices < points / 2);
		// After the last block, only the section end and EOF follow.
		assertEquals(List.of("0", "ENDSEC", "0", "EOF"), lines.subList(start, lines.size()));
	}

	/** A server on this machine that main's ip and port point at. */
	static ServerSocket machine() throws Exception {
		// Port 0 takes any free port, with a backlog of 1, on loopback only.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		main._ip = "127.0.0.1";
		main._port = server.getLocalPort();
		return server;
	}

	@Test
	public void connectsAndSendsEveryDxfLine() throws Exception {
		try (ServerSocket server = machine()) {
			open(300, 300, new int[] {40, 40, 80});
			tap(R.id.btn_baglan);
			Socket app = server.accept();
			App.settle();
			tap(R.id.btn_gcode);
			List<Object> lines = g_code.mostCurrent._lines.getObject();
			// Reads exactly the lines joined by newlines plus one trailing newline. readNBytes
			// blocks until that many bytes arrive or the stream ends.
			byte[] sent = app.getInputStream().readNBytes(String.join("\n", lines.toArray(new String[0])).getBytes(StandardCharsets.UTF_8).length + 1);
			assertEquals(String.join("\n", lines.toArray(new String[0])) + "\n", new String(sent, StandardCharsets.UTF_8));
			assertTrue(label().endsWith("Analiz Bitti\ndxf dosyası gönderiliyor\ntoplam satır=" + lines.size() + "\nbitti\ndxf dosyası bitti"));
		}
	}

	@Test
	public void showsAFailedConnection() throws Exception {
		// Closing at once leaves a port with nothing listening, so the connect attempt fails.
		machine().close();
		open(300, 300, new int[] {40, 40, 80});
		tap(R.id.btn_gcode); // nothing to send to before a connect
		tap(R.id.btn_baglan);
		// Each of the two taps leaves its own line.
		assertTrue(label().endsWith("Analiz Bitti\n Servera Bağlanamadı\n Servera Bağlanamadı "));
	}

	@Test
	public void showsTheStreamsEndOrError() throws Exception {
		try (ServerSocket server = machine()) {
			open(300, 300, new int[] {40, 40, 80});
			tap(R.id.btn_baglan);
			// A clean close from the peer reaches the app as the end of its stream.
			server.accept().close();
			App.settle();
			assertTrue(label().matches("(?s).*Analiz Bitti\n\\d{6} terminated null"));
			// A second connect must work after the first connection has ended.
			tap(R.id.btn_baglan);
			Socket reset = server.accept();
			App.settle();
			// SO_LINGER 0 makes close send a TCP reset, so the app's read fails with "Connection
			// reset" instead of seeing a clean end.
			reset.setSoLinger(true, 0);
			reset.close();
			App.settle();
			assertTrue(label().matches("(?s).*terminated null\n\\d{6} Error java.net.SocketException: Connection reset"));
		}
	}

	@Test
	public void pauseClosesTheConnectionAndTheOtherHandlersRun() throws Exception {
		try (ServerSocket server = machine()) {
			ActivityController<g_code> screen = open(300, 300, new int[] {40, 40, 80});
			// A pause and resume before any connection must leave the screen usable.
			screen.pause().resume();
			App.settle();
			tap(R.id.btn_baglan);
			Socket app = server.accept();
			App.settle();
			screen.pause();
			// Pausing closes the socket, so the server reads the end of the stream.
			assertEquals(-1, app.getInputStream().read());
			screen.resume();
			App.settle();
			tap(R.id.btn_gcode);
			// After the pause the connection is gone, so sending only leaves the message.
			assertTrue(label().endsWith("Analiz Bitti\n Servera Bağlanamadı "));
			// These callbacks must run without throwing.
			screen.get().onRequestPermissionsResult(1, new String[] {"android.permission.CAMERA"}, new int[] {0});
			screen.get().onActivityResult(1, 0, null);
			assertFalse(screen.get().onCreateOptionsMenu(new RoboMenu(screen.get()))); // the screen has no menu
			App.settle();
			screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			// The back key, pressed and released, finishes the activity.
			assertTrue(screen.get().isFinishing());
		}
	}
}
