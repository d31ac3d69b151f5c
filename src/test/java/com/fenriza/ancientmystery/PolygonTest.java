/*
 * Checks that Polygon.contains handles a concave, U-shaped outline.
 */
package com.fenriza.ancientmystery;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PolygonTest {

	@Test
	public void containsFollowsAConcaveOutline() {
		// A U: two arms rising from a base, with a notch between them.
		float[][] outline = {{0, 0}, {30, 0}, {30, 30}, {20, 30}, {20, 10}, {10, 10}, {10, 30}, {0, 30}};
		Polygon.Builder builder = Polygon.Builder();
		for (float[] v : outline) {
			builder.addVertex(new PolyPoint(v[0], v[1]));
		}
		Polygon u = builder.build();

		// contains counts crossings of a ray to the right. (5, 20) crosses three edges, at x 10,
		// 20 and 30, so it is inside. (15, 5) crosses only x 30, so it is inside. (15, 20) in the
		// notch crosses two, and (40, 5) crosses none, so both are outside.
		assertTrue(u.contains(new PolyPoint(5, 20)));
		assertTrue(u.contains(new PolyPoint(15, 5)));
		assertFalse(u.contains(new PolyPoint(15, 20)));
		assertFalse(u.contains(new PolyPoint(40, 5)));
	}
}
