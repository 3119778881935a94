/*
 * Renders a libGDX live wallpaper: a background scene, a crystal with shine effects and stars,
 * then a scene2d stage holding the logo, the loader and the menu. Preference changes arrive as
 * listener callbacks and are only marked as pending in GLObjects or GLCrystal. render applies them
 * a few frames later and may show the loader first. render also throttles itself: when nothing
 * animates, it counts down idle frames and then waits up to a second per frame on pauseSyncObject.
 * resumeGL, called from resume, resize and offset changes, wakes it and restarts that countdown.
 * Heavy loading waits until a few frames have already been drawn.
 */
package com.evmevia.crystal;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.eightbitmage.gdxlw.LibdgxWallpaperListener;
import com.evmevia.crystal.animation.GLShineAnimation;
import com.evmevia.crystal.animation.GLStarsAnimation;
import com.evmevia.crystal.object.GLObjects;
import com.evmevia.crystal.object.GLTextures;

public class GLWallpaper implements ApplicationListener, LibdgxWallpaperListener,
		WallpaperPreferences.PreferenceListener, GLMenu.MenuListener {
	private static final boolean DEBUG_SCREENSHOT = false;
	private static final boolean DEBUG_FPS = false;
	/**
	 * Trace with 3: the first render drops it to 2 and the second to 1, and both draw only the
	 * stage, which shows the logo. The third render reaches 0 and calls load.
	 */
	private static final int RENDER_DELAY = 3;
	/**
	 * Number of idle frames rendered at full rate before the one-second waits begin.
	 */
	private static final int PAUSE_TIMEOUT = 30;
	/**
	 * Trace with 3: the first pending frame sets the loader's visibility and counts down to 2, the
	 * next goes to 1, and the third reaches 0 and applies the change. A slow update therefore
	 * shows the loader on two drawn frames before the work runs.
	 */
	private static final int UPDATE_TIMEOUT = 3;
	private static String LOADER = "loader";
	private static String LOGO = "logo";
	/**
	 * While true, a pending update neither counts down nor gets applied.
	 */
	public static boolean UPDATE_BLOCKED = false;

	private int screenWidth;
	private int screenHeight;
	private BitmapFont bitmapFont;
	private Stage mStage;
	private Image mLogoImage;
	private Image mLoaderImage;
	/**
	 * While set, menu taps are also ignored in onClick.
	 */
	private boolean mIsNeedToUpdateScreen;
	private boolean mNeedScreenShot;
	private int updateGLTimeout = UPDATE_TIMEOUT; // in frames
	private int mFpsLimit;

	private boolean mIsPreview;
	private SpriteBatch spriteBatch;

	/**
	 * One monitor serves both the idle wait and the fps wait, so notifyAll in resumeGL cuts either
	 * wait short.
	 */
	private final Object pauseSyncObject = new Object();
	private int pauseGLTimeout = PAUSE_TIMEOUT; // frames before idle sleeping starts
	private boolean mIsLoaded;

	private final WallpaperPreferences mPrefs;
	private final GLObjects mObjects;

	private final SceneMotionController mSceneMotionController;
	private final GLStarsAnimation mStarsAnimation;
	private final GLCrystal mCrystal;
	private final GLShineAnimation mShineAnimation;
	private final GLMenu mMenu;

	private int mRenderDelay;

	/**
	 * Only preferences and plain Java objects are set up here; GL resources are made later in
	 * create and load.
	 */
	public GLWallpaper(Context context, SharedPreferences preferences) {
		mPrefs = new WallpaperPreferences(this, context, preferences);
		mObjects = new GLObjects(context);
		mObjects.setDefaultPath(mPrefs.getDefaultTexturesPath(), mPrefs.getDefaultObjectsPath());
		mIsNeedToUpdateScreen = false;

		mMenu = new GLMenu(context, this);

		this.mSceneMotionController = new SceneMotionController(mPrefs.isFarCamera(), mPrefs.isDirectCamera(),
				mPrefs.isActiveCamera());
		mSceneMotionController.setAutoRotate(false);
		this.mStarsAnimation = new GLStarsAnimation(mPrefs.getStarsCount());
		this.mCrystal = new GLCrystal(mPrefs.getSceneColor(), mPrefs.getCrystalColor(), mPrefs.getCrystalType());
		this.mShineAnimation = new GLShineAnimation(mPrefs.isLargeShine());

		mRenderDelay = RENDER_DELAY;
	}

	@Override
	public void create() {
		mMenu.create();
		mObjects.loadStaticTextures();
		mLoaderImage = new Image(LOADER, mObjects.getTexture(GLTextures.TXT_LOADER));
		mIsLoaded = false;
		
		mLogoImage = new Image(LOGO, mObjects.getTexture(GLTextures.TXT_LOGO));
		mLogoImage.visible = true;
		mPrefs.updatePowerFps();
	}

	private void load() {
		mObjects.load();
		mStarsAnimation.load(mSceneMotionController.camera, mObjects.getTexture(GLTextures.TXT_STAR),
				mObjects.getTexture(GLTextures.TXT_GLOW), mObjects.get(GLObjects.OBJ_CRYSTAL_INNER).getCenterZ());
		// The menu is loaded only in preview. Otherwise its group stays hidden and no menu atlas
		// is read.
		mMenu.load(mIsPreview);
		mLogoImage.visible = false;
	}

	@Override
	public void dispose() {
		mObjects.dispose();
		if (mStage != null)
			mStage.dispose();
		mStarsAnimation.dispose();
		mMenu.dispose();
		mPrefs.dispose();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
		resumeGL();
	}

	@Override
	public void render() {
		// handle pause
		boolean isSleep = false;
		// Trace while idle: 30 renders count the timeout down, then each render waits up to 1000
		// ms unless resumeGL notifies, giving about one frame per second. isSleep then skips the
		// fps wait below.
		if (!mSceneMotionController.isAnimation() && !mPrefs.isAnimation()) {
			if (pauseGLTimeout <= 0) {
				synchronized (pauseSyncObject) {
					try {
						pauseSyncObject.wait(1000);
						isSleep = true;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else
				--pauseGLTimeout;
		}

		// FPS
		long startRenderTime = System.currentTimeMillis();

		// Render GL
		final GL10 gl = Gdx.gl10;
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_ALPHA_TEST);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		if (mRenderDelay > 0)
			--mRenderDelay;
		// load runs exactly once, on the first frame whose countdown reaches zero.
		if (mRenderDelay == 0) {
			if (!mIsLoaded) {
				load();
				mIsLoaded = true;
			}

			// ignore overly large frame gaps
			float delta = Gdx.graphics.getDeltaTime();
			// A gap over 0.7 s, such as one following a one-second idle wait, counts as zero time,
			// so motion does not jump.
			if (delta > 0.7f)
				delta = 0;
			mSceneMotionController.update(delta);

			// background
			mSceneMotionController.camera.apply(gl);
			// The back of the scene is drawn with depth testing; the front is then alpha-blended
			// with depth testing off.
			gl.glEnable(GL10.GL_DEPTH_TEST);
			mObjects.draw(GLObjects.OBJ_SCENE_BACK);
			gl.glDisable(GL10.GL_DEPTH_TEST);
			gl.glEnable(GL10.GL_BLEND);
			mObjects.draw(GLObjects.OBJ_SCENE_FRONT);
			gl.glDisable(GL10.GL_BLEND);

			if (mPrefs.isStarsEnabled)
				mStarsAnimation.drawBack(gl, mSceneMotionController.camera, delta);

			// crystal
			mSceneMotionController.camera.apply(gl);
			gl.glEnable(GL10.GL_DEPTH_TEST);
			mObjects.draw(GLObjects.OBJ_STAFF);

			// For SH_TYPE the rotating shine is drawn after the crystal (below). For every other
			// type it is drawn before.
			if (mPrefs.isShineEnabled) {
				mShineAnimation.drawScalingShine(gl, mObjects.get(GLObjects.OBJ_SHINE_SCALING), delta);
				// For SH_TYPE the rotating shine is drawn after the crystal (below). For
				// every other type it is drawn before.
				if (mCrystal.crystalType != GLCrystal.SH_TYPE) {
					mShineAnimation.drawRotatingShine(gl, mObjects.get(GLObjects.OBJ_SHINE_ROTATING), delta);
				}
			}

			mCrystal.draw(gl, mObjects.get(GLObjects.OBJ_CRYSTAL_INNER), mObjects.get(GLObjects.OBJ_CRYSTAL_OUTER),
					mObjects.get(GLObjects.OBJ_CRYSTAL_OUTER_REFLECT), mSceneMotionController.camera,
					mSceneMotionController.pointPosStep, delta);

			if (mPrefs.isShineEnabled && mCrystal.crystalType == GLCrystal.SH_TYPE) {
				mShineAnimation.drawRotatingShine(gl, mObjects.get(GLObjects.OBJ_SHINE_ROTATING), delta);
			}

			// stars
			mSceneMotionController.camera.apply(gl);
			if (mPrefs.isStarsEnabled)
				mStarsAnimation.drawFront(gl, mSceneMotionController.camera);

			// handle update textures and objects
			if (mIsNeedToUpdateScreen && !UPDATE_BLOCKED) {
				// The loader's visibility is decided only on the first pending frame, while the
				// timeout is still at its full value.
				if (updateGLTimeout == UPDATE_TIMEOUT) {
					mLoaderImage.visible = mObjects.isUpdateTimeConsuming();
				}
				--updateGLTimeout;
				if (updateGLTimeout <= 0) {
					mIsNeedToUpdateScreen = false;
					doUpdateTextures();
					mLoaderImage.visible = false;
				}
			}
		}
		
		// Render stage
		if (mStage != null)
			mStage.draw();
		
		// handle fps
		if (!isSleep && mFpsLimit > 0) {
			// Pads each frame up to the limit: at 30 fps, 1000/30 gives 33 ms, so a frame that
			// took 10 ms waits 23 ms more.
			long renderTimeDelta = 1000 / mFpsLimit - (System.currentTimeMillis() - startRenderTime);
			if (renderTimeDelta > 0) {
				synchronized (pauseSyncObject) {
					try {
						pauseSyncObject.wait(renderTimeDelta);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void resize(int width, int height) {
		// Each resize builds a new stage, so the logo, the loader and the menu group must all be
		// added again. The menu is resized first so that its group holds items laid out for the
		// new size.
		Gdx.gl10.glViewport(0, 0, width, height);

		mSceneMotionController.resize(width, height, mIsPreview);
		mStarsAnimation.resize(mSceneMotionController.camera);
		mCrystal.resize(width, height);

		mShineAnimation.resize(mSceneMotionController.camera, mSceneMotionController.getCentralCameraPosition(),
				mPrefs.isFarCamera(), mPrefs.getCrystalType());
		
		if (mStage != null)
			mStage.dispose();
		mStage = new Stage(width, height, false);
		mLogoImage.x = (width - mLogoImage.width) / 2;
		mLogoImage.y = (height - mLogoImage.height) / 2;
		mStage.addActor(mLogoImage);
		mLoaderImage.x = (width - mLoaderImage.width) / 2;
		mLoaderImage.y = (height - mLoaderImage.height) / 2;
		mLoaderImage.visible = false;
		mStage.addActor(mLoaderImage);
		mMenu.resize(width, height);
		mStage.addActor(mMenu.getGroup());
		
		// Wakes render in case it is in an idle wait, so the new layout is drawn at once.
		resumeGL();
	}

	@Override
	public void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset) {
		resumeGL();
		// xOffset is the home-screen scroll position, which becomes the camera's motion target.
		mSceneMotionController.setTarget(xOffset);
	}

	@Override
	public void setIsPreview(boolean isPreview) {
		this.mIsPreview = isPreview;
		if (this.mIsPreview) {
			mSceneMotionController.startPreviewAnimation();
		}
	}

	/**
	 * Does nothing until the objects have been loaded. The check for star or glow changes is made
	 * before update() runs. Star textures are reset only when those textures change, and
	 * crystal-type changes also re-aim the shine camera and move the stars to the new crystal
	 * centre.
	 */
	private void doUpdateTextures() {
		if (mObjects.isLoaded()) {
			// billboard texture changes require resetting the stars' textures
			final boolean isNeedReinitBillboards = mObjects.isNeedToTextureUpdated(GLTextures.TXT_STAR, GLTextures.TXT_GLOW);
			mObjects.update();
			if (isNeedReinitBillboards)
				mStarsAnimation.setTextures(mObjects.getTexture(GLTextures.TXT_STAR),
						mObjects.getTexture(GLTextures.TXT_GLOW));
			if (mCrystal.isNeedToUpdateCrystalType) {
				mShineAnimation.updateCameraLookAt(mPrefs.isFarCamera(), mPrefs.getCrystalType());
				mStarsAnimation.updateCrystalType(mObjects.get(GLObjects.OBJ_CRYSTAL_INNER).getCenterZ());
			}
			mCrystal.doUpdate();
		}
	}

	// ------ Preferences ------

	@Override
	public void updateSceneColor(final Color color) {
		// mPrefs is built before mCrystal and receives this, so a callback arriving before
		// mCrystal is assigned would find it null.
		if (mCrystal != null)
			mCrystal.setUpdateSceneColor(color);
	}

	@Override
	public void updateCrystalColor(final Color color) {
		if (mCrystal != null)
			mCrystal.setUpdateCrystalColor(color);
	}

	@Override
	public void updateCrystalType(final int crystalType) {
		if (mCrystal != null)
			mCrystal.setUpdateCrystalType(crystalType);
	}

	@Override
	public void updateTexture(int textureType, String path) {
		if (mObjects.isLoaded()) {
			// The OR keeps an update pending even when this call reports no change, and each call
			// restarts the countdown. A burst of changes is thus applied together, three frames
			// after the last one.
			mIsNeedToUpdateScreen = mObjects.setTextureUpdated(textureType, path) || mIsNeedToUpdateScreen;
			if (mIsNeedToUpdateScreen)
				updateGLTimeout = UPDATE_TIMEOUT;
		}
	}

	@Override
	public void updateObject(int objectType, String path) {
		if (mObjects.isLoaded()) {
			mIsNeedToUpdateScreen = mObjects.setObjectUpdated(objectType, path) || mIsNeedToUpdateScreen;
			if (mIsNeedToUpdateScreen)
				updateGLTimeout = UPDATE_TIMEOUT;
		}
	}

	@Override
	public void disposeTexture(int textureType) {
		if (mObjects.isLoaded()) {
			mIsNeedToUpdateScreen = mObjects.setTextureDisposed(textureType) || mIsNeedToUpdateScreen;
			if (mIsNeedToUpdateScreen)
				updateGLTimeout = UPDATE_TIMEOUT;
		}
	}

	@Override
	public void disposeObject(int objectType) {
		if (mObjects.isLoaded()) {
			mIsNeedToUpdateScreen = mObjects.setObjectDisposed(objectType) || mIsNeedToUpdateScreen;
			if (mIsNeedToUpdateScreen)
				updateGLTimeout = UPDATE_TIMEOUT;
		}
	}

	@Override
	public void updateStarsCount(int count) {
		mStarsAnimation.updateStarsCount(count);
	}

	@Override
	public void updateCameraZoom(boolean isFar) {
		if (isFar)
			mSceneMotionController.applyFarCamera();
		else
			mSceneMotionController.applyNearCamera();

		if (mShineAnimation != null) {
			mShineAnimation.resize(mSceneMotionController.camera, mSceneMotionController.getCentralCameraPosition(),
					isFar, mPrefs.getCrystalType());
		}
	}

	@Override
	public void updateCameraMode(boolean isActive) {
		mSceneMotionController.setActiveCamera(isActive);
	}

	@Override
	public void updateCameraDirection(boolean isDirect) {
		mSceneMotionController.updateDirection(isDirect);
	}

	@Override
	public void updateShineSize(boolean isLarge) {
		mShineAnimation.setSize(isLarge);
	}

	@Override
	public void incrementSettingPref(String key) {
		mPrefs.incrementSettingPref(key);
	}
	
	@Override
	public void incrementPresets() {
		mPrefs.incrementPresets();
	}
	
	
	// ------ Input events ------

	public void onClick(int x, int y) {
		// Android reports y from the top, while the stage counts from the bottom: on an 800-high
		// screen a touch at y 100 becomes 700.
		y = Gdx.graphics.getHeight() - y;
		// Menu taps work only in preview and are ignored while an update is pending.
		if (mIsPreview && !mIsNeedToUpdateScreen)
			mMenu.onClick(mStage, x, y);
	}

	public void onTouchDown(int x, int y) {
	}

	public void onTouchUp(int x, int y) {
	}

	// ------ Common methods ------

	public void resumeGL() {
		// Acts only when neither the motion controller nor the preferences animate, the same
		// condition under which render counts down and sleeps.
		if (!mSceneMotionController.isAnimation() && !mPrefs.isAnimation()) {
			synchronized (pauseSyncObject) { // notifyAll requires holding the monitor
				pauseGLTimeout = PAUSE_TIMEOUT;
				pauseSyncObject.notifyAll();
			}
		}
	}

	@Override
	public void updatePowerFps(int fps) {
		// A value of 0 or below turns off frame limiting in render.
		mFpsLimit = fps;		
	}
}
