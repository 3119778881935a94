package com.badlogic.gdx.backends.android.livewallpaper;

import android.content.Context;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;

import java.lang.reflect.Proxy;

/**
 * Stand-in for the live-wallpaper backend's AndroidApplicationLW. It sets up Gdx for one
 * listener and drives it: frames render one after another on a thread of their own (a real
 * backend's GL thread) while the wallpaper is visible and has a size. Gdx.gl10 is a renderer that
 * draws nothing, as there is no GPU here. Calls into the listener hold this object's lock, so they
 * never overlap.
 */
public class AndroidApplicationLW implements Graphics, Files {
	/** About 60 frames a second, as a display's refresh would pace them. */
	private static final long FRAME_PAUSE_MS = 16;

	private final Context mContext;
	private ApplicationListener mListener;
	/** 0 until the surface has a size. */
	private int mHeight;
	private boolean mIsResumed;
	private Thread mFrameThread;
	private long mLastFrameTime;
	private float mDeltaTime;

	public AndroidApplicationLW(Context context) {
		mContext = context;
	}

	public synchronized void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
		mListener = listener;
		Gdx.gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> null);
		Gdx.graphics = this;
		Gdx.files = this;
		listener.create();
	}

	public synchronized void onSurfaceChanged(int width, int height) {
		mHeight = height;
		mListener.resize(width, height);
		startFrames();
	}

	public synchronized void onResume() {
		mIsResumed = true;
		mListener.resume();
		startFrames();
	}

	public void onPause() {
		stopFrames();
		synchronized (this) {
			mIsResumed = false;
			mListener.pause();
		}
	}

	public void onDestroy() {
		stopFrames();
		synchronized (this) {
			mIsResumed = false;
			mListener.dispose();
		}
	}

	private void startFrames() {
		if (mFrameThread == null && mIsResumed && mHeight > 0) {
			mLastFrameTime = 0;
			mFrameThread = new Thread(this::renderFrames, "GLThread");
			mFrameThread.start();
		}
	}

	/** Waits for the frame under way, so no frame runs once this returns. */
	private void stopFrames() {
		Thread frameThread;
		synchronized (this) {
			frameThread = mFrameThread;
			mFrameThread = null;
		}
		if (frameThread != null && frameThread != Thread.currentThread()) {
			try {
				frameThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private void renderFrames() {
		while (true) {
			synchronized (this) {
				if (mFrameThread != Thread.currentThread())
					return;
				long now = System.nanoTime();
				mDeltaTime = mLastFrameTime == 0 ? 0 : (now - mLastFrameTime) / 1000000000f;
				mLastFrameTime = now;
				mListener.render();
			}
			try {
				Thread.sleep(FRAME_PAUSE_MS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	@Override
	public float getDeltaTime() {
		return mDeltaTime;
	}

	@Override
	public int getHeight() {
		return mHeight;
	}

	@Override
	public FileHandle internal(String path) {
		return new FileHandle(mContext.getAssets(), path);
	}
}
