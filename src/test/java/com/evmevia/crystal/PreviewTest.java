/*
 * Runs the wallpaper as a preview on a simulated 480-pixel-wide phone and checks the menu drawn in
 * the scene: its layout for each screen height, what each tap writes to the shared preferences,
 * and when taps are ignored. ShadowEngine's static preview flag, set by Phone, decides whether the
 * engine reports a preview. tapMenu waits until the wallpaper has applied a change before the test
 * reads the preferences. The engine and the static GLWallpaper.UPDATE_BLOCKED flag outlive a test,
 * so tearDown closes the phone and clears the flag.
 */
package com.evmevia.crystal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEngine.class)
public class PreviewTest {
	// Screen points (y down) on the 800 pack's 200x60 items of a 480x800 preview.
	static final int LEFT = 100, RIGHT = 380;
	/**
	 * Each y falls inside one 60-high item once flipped to the menu's y-up space: screen y 60 on
	 * an 800 screen is 740, inside presets at 710 to 770. Screen y 180 is 620, inside crystal type
	 * at 590 to 650.
	 */
	static final int PRESETS = 60, SCENE = 120, CRYSTAL_TYPE = 180, CRYSTAL_COLOR = 240, STAFF = 300;
	/**
	 * The right column's items sit at the same heights as presets and scene, as assertLayout
	 * places them.
	 */
	static final int LABEL = 60, SHARE = 120;

	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	private Phone phone;

	@After
	public void tearDown() {
		phone.close();
		// The flag is static, so a test that left it set would block updates in the next test.
		GLWallpaper.UPDATE_BLOCKED = false;
	}

	@Test
	public void previewAnimatesTheCameraAndLaysOutTheMenuThatFitsTheScreen() {
		phone = new Phone(480, 800, true);
		SceneMotionController controller = (SceneMotionController) phone.wallpaperField("mSceneMotionController");
		assertTrue(controller.isAnimation());
		Vector3 start = new Vector3(controller.camera.position);
		// Nothing swipes here, so any camera movement comes from the preview animation. The start
		// is copied because camera.position changes in place.
		Phone.await("the camera to move by itself", () -> !controller.camera.position.equals(start));

		assertTrue(phone.log().contains("load data/menu/menu800.pack"));
		// Left column at x 0 with items from 710 down in steps of 60, and the right column at 280,
		// which is 200 in from the 480 edge.
		assertLayout(0, 710, 650, 590, 530, 470, 280);

		// Turning the screen lays the menu out again from the pack that fits, with its items once.
		phone.engine.onSurfaceChanged(null, 0, 480, 600);
		assertTrue(phone.log().contains("load data/menu/menu400.pack"));
		// For a height of 600 the 400 pack is used: the steps shrink to 30 from 555, and the right
		// column moves to 380, 100 in from the edge.
		assertLayout(0, 555, 525, 495, 465, 435, 380);
		// Seven actors, five left and two right, show that the new layout replaced the old items
		// instead of adding to them.
		assertEquals(7, ((GLMenu) phone.wallpaperField("mMenu")).getGroup().getActors().size());
	}

	@Test
	public void menuTapsChangeTheWallpaper() {
		// Staff starts off, so the first staff tap has a known result, forest.
		prefs.edit().putString("staff", "off").commit();
		phone = new Phone(480, 800, true);

		phone.tapMenu(LEFT, STAFF);
		assertEquals("forest", prefs.getString("staff", null));
		phone.tapMenu(LEFT, CRYSTAL_TYPE);
		assertEquals("sh", prefs.getString("crystal_type", null));
		phone.tapMenu(LEFT, CRYSTAL_COLOR);
		assertEquals("cyan", prefs.getString("crystal_color", null));
		phone.tapMenu(LEFT, SCENE);
		assertEquals("desert", prefs.getString("background", null));
		assertTrue(phone.log().contains("load data/scene/desert_back.png"));

		// After a change by hand the presets apply to the current background first, then go on.
		phone.tapMenu(LEFT, PRESETS);
		// The first presets tap keeps background desert and sets its staff to desert.
		assertEquals("desert", prefs.getString("staff", null));
		// The second tap moves on to the next preset, cave, which sets background, staff and
		// colour.
		phone.tapMenu(LEFT, PRESETS);
		assertEquals("cave", prefs.getString("background", null));
		assertEquals("cave", prefs.getString("staff", null));
		assertEquals("green", prefs.getString("crystal_color", null));

		// The preferences are copied, because getAll's map must not be compared against itself
		// after the taps.
		HashMap<String, ?> before = new HashMap<String, Object>(prefs.getAll());
		phone.tapMenu(RIGHT, LABEL);
		// Screen y 700 is 100 in menu space, below both right items, so this tap hits nothing.
		phone.tapMenu(RIGHT, 700);
		assertEquals(before, prefs.getAll());

		phone.tapMenu(RIGHT, SHARE);
		// The share intent is read from the application's shadow, where the wallpaper's start was
		// recorded.
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Crystal", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("market://details?id=com.evmevia.crystal", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void tapsAreIgnoredOutsidePreviewAndWhileAChangeIsPending() {
		phone = new Phone(480, 800, false);
		phone.tap(LEFT, STAFF);
		// Outside the preview a tap on the staff item stores nothing.
		assertEquals(null, prefs.getString("staff", null));

		phone.close();
		phone = new Phone(480, 800, true);
		// With updates blocked, the first tap's change stays pending and the second tap is
		// dropped, so staff advances only once, to desert.
		GLWallpaper.UPDATE_BLOCKED = true;
		phone.tap(LEFT, STAFF);
		phone.tap(LEFT, STAFF);
		assertEquals("desert", prefs.getString("staff", null));
	}

	/** The left column's x and y from the top, then the right column's x. */
	private void assertLayout(int left, int presets, int scene, int crystalType, int crystalColor, int staff, int right) {
		Group group = ((GLMenu) phone.wallpaperField("mMenu")).getGroup();
		// The right column shares the y of the first two left items.
		assertPosition(group.findActor("menuPresets"), left, presets);
		assertPosition(group.findActor("menuScene"), left, scene);
		assertPosition(group.findActor("menuCrystalType"), left, crystalType);
		assertPosition(group.findActor("menuCrystalColor"), left, crystalColor);
		assertPosition(group.findActor("menuStaff"), left, staff);
		assertPosition(group.findActor("menuLabel"), right, presets);
		assertPosition(group.findActor("menuShare"), right, scene);
	}

	private static void assertPosition(Actor actor, float x, float y) {
		// A delta of 0 demands exact positions.
		assertEquals(actor.name, x, actor.x, 0);
		assertEquals(actor.name, y, actor.y, 0);
	}
}
