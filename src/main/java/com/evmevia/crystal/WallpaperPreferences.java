/*
 * Keeps the wallpaper's settings in SharedPreferences consistent with each other and turns each
 * change into calls on a PreferenceListener. The constructor builds mSettingsPref, which holds the
 * allowed entry values for each key, with the first entry as the default. It then repairs
 * dependent values, registers a change listener and, if the option is on, a battery receiver;
 * dispose undoes both registrations. Each changed key goes to an update method that fills resource
 * path templates with the current values. That method passes new texture or object paths, colors
 * or flags to the listener, or asks it to dispose a slot. The preset methods rewrite several keys
 * at once and track PRESET_MODE, a static flag that the user's edits to appearance keys clear.
 */
package com.evmevia.crystal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.BatteryManager;

import com.badlogic.gdx.graphics.Color;
import com.evmevia.crystal.object.GLObjects;
import com.evmevia.crystal.object.GLTextures;

import java.util.HashMap;

public class WallpaperPreferences {
    private final Context mContext;
    private final SharedPreferences mPrefs;
    private final PreferenceListener mListener;
    /**
     * Maps a setting key to its allowed entry values from resources, and index 0 is the default
     * that every read falls back to. The crystal_color entry is replaced whenever the crystal type
     * changes.
     */
    private final HashMap<String, String[]> mSettingsPref;

    /**
     * True while mBatteryLevelReceiver is registered. It stops the receiver from being registered
     * or unregistered twice, and it makes calculateStarsCount use the battery level instead of the
     * stars_count setting.
     */
    private boolean mIsBatteryLevelRegistered;
    /**
     * Last reported battery level. It starts at 100, so the first count is 6 stars until the
     * receiver reports a level.
     */
    private int mBatteryLevel;
    private int mStarsCount;

    /**
     * Always equals mStarsCount > 0 and is refreshed together with it.
     */
    public boolean isStarsEnabled;
    public boolean isShineEnabled;
    /**
     * Static, so every instance shares it. The change listener clears it when the user edits the
     * background, crystal color, staff or shine, and setPresets sets it again at its end.
     */
    public static boolean PRESET_MODE;

    /**
     * Receives results keyed by GLTextures or GLObjects type constants: either a formatted path to
     * load or a request to dispose that slot, plus the scalar scene settings.
     */
    public interface PreferenceListener {
        public void updateCameraMode(boolean value);
        public void updateCameraDirection(boolean value);
        public void updateCameraZoom(boolean value);

        public void updateTexture(int type, String path);
        public void disposeTexture(int type);

        public void updateObject(int type, String path);
        public void disposeObject(int type);

        public void updateCrystalColor(Color color);
        public void updateCrystalType(int type);
        public void updateShineSize(boolean value);
        public void updateSceneColor(Color color);

        public void updateStarsCount(int starsCount);
        public void updatePowerFps(int fps);
    }

    public WallpaperPreferences(PreferenceListener listener, Context context, SharedPreferences prefs) {
        mSettingsPref = new HashMap<String, String[]>();

        mListener = listener;

        mContext = context;
        mPrefs = prefs;

        mBatteryLevel = 100;
        // Must run before anything reads a setting, because every getPrefValue looks up its
        // default in mSettingsPref. It may also write repaired values, and running it before the
        // change listener is registered keeps those writes from reaching the listener.
        fillSettingsPref();
        mPrefs.registerOnSharedPreferenceChangeListener(mSharedPreferenceChangeListener);

        // With the flag false, registerBatteryReceiver goes ahead and registers, while
        // unregisterBatteryReceiver returns without acting.
        mIsBatteryLevelRegistered = false;
        if (mPrefs.getBoolean("stars_battery", true)) {
            registerBatteryReceiver();
        } else {
            unregisterBatteryReceiver();
        }

        // Computed after the battery choice, since calculateStarsCount branches on
        // mIsBatteryLevelRegistered.
        mStarsCount = calculateStarsCount();
        isStarsEnabled = mStarsCount > 0;
        isShineEnabled = mPrefs.getBoolean("shine_enable", true);

        // isPresetMode returns true, so a new instance starts in preset mode and the first
        // incrementPresets advances the background.
        PRESET_MODE = isPresetMode();
    }

    private void fillSettingsPref() {
        Resources resources = mContext.getResources();
        mSettingsPref.put("camera_mode", resources.getStringArray(R.array.entryvalues_list_camera_mode_preference));
        mSettingsPref.put("camera_direction", resources.getStringArray(R.array.entryvalues_list_camera_direction_preference));
        mSettingsPref.put("background", resources.getStringArray(R.array.entryvalues_list_background_preference));
        mSettingsPref.put("staff", resources.getStringArray(R.array.entryvalues_list_staff_preference));
        mSettingsPref.put("stars_count", resources.getStringArray(R.array.entryvalues_list_stars_count_preference));
        mSettingsPref.put("shine_type", resources.getStringArray(R.array.entryvalues_list_shine_type_preference));
        mSettingsPref.put("shine_size", resources.getStringArray(R.array.entryvalues_list_shine_size_preference));
        mSettingsPref.put("crystal_type", resources.getStringArray(R.array.entryvalues_list_crystal_type_preference));
        mSettingsPref.put("power_fps", resources.getStringArray(R.array.entryvalues_list_power_fps_preference));

        doUpdateCrystalColorSettings();
    }

    private void doUpdateCrystalColorSettings() {
        Resources resources = mContext.getResources();

        // Picks the color value list from the crystal type position: 0 uses the cr list, 1 the sh
        // list, and any other the hr list. A stored type not found in its list counts as position
        // 0.
        int crystalTypePos = getPrefValuePos("crystal_type");
        int crystalColorArrayId;
        if (crystalTypePos == 0) {
            crystalColorArrayId = R.array.entryvalues_list_cr_crystal_color_preference;
        } else if (crystalTypePos == 1) {
            crystalColorArrayId = R.array.entryvalues_list_sh_crystal_color_preference;
        } else {
            crystalColorArrayId = R.array.entryvalues_list_hr_crystal_color_preference;
        }

        String[] colorValuesArray = resources.getStringArray(crystalColorArrayId);
        // Stored before crystal_color is read, so that its default (entry 0) and the check below
        // both use the new type's list.
        mSettingsPref.put("crystal_color", colorValuesArray);

        // Shine type is derived again here because it follows crystal_type while shine_auto is on,
        // which is the default.
        doUpdateShineSettings(mPrefs.getBoolean("shine_auto", true));

        String curColorValue = getPrefValue("crystal_color");
        boolean isContained = false;
        for (String colorValue : colorValuesArray) {
            if (colorValue.equals(curColorValue)) {
                isContained = true;
                break;
            }
        }

        // A color kept from another crystal type may not exist in this list, so it falls back to
        // the last entry. An unset color reads as entry 0, which is always in the list, so it is
        // never rewritten.
        if (!isContained) {
            writeStringToPref("crystal_color", colorValuesArray[colorValuesArray.length - 1]);
        }
    }

    private void doUpdateShineSettings(boolean isShineAuto) {
        // When auto is on, shine_type copies the crystal_type value if the same string is a
        // shine_type entry, and otherwise takes the first shine_type entry. For example, crystal
        // value "b" with shine values {"a","b"} stores "b", and with {"a","c"} stores "a". When
        // auto is off, nothing is written.
        if (isShineAuto) {
            String crystalType = getPrefValue("crystal_type");

            boolean isContained = false;
            String[] shineTypeValuesArray = mSettingsPref.get("shine_type");
            for (String shineType : shineTypeValuesArray) {
                if (shineType.equals(crystalType)) {
                    isContained = true;
                    break;
                }
            }

            if (isContained) {
                writeStringToPref("shine_type", crystalType);
            } else {
                writeStringToPref("shine_type", shineTypeValuesArray[0]);
            }
        }
    }

    // Mapping
    private String getTexturePath(int resType) {
        // Maps a GLTextures type to its path template string resource, which String.format later
        // fills with setting values. Types without a case return null.
        String texturePath = null;
        Resources resources = mContext.getResources();

        switch (resType) {
            case GLTextures.TXT_SCENE_BACK:
                texturePath = resources.getString(R.string.scene_back_txt_path);
                break;
            case GLTextures.TXT_SCENE_FRONT:
                texturePath = resources.getString(R.string.scene_front_txt_path);
                break;
            case GLTextures.TXT_CRYSTAL_OUTER_REFLECT:
                texturePath = resources.getString(R.string.scene_spheremap_txt_path);
                break;
            case GLTextures.TXT_STAFF:
                texturePath = resources.getString(R.string.staff_txt_path);
                break;
            case GLTextures.TXT_CRYSTAL_INNER:
                texturePath = resources.getString(R.string.crystal_inner_txt_path);
                break;
            case GLTextures.TXT_CRYSTAL_OUTER_DIFFUSE:
                texturePath = resources.getString(R.string.crystal_outer_txt_path);
                break;
            case GLTextures.TXT_SHINE_SCALING:
                texturePath = resources.getString(R.string.shine_scaling_txt_path);
                break;
            case GLTextures.TXT_SHINE_ROTATING:
                texturePath = resources.getString(R.string.shine_turning_txt_path);
                break;
            case GLTextures.TXT_STAR:
                texturePath = resources.getString(R.string.star_txt_path);
                break;
            case GLTextures.TXT_GLOW:
                texturePath = resources.getString(R.string.glow_txt_path);
                break;
        }

        return texturePath;
    }

    private String getObjectPath(int resType) {
        // Same mapping for GLObjects types. Some callers use the template as it is and others
        // format it with setting values. Types without a case return null.
        String objectPath = null;
        Resources resources = mContext.getResources();

        switch (resType) {
            case GLObjects.OBJ_SCENE_BACK:
                objectPath = resources.getString(R.string.scene_back_obj_path);
                break;
            case GLObjects.OBJ_SCENE_FRONT:
                objectPath = resources.getString(R.string.scene_front_obj_path);
                break;
            case GLObjects.OBJ_STAFF:
                objectPath = resources.getString(R.string.staff_obj_path);
                break;
            case GLObjects.OBJ_CRYSTAL_INNER:
                objectPath = resources.getString(R.string.crystal_inner_obj_path);
                break;
            case GLObjects.OBJ_CRYSTAL_OUTER:
                objectPath = resources.getString(R.string.crystal_outer_obj_path);
                break;
            case GLObjects.OBJ_CRYSTAL_OUTER_REFLECT:
                objectPath = resources.getString(R.string.crystal_outer_reflect_obj_path);
                break;
            case GLObjects.OBJ_SHINE_SCALING:
                objectPath = resources.getString(R.string.shine_scaling_obj_path);
                break;
            case GLObjects.OBJ_SHINE_ROTATING:
                objectPath = resources.getString(R.string.shine_turning_obj_path);
                break;
        }

        return objectPath;
    }

    public HashMap<Integer, String> getDefaultTexturesPath() {
        HashMap<Integer, String> texturesPath = new HashMap<Integer, String>();

        // Computed once so that the front texture and the reflect map agree on whether the
        // background is custom.
        boolean isCustomScene = isCustomScene();

        // Scene
        texturesPath.put(GLTextures.TXT_SCENE_BACK, getFormatTexturePath(GLTextures.TXT_SCENE_BACK, "background"));
        // Slots that are off get a null value instead of being left out, so every texture type is
        // present as a key.
        texturesPath.put(GLTextures.TXT_SCENE_FRONT, (isCustomScene) ? getFormatTexturePath(GLTextures.TXT_SCENE_FRONT, "background") : null);
        // Staff
        texturesPath.put(GLTextures.TXT_STAFF, (isOn("staff")) ? getFormatTexturePath(GLTextures.TXT_STAFF, "staff") : null);
        // Crystal
        texturesPath.put(GLTextures.TXT_CRYSTAL_INNER, getFormatTexturePath(GLTextures.TXT_CRYSTAL_INNER, "crystal_type", "crystal_color"));
        // Crystal templates take two arguments, the crystal_type value and then the crystal_color
        // value, in the order the keys are passed.
        texturesPath.put(GLTextures.TXT_CRYSTAL_OUTER_DIFFUSE, getFormatTexturePath(GLTextures.TXT_CRYSTAL_OUTER_DIFFUSE, "crystal_type", "crystal_color"));
        // Scene reflect
        texturesPath.put(GLTextures.TXT_CRYSTAL_OUTER_REFLECT, getCrystalReflectTexturePath(isCustomScene));
        // Shine
        texturesPath.put(GLTextures.TXT_SHINE_ROTATING, getFormatTexturePath(GLTextures.TXT_SHINE_ROTATING, "shine_type", "crystal_color"));
        // Shine, star and glow textures share the shine_type and crystal_color pair, so a color
        // change must refresh them as well (see updateCrystalColor).
        texturesPath.put(GLTextures.TXT_SHINE_SCALING, getFormatTexturePath(GLTextures.TXT_SHINE_SCALING, "shine_type", "crystal_color"));
        // Background stars
        texturesPath.put(GLTextures.TXT_STAR, getFormatTexturePath(GLTextures.TXT_STAR, "shine_type", "crystal_color"));
        // Background glow
        texturesPath.put(GLTextures.TXT_GLOW, getFormatTexturePath(GLTextures.TXT_GLOW, "shine_type", "crystal_color"));

        return texturesPath;
    }

    public HashMap<Integer, String> getDefaultObjectsPath() {
        HashMap<Integer, String> objectsPath = new HashMap<Integer, String>();

        // Scene
        objectsPath.put(GLObjects.OBJ_SCENE_BACK, getObjectPath(GLObjects.OBJ_SCENE_BACK));
        // Scene back and the shine objects use the template unformatted, while the front, staff
        // and crystal objects depend on settings.
        objectsPath.put(GLObjects.OBJ_SCENE_FRONT, (isCustomScene()) ? getFormatObjectPath(GLObjects.OBJ_SCENE_FRONT, "background") : null);
        // Staff
        objectsPath.put(GLObjects.OBJ_STAFF, (isOn("staff")) ? getFormatObjectPath(GLObjects.OBJ_STAFF, "staff") : null);
        // Crystal
        objectsPath.put(GLObjects.OBJ_CRYSTAL_INNER, getFormatObjectPath(GLObjects.OBJ_CRYSTAL_INNER, "crystal_type"));
        objectsPath.put(GLObjects.OBJ_CRYSTAL_OUTER, getFormatObjectPath(GLObjects.OBJ_CRYSTAL_OUTER, "crystal_type"));
        objectsPath.put(GLObjects.OBJ_CRYSTAL_OUTER_REFLECT, getFormatObjectPath(GLObjects.OBJ_CRYSTAL_OUTER_REFLECT, "crystal_type"));
        // Shine
        objectsPath.put(GLObjects.OBJ_SHINE_ROTATING, getObjectPath(GLObjects.OBJ_SHINE_ROTATING));
        objectsPath.put(GLObjects.OBJ_SHINE_SCALING, getObjectPath(GLObjects.OBJ_SHINE_SCALING));

        return objectsPath;
    }

    ///////////////////////
    // Preferences
    ///////////////////////
    private final BroadcastReceiver mBatteryLevelReceiver = new BroadcastReceiver() {
        // Runs on each battery-changed broadcast. A missing level extra reads as 0, which gives
        // zero stars.
        @Override
        public void onReceive(Context context, Intent intent) {
            mBatteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

            updateStarsCount();
        }
    };

    private void registerBatteryReceiver() {
        // Guarded so that enabling the option again does not register the same receiver twice.
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current level is delivered after
        // registering.
        if (!mIsBatteryLevelRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            mContext.registerReceiver(mBatteryLevelReceiver, intentFilter);

            mIsBatteryLevelRegistered = true;
        }
    }

    private void unregisterBatteryReceiver() {
        // Unregisters only when registered, since Context.unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if (mIsBatteryLevelRegistered) {
            mContext.unregisterReceiver(mBatteryLevelReceiver);

            mIsBatteryLevelRegistered = false;
        }
    }

    public void dispose() {
        // Undoes both registrations made in the constructor. Because of the battery flag, a second
        // dispose does nothing to the receiver.
        mPrefs.unregisterOnSharedPreferenceChangeListener(mSharedPreferenceChangeListener);
        unregisterBatteryReceiver();
    }

    /**
     * Dispatches on the changed key, and keys not listed here, such as shine_auto, only affect
     * later reads. PRESET_MODE is cleared for background, crystal_color, staff, shine_enable and
     * shine_type. Changes to crystal_type, shine size, camera, stars and fps leave it as it is.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (key.equals("camera_mode")) {
                updateCameraMode();
            } else if (key.equals("camera_direction")) {
                updateCameraDirection();
            } else if (key.equals("camera_zoom")) {
                updateCameraZoom();
            } else if (key.equals("background")) {
                updateScene();
                PRESET_MODE = false;
            } else if (key.equals("crystal_type")) {
                updateCrystal();
            } else if (key.equals("crystal_color")) {
                updateCrystalColor();
                PRESET_MODE = false;
            } else if (key.equals("staff")) {
                updateStaff();
                PRESET_MODE = false;
            } else if (key.equals("shine_enable")) {
                isShineEnabled = mPrefs.getBoolean(key, true);
                PRESET_MODE = false;
            }else if (key.equals("shine_type")) {
                updateShine();
                PRESET_MODE = false;
            } else if (key.equals("shine_size")) {
                updateShineSize();
            }  else if (key.equals("stars_battery")) {
                // Toggling the battery option changes where the star count comes from, so the
                // count is recomputed at once from the source that is now active.
                if (mPrefs.getBoolean(key, true)) {
                    registerBatteryReceiver();
                } else {
                    unregisterBatteryReceiver();
                }
                updateStarsCount();
            } else if (key.equals("stars_count")) {
                updateStarsCount();
            } else if (key.equals("power_fps")) {
                updatePowerFps();
            }
        }
    };

    private void updateStaff() {
        // The staff value fills both templates. When the stored value is the last staff entry (see
        // isOn), both slots are disposed instead.
        String value = getPrefValue("staff");
        if (isOn("staff")) {
            String staffTxtPath = String.format(getTexturePath(GLTextures.TXT_STAFF), value);
            mListener.updateTexture(GLTextures.TXT_STAFF, staffTxtPath);

            String staffObjPath = String.format(getObjectPath(GLObjects.OBJ_STAFF), value);
            mListener.updateObject(GLObjects.OBJ_STAFF, staffObjPath);
        } else {
            mListener.disposeTexture(GLTextures.TXT_STAFF);
            mListener.disposeObject(GLObjects.OBJ_STAFF);
        }
    }

    private void updateScene() {
        String sceneBackTxtPath = getFormatTexturePath(GLTextures.TXT_SCENE_BACK, "background");
        mListener.updateTexture(GLTextures.TXT_SCENE_BACK, sceneBackTxtPath);

        boolean isCustomScene = isCustomScene();
        // The reflect map always changes with the background: a custom scene uses its own sphere
        // map and any other scene uses the void one.
        mListener.updateTexture(GLTextures.TXT_CRYSTAL_OUTER_REFLECT, getCrystalReflectTexturePath(isCustomScene));

        if (isCustomScene) {
            String sceneFrontTxtPath = getFormatTexturePath(GLTextures.TXT_SCENE_FRONT, "background");
            mListener.updateTexture(GLTextures.TXT_SCENE_FRONT, sceneFrontTxtPath);

            String sceneFrontObjPath = getFormatObjectPath(GLObjects.OBJ_SCENE_FRONT, "background");
            mListener.updateObject(GLObjects.OBJ_SCENE_FRONT, sceneFrontObjPath);
        } else {
            mListener.disposeTexture(GLTextures.TXT_SCENE_FRONT);
            mListener.disposeObject(GLObjects.OBJ_SCENE_FRONT);
        }

        mListener.updateSceneColor(getSceneColor());
    }

    private String getCrystalReflectTexturePath(boolean isCustomScene) {
        return (isCustomScene) ? getFormatTexturePath(GLTextures.TXT_CRYSTAL_OUTER_REFLECT, "background") :
            mContext.getResources().getString(R.string.scene_void_spheremap_txt_path);
    }

    private void updateCrystal() {
        // Runs first so that crystal_color, and shine_type when shine_auto is on, are valid for
        // the new type before any path is formatted from them.
        doUpdateCrystalColorSettings();

        mListener.updateObject(GLObjects.OBJ_CRYSTAL_INNER, getFormatObjectPath(GLObjects.OBJ_CRYSTAL_INNER, "crystal_type"));
        mListener.updateObject(GLObjects.OBJ_CRYSTAL_OUTER, getFormatObjectPath(GLObjects.OBJ_CRYSTAL_OUTER, "crystal_type"));
        mListener.updateObject(GLObjects.OBJ_CRYSTAL_OUTER_REFLECT, getFormatObjectPath(GLObjects.OBJ_CRYSTAL_OUTER_REFLECT, "crystal_type"));

        // Reloads the crystal and shine textures with the color, which may have just been
        // repaired; the type is reported last.
        updateCrystalColor();

        mListener.updateCrystalType(getCrystalType());
    }

    private void updateCrystalColor() {
        mListener.updateTexture(GLTextures.TXT_CRYSTAL_INNER, getFormatTexturePath(GLTextures.TXT_CRYSTAL_INNER, "crystal_type", "crystal_color"));
        mListener.updateTexture(GLTextures.TXT_CRYSTAL_OUTER_DIFFUSE, getFormatTexturePath(GLTextures.TXT_CRYSTAL_OUTER_DIFFUSE, "crystal_type", "crystal_color"));

        mListener.updateCrystalColor(getCrystalColor());

        // Shine, star and glow textures embed crystal_color, so they must follow a color change.
        updateShine();
    }

    private void updateShine() {
        // Shine objects are reloaded from the fixed template, even though only their textures
        // depend on shine_type.
        mListener.updateObject(GLObjects.OBJ_SHINE_ROTATING, getObjectPath(GLObjects.OBJ_SHINE_ROTATING));
        mListener.updateObject(GLObjects.OBJ_SHINE_SCALING, getObjectPath(GLObjects.OBJ_SHINE_SCALING));

        mListener.updateTexture(GLTextures.TXT_SHINE_ROTATING, getFormatTexturePath(GLTextures.TXT_SHINE_ROTATING, "shine_type", "crystal_color"));
        mListener.updateTexture(GLTextures.TXT_SHINE_SCALING, getFormatTexturePath(GLTextures.TXT_SHINE_SCALING, "shine_type", "crystal_color"));

        mListener.updateTexture(GLTextures.TXT_STAR, getFormatTexturePath(GLTextures.TXT_STAR, "shine_type", "crystal_color"));
        mListener.updateTexture(GLTextures.TXT_GLOW, getFormatTexturePath(GLTextures.TXT_GLOW, "shine_type", "crystal_color"));
    }

    private void updateShineSize() {
        mListener.updateShineSize(isLargeShine());
    }

    public boolean isLargeShine() {
        // Position 0 of shine_size means large. A stored value not in the list also counts as
        // position 0.
        return getPrefValuePos("shine_size") == 0;
    }

    private void updateCameraMode() {
        mListener.updateCameraMode(isActiveCamera());
    }

    public boolean isActiveCamera() {
        // Position 0 of camera_mode means active, and an unknown stored value counts as position
        // 0.
        return getPrefValuePos("camera_mode") == 0;
    }

    private void updateCameraDirection() {
        mListener.updateCameraDirection(isDirectCamera());
    }

    public boolean isDirectCamera() {
        // Position 0 of camera_direction means direct, and an unknown stored value counts as
        // position 0.
        return getPrefValuePos("camera_direction") == 0;
    }

    private void updateCameraZoom() {
        mListener.updateCameraZoom(isFarCamera());
    }

    public boolean isFarCamera() {
        // Inverted, so camera_zoom unset or false means the far camera.
        return !mPrefs.getBoolean("camera_zoom", false);
    }

    private void updateStarsCount() {
        // Recomputes the count and pushes it to the listener, keeping isStarsEnabled in step with
        // it.
        mStarsCount = calculateStarsCount();
        isStarsEnabled = mStarsCount > 0;

        mListener.updateStarsCount(mStarsCount);
    }

    private int calculateStarsCount() {
        int starsCount;
        if (mIsBatteryLevelRegistered) {
            // Battery level
            if (mBatteryLevel >= 60) {
                starsCount = 6;
            } else if (mBatteryLevel >= 50) {
                starsCount = 5;
            } else if (mBatteryLevel >= 40) {
                starsCount = 4;
            } else if (mBatteryLevel >= 30) {
                starsCount = 3;
            } else if (mBatteryLevel >= 20) {
                starsCount = 2;
            } else if (mBatteryLevel >= 10) {
                starsCount = 1;
            } else {
                starsCount = 0;
            }

        } else {
            // User input
            String starsCountPrefValue = getPrefValue("stars_count");
            // The stored value must be an integer string, or parseInt throws
            // NumberFormatException.
            starsCount = Integer.parseInt(starsCountPrefValue);
        }

        return starsCount;
    }

    public int getStarsCount() {
        return mStarsCount;
    }

    public boolean isAnimation() {
        // Returns true in every case.
        return true;
    }

    public void updatePowerFps() {
        // The default here is entry 2 of power_fps, not entry 0, so that list needs at least three
        // entries. The value is parsed as an integer frame rate.
        int fps = Integer.parseInt(getPrefValue(2, "power_fps"));
        mListener.updatePowerFps(fps);
    }

    ///////////////////////
    // Scene Custom List
    ///////////////////////
    private boolean isCustomScene() {
        // A background counts as custom when its value string also appears in scene_custom_list.
        String currentValue = getPrefValue("background");
        String[] valuesArray = mContext.getResources().getStringArray(R.array.scene_custom_list);
        int posCurrentValue = getArrayValuePos(valuesArray, currentValue);
        return posCurrentValue >= 0;
    }

    private int getArrayValuePos(String[] array, String value) {
        // Returns -1 when the value is absent. The value must be non-null, since equals is called
        // on it.
        int pos = -1;
        for (int i = 0; i < array.length; i++) {
            if (value.equals(array[i])) {
                pos = i;
                break;
            }
        }

        return pos;
    }

    ///////////////////////
    // Common routine
    ///////////////////////
    private String getFormatTexturePath(int texturesResType, String... settingsKey) {
        // getPrefValue returns a String[], which String.format takes as its whole varargs array,
        // so the first key's value fills the first placeholder and so on. For example, the keys
        // crystal_type and crystal_color give format(template, typeValue, colorValue).
        return String.format(getTexturePath(texturesResType), getPrefValue(settingsKey));
    }

    private String getFormatObjectPath(int texturesResType, String... settingsKey) {
        return String.format(getObjectPath(texturesResType), getPrefValue(settingsKey));
    }

    private String [] getPrefValue(String... settings) {
        // Reads one stored value per key, each defaulting to entry 0 of its list. Every key must
        // be present in mSettingsPref, or values is null and indexing it throws.
        String[] prefValues = new String[settings.length];
        for (int i = 0; i < settings.length; i++) {
            String[] values = mSettingsPref.get(settings[i]);
            prefValues[i] = mPrefs.getString(settings[i], values[0]);
        }

        return prefValues;
    }

    private String getPrefValue(String setting) {
        String[] values = mSettingsPref.get(setting);
        // Single-key form of the read above; the key must also be present in mSettingsPref.
        return mPrefs.getString(setting, values[0]);
    }

    private String getPrefValue(int initialPos, String setting) {
        String[] values = mSettingsPref.get(setting);
        return mPrefs.getString(setting, values[initialPos]);
    }

    private int getPrefValuePos(String setting) {
        int pos = 0;
        String[] values = mSettingsPref.get(setting);
        // Returns the index of the stored value. It returns 0 when the value is unset or not in
        // the list, so an unknown value behaves like the default.
        String value = mPrefs.getString(setting, values[0]);

        for (int i = 0; i < values.length; i++) {
            if (value.equals(values[i])) {
                pos = i;
                break;
            }
        }

        return pos;
    }


    private void writeStringToPref(String setting, String value) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(setting, value);
        // commit saves before returning, and once the change listener is registered, it receives
        // this key.
        editor.commit();
    }

    private void writeStringToPref(String setting, int pos) {
        // A negative position writes nothing; setPresets passes -1 to keep the current value.
        // Positions past the end clamp to the last entry, so 9 with eight entries stores entry 7.
        if (pos >= 0) {
            String[] valuesArray = mSettingsPref.get(setting);

            int posValid = (pos >= valuesArray.length) ? valuesArray.length - 1 : pos;

            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putString(setting, valuesArray[posValid]);
            editor.commit();
        }
    }

    private void writeBooleanToPref(String setting, boolean value) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean(setting, value);
        editor.commit();
    }

    private boolean isOn(String setting) {
        int pos = 0;
        String[] values = mSettingsPref.get(setting);
        String value = mPrefs.getString(setting, values[0]);

        for (int i = 0; i < values.length; i++) {
            if (value.equals(values[i])) {
                pos = i;
                break;
            }
        }

        // Only the last entry means off: with four entries, positions 0 to 2 are on and 3 is off.
        // An unknown stored value counts as position 0, which is on unless the list has a single
        // entry.
        return pos < (values.length - 1);
    }

    public Color getSceneColor() {
        String[] sceneColorArray = mContext.getResources().getStringArray(R.array.scene_color);

        // scene_color is indexed by the background position, so it must list colors in the same
        // order as the background values.
        return Utils.getColor(sceneColorArray[getPrefValuePos("background")]);
    }

    public Color getCrystalColor() {
        String[] crystalColorArray;
        // Chooses the color table by crystal type position, as doUpdateCrystalColorSettings does.
        // It then indexes the table by crystal_color's position in the matching value list, so
        // each table must run parallel to its value list.
        switch (getPrefValuePos("crystal_type")) {
            case 0:
                crystalColorArray = mContext.getResources().getStringArray(R.array.crystal_cr_color);
                break;
            case 1:
                crystalColorArray = mContext.getResources().getStringArray(R.array.crystal_sh_color);
                break;
            default:
                crystalColorArray = mContext.getResources().getStringArray(R.array.crystal_hr_color);
                break;
        }

        return Utils.getColor(crystalColorArray[getPrefValuePos("crystal_color")]);
    }

    public int getCrystalType() {
        int pos = getPrefValuePos("crystal_type");
        // Positions 1 and 2 swap: position 0 gives CR_TYPE, 1 gives SH_TYPE, and any other HR_TYPE.
        return (pos == 0) ? GLCrystal.CR_TYPE : ((pos == 1) ? GLCrystal.SH_TYPE : GLCrystal.HR_TYPE);
    }

    ///////////////////////
    // Presets
    ///////////////////////
    public void incrementSettingPref(String setting) {
        // Writes the next value in the cycle. The write reaches the change listener, which applies
        // it.
        writeStringToPref(setting, getNextPrefValue(setting));
    }

    private String getNextPrefValue(String setting) {
        // Cycles through the list: with three values, index 2 wraps to 0. An unknown stored value
        // counts as index 0 and advances to 1.
        int pos = 0;
        String[] values = mSettingsPref.get(setting);
        String value = mPrefs.getString(setting, values[0]);
        for (int i = 0; i < values.length; i++) {
            if (value.equals(values[i])) {
                pos = i;
                break;
            }
        }

        if (pos < values.length - 1) {
            pos++;
        } else {
            pos = 0;
        }

        return values[pos];
    }

    public void incrementPresets() {
        // In preset mode each call moves to the next background. Otherwise it applies the preset
        // of the current background, which turns preset mode back on.
        if (PRESET_MODE) {
            setPresets(getNextPrefValue("background"));
        } else {
            setPresets(getPrefValue("background"));
        }
    }

    private void setPresets(String scene) {
        if (scene != null) {
            // Raised before the writes and lowered after them, so it brackets every write made
            // here.
            GLWallpaper.UPDATE_BLOCKED = true;

            writeStringToPref("background", scene);

            // Shine auto and shine enabled are forced on, and then shine_type is derived from the
            // current crystal_type.
            writeBooleanToPref("shine_auto", true);

            writeBooleanToPref("shine_enable", true);
            doUpdateShineSettings(true);

            if (isCustomScene()) {
                // For a custom scene, the staff takes the same value string as the background. The
                // crystal color takes the staff's position in the staff list, clamped to the color
                // list. A scene value absent from the staff list gives position 0.
                writeStringToPref("staff", scene);
                writeStringToPref("crystal_color", getPrefValuePos("staff"));
            } else {
                // Read after doUpdateShineSettings, which writes only shine_type, so the crystal
                // type is the one already stored.
                int crystalType = getCrystalType();
                // Positions 7 to 13 of the background list have fixed staff and color positions,
                // chosen by whether getCrystalType is SH_TYPE (crystal_type position 1).
                int bgPos = getArrayValuePos(mSettingsPref.get("background"), scene);

                int staffPos;
                int crColorPos;
                if (bgPos == 7) {
                    if (crystalType == GLCrystal.SH_TYPE) {
                        staffPos = 7;
                        crColorPos = 4;
                    } else {
                        staffPos = 4;
                        crColorPos = 3;
                    }
                } else if (bgPos == 8) {
                    if (crystalType == GLCrystal.SH_TYPE) {
                        staffPos = 3;
                        crColorPos = 6;
                    } else {
                        staffPos = 5;
                        crColorPos = 0;
                    }
                } else if (bgPos == 9) {
                    if (crystalType == GLCrystal.SH_TYPE) {
                        staffPos = 7;
                        crColorPos = 2;
                    } else {
                        staffPos = 7;
                        crColorPos = 4;
                    }
                } else if (bgPos == 10) {
                    if (crystalType == GLCrystal.SH_TYPE) {
                        staffPos = 7;
                        crColorPos = 1;
                    } else {
                        staffPos = 7;
                        crColorPos = 6;
                    }
                } else if (bgPos == 11) {
                    if (crystalType == GLCrystal.SH_TYPE) {
                        staffPos = 0;
                        crColorPos = 5;
                    } else {
                        staffPos = 0;
                        crColorPos = 0;
                    }
                } else if (bgPos == 12) {
                    if (crystalType == GLCrystal.SH_TYPE) {
                        staffPos = 7;
                        crColorPos = 1;
                    } else {
                        staffPos = 7;
                        crColorPos = 4;
                    }
                } else if (bgPos == 13) {
                    if (crystalType == GLCrystal.SH_TYPE) {
                        staffPos = 7;
                        crColorPos = 0;
                    } else {
                        staffPos = 7;
                        crColorPos = 2;
                    }
                } else {
                    // Backgrounds outside positions 7 to 13 keep their staff and color, because
                    // writeStringToPref ignores negative positions.
                    staffPos = -1;
                    crColorPos = -1;
                }

                writeStringToPref("staff", staffPos);
                writeStringToPref("crystal_color", crColorPos);
            }

            GLWallpaper.UPDATE_BLOCKED = false;

            // Set after all the writes above, since the change listener clears it when background,
            // staff, shine_enable, shine_type or crystal_color change.
            PRESET_MODE = true;
        }
    }

    private boolean isPresetMode() {
        // Returns true in every case, so PRESET_MODE starts true.
        return true;
    }
}
