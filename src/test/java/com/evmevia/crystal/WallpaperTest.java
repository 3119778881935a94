/*
 * Runs the wallpaper on the home screen through Phone and checks how stored preferences, swipes
 * and battery broadcasts reach the running scene. Preferences are written with commit while the
 * engine runs, and scene parts change only on later frames. So tests wait with Phone.await,
 * awaitLog or awaitApplied before reading fields or the log. The log holds the engine's "load" and
 * "dispose" lines, which show which assets were read or released and in what order. tearDown
 * closes any phone a test left open.
 */
package com.evmevia.crystal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.badlogic.gdx.math.Vector3;
import com.evmevia.crystal.animation.GLShineAnimation;
import com.evmevia.crystal.animation.GLStarsTrajectory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEngine.class)
public class WallpaperTest {
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	private Phone phone;

	@After
	public void tearDown() {
		// phone is null when a test has already closed it.
		if (phone != null)
			phone.close();
	}

	@Test
	public void sceneLoadsFromTheStoredSettings() {
		prefs.edit().putString("background", "night").putString("staff", "cave").putString("crystal_type", "sh")
				.putString("crystal_color", "red").commit();
		// The exact list also fixes the order: textures after loader and logo, then models.
		phone = new Phone(480, 800, false);

		// A plain background has no front scene and reflects the void spheremap.
		assertEquals(Arrays.asList("load data/loader.png", "load data/logo.png", "load data/scene/night_back.png",
				"load data/staff/cave.png", "load data/crystal/sh_red_inner.png", "load data/crystal/sh_red_outer.png",
				"load data/scene/void_spheremap.png", "load data/shine/sh_red_scaling.png",
				"load data/shine/sh_red_turning.png", "load data/stars/sh_red_star.png",
				"load data/stars/sh_red_glow.png", "load data/scene/back.model", "load data/staff/cave.model",
				"load data/crystal/sh_inner.model", "load data/crystal/sh_outer.model",
				"load data/crystal/sh_reflect.model", "load data/shine/scaling.model", "load data/shine/turning.model"),
				phone.log());
		assertEquals(false, phone.wallpaperField("mLogoImage", "visible"));
		float angle = (Float) phone.wallpaperField("mCrystal", "mAngle");
		// The angle only grows on frames, so this shows frames keep running after loading.
		Phone.await("the crystal to turn", () -> (Float) phone.wallpaperField("mCrystal", "mAngle") > angle);
	}

	@Test
	public void swipeMovesTheCameraAlongItsPath() {
		phone = new Phone(480, 800, false);
		Vector3 first = phone.swipe(0);
		Vector3 last = phone.swipe(1);
		assertNotEquals(first, last);

		prefs.edit().putString("camera_direction", "inverse").commit();
		// With the direction inverted the ends swap: offset 0 now gives the point offset 1 gave
		// before.
		assertEquals(last, phone.swipe(0));
		assertEquals(first, phone.swipe(1));
	}

	@Test
	public void changedScenePartsAreLoadedAFewFramesLater() {
		prefs.edit().putString("background", "night").commit();
		phone = new Phone(480, 800, false);

		prefs.edit().putString("background", "desert").commit();
		// Waiting for the front model first expects the three textures to be logged by the time it
		// appears.
		phone.awaitLog("load data/scene/desert_front.model");
		assertEquals(true, phone.log().containsAll(Arrays.asList("load data/scene/desert_back.png",
				"load data/scene/desert_front.png", "load data/scene/desert_spheremap.png")));

		prefs.edit().putString("staff", "off").commit();
		phone.awaitLog("dispose data/staff/forest.model");
		// Turning staff off disposes both its model and its texture.
		assertEquals(true, phone.log().contains("dispose data/staff/forest.png"));
		// Turned on again, the staff loads anew and releases nothing twice.
		phone.clearLog();
		prefs.edit().putString("staff", "forest").commit();
		phone.awaitLog("load data/staff/forest.model");
		// After clearLog the exact list shows only two loads and no dispose lines.
		assertEquals(Arrays.asList("load data/staff/forest.png", "load data/staff/forest.model"), phone.log());

		prefs.edit().putString("crystal_type", "hr").commit();
		phone.awaitLog("load data/crystal/hr_reflect.model");
		assertEquals(true, phone.log().containsAll(Arrays.asList("load data/crystal/hr_inner.model",
				"load data/crystal/hr_outer.model", "load data/crystal/hr_blue_inner.png")));
		// The crystal's type field changes on a frame after the models load, so it is awaited.
		Phone.await("the crystal type", () -> phone.wallpaperField("mCrystal", "crystalType").equals(GLCrystal.HR_TYPE));
	}

	@Test
	public void changeUndoneBeforeItIsAppliedLoadsNothing() {
		phone = new Phone(480, 800, false);
		phone.clearLog();
		// While updates are blocked, night and then forest are stored before anything is applied.
		// The empty log means forest matches the scene already loaded, so nothing is reloaded.
		GLWallpaper.UPDATE_BLOCKED = true;
		prefs.edit().putString("background", "night").commit();
		prefs.edit().putString("background", "forest").commit();
		GLWallpaper.UPDATE_BLOCKED = false;
		phone.awaitApplied();
		assertEquals(Collections.emptyList(), phone.log());
	}

	@Test
	public void cameraShineAndFrameRateSettingsReachTheScene() {
		phone = new Phone(480, 800, false);
		SceneMotionController controller = (SceneMotionController) phone.wallpaperField("mSceneMotionController");

		prefs.edit().putBoolean("camera_zoom", true).commit();
		// These settings are checked right after commit with no wait, so they must be applied by
		// the change itself and not on a later frame.
		assertEquals(70f, controller.camera.fieldOfView, 0);

		// A still camera stays where it is parked, whatever the swipe.
		prefs.edit().putString("camera_mode", "still").commit();
		// A still camera gives the same point for offsets 0 and 1.
		assertEquals(phone.swipe(0), phone.swipe(1));

		prefs.edit().putString("shine_size", "small").commit();
		// MAX_SCALE_KOEF is static, so Fields is handed the class rather than an instance.
		assertEquals(0.8f, Fields.get(GLShineAnimation.class, "MAX_SCALE_KOEF"));

		// 30 is the limit before power_fps is set.
		assertEquals(30, phone.wallpaperField("mFpsLimit"));
		prefs.edit().putString("power_fps", "60").commit();
		assertEquals(60, phone.wallpaperField("mFpsLimit"));
	}

	@Test
	public void batteryLevelSetsTheStars() {
		phone = new Phone(480, 800, false);
		battery(35);
		// Level 35 shows three of the six possible stars and glows.
		assertEquals(3, stars());
		battery(5);
		// At level 5 all stars go and stars are switched off in the preferences.
		assertEquals(0, stars());
		assertEquals(false, phone.wallpaperField("mPrefs", "isStarsEnabled"));

		// With stars_battery off, stars_count 4 fixes the count, and even a full battery does not
		// change it.
		prefs.edit().putString("stars_count", "4").putBoolean("stars_battery", false).commit();
		assertEquals(4, stars());
		battery(100);
		assertEquals(4, stars());
	}

	@Test
	public void destroyedEngineLetsGoOfItsTexturesAndBroadcasts() {
		phone = new Phone(480, 800, false);
		phone.close();
		// Closing disposes the loader and logo textures and unregisters the battery receiver.
		assertEquals(true, phone.log().containsAll(Arrays.asList("dispose data/loader.png", "dispose data/logo.png")));
		assertEquals(Collections.emptyList(), shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)));
		// Cleared so tearDown does not close the engine a second time.
		phone = null;
	}

	private static void battery(int level) {
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level));
		// Idling the main looper delivers the broadcast before the stars are counted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Stars and glows shown on the three paths. */
	private int stars() {
		// Each of the three paths adds 0, 1 or 2 for its star and glow, so the total runs from 0
		// to 6.
		int count = 0;
		for (String name : new String[] { "mTrajectory1", "mTrajectory2", "mTrajectory3" }) {
			GLStarsTrajectory trajectory = (GLStarsTrajectory) phone.wallpaperField("mStarsAnimation", name);
			count += (trajectory.isStarDecal ? 1 : 0) + (trajectory.isGlowDecal ? 1 : 0);
		}
		return count;
	}
}
