/*
 * Checks g_code's static geometry helpers on small inputs that can be worked by hand.
 */
package b4a.digit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeometryTest {
	@Test
	public void helpersGiveTheValuesTheyState() throws Exception {
		assertEquals(90, g_code._acibul1_2(0, 0, 0, 1), 1e-9);
		// Headings go counterclockwise from +x in degrees within 0 to 360, so straight down is
		// 270, not -90.
		assertEquals(270, g_code._acibul1_2(0, 0, 0, -1), 1e-9);
		assertEquals(135, g_code._acibul1_2(0, 0, -1, 1), 1e-9);
		// Equal points give 0.
		assertEquals(0, g_code._acibul1_2(2, 2, 2, 2), 1e-9);
		assertEquals(45, g_code._aci2dogru(0, 0, 1, 0, 0, 0, 1, 1), 0.01);
		assertEquals(90, g_code._aci2dogru(0, 0, 0, 1, 0, 0, 1, 0), 0.01);
		assertArrayEquals(new Object[] {1.0, 1.0}, (Object[]) g_code._kesisim(0, 0, 2, 2, 0, 2, 2, 0));
		// Lines of equal slope (both 1) give {-1, -1} as ints, where a crossing gives doubles.
		assertArrayEquals(new Object[] {-1, -1}, (Object[]) g_code._kesisim(0, 0, 2, 2, 0, 1, 2, 3));
		// The horizontal y = 0 and the vertical x = 1 cross at (1, 0).
		assertArrayEquals(new Object[] {1.0, 0.0}, (Object[]) g_code._kesisim1(0, 0, 4, 0, 1, -1, 1, 3));
		assertArrayEquals(new Object[] {-1, -1}, (Object[]) g_code._kesisim1(0, 0, 2, 2, 0, 1, 2, 3));
		// A 3-4-5 triangle.
		assertEquals(5, g_code._mesafe(0, 0, 3, 4), 1e-9);
	}
}
