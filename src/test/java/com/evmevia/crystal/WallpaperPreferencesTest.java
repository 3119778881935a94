/*
 * Checks WallpaperPreferences against the app's own resource arrays and assets. One test checks
 * that each background, and each combination of crystal type, colour and shine type, names asset
 * files that exist. The others check that incrementPresets sets the staff and colour of plain
 * backgrounds. The object gets a listener proxy that answers every call with null, so only the
 * stored preferences and the returned path maps are inspected.
 */
package com.evmevia.crystal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPreferencesTest {
	// Backgrounds 7 to 13: the staff and colour positions with another crystal, then with sh.
	private static final int[][] PLAIN_PRESETS = { { 4, 3, 7, 4 }, { 5, 0, 3, 6 }, { 7, 4, 7, 2 }, { 7, 6, 7, 1 },
			{ 0, 0, 0, 5 }, { 7, 4, 7, 1 }, { 7, 2, 7, 0 } };

	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	private final WallpaperPreferences wallpaperPrefs = new WallpaperPreferences(
			(WallpaperPreferences.PreferenceListener) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { WallpaperPreferences.PreferenceListener.class }, (proxy, method, args) -> null),
			context, prefs);

	@Test
	public void everyPathTheSettingsCanBuildNamesAnAsset() throws IOException {
		// Shine follows no crystal type here, so every shine type meets every colour.
		prefs.edit().putBoolean("shine_auto", false).commit();
		String[] backgrounds = values(R.array.entryvalues_list_background_preference);
		String[] staffs = values(R.array.entryvalues_list_staff_preference);
		for (int i = 0; i < backgrounds.length; i++) {
			// Staffs are reused in turn with i % staffs.length when there are more backgrounds
			// than staffs.
			prefs.edit().putString("background", backgrounds[i]).putString("staff", staffs[i % staffs.length]).commit();
			assertAssetsExist();
		}
		// colourLists[type] must be the colour list for crystalTypes[type], so this order has to
		// follow the crystal type array.
		int[] colourLists = { R.array.entryvalues_list_cr_crystal_color_preference,
				R.array.entryvalues_list_sh_crystal_color_preference,
				R.array.entryvalues_list_hr_crystal_color_preference };
		String[] crystalTypes = values(R.array.entryvalues_list_crystal_type_preference);
		for (int type = 0; type < crystalTypes.length; type++) {
			for (String colour : values(colourLists[type])) {
				for (String shineType : values(R.array.entryvalues_list_shine_type_preference)) {
					prefs.edit().putString("crystal_type", crystalTypes[type]).putString("crystal_color", colour)
							.putString("shine_type", shineType).commit();
					assertAssetsExist();
				}
			}
		}
	}

	@Test
	public void presetsOfPlainBackgroundsSetTheirStaffAndColour() {
		for (int i = 0; i < PLAIN_PRESETS.length; i++) {
			// Each plain background is checked twice, with cr and with sh, because the preset's
			// colour depends on the crystal type.
			assertPreset(7 + i, "cr", R.array.entryvalues_list_cr_crystal_color_preference, PLAIN_PRESETS[i][0],
					PLAIN_PRESETS[i][1]);
			assertPreset(7 + i, "sh", R.array.entryvalues_list_sh_crystal_color_preference, PLAIN_PRESETS[i][2],
					PLAIN_PRESETS[i][3]);
		}
	}

	@Test
	public void presetColourPastTheListTakesTheLast() {
		// Ice asks for colour 6; hr has five.
		assertPreset(10, "hr", R.array.entryvalues_list_hr_crystal_color_preference, 7, 4);
	}

	private void assertPreset(int background, String crystalType, int colours, int staff, int colour) {
		String scene = values(R.array.entryvalues_list_background_preference)[background];
		prefs.edit().putString("background", scene).putString("crystal_type", crystalType).commit();
		// With PRESET_MODE cleared, incrementPresets applies the preset of the background just
		// stored instead of moving on to the next one.
		WallpaperPreferences.PRESET_MODE = false;
		wallpaperPrefs.incrementPresets();
		assertEquals(scene + " " + crystalType, values(R.array.entryvalues_list_staff_preference)[staff],
				prefs.getString("staff", null));
		assertEquals(scene + " " + crystalType, values(colours)[colour], prefs.getString("crystal_color", null));
	}

	private void assertAssetsExist() throws IOException {
		ArrayList<String> paths = new ArrayList<String>(wallpaperPrefs.getDefaultTexturesPath().values());
		paths.addAll(wallpaperPrefs.getDefaultObjectsPath().values());
		for (String path : paths) {
			// Parts with no asset map to null and are skipped.
			if (path != null)
				assertNotNull(path, context.getAssets().open(path));
		}
	}

	private String[] values(int arrayId) {
		return context.getResources().getStringArray(arrayId);
	}
}
