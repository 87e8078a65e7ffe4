/*
 * Keeps the game's state in static fields that the activity and tests write and the drawing view
 * reads: the hero's position, size, frame index and flags, the item lists, and the bitmap lists
 * that heroBmIdx and GameObject.bmIdx index into. loadBitmaps must run before any drawing, because
 * the bitmap lists start empty and backback_bitmap starts null; MainActivity calls it before it
 * builds the view.
 */
package com.dortarix.turkeyrun;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * The game's static state, as MainDrawView reads it.
 */
public class Core {
	public static double mileage;
	public static float heroX;
	public static float heroY;
	public static float heroWidth;
	public static float heroHeight;
	public static int heroBmIdx;
	public static boolean isHeroDead;
	public static boolean isHeroHit;
	public static boolean isHeroUp;
	public static boolean isHeroDown;
	/**
	 * Null until something assigns them; the tests draw frames with both lists null, and with
	 * items whose bmIdx indexes back_bitmap_list or o_bitmap_list.
	 */
	public static ArrayList<GameObject> back_list;
	public static ArrayList<GameObject> o_list;
	public static Bitmap backback_bitmap;
	/**
	 * Created once and then refilled in place by load, so a reference to one of these lists is
	 * still the same list after a reload.
	 */
	public static ArrayList<Bitmap> back_bitmap_list = new ArrayList<Bitmap>();
	public static ArrayList<Bitmap> o_bitmap_list = new ArrayList<Bitmap>();
	public static ArrayList<Bitmap> hero_bitmap_list = new ArrayList<Bitmap>();
	public static ArrayList<Bitmap> jump_hero_bitmap_list = new ArrayList<Bitmap>();
	public static ArrayList<Bitmap> hit_hero_bitmap_list = new ArrayList<Bitmap>();
	public static ArrayList<Bitmap> die_hero_bitmap_list = new ArrayList<Bitmap>();
	public static Paint whitePaint = new Paint();
	static {
		whitePaint.setColor(Color.WHITE);
		whitePaint.setTextSize(30f);
	}

	/**
	 * Rounds half up to the given number of decimals by scaling: Round(3.14159, 2) scales to
	 * 314.159, rounds to 314 and divides back to 3.14; a negative places rounds to tens, so
	 * Round(1234, -1) gives 1230.
	 */
	public static double Round(double value, int places) {
		double scale = Math.pow(10, places);
		return Math.round(value * scale) / scale;
	}

	/**
	 * Decodes the game's bitmaps; the jump, hit and die lists hold the lower half's two frames,
	 * then the upper half's.
	 */
	public static void loadBitmaps(Resources res) {
		backback_bitmap = BitmapFactory.decodeResource(res, R.drawable.back_back);
		load(res, back_bitmap_list, R.drawable.backdesk1, R.drawable.backdesk2, R.drawable.backdesk3);
		load(res, hero_bitmap_list, R.drawable.trun1, R.drawable.trun2, R.drawable.trun3, R.drawable.trun4,
				R.drawable.trun5, R.drawable.trun6, R.drawable.trun7, R.drawable.trun8);
		load(res, jump_hero_bitmap_list, R.drawable.tjump1, R.drawable.tjump2, R.drawable.tjump3, R.drawable.tjump4);
		load(res, hit_hero_bitmap_list, R.drawable.thit1, R.drawable.thit2, R.drawable.thit3, R.drawable.thit4);
		load(res, die_hero_bitmap_list, R.drawable.tdie1, R.drawable.tdie2, R.drawable.tdie3, R.drawable.tdie4);
		load(res, o_bitmap_list, R.drawable.o1, R.drawable.o2, R.drawable.o3, R.drawable.o4, R.drawable.o5,
				R.drawable.o6, R.drawable.o7, R.drawable.o8, R.drawable.o9, R.drawable.o10, R.drawable.o11,
				R.drawable.o12, R.drawable.o13, R.drawable.o14, R.drawable.o15, R.drawable.o16, R.drawable.o17);
	}

	private static void load(Resources res, ArrayList<Bitmap> list, int... ids) {
		// Clearing first keeps repeated calls, once per test or per activity start, from appending
		// duplicates and shifting indices; ids are added in argument order, so index 0 holds the
		// first id.
		list.clear();
		for (int id : ids) {
			list.add(BitmapFactory.decodeResource(res, id));
		}
	}
}
