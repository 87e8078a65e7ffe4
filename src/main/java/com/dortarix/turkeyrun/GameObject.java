/*
 * One drawn item; bmIdx selects its bitmap from the matching Core bitmap list.
 */
package com.dortarix.turkeyrun;

/**
 * An item of Core.back_list or Core.o_list: x and y are its centre.
 */
public class GameObject {
	public float x;
	public float y;
	public float width;
	public float height;
	public int bmIdx;
}
