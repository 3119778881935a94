/*
 * Drives the two dialog activities under Robolectric by clicking their buttons, then checks what
 * each click started, what toast it showed and whether the dialog finished. Each activity is built
 * with setup(), which takes it through create, start and resume so its layout's buttons can be
 * found. Robolectric's shadow records started intents instead of launching them, so
 * getNextStartedActivity reads back what a click asked for. The last test makes unresolvable
 * intents fail and checks that both dialogs still close.
 */
package com.evmevia.crystal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evmevia.crystal.dialog.SelectDialog;
import com.evmevia.crystal.dialog.UpgradeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	@Test
	public void selectDialogOpensTheWallpaperChooser() {
		Activity dialog = Robolectric.buildActivity(SelectDialog.class).setup().get();
		dialog.findViewById(R.id.select_dialog_button).performClick();
		// isFinishing turns true once the click has called finish().
		assertTrue(dialog.isFinishing());
		assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER",
				shadowOf(dialog).getNextStartedActivity().getAction());
		assertEquals("Choose Crystal in the list", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void upgradeDialogOpensTheUpgradeLinkOrCloses() {
		Activity dialog = Robolectric.buildActivity(UpgradeDialog.class).setup().get();
		dialog.findViewById(R.id.upgrade_dialog_negative_button).performClick();
		assertTrue(dialog.isFinishing());
		// The negative button starts nothing, so no intent is recorded and null comes back.
		assertNull(shadowOf(dialog).getNextStartedActivity());

		// A new activity is built because the first one is already finishing.
		dialog = Robolectric.buildActivity(UpgradeDialog.class).setup().get();
		dialog.findViewById(R.id.upgrade_dialog_positive_button).performClick();
		Intent link = shadowOf(dialog).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("market://details?id=com.evmevia.crystal", link.getDataString());
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void dialogsCloseWhenNoAppCanOpenTheLink() {
		// With checkActivities(true) the shadow application throws ActivityNotFoundException for
		// any intent that no installed activity resolves, which covers the chooser and the market
		// link here.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Activity select = Robolectric.buildActivity(SelectDialog.class).setup().get();
		select.findViewById(R.id.select_dialog_button).performClick();
		assertTrue(select.isFinishing());
		// No toast is expected when the chooser could not be opened.
		assertNull(ShadowToast.getLatestToast());

		Activity upgrade = Robolectric.buildActivity(UpgradeDialog.class).setup().get();
		upgrade.findViewById(R.id.upgrade_dialog_positive_button).performClick();
		assertTrue(upgrade.isFinishing());
	}
}
