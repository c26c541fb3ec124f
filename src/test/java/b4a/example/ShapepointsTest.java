/*
 * Tests shapepoints on boards of black squares drawn on white. The shape count is known right
 * after _initialize, but the point lists fill only once the main looper runs its queued work.
 * _update then traces again from the first picture with a new threshold, and every check idles the
 * looper before it reads points.
 */
package b4a.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import b4a.digit.App;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShapepointsTest {
	/**
	 * Each square is {left, top, side}.
	 */
	static final int[][] SQUARES = {{30, 30, 60}, {120, 100, 50}};

	static shapepoints find() throws Exception {
		return find(App.board(200, 200, SQUARES));
	}

	static shapepoints find(Bitmap board) throws Exception {
		shapepoints sp = new shapepoints();
		// The picture is wrapped as a bitmap, and 120 is the darkness threshold.
		sp._initialize(new BA(RuntimeEnvironment.getApplication(), null, null, "b4a.example", "b4a.example.main"),
				AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), board), 120);
		return sp;
	}

	static boolean within(int[] p, int[] square) {
		// Allows 4 pixels of slack around the square.
		return p[0] > square[0] - 4 && p[0] < square[0] + square[2] + 4 && p[1] > square[1] - 4 && p[1] < square[1] + square[2] + 4;
	}

	/** Asserts that every point of shape i lies on the outline of one square, and returns their number. */
	static int onOutline(shapepoints sp, int i) throws Exception {
		List<Object> points = sp._find(i).getObject();
		// The square is chosen by the first point. orElseThrow fails the test when no square holds
		// it.
		int[] s = Arrays.stream(SQUARES).filter(q -> within((int[]) points.get(0), q)).findFirst().orElseThrow();
		for (Object o : points) {
			int[] p = (int[]) o;
			// Each point must lie within 3 pixels of one of the square's four edge lines.
			assertTrue(within(p, s) && Math.min(Math.min(Math.abs(p[0] - s[0]), Math.abs(p[0] - s[0] - s[2])),
					Math.min(Math.abs(p[1] - s[1]), Math.abs(p[1] - s[1] - s[2]))) <= 3);
		}
		return points.size();
	}

	@Test
	public void findsTheShapesAndTheirPoints() throws Exception {
		shapepoints sp = find();
		assertEquals(2, sp._numshape());
		assertEquals(0, sp._totalpoints()); // Hirach has not run yet
		shadowOf(Looper.getMainLooper()).idle();
		int first = onOutline(sp, 0), second = onOutline(sp, 1);
		assertEquals(first + second, sp._totalpoints());
		// _numpoint takes a contour index, where shape i sits at 2i + 1. _find takes the shape
		// index.
		assertEquals(first, sp._numpoint(1));
		assertEquals(second, sp._numpoint(3));
	}

	@Test
	public void updateRebuildsFromTheSourcePictureWithItsThreshold() throws Exception {
		Bitmap board = App.board(200, 200, SQUARES);
		Paint grey = new Paint();
		grey.setColor(Color.rgb(160, 160, 160));
		new Canvas(board).drawRect(40, 140, 80, 180, grey);
		shapepoints sp = find(board); // at 120 the grey square is part of the board
		shadowOf(Looper.getMainLooper()).idle();
		int total = sp._totalpoints();
		assertEquals(2, sp._numshape());
		assertEquals(total, onOutline(sp, 0) + onOutline(sp, 1));
		// At 200 the grey at 160 falls below the threshold and becomes a third shape.
		sp._update(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, sp._numshape());
		assertTrue(sp._totalpoints() > total);
		// Going back to 120 restores the first counts exactly, so _update traces again from the
		// source picture, not from the last result.
		sp._update(120);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, sp._numshape());
		assertEquals(total, sp._totalpoints());
	}

	@Test
	public void findPastTheContoursGivesAnUninitializedList() throws Exception {
		shapepoints sp = find();
		shadowOf(Looper.getMainLooper()).idle();
		// A shape index past the end gives a wrapper whose object is null.
		assertNull(sp._find(5).getObject());
		assertEquals(0, sp._numpoint(5));
		// An index equal to the contour count also gives 0, not an exception.
		assertEquals(0, sp._numpoint(sp._mycontours.getSize()));
	}
}
