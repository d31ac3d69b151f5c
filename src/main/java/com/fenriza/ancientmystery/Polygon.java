package com.fenriza.ancientmystery;

import java.util.ArrayList;
import java.util.List;

/**
 * A touch area on the game picture: the outline through its vertices, in the order they were added.
 */
public class Polygon {
	private final List<PolyPoint> vertices;

	private Polygon(List<PolyPoint> vertices) {
		this.vertices = vertices;
	}

	public static Builder Builder() {
		return new Builder();
	}

	/**
	 * Even-odd rule: a ray from the point crosses the outline an odd number of times when the
	 * point lies inside, so concave outlines work too.
	 * @param point point to test
	 * @return whether the point lies inside the outline
	 */
	public boolean contains(PolyPoint point) {
		boolean inside = false;
		for (int i = 0, j = vertices.size() - 1; i < vertices.size(); j = i++) {
			PolyPoint a = vertices.get(i);
			PolyPoint b = vertices.get(j);
			if ((a.y > point.y) != (b.y > point.y)
					&& point.x < (b.x - a.x) * (point.y - a.y) / (b.y - a.y) + a.x) {
				inside = !inside;
			}
		}
		return inside;
	}

	public static class Builder {
		private final List<PolyPoint> vertices = new ArrayList<PolyPoint>();

		public Builder addVertex(PolyPoint point) {
			vertices.add(point);
			return this;
		}

		public Polygon build() {
			return new Polygon(vertices);
		}
	}
}
