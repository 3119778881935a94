/*
 * Builds a scene2d group of menu images and turns taps on them into preference changes or a share
 * intent. create() must run first, since every later call uses the group. load(true) picks an
 * atlas by screen height, adds one Image per region and positions them. After that, each resize
 * reloads the atlas so the layout follows the new size. onClick hit-tests the stage and matches
 * the actor's name against the region names, then forwards most matches to the MenuListener.
 * dispose releases only the atlas.
 */
package com.evmevia.crystal;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actors.Image;

public class GLMenu {
	/**
	 * Region names double as actor names, because each Image is named after its region; layout
	 * finds items by these names and onClick matches taps against them.
	 */
	public static String MENU = "menu";
	private static String STAFF = "menuStaff";
	private static String PRESETS = "menuPresets";
	private static String CRYSTAL_TYPE = "menuCrystalType";
	private static String SHARE = "menuShare";
	private static String CRYSTAL_COLOR = "menuCrystalColor";
	private static String LABEL = "menuLabel";
	private static String SCENE = "menuScene";
	
	private final MenuListener mListener;
	private final String mPackPath400;
	private final String mPackPath800;
	private final Context mContext;
	
	private int mScreenWidth;
	private int mScreenHeight;

	private TextureAtlas mItemsAtlas;
	private Group mGroup;
	/**
	 * Set once load(true) has run. resize reloads only when this is set, so a menu that was never
	 * shown never loads an atlas.
	 */
	private boolean mIsLoaded;

	public GLMenu(Context ctx, MenuListener listener) {
		mContext = ctx;
		mListener = listener;
		mPackPath400 = ctx.getResources().getString(R.string.menu_pack_path_400);
		mPackPath800 = ctx.getResources().getString(R.string.menu_pack_path_800);
	}

	public void create() {
		mGroup = new Group(MENU);
		mGroup.visible = false;
		mIsLoaded = false;
	}

	/**
	 * With false nothing is loaded, and the group is only hidden.
	 */
	public void load(boolean isVisible) {
		if (isVisible) {
			load();
			mIsLoaded = true;
		}
		mGroup.visible = isVisible;
	}

	private void load() {
		// A reload from resize replaces the atlas and its items, so the old ones are released first.
		if (mItemsAtlas != null)
			mItemsAtlas.dispose();
		mGroup.clear();
		// Heights below 800 use the 400 pack: 480 gives the 400 pack, while 800 or 1280 gives the
		// 800 pack. If no resize has happened yet, the height is 0 and the 400 pack is chosen.
		String packPath = mScreenHeight < 800 ? mPackPath400 : mPackPath800;
		mItemsAtlas = new TextureAtlas(packPath);

		TextureAtlas.AtlasRegion region;
		region = mItemsAtlas.findRegion(STAFF);
		mGroup.addActor(new Image(region.name, region));
		region = mItemsAtlas.findRegion(PRESETS);
		mGroup.addActor(new Image(region.name, region));
		region = mItemsAtlas.findRegion(CRYSTAL_TYPE);
		mGroup.addActor(new Image(region.name, region));
		region = mItemsAtlas.findRegion(SHARE);
		mGroup.addActor(new Image(region.name, region));
		region = mItemsAtlas.findRegion(CRYSTAL_COLOR);
		mGroup.addActor(new Image(region.name, region));
		region = mItemsAtlas.findRegion(LABEL);
		mGroup.addActor(new Image(region.name, region));
		region = mItemsAtlas.findRegion(SCENE);
		mGroup.addActor(new Image(region.name, region));
		layout();
	}

	private void reload() {
		if (mIsLoaded)
			load();
	}

	private void layout() {
		// An empty group means load has not run, so there are no named actors to place.
		if (mGroup.getActors().size() == 0)
			return;
		// y grows upwards from the bottom edge, and both columns start half a PRESETS height below
		// the top. With height 800 and PRESETS 64 high, topOffset is 32 and y starts at 768, so
		// PRESETS sits at 704 and a 64-high item below it sits at 640.
		final int topOffset = (int)(mGroup.findActor(PRESETS).height/2);
		int y = mScreenHeight - topOffset;

		Actor actor;
		
		// left column, stacked downwards from the top
		actor = mGroup.findActor(PRESETS);
		y = y - (int)actor.height;
		actor.x = 0;
		actor.y = y;

		actor = mGroup.findActor(SCENE);
		y = y - (int)actor.height;
		actor.x = 0;
		actor.y = y;

		actor = mGroup.findActor(CRYSTAL_TYPE);
		y = y - (int)actor.height;
		actor.x = 0;
		actor.y = y;

		actor = mGroup.findActor(CRYSTAL_COLOR);
		y = y - (int)actor.height;
		actor.x = 0;
		actor.y = y;

		actor = mGroup.findActor(STAFF);
		y = y - (int)actor.height;
		actor.x = 0;
		actor.y = y;

		// right column, aligned to the right screen edge
		y = mScreenHeight - topOffset;
		actor = mGroup.findActor(LABEL);
		y = y - (int)actor.height;
		// Right alignment: on a 480-wide screen, an item 100 wide gets x = 380.
		actor.x = mScreenWidth - actor.width;
		actor.y = y;

		actor = mGroup.findActor(SHARE);
		y = y - (int)actor.height;
		actor.x = mScreenWidth - actor.width;
		actor.y = y;
	}

	public void resize(int width, int height) {
		mScreenWidth = width;
		mScreenHeight = height;
		reload();
	}

	public Group getGroup() {
		return mGroup;
	}

	public void dispose() {
		if (mItemsAtlas != null)
			mItemsAtlas.dispose();
		mItemsAtlas = null;
	}

	/**
	 * x and y must be stage coordinates with the origin at the bottom left. A hit on LABEL, or on
	 * any actor whose name matches none of the names below, does nothing.
	 */
	public void onClick(Stage stage, int x, int y) {
		Actor actor = null;
		if (stage != null)
			actor = stage.hit(x, y);
		if (actor != null) {
			if (actor.name.equals(STAFF)) {
				// The keys are passed to the listener as they stand, so they must match what the
				// listener expects.
				mListener.incrementSettingPref("staff");
			} else if (actor.name.equals(PRESETS)) {
				mListener.incrementPresets();
			} else if (actor.name.equals(CRYSTAL_TYPE)) {
				mListener.incrementSettingPref("crystal_type");
			} else if (actor.name.equals(SHARE)) {
				openShare();
			} else if (actor.name.equals(CRYSTAL_COLOR)) {
				mListener.incrementSettingPref("crystal_color");
			} else if (actor.name.equals(SCENE)) {
				mListener.incrementSettingPref("background");
			}
		}
	}
	
	/**
	 * Sends a plain-text ACTION_SEND with the app name as subject and the link as text.
	 * FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context. If no app can
	 * handle the intent, the exception is swallowed and the tap has no effect.
	 */
	private void openShare() {
		try {
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String appName = mContext.getResources().getString(R.string.wallpaper_name);
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
			String appLink = mContext.getResources().getString(R.string.wallpaper_link);
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, appLink);
			mContext.startActivity(sharingIntent); 
		} catch (ActivityNotFoundException ex){
			
		}
	}

	/**
	 * Implemented by the owner of the menu, here GLWallpaper, which forwards the calls to its
	 * preferences.
	 */
	public interface MenuListener {
		void incrementSettingPref(String key);
		void incrementPresets();
	}
}
