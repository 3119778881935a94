/*
 * Keeps twelve texture slots, each a GLSingleTexture, filled from Android string resources and
 * from a default path map supplied by the caller. loadStatic fills the loader and logo slots. load
 * releases every other loaded slot, then recreates the ten scene slots from mDefaultPath, so
 * setDefaultPath must come before load. update swaps a slot's image in place, and dispose releases
 * every slot present in the map.
 */
package com.evmevia.crystal.object;

import android.content.Context;

import com.badlogic.gdx.graphics.Texture;
import com.evmevia.crystal.R;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Textures keyed by the TXT_* slots 0 to NUMBER-1. get, compare, getLoadTime, dispose and
 * update all need their slot loaded first, because a missing key yields null.
 */
public class GLTextures {

    /**
     * Slot count; update ignores indices outside 0 to NUMBER-1.
     */
    public static final int NUMBER = 12;

    public static final int TXT_SCENE_BACK = 0;
    public static final int TXT_SCENE_FRONT = 1;
    public static final int TXT_STAFF = 2;
    public static final int TXT_LOADER = 3;
    public static final int TXT_LOGO = 4;
    public static final int TXT_CRYSTAL_INNER = 5;
    public static final int TXT_CRYSTAL_OUTER_DIFFUSE = 6;
    public static final int TXT_CRYSTAL_OUTER_REFLECT = 7;
    public static final int TXT_SHINE_SCALING = 8;
    public static final int TXT_SHINE_ROTATING = 9;
    public static final int TXT_STAR = 10;
    public static final int TXT_GLOW = 11;

    private final HashMap<Integer, GLSingleTexture> mTextures = new HashMap<Integer, GLSingleTexture>();
    /**
     * Slot-to-path map read by load; setDefaultPath stores the caller's map itself, so later
     * changes to that map show up in the next load.
     */
    private HashMap<Integer, String> mDefaultPath = new HashMap<Integer, String>();
    private final Context mContext;
    public GLTextures(Context context) {
        mContext = context;
    }
    public void setDefaultPath(HashMap<Integer, String> def) {
        mDefaultPath = def;
    }

    public void update(int textureType, String path) {
        // Out-of-range slots are ignored; for an in-range slot the texture is reloaded only when
        // path differs from the current one.
        if (textureType<NUMBER && textureType>=0) {
            GLSingleTexture tex = mTextures.get(textureType);
            if (tex.update(path)) mTextures.put(textureType, tex);
        }
    }

    public boolean compare(int textureType, String path) {
        return mTextures.get(textureType).compare(path);
    }

    public Texture get(int textureType) {
        return mTextures.get(textureType).getTexture();
    }

    public long getLoadTime(int textureType) {
        return mTextures.get(textureType).getLoadTime();
    }

    /**
     * Disposed entries stay in the map as empty holders, so get then returns null and a second
     * dispose does nothing.
     */
    public void dispose() {
        Iterator<Integer> e = mTextures.keySet().iterator();
        while (e.hasNext()) {
            Integer type = e.next();
            mTextures.get(type).dispose();
        }
    }
    public void dispose(int type) {
        mTextures.get(type).dispose();
    }

    /**
     * Loader and logo paths come from string resources, so this needs no default path map and can
     * run before setDefaultPath.
     */
    public void loadStatic() {
        mTextures.put(TXT_LOADER, new GLSingleTexture(mContext.getResources().getString(R.string.loader_txt_path)));
        mTextures.put(TXT_LOGO, new GLSingleTexture(mContext.getResources().getString(R.string.logo_txt_path)));
    }
    public void load() {
        // Textures of an earlier load are released. TXT_LOADER and TXT_LOGO stay, so dispose
        // releases them too.
        for (int type : mTextures.keySet())
            if (type != TXT_LOADER && type != TXT_LOGO) dispose(type);
        // A slot missing from mDefaultPath gets a null path, which leaves an empty holder whose
        // get returns null.
        mTextures.put(TXT_SCENE_BACK, new GLSingleTexture(mDefaultPath.get(TXT_SCENE_BACK)));
        mTextures.put(TXT_SCENE_FRONT, new GLSingleTexture(mDefaultPath.get(TXT_SCENE_FRONT)));
        mTextures.put(TXT_STAFF, new GLSingleTexture(mDefaultPath.get(TXT_STAFF)));
        mTextures.put(TXT_CRYSTAL_INNER, new GLSingleTexture(mDefaultPath.get(TXT_CRYSTAL_INNER)));
        mTextures.put(TXT_CRYSTAL_OUTER_DIFFUSE, new GLSingleTexture(mDefaultPath.get(TXT_CRYSTAL_OUTER_DIFFUSE)));
        mTextures.put(TXT_CRYSTAL_OUTER_REFLECT, new GLSingleTexture(mDefaultPath.get(TXT_CRYSTAL_OUTER_REFLECT)));
        mTextures.put(TXT_SHINE_SCALING, new GLSingleTexture(mDefaultPath.get(TXT_SHINE_SCALING)));
        mTextures.put(TXT_SHINE_ROTATING, new GLSingleTexture(mDefaultPath.get(TXT_SHINE_ROTATING)));
        mTextures.put(TXT_STAR, new GLSingleTexture(mDefaultPath.get(TXT_STAR)));
        mTextures.put(TXT_GLOW, new GLSingleTexture(mDefaultPath.get(TXT_GLOW)));
    }
}
