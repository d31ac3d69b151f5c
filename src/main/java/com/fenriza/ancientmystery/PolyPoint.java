package com.fenriza.ancientmystery;

/**
 * A point of a touch area, in screen pixels.
 */
public class PolyPoint {
	public float x;
	public float y;

	public PolyPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
