/*
 * Starts MainActivity under Robolectric and checks that its content is a MainDrawView and that
 * each bitmap list holds as many frames as loadBitmaps names.
 */
package com.dortarix.turkeyrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startShowsTheDrawViewOverTheGameBitmaps() {
		// setup() runs the activity through create, start and resume, so onCreate has already
		// loaded Core's bitmaps.
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof MainDrawView);

		assertEquals(3, Core.back_bitmap_list.size());
		assertEquals(8, Core.hero_bitmap_list.size());
		assertEquals(4, Core.jump_hero_bitmap_list.size());
		assertEquals(4, Core.hit_hero_bitmap_list.size());
		assertEquals(4, Core.die_hero_bitmap_list.size());
		assertEquals(17, Core.o_bitmap_list.size());
		// The placeholders' colours: back_back's sky, and o10 tenth in number order.
		assertEquals(0xFF78BEF0, Core.backback_bitmap.getPixel(8, 8));
		assertEquals(0xFF8C14BE, Core.o_bitmap_list.get(9).getPixel(8, 8));
	}
}
