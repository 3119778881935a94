/*
 * Builds the wallpaper's settings screen from R.xml.main_settings and keeps dependent options in
 * step with the ones they depend on. onCreate looks up each preference by key. Each update method
 * then applies the current state once and installs a listener that reapplies it on change. The
 * crystal type drives the color list and the auto-chosen shine type, the auto-shine box locks the
 * shine type list, and the stars battery box locks the star count. Preset entries overwrite
 * several values at once, raise WallpaperPreferences.PRESET_MODE and close the screen, while the
 * share and more-games entries only fire intents.
 */
package com.evmevia.crystal;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

public class Settings extends PreferenceActivity {

	/**
	 * These fields stay null until onCreate fills them, and every listener below reads them at the
	 * moment it fires rather than capturing values.
	 */
	private ListPreference mBackgroundPref;
	private ListPreference mStaffPref;
	private ListPreference mCrystalTypePref;
	private Preference mSharePref;
	private ListPreference mCrystalColorPref;
	private CheckBoxPreference mStarsBatteryPref;
	private ListPreference mStarsCountPref;
	private Preference mMoreGamesPref;
	private CheckBoxPreference mShineEnablePref;
	private CheckBoxPreference mShineAutoPref;
	private ListPreference mShineTypePref;

	/**
	 * findPreference looks preferences up by these strings, so each one used here has to equal a
	 * key declared in R.xml.main_settings. Otherwise the lookup returns null and the first call on
	 * that field throws.
	 */
	public static final String CAMERA_DIRECTION_KEY = "camera_direction";
	public static final String CAMERA_MODE_KEY = "camera_mode";	
	public static final String CRYSTAL_TYPE_KEY = "crystal_type";
	public static final String CAMERA_ZOOM_KEY = "camera_zoom";
	public static final String POWER_FPS_KEY = "power_fps";
	public static final String BACKGROUND_KEY = "background";
	public static final String CRYSTAL_COLOR_KEY = "crystal_color";
	public static final String STARS_BATTERY_KEY = "stars_battery";
	public static final String STARS_COUNT_KEY = "stars_count";
	public static final String SHINE_ENABLE_KEY = "shine_enable";
	public static final String SHINE_AUTO_KEY = "shine_auto";
	public static final String SHINE_TYPE_KEY = "shine_type";
	public static final String PRESETS_FOREST_KEY = "forest";
	public static final String PRESETS_DESERT_KEY = "desert";
	public static final String PRESETS_CAVE_KEY = "cave";
	public static final String PRESETS_MIDLANDS_KEY = "midlands";
	public static final String PRESETS_AURORA_KEY = "aurora";
	public static final String PRESETS_SHROOMS_KEY = "shrooms";
	public static final String PRESETS_CHERRY_KEY = "cherry";
	public static final String STAFF_KEY = "staff";
	public static final String SHARE_KEY = "share";
	public static final String MORE_GAMES_KEY = "more_games";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.main_settings);

		// All lookups have to finish before the update calls below, because those methods
		// dereference the fields straight away.
		PreferenceScreen prefSet = getPreferenceScreen();
		mSharePref = prefSet.findPreference(SHARE_KEY);
        mBackgroundPref = (ListPreference)prefSet.findPreference(BACKGROUND_KEY);
        mCrystalTypePref = (ListPreference)prefSet.findPreference(CRYSTAL_TYPE_KEY);
		mCrystalColorPref = (ListPreference)prefSet.findPreference(CRYSTAL_COLOR_KEY);
		mStaffPref = (ListPreference)prefSet.findPreference(STAFF_KEY);
		mShineEnablePref = (CheckBoxPreference)prefSet.findPreference(SHINE_ENABLE_KEY);
		mShineAutoPref = (CheckBoxPreference)prefSet.findPreference(SHINE_AUTO_KEY);
		mShineTypePref = (ListPreference)prefSet.findPreference(SHINE_TYPE_KEY);
		mStarsBatteryPref = (CheckBoxPreference)prefSet.findPreference(STARS_BATTERY_KEY);
		mStarsCountPref = (ListPreference)prefSet.findPreference(STARS_COUNT_KEY);
		mMoreGamesPref = prefSet.findPreference(MORE_GAMES_KEY);
		
		// Each update call applies the stored state once, so options that depend on others already
		// show as enabled or disabled before the user touches anything.
		updateStarsSettings();
		updateShineSettings();
		updateCrystalColorSettings();
		updateShareSettings();
		updateMoreGamesSettings();
		updatePresets(prefSet);
	}

	/**
	 * One shared listener serves all seven preset entries and uses the clicked entry's key as the
	 * preset name. Adding a preset means adding a key constant and one more lookup-and-register
	 * pair here.
	 */
	private void updatePresets(PreferenceScreen prefSet) {
		Preference.OnPreferenceClickListener preferenceClickListener = new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) 
            {
            	String presetType = preference.getKey();
            	setPresets(presetType);
            	// The screen closes as soon as the preset values are written, and returning true
            	// marks the click as handled.
            	finish();
            	return true;
            }
            
        };
        
        Preference pref = prefSet.findPreference(PRESETS_FOREST_KEY);
        pref.setOnPreferenceClickListener(preferenceClickListener);
        pref = prefSet.findPreference(PRESETS_DESERT_KEY);
        pref.setOnPreferenceClickListener(preferenceClickListener);
        pref = prefSet.findPreference(PRESETS_CAVE_KEY);
        pref.setOnPreferenceClickListener(preferenceClickListener);
        pref = prefSet.findPreference(PRESETS_MIDLANDS_KEY);
        pref.setOnPreferenceClickListener(preferenceClickListener);
        pref = prefSet.findPreference(PRESETS_AURORA_KEY);
        pref.setOnPreferenceClickListener(preferenceClickListener);
        pref = prefSet.findPreference(PRESETS_SHROOMS_KEY);
        pref.setOnPreferenceClickListener(preferenceClickListener);
        pref = prefSet.findPreference(PRESETS_CHERRY_KEY);
        pref.setOnPreferenceClickListener(preferenceClickListener);
	}

	private void updateMoreGamesSettings() {
		// Opens the link from R.string.hot_pies_links in whatever app handles ACTION_VIEW for it.
		// If no app can, ActivityNotFoundException is swallowed and the click still counts as
		// handled.
		mMoreGamesPref.setOnPreferenceClickListener(
		new Preference.OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {

				try 
				{
					String moreGamesUrl = getResources()
							.getString(R.string.hot_pies_links);
					Intent browserIntent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse(moreGamesUrl));
					startActivity(browserIntent);
				} 
				catch (ActivityNotFoundException ex) {
					// don't do anything
				}

				return true;
			}
		});
	}

	private void updateShareSettings() {
		mSharePref.setOnPreferenceClickListener(
		new Preference.OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {

				try 
				{
					// Sends plain text with the wallpaper name as subject and its link as body. If
					// no app receives ACTION_SEND, the exception is swallowed the same way.
					Intent sharingIntent = 
							new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					String shareSubject = getResources().getString(R.string.wallpaper_name);
					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
					String shareBody = getResources().getString(R.string.wallpaper_link);
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
					startActivity(sharingIntent);
				} 
				catch (ActivityNotFoundException ex) {
					// don't do anything
				}

				return true;
			}
		});
	}

	private void updateShineSettings() {
		// The first pass uses the stored values, since no change is in progress yet.
		doUpdateShineSettings(mShineAutoPref.isChecked(), mCrystalTypePref.getValue());
		mShineAutoPref.setOnPreferenceChangeListener(
		new Preference.OnPreferenceChangeListener() {

		public boolean onPreferenceChange(Preference preference, Object newValue) {
			// Inside a change listener isChecked() still reports the old state, so the new Boolean
			// from newValue is passed instead. Returning true lets the change be saved.
			doUpdateShineSettings((Boolean) newValue, mCrystalTypePref.getValue());
			return true;
		}});
	}
	
	/**
	 * With auto shine on, the shine type list is disabled and set to match the crystal type. If
	 * the crystal type is not one of the shine type values, the first shine type is used instead.
	 * The crystal type is passed in, since a change listener runs before its new value is saved.
	 */
	private void doUpdateShineSettings(boolean value, String crystalType)
	{
		mShineTypePref.setEnabled(!value);
		
		if(value)
		{
       		boolean isContained = false;
       		String[] shineTypeValuesArray = getResources()
       				.getStringArray(R.array.entryvalues_list_shine_type_preference);
       		for(String shineType : shineTypeValuesArray)
       		{
       			if(shineType.equals(crystalType))
       			{
       				isContained = true;
       				break;
       			}
       		}
       		
       		if(isContained)
       		{
       			mShineTypePref.setValue(crystalType);
       		}
       		else
       		{
       			mShineTypePref.setValue(shineTypeValuesArray[0]);
       		}
		}
	}
	
	private void updateStarsSettings() {
		// The star count is editable only while the battery option is off.
		doUpdateStarsSettings(mStarsBatteryPref.isChecked());
		mStarsBatteryPref.setOnPreferenceChangeListener(
		new Preference.OnPreferenceChangeListener() {

		public boolean onPreferenceChange(Preference preference, Object newValue) {

			// newValue carries the new checkbox state because isChecked() has not updated yet.
			doUpdateStarsSettings((Boolean) newValue);
			return true;
		}});
	}
	
	private void doUpdateStarsSettings(boolean value)
	{
		mStarsCountPref.setEnabled(!value);
	}
	
	private void updateCrystalColorSettings() {
		doUpdateCrystalColorSettings(mCrystalTypePref.getValue());
		// A crystal type change has to refresh both the color list and the shine type, and
		// doUpdateCrystalColorSettings does both.
		mCrystalTypePref.setOnPreferenceChangeListener(
		new Preference.OnPreferenceChangeListener() {

			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// getValue() would still return the old type here, so the incoming value is passed
				// on explicitly.
				doUpdateCrystalColorSettings((String) newValue);
				return true;
			}});
	}
	
	private void doUpdateCrystalColorSettings(String value)
	{
		// findIndexOfValue gives the type's position in the crystal type list, or -1 for an
		// unknown value. initializeCrystalColorSettings treats -1 like any position past 1.
		String[] colorValuesArray = initializeCrystalColorSettings(
        		mCrystalColorPref,
        		mCrystalTypePref.findIndexOfValue(value));
		
		doUpdateShineSettings(mShineAutoPref.isChecked(), value);
        
        // A color missing from the new list falls back to the last entry; for a five-entry list
        // that is index 4. This includes a null value when no color has been stored yet, because
        // equals(null) is false for every entry.
        String curColorValue = mCrystalColorPref.getValue();
        boolean isContained = false;
        for(String colorValue : colorValuesArray)
        {
        	if(colorValue.equals(curColorValue))
        	{
        		isContained = true;
        		break;
        	}
        }
        
        if(!isContained)
        {
        	mCrystalColorPref.setValue(colorValuesArray[colorValuesArray.length - 1]);
        }
	}
	
	/**
	 * Uses the cr color arrays for position 0, the sh arrays for position 1 and the hr arrays for
	 * every other position. It swaps the chosen arrays into the color list and returns the values
	 * so the caller can check the current pick against them. Labels and values come from parallel
	 * resource arrays, so each pair has to keep the same length and order.
	 */
	private String[] initializeCrystalColorSettings(ListPreference crystalColorPref, int crystalTypeValuePos) {
		String[] entriesArray;
		String[] entryValuesArray;
		if (crystalTypeValuePos == 0) {
			entriesArray = getResources().getStringArray(R.array.entries_list_cr_crystal_color_preference);
        	entryValuesArray = getResources().getStringArray(R.array.entryvalues_list_cr_crystal_color_preference);
		} else if (crystalTypeValuePos == 1) {
			entriesArray = getResources().getStringArray(R.array.entries_list_sh_crystal_color_preference);
        	entryValuesArray = getResources().getStringArray(R.array.entryvalues_list_sh_crystal_color_preference);
		} else {
			entriesArray = getResources().getStringArray(R.array.entries_list_hr_crystal_color_preference);
        	entryValuesArray = getResources().getStringArray(R.array.entryvalues_list_hr_crystal_color_preference);
		}
		crystalColorPref.setEntries(entriesArray);
		crystalColorPref.setEntryValues(entryValuesArray);
		return entryValuesArray;
	}

	private void setPresets(String presetValue) {
		// A null key leaves every value untouched. Otherwise the preset key itself is written as
		// the value of both the background and staff lists, and the color index below is looked up
		// in the staff list by that same key.
		if(presetValue != null)
        {
        	mBackgroundPref.setValue(presetValue);
        	mStaffPref.setValue(presetValue);
        	
        	mShineAutoPref.setChecked(true);
        	mShineEnablePref.setChecked(true);
        	// setChecked does not go through the auto-shine change listener, so the shine type is
        	// matched to the current crystal type by hand here.
        	doUpdateShineSettings(true, mCrystalTypePref.getValue());
        	
        	// The color is chosen by the preset's position in the staff list, clamped to the color
        	// list's last index. For example, position 5 with four colors becomes index 3.
        	int pos = mStaffPref.findIndexOfValue(presetValue);
        	int crystalColorPrefArraySize = mCrystalColorPref.getEntryValues().length;
        	if(pos >= crystalColorPrefArraySize)
        	{
        		pos = crystalColorPrefArraySize - 1;
        	}
        	mCrystalColorPref.setValueIndex(pos);
        	
        	// This is a static field of WallpaperPreferences, shared across the process, and not a
        	// stored preference.
        	WallpaperPreferences.PRESET_MODE = true;
        }
	}
}
