/*
 * Decodes every game bitmap into Core, then shows a MainDrawView as the whole content.
 */
package com.dortarix.turkeyrun;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Core.loadBitmaps(getResources());
		setContentView(new MainDrawView(this));
	}
}
