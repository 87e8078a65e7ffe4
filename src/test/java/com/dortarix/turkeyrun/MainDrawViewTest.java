/*
 * Drives MainDrawView's drawing thread through a fake SurfaceHolder that lends it a canvas over a
 * 480×800 bitmap, then reads pixels back to find which bitmap was drawn where. Each frame starts
 * the thread with surfaceCreated, waits for a posted frame and stops it with surfaceDestroyed.
 * Core's static fields are the inputs, and setUp resets them because they outlive each test.
 */
package com.dortarix.turkeyrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainDrawViewTest {
	private final Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
	/**
	 * The drawing thread writes these while the test thread reads them, so they are a concurrent
	 * list and an atomic counter.
	 */
	private final List<String> texts = new CopyOnWriteArrayList<String>();
	private final AtomicInteger frames = new AtomicInteger();
	private final Canvas canvas = new Canvas(screen) {
		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
			super.drawText(text, x, y, paint);
		}
	};
	// Plays the device's part: a canvas over a bitmap, and a count of posted frames.
	private final SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> {
				if (method.getName().equals("lockCanvas")) {
					return canvas;
				}
				if (method.getName().equals("unlockCanvasAndPost")) {
					frames.incrementAndGet();
				}
				return null;
			});
	private MainDrawView view;

	@Before
	public void setUp() {
		Core.loadBitmaps(RuntimeEnvironment.getApplication().getResources());
		view = new MainDrawView(RuntimeEnvironment.getApplication());
		Core.back_list = null;
		Core.o_list = null;
		Core.heroX = 240;
		Core.heroWidth = 100;
		Core.heroHeight = 100;
		Core.heroBmIdx = 3;
	}

	private void waitForFrames(int count) throws InterruptedException {
		// Polls every 10 ms for up to 500 tries, about five seconds, before it fails.
		for (int i = 0; i < 500 && frames.get() < count; i++) {
			Thread.sleep(10);
		}
		assertTrue("frames posted", frames.get() >= count);
	}

	private void drawFrame() throws InterruptedException {
		// Stopping the thread and asserting that it has ended means nothing is still drawing into
		// the bitmap while the test reads its pixels.
		view.surfaceCreated(holder);
		waitForFrames(frames.get() + 1);
		view.surfaceDestroyed(holder);
		assertFalse(view.getThread().isAlive());
	}

	private static GameObject item(float x, float y, float size, int bmIdx) {
		GameObject o = new GameObject();
		o.x = x;
		o.y = y;
		o.width = size;
		o.height = size;
		o.bmIdx = bmIdx;
		return o;
	}

	/**
	 * Samples each bitmap at (8, 8), so a screen pixel is matched to the bitmap whose colour it
	 * shows.
	 */
	private static int colour(Bitmap b) {
		return b.getPixel(8, 8);
	}

	@Test
	public void frameDrawsEachLayerInOrder() throws Exception {
		Core.back_list = new ArrayList<GameObject>();
		Core.back_list.add(item(100, 100, 80, 1));
		Core.o_list = new ArrayList<GameObject>();
		Core.o_list.add(item(280, 600, 40, 16));
		Core.heroY = 600;
		Core.isHeroDead = Core.isHeroHit = Core.isHeroUp = false;
		Core.isHeroDown = true;
		Core.mileage = 5100;
		drawFrame();
		// The hero spans x 190 to 290 around heroX 240, and the obstacle spans 260 to 300 around
		// 280. At 280 the obstacle's colour shows that it is drawn over the hero, and 220 lies on
		// the hero only. The background item covers 60 to 140 around 100, and (400, 300) touches
		// only the backdrop.
		assertEquals(colour(Core.backback_bitmap), screen.getPixel(400, 300));
		assertEquals(colour(Core.back_bitmap_list.get(1)), screen.getPixel(100, 100));
		assertEquals(colour(Core.hero_bitmap_list.get(3)), screen.getPixel(220, 600));
		assertEquals(colour(Core.o_bitmap_list.get(16)), screen.getPixel(280, 600));
		// Mileage 5100 is expected to be the first text drawn, as "6.4 ft".
		assertEquals("6.4 ft", texts.get(0));
	}

	private void assertHero(boolean dead, boolean hit, boolean up, boolean down, float y, Bitmap expected)
			throws Exception {
		Core.isHeroDead = dead;
		Core.isHeroHit = hit;
		Core.isHeroUp = up;
		Core.isHeroDown = down;
		Core.heroY = y;
		drawFrame();
		assertEquals(colour(expected), screen.getPixel(240, (int) y));
	}

	@Test
	public void heroFrameFollowsItsState() throws Exception {
		// Dead outranks hit, and hit outranks running. Y 100 on the 800-pixel screen takes index
		// 3, from the upper half's frames, and y 700 takes index 1, from the lower half's. With
		// neither dead nor hit, down gives run frame 3, or 7 when up is also set; otherwise the
		// jump frames are used.
		assertHero(true, true, true, true, 100, Core.die_hero_bitmap_list.get(3));
		assertHero(true, false, false, false, 700, Core.die_hero_bitmap_list.get(1));
		assertHero(false, true, true, true, 100, Core.hit_hero_bitmap_list.get(3));
		assertHero(false, true, false, false, 700, Core.hit_hero_bitmap_list.get(1));
		assertHero(false, false, true, true, 100, Core.hero_bitmap_list.get(7));
		assertHero(false, false, false, true, 100, Core.hero_bitmap_list.get(3));
		assertHero(false, false, false, false, 100, Core.jump_hero_bitmap_list.get(3));
		assertHero(false, false, false, false, 700, Core.jump_hero_bitmap_list.get(1));
	}

	@Test
	public void drawThreadFollowsTheSurface() throws Exception {
		view.surfaceCreated(holder);
		waitForFrames(2);
		// Losing focus must pause drawing. The test allows 100 ms for a frame already under way,
		// then no frame may be posted for two seconds.
		view.onWindowFocusChanged(false);
		Thread.sleep(100);
		int paused = frames.get();
		Thread.sleep(2000);
		assertEquals(paused, frames.get());
		// surfaceDestroyed runs on its own thread, so a call that never returns while paused fails
		// the test after five seconds instead of hanging it.
		Thread destroyer = new Thread(() -> view.surfaceDestroyed(holder));
		destroyer.start();
		destroyer.join(5000);
		assertFalse("surfaceDestroyed returned", destroyer.isAlive());
		assertFalse(view.getThread().isAlive());
	}
}
