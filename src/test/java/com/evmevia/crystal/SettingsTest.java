/*
 * Builds the Settings preference activity and checks how its preferences depend on each other:
 * switches that enable lists, a crystal type that swaps the colour list, presets that set several
 * values and close the screen, and the share and more-games links. click goes through
 * Preference.performClick, as a tap in the list would. choose follows the list dialog: the change
 * listener may refuse a value before setValue stores it. JUnit makes a new instance for each test,
 * so each test gets its own activity from the field initializer.
 */
package com.evmevia.crystal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * setup() takes the activity through create and resume so its preference screen exists.
	 */
	private final Settings settings = Robolectric.buildActivity(Settings.class).setup().get();

	@Test
	public void switchesLockTheListsTheyDecide() {
		for (String key : new String[] { "background", "staff", "crystal_type", "crystal_color", "shine_type",
				"shine_size", "camera_mode", "camera_direction", "stars_count", "power_fps" })
			assertTrue(key, find(key) instanceof ListPreference);
		for (String key : new String[] { "shine_enable", "shine_auto", "stars_battery", "camera_zoom" })
			assertTrue(key, find(key) instanceof CheckBoxPreference);

		ListPreference shineType = (ListPreference) find("shine_type");
		// Shine type starts disabled, and clicking shine_auto enables it.
		assertEquals(false, shineType.isEnabled());
		click("shine_auto");
		assertEquals(true, shineType.isEnabled());
		choose("crystal_type", "hr");
		// While shine type is enabled, choosing crystal hr leaves its value at cr.
		assertEquals("cr", shineType.getValue());
		click("shine_auto");
		// Clicking shine_auto again disables shine type and sets it to the current crystal type,
		// hr, and from then on it follows each new type.
		assertEquals(false, shineType.isEnabled());
		assertEquals("hr", shineType.getValue());
		choose("crystal_type", "sh");
		assertEquals("sh", shineType.getValue());

		// stars_count stays disabled until stars_battery is clicked.
		assertEquals(false, find("stars_count").isEnabled());
		click("stars_battery");
		assertEquals(true, find("stars_count").isEnabled());
	}

	@Test
	public void crystalTypeSwapsTheColourList() {
		ListPreference colour = (ListPreference) find("crystal_color");
		choose("crystal_color", "violet");
		choose("crystal_type", "hr");
		assertArrayEquals(settings.getResources().getStringArray(R.array.entryvalues_list_hr_crystal_color_preference),
				colour.getEntryValues());
		// Violet is kept because the hr list accepts it.
		assertEquals("violet", colour.getValue());
		// Violet is no sh colour, so the last one is taken.
		choose("crystal_type", "sh");
		assertEquals("white", colour.getValue());
	}

	@Test
	public void presetClickAppliesThePresetAndCloses() {
		click("shine_auto");
		click("shine_enable");
		// PRESET_MODE is static, so it is cleared here to show that the preset click sets it.
		WallpaperPreferences.PRESET_MODE = false;
		click("desert");
		assertEquals("desert", ((ListPreference) find("background")).getValue());
		assertEquals("desert", ((ListPreference) find("staff")).getValue());
		assertEquals(true, ((CheckBoxPreference) find("shine_auto")).isChecked());
		assertEquals(true, ((CheckBoxPreference) find("shine_enable")).isChecked());
		assertEquals("cyan", ((ListPreference) find("crystal_color")).getValue());
		assertEquals(true, WallpaperPreferences.PRESET_MODE);
		// The preset click applies its values and then closes Settings.
		assertTrue(settings.isFinishing());

		// Cherry's colour position, 6, is past the five hr colours.
		choose("crystal_type", "hr");
		// With crystal hr chosen, the cherry preset's colour falls back to the last hr colour,
		// white.
		click("cherry");
		assertEquals("white", ((ListPreference) find("crystal_color")).getValue());
	}

	@Test
	public void shareAndMoreGamesOpenTheirLinks() {
		click("share");
		Intent share = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Crystal", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("market://details?id=com.evmevia.crystal", share.getStringExtra(Intent.EXTRA_TEXT));

		click("more_games");
		Intent more = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("market://search?q=com.evmevia", more.getDataString());
	}

	private Preference find(String key) {
		return settings.getPreferenceScreen().findPreference(key);
	}

	private void click(String key) {
		find(key).performClick(settings.getPreferenceScreen());
	}

	/** What the list's dialog does when a value is chosen. */
	private void choose(String key, String value) {
		ListPreference list = (ListPreference) find(key);
		// The value is stored only if there is no listener or the listener accepts it, so a
		// refused value leaves the list unchanged.
		if (list.getOnPreferenceChangeListener() == null || list.getOnPreferenceChangeListener().onPreferenceChange(list, value))
			list.setValue(value);
	}
}
