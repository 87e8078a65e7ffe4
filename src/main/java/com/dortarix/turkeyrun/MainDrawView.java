package com.dortarix.turkeyrun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class MainDrawView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Draws one frame per loop pass on its own thread. Nothing here moves the game; it only reads
     * the static Core state.
     */
    class MainDrawThread extends Thread {
        /** A flag to control the main loop of this thread **/
        private volatile boolean mRun;
        private SurfaceHolder mSurfaceHolder;
        private volatile boolean isPaused;

        public MainDrawThread(SurfaceHolder surfaceHolder) {
            mSurfaceHolder = surfaceHolder;
        }

        @Override
        public void run() {
        	Canvas c;
            // While paused the loop keeps cycling without drawing. Only setRunning clears the
            // pause.
            while (mRun) {
            	if (!isPaused){
            		c = null;
                    try {
                        //lock the canvas for drawing
                        c = mSurfaceHolder.lockCanvas(null);
                        
                        // Drawing holds the holder's lock, so other code that locks the same
                        // holder never sees a half-drawn frame.
                        synchronized (mSurfaceHolder) {
                           //draw our updated position
                        	doDraw(c);                        	
                        }
                    } finally {
                        // Be sure to unlock the canvas if an exception was thrown above
                        if (c != null) {
                            // Posting in finally keeps the surface from staying locked when
                            // drawing throws.
                            mSurfaceHolder.unlockCanvasAndPost(c);
                        }
                    }
            	}
            } //end of while loop
        }
        public void pause() {
        	isPaused = true;
        }
        /** 
         * Used to signal the thread whether it should be running or not.
         * Passing true allows the thread to run; passing false will shut it
         * down if it's already running. Calling start() after this was most
         * recently called with false will result in an immediate shutdown.
         * 
         * @param b true to run, false to shut down
         */
        public void setRunning(boolean b) {
            //Set the thread running state.
        	isPaused = false;
            mRun = b;
        }
        /**
         * Used to signal the thread of a change in surface size; currently does nothing.
         * 
         * @param width
         * @param height
         */
        public void setSurfaceSize(int width, int height) {
        }
        
        /**
         * The actual drawing occurs here.
         * 
         * @param c A canvas to draw on.
         *
         */
        private void doDraw(Canvas c) {
            // The order sets the layering: the full-screen background, then back_list, the hero,
            // o_list, and the mileage text on top. An exception skips the rest of the frame.
            if (c != null) {
                try {
                	drawBackground(c);
                	drawBack(c);
                	drawHero(c);
                	drawO(c);
                	drawMileage(c);
                } catch (Exception e) {
                }
            }
        }
		/**
		 * One canvas height of mileage shows as one foot: 4800 at a height of 800 gives 6.
		 */
		private void drawMileage(Canvas c) {
        	c.drawText(Core.Round(Core.mileage/c.getHeight(),1)+" ft", 10.0f, 40.0f, Core.whitePaint);
		}
		/**
		 * Each item's x and y are its centre. With x=100 and width=40, it spans 80 to 120.
		 */
		private void drawBack(Canvas c) {
			if(Core.back_list!=null){
	            RectF rect = new RectF();
	            for (int i = 0; i < Core.back_list.size(); i++) {
	                Bitmap drawable = Core.back_bitmap_list.get(Core.back_list.get(i).bmIdx);
	                rect.top = Core.back_list.get(i).y - Core.back_list.get(i).height / 2f;
	                rect.bottom = Core.back_list.get(i).y + Core.back_list.get(i).height / 2f;
	                rect.left = Core.back_list.get(i).x - Core.back_list.get(i).width / 2f;
	                rect.right = Core.back_list.get(i).x + Core.back_list.get(i).width / 2f;
	                c.drawBitmap(drawable, null, rect, null);
	            }
			}
		}
		private void drawO(Canvas c) {
			if(Core.o_list!=null){
	            RectF rect = new RectF();
	            for (int i = 0; i < Core.o_list.size(); i++) {
	                Bitmap drawable = Core.o_bitmap_list.get(Core.o_list.get(i).bmIdx);
	                rect.top = Core.o_list.get(i).y - Core.o_list.get(i).height / 2f;
	                rect.bottom = Core.o_list.get(i).y + Core.o_list.get(i).height / 2f;
	                rect.left = Core.o_list.get(i).x - Core.o_list.get(i).width / 2f;
	                rect.right = Core.o_list.get(i).x + Core.o_list.get(i).width / 2f;
	                c.drawBitmap(drawable, null, rect, null);
	            }
			}
		}
		private void drawBackground(Canvas c) {
			if(Core.backback_bitmap!=null){
                RectF rect = new RectF();
                rect.top = 0;
                rect.bottom = c.getHeight();
                rect.left = 0;
                rect.right = c.getWidth();
                c.drawBitmap(Core.backback_bitmap, null, rect, null);
			}
		}
		private void drawHero(Canvas c) {
			// Dead takes precedence over hit, hit over up, and up over down; otherwise the jump
			// frames are used.
			if(Core.isHeroDead){
				RectF rect = new RectF();
	            Bitmap drawable;
	        	// The upper half of the canvas uses frames 2 and 3, the lower half 0 and 1, so
	        	// these lists need four bitmaps.
	        	if(Core.heroY<c.getHeight()/2){
	        		drawable = Core.die_hero_bitmap_list.get((Core.heroBmIdx%2)+2);
	        	}else{
	        		drawable = Core.die_hero_bitmap_list.get((Core.heroBmIdx%2));
	        	}
	            rect.top = Core.heroY-Core.heroHeight/2f;
	            rect.bottom = Core.heroY+Core.heroHeight/2f;
	            rect.left = Core.heroX-Core.heroWidth/2f;
	            rect.right = Core.heroX+Core.heroWidth/2f;
	            c.drawBitmap(drawable, null, rect, null);
			}else{
				Bitmap drawable;
				if(Core.isHeroHit){
		        	if(Core.heroY<c.getHeight()/2){
		        		drawable = Core.hit_hero_bitmap_list.get((Core.heroBmIdx%2)+2);
		        	}else{
		        		drawable = Core.hit_hero_bitmap_list.get((Core.heroBmIdx%2));
		        	}
				}else if(Core.isHeroUp){
					// hero_bitmap_list must hold an entry at heroBmIdx+4.
					drawable = Core.hero_bitmap_list.get(Core.heroBmIdx+4);
				}else if(Core.isHeroDown){
					drawable = Core.hero_bitmap_list.get(Core.heroBmIdx);
				}else{
		        	if(Core.heroY<c.getHeight()/2){
		        		drawable = Core.jump_hero_bitmap_list.get((Core.heroBmIdx%2)+2);
		        	}else{
		        		drawable = Core.jump_hero_bitmap_list.get((Core.heroBmIdx%2));
		        	}
				}
				RectF rect = new RectF();
	            rect.top = Core.heroY-Core.heroHeight/2f;
	            rect.bottom = Core.heroY+Core.heroHeight/2f;
	            rect.left = Core.heroX-Core.heroWidth/2f;
	            rect.right = Core.heroX+Core.heroWidth/2f;
	            c.drawBitmap(drawable, null, rect, null);
			}		
		}
    } //end of MainDrawThread class
    
    private MainDrawThread thread;
    
    /**
     * Null until the surface is first created.
     */
    public MainDrawThread getThread() {
        return thread;
    }
    
    /**
     * Standard window-focus override. Notice focus lost so we can pause on
     * focus lost. e.g. user switches to take a call.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Only losing focus acts here; regaining focus does not resume drawing.
        if(!hasWindowFocus) {
        	if(thread != null){        		
        		thread.pause();
        	}
        }
    }
    /* Callback invoked when the surface dimensions change. */
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    	if(thread != null){        		
    		thread.setSurfaceSize(width, height);
		}
    }
    /*
     * Callback invoked when the Surface has been created and is ready to be
     * used.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        // A new thread each time, since a Java Thread can be started only once.
        thread = new MainDrawThread(holder);
        thread.setRunning(true);
        thread.start();
    }
    
    /*
     * Callback invoked when the Surface has been destroyed and must no longer
     * be touched. WARNING: after this method returns, the Surface/Canvas must
     * never be touched again!
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Shut down thread
        boolean retry = true;
        if(thread != null){        		
    		thread.setRunning(false);
    		// Wait until the thread has finished, so no canvas is locked after the surface is
    		// gone. An interrupted join is retried.
    		while (retry) {
    			try {
    				thread.join();
    				retry = false;
    			} catch (InterruptedException e) {
    				// will try it again and again...
    			}
    		}
		}
    }
    
    /**
     * Constructor
     * 
     * @param context the application's context
     */
    public MainDrawView(Context context) {
        super(context);
        
        // register our interest in hearing about changes to our surface
        SurfaceHolder holder = getHolder();
        // Surface callbacks drive the draw thread's start and stop.
        holder.addCallback(this);
    }
}
