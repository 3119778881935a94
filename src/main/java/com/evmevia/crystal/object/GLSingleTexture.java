/*
 * Holds one texture loaded from a path with linear filtering and repeat wrapping. update reloads
 * it only for a different path and records how long the last load took. A null path leaves the
 * holder empty, and dispose clears the path, so getTexture then returns null.
 */
package com.evmevia.crystal.object;

import com.badlogic.gdx.graphics.Texture;

public class GLSingleTexture {
    private String mPath;
    private Texture mTexture;
    private long mLoadTime;
    public GLSingleTexture(String path) {
        mPath = path;
        if (mPath!=null) initTexture(mPath);
    }
    private void initTexture(String path) {
        // The previous texture is released before the new one is created.
        if (mTexture != null) mTexture.dispose();
        long time = System.currentTimeMillis();
        mTexture = new Texture(path);
        mTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        mTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
        // Load time in milliseconds, covering creation and the filter and wrap setup.
        mLoadTime = System.currentTimeMillis() - time;
    }

    /**
     * Returns true, after reloading, only when path differs from the current one.
     */
    public boolean update(String path) {
        boolean updated = false;
        if (!compare(path)) {
            mPath = path;
            initTexture(path);
            updated = true;
        }
        return updated;
    }
    public Texture getTexture() {
        // An empty or disposed holder reports null whatever mTexture holds.
        return mPath!=null ? mTexture : null;
    }
    public void dispose() {
        if (mPath!=null) {
            mTexture.dispose();
            mTexture = null;
            mPath = null;
        }
    }
    public long getLoadTime() {
        return mLoadTime;
    }
    public boolean compare(String path) {
        return path.equals(mPath);
    }
}
