/*
 * Walks through the wallpaper and its screens in the order a user might, and prints what each
 * shows, for a person to read; nothing is asserted. A preference listener prints every changed
 * key, and Phone echoes the engine's load and dispose lines. The run goes home screen, then
 * preview with each menu item tapped, then the Settings tree with the aurora preset clicked, then
 * both dialogs. Each Phone is closed before the next is made, which restores System.out and
 * destroys the engine.
 */
package com.evmevia.crystal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.widget.Button;

import com.badlogic.gdx.math.Vector3;
import com.evmevia.crystal.dialog.SelectDialog;
import com.evmevia.crystal.dialog.UpgradeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (mvn -q test -Dtest=Start): does what the phone does with the wallpaper and its
 * screens, and prints what each shows. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEngine.class)
public class Start {
	/**
	 * Kept in a static final field because SharedPreferences holds its listeners through weak
	 * references, so a listener referenced only by the registration could be collected and stop
	 * printing.
	 */
	private static final SharedPreferences.OnSharedPreferenceChangeListener PRINT_CHANGE =
			(prefs, key) -> System.out.println("  " + key + " = " + prefs.getAll().get(key));

	@Test
	public void start() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.registerOnSharedPreferenceChangeListener(PRINT_CHANGE);

		System.out.println("== home screen, 480x800");
		Phone phone = new Phone(480, 800, false);
		swipe(phone);
		phone.close();

		System.out.println("== preview, 480x800");
		phone = new Phone(480, 800, true);
		swipe(phone);
		// names and ys are paired by index, ending with Presets so the last tap applies a preset
		// after the manual changes.
		String[] names = { "Scene", "Crystal type", "Crystal colour", "Staff", "Presets" };
		int[] ys = { PreviewTest.SCENE, PreviewTest.CRYSTAL_TYPE, PreviewTest.CRYSTAL_COLOR, PreviewTest.STAFF,
				PreviewTest.PRESETS };
		for (int i = 0; i < names.length; i++) {
			System.out.println("tap " + names[i]);
			phone.tapMenu(PreviewTest.LEFT, ys[i]);
		}
		phone.close();

		System.out.println("== Settings");
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		print(settings.getPreferenceScreen(), "");
		// The title is printed before the click so the changes the preset makes print under it.
		System.out.println("click " + settings.getPreferenceScreen().findPreference("aurora").getTitle());
		settings.getPreferenceScreen().findPreference("aurora").performClick(settings.getPreferenceScreen());

		System.out.println("== SelectDialog");
		press(Robolectric.buildActivity(SelectDialog.class).setup().get(), R.id.select_dialog_button);
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

		System.out.println("== UpgradeDialog");
		press(Robolectric.buildActivity(UpgradeDialog.class).setup().get(), R.id.upgrade_dialog_positive_button);
	}

	private static void swipe(Phone phone) {
		// Offsets 0, 0.5 and 1 are the start, middle and end of the swipe range.
		for (float offset : new float[] { 0, 0.5f, 1 }) {
			Vector3 camera = phone.swipe(offset);
			System.out.printf("swipe to %.1f: camera at (%.0f, %.0f, %.0f)%n", offset, camera.x, camera.y, camera.z);
		}
	}

	private static void print(PreferenceGroup group, String indent) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference preference = group.getPreference(i);
			// A group prints its title and then its children, indented two more spaces per level.
			if (preference instanceof PreferenceGroup) {
				System.out.println(indent + preference.getTitle());
				print((PreferenceGroup) preference, indent + "  ");
			} else {
				// The value comes from the stored preferences, so a key never written prints
				// without a value.
				Object value = preference.getSharedPreferences().getAll().get(preference.getKey());
				System.out.println(indent + preference.getTitle() + (value == null ? "" : ": " + value)
						+ (preference.isEnabled() ? "" : " (disabled)"));
			}
		}
	}

	private static void press(Activity activity, int buttonId) {
		Button button = activity.findViewById(buttonId);
		System.out.println(activity.getTitle() + ": press " + button.getText());
		button.performClick();
		// A button that starts nothing would leave started null and fail on the next line.
		Intent started = shadowOf(activity).getNextStartedActivity();
		System.out.println("starts " + started.getAction() + (started.getData() == null ? "" : " " + started.getData())
				+ (activity.isFinishing() ? ", closes" : ""));
	}
}
