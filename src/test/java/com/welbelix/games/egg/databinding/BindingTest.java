package com.welbelix.games.egg.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.welbelix.games.egg.R;

import MG.Engin.J2ME.EngineTestRunner;

/** The view bindings of the layouts activity_main and activity_load_ad. */
@RunWith(EngineTestRunner.class)
public class BindingTest {
	/**
	 * A plain activity: the layouts are inflated on their own, without the game.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void bindingsHoldTheirLayoutsViews() {
		ActivityMainBinding main = ActivityMainBinding.inflate(LayoutInflater.from(activity));
		assertSame(main.toolbar, main.getRoot().findViewById(R.id.toolbar));
		assertSame(main.fab, main.getRoot().findViewById(R.id.fab));

		FrameLayout parent = new FrameLayout(activity);
		ActivityLoadAdBinding ad = ActivityLoadAdBinding.inflate(LayoutInflater.from(activity), parent, true);
		// With attachToParent true, the root is added to the parent.
		assertSame(parent, ad.getRoot().getParent());
		assertSame(ad.btnShowAd, ad.getRoot().findViewById(R.id.btn_show_ad));
		assertSame(ad.flContainer, ad.getRoot().findViewById(R.id.fl_container));
	}

	@Test
	public void bindingAViewThatLacksOneNamesIt() {
		try {
			// An empty layout lacks every view, and the message names the id's full resource name.
			ActivityLoadAdBinding.bind(new RelativeLayout(activity));
			fail();
		} catch (NullPointerException e) {
			assertEquals("Missing required view with ID: com.welbelix.games.egg:id/btn_show_ad", e.getMessage());
		}
	}
}
