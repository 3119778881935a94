/*
 * Holds the eight scene objects and their textures, and applies changes to them later instead of
 * at once. Callers queue new paths or disposals for textures and objects through the set methods
 * under mLock. update, once load has run, works through the queues in a fixed order: texture
 * disposals, texture updates, object disposals, then object updates, re-binding textures to the
 * objects that use them. Each object type uses exactly one texture type of the same kind.
 * isUpdateTimeConsuming estimates the cost of the pending work by summing the recorded load times
 * of the queued items.
 */
package com.evmevia.crystal.object;

import android.content.Context;

import com.badlogic.gdx.graphics.Texture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class GLObjects
{
	/**
	 * Equals the count of OBJ_ constants (0 to 7) and serves as the exclusive upper bound in range
	 * checks.
	 */
	public static final int NUMBER = 8;

	// 3D Objects:
	public static final int OBJ_SCENE_BACK = 0;
	public static final int OBJ_SCENE_FRONT = 1;
	public static final int OBJ_STAFF = 2;
	public static final int OBJ_CRYSTAL_INNER = 3;
	public static final int OBJ_CRYSTAL_OUTER = 4;
	public static final int OBJ_CRYSTAL_OUTER_REFLECT = 5;
	public static final int OBJ_SHINE_SCALING = 6;
	public static final int OBJ_SHINE_ROTATING = 7;

	private HashMap<Integer, GLSingleObject> mObjects;
	private final GLTextures glTextures;

	/**
	 * Holds at most one pending path per type; a later request replaces an earlier one.
	 */
	private final HashMap<Integer, String> mUpdatedObjectsPath = new HashMap<Integer, String>();
	private final HashMap<Integer, String> mUpdatedTexturesPath = new HashMap<Integer, String>();
	/**
	 * Each pending disposal type appears at most once, because the setters remove a type before
	 * adding it again.
	 */
	private final ArrayList<Integer> mDisposedObjectTypes = new ArrayList<Integer>();
	private final ArrayList<Integer> mDisposedTextureTypes = new ArrayList<Integer>();
	
	/**
	 * Supplies the model paths that load uses to build each object.
	 */
	private HashMap<Integer, String> mDefaultPath = new HashMap<Integer, String>();

	public GLObjects(Context context)
	{
		mObjects = new HashMap<Integer, GLSingleObject>();
		glTextures = new GLTextures(context);
		mIsLoaded = false;
	}

	public void setDefaultPath(HashMap<Integer, String> texturesPath, HashMap<Integer, String> objectsPath)
	{
		glTextures.setDefaultPath(texturesPath);
		mDefaultPath = objectsPath;
	}

	/**
	 * Compared against the sum of recorded load times; GLCrystalObject records its load times in
	 * milliseconds.
	 */
	private final static long UPDATE_TIME_LIMIT = 500L;
	private final Object mLock = new Object();

	/**
	 * For example, a pending texture with a load time of 300 and a pending object with 250 sum to
	 * 550, which exceeds 500 and returns true.
	 */
	public boolean isUpdateTimeConsuming()
	{
		long updateTime = 0L;
		// Texture
		synchronized (mLock)
		{
			if (!mUpdatedTexturesPath.isEmpty())
			{
				Iterator<Integer> e = mUpdatedTexturesPath.keySet().iterator();
				while (e.hasNext())
				{
					Integer type = e.next();
					updateTime += glTextures.getLoadTime(type);
				}
			}
		}

		// Object
		synchronized (mLock)
		{
			if (!mUpdatedObjectsPath.isEmpty())
			{
				Iterator<Integer> e = mUpdatedObjectsPath.keySet().iterator();
				while (e.hasNext())
				{
					Integer type = e.next();
					// Needs load to have created the object of each queued type.
					updateTime += mObjects.get(type).getLoadTime();
				}
			}
			return updateTime > UPDATE_TIME_LIMIT;
		}
	}

	public void update()
	{
		
		// Before load, the queues are left untouched and are applied by a later call.
		if (mIsLoaded)
		{
			// Texture
			
			// DISPOSE
			synchronized (mLock)
			{
				if (!mDisposedTextureTypes.isEmpty())
				{
					for (Integer type : mDisposedTextureTypes)
					{
						disposeTexture(type);
					}

					mDisposedTextureTypes.clear();
				}
			}
			
			// UPDATE
			synchronized (mLock)
			{
				if (!mUpdatedTexturesPath.isEmpty())
				{
					Iterator<Integer> e = mUpdatedTexturesPath.keySet().iterator();
					while (e.hasNext())
					{
						Integer type = e.next();
						String path = mUpdatedTexturesPath.get(type);

						updateTexture(type, path);
					}

					mUpdatedTexturesPath.clear();
				}
			}

			// Object
			
			// DISPOSE
			synchronized (mLock)
			{
				if (!mDisposedObjectTypes.isEmpty())
				{
					for (Integer type : mDisposedObjectTypes)
					{
						disposeObject(type);
					}

					mDisposedObjectTypes.clear();
				}
			}
			
			// UPDATE
			synchronized (mLock)
			{
				if (!mUpdatedObjectsPath.isEmpty())
				{
					Iterator<Integer> e = mUpdatedObjectsPath.keySet().iterator();
					while (e.hasNext())
					{
						Integer type = e.next();
						String path = mUpdatedObjectsPath.get(type);

						updateObject(type, path);
					}

					mUpdatedObjectsPath.clear();
				}
			}
		}
	}

	/**
	 * Reloads the texture and then rebuilds the material of each object that uses it; out-of-range
	 * types are ignored.
	 */
	private void updateTexture(int textureType, String path)
	{
		if (textureType >= GLTextures.NUMBER || textureType < 0) return;
		
		glTextures.update(textureType, path);

		ArrayList<Integer> objectTypes = getObjectType(textureType);

		for (Integer objectType : objectTypes)
		{
			GLSingleObject obj = mObjects.get(objectType);

			obj.setMaterial(getTextureByObject(objectType));
		}
	}

	/**
	 * After disposal, each using object is given whatever glTextures.get now returns for that
	 * type.
	 */
	private void disposeTexture(int textureType)
	{
		if (textureType >= GLTextures.NUMBER || textureType < 0) return;

		glTextures.dispose(textureType);

		ArrayList<Integer> objectTypes = getObjectType(textureType);

		for (Integer objectType : objectTypes)
		{
			GLSingleObject obj = mObjects.get(objectType);

			obj.setMaterial(getTextureByObject(objectType));
		}
	}

	private void updateObject(int objectType, String path)
	{
		if (objectType >= NUMBER || objectType < 0) return;
		
		GLSingleObject obj = mObjects.get(objectType);
		
		// The object receives its current textures so that its materials are rebuilt for the new
		// model.
		Texture[] textures = getTextureByObject(objectType);
		if (obj.update(path, textures)) mObjects.put(objectType, obj);
	}

	private void disposeObject(int objectType)
	{
		if (objectType >= NUMBER || objectType < 0) return;

		dispose(objectType);
	}

	// Maps a texture type to the objects that use it
	private ArrayList<Integer> getObjectType(int textureType)
	{
		// The mapping is one to one; an unknown type yields an empty list, so callers change
		// nothing.
		ArrayList<Integer> objectTypeArray = new ArrayList<Integer>();
		switch (textureType)
		{
			case GLTextures.TXT_SCENE_BACK:
				objectTypeArray.add(OBJ_SCENE_BACK);
				break;

			case GLTextures.TXT_SCENE_FRONT:
				objectTypeArray.add(OBJ_SCENE_FRONT);
				break;

			case GLTextures.TXT_STAFF:
				objectTypeArray.add(OBJ_STAFF);
				break;

			case GLTextures.TXT_CRYSTAL_INNER:
				objectTypeArray.add(OBJ_CRYSTAL_INNER);
				break;

			case GLTextures.TXT_CRYSTAL_OUTER_DIFFUSE:
				objectTypeArray.add(OBJ_CRYSTAL_OUTER);
				break;

			case GLTextures.TXT_CRYSTAL_OUTER_REFLECT:
				objectTypeArray.add(OBJ_CRYSTAL_OUTER_REFLECT);
				break;

			case GLTextures.TXT_SHINE_SCALING:
				objectTypeArray.add(OBJ_SHINE_SCALING);
				break;

			case GLTextures.TXT_SHINE_ROTATING:
				objectTypeArray.add(OBJ_SHINE_ROTATING);
				break;

		}
		return objectTypeArray;
	}

	// Collects the textures used by an object
	private Texture[] getTextureByObject(int objectType)
	{
		ArrayList<Integer> textureTypeArray = new ArrayList<Integer>();
		switch (objectType)
		{
			case OBJ_SCENE_BACK:
				textureTypeArray.add(GLTextures.TXT_SCENE_BACK);
				break;

			case OBJ_SCENE_FRONT:
				textureTypeArray.add(GLTextures.TXT_SCENE_FRONT);
				break;

			case OBJ_STAFF:
				textureTypeArray.add(GLTextures.TXT_STAFF);
				break;

			case OBJ_CRYSTAL_INNER:
				textureTypeArray.add(GLTextures.TXT_CRYSTAL_INNER);
				break;

			case OBJ_CRYSTAL_OUTER:
				textureTypeArray.add(GLTextures.TXT_CRYSTAL_OUTER_DIFFUSE);
				break;

			case OBJ_CRYSTAL_OUTER_REFLECT:
				textureTypeArray.add(GLTextures.TXT_CRYSTAL_OUTER_REFLECT);
				break;

			case OBJ_SHINE_SCALING:
				textureTypeArray.add(GLTextures.TXT_SHINE_SCALING);
				break;

			case OBJ_SHINE_ROTATING:
				textureTypeArray.add(GLTextures.TXT_SHINE_ROTATING);
				break;
		}
		// An unknown object type yields an empty array.
		Texture[] textures = new Texture[textureTypeArray.size()];
		for (int i = 0; i < textureTypeArray.size(); i++)
		{
			textures[i] = glTextures.get(textureTypeArray.get(i));
		}
		return textures;
	}
	
	/**
	 * A new request first drops any pending path, queues the path only if it differs from the
	 * loaded texture, and cancels a pending disposal. For example, asking again for the loaded
	 * path cancels a pending change and returns false.
	 */
	public boolean setTextureUpdated(int textureType, String path)
	{
		synchronized (mLock)
		{
			boolean isNeedToUpdated = false;
			
			if (textureType < GLTextures.NUMBER && textureType >= 0)
			{
				if (mUpdatedTexturesPath.containsKey(textureType))
				{
					mUpdatedTexturesPath.remove(textureType);
				}
				if (!glTextures.compare(textureType, path))
				{
					mUpdatedTexturesPath.put(textureType, path);
					isNeedToUpdated = true;
				}

				if (mDisposedTextureTypes.contains(textureType)) mDisposedTextureTypes.remove(Integer.valueOf(textureType));
			}
			return isNeedToUpdated;
		}
	}

	/**
	 * For a valid type this always queues the disposal (moved to the end of the queue), cancels
	 * any pending update and returns true.
	 */
	public boolean setTextureDisposed(int textureType)
	{
		synchronized (mLock)
		{
			boolean isNeedToUpdated = false;

			if (textureType < GLTextures.NUMBER && textureType >= 0)
			{
				if (mDisposedTextureTypes.contains(textureType))
				{
					int pos = mDisposedTextureTypes.indexOf(textureType);
					mDisposedTextureTypes.remove(pos);
				}

				mDisposedTextureTypes.add(textureType);

				if (mUpdatedTexturesPath.containsKey(textureType))
				{
					mUpdatedTexturesPath.remove(textureType);
				}

				isNeedToUpdated = true;
			}
			return isNeedToUpdated;
		}
	}

	/**
	 * Works like the texture version, but needs load to have created the object before compare can
	 * be called.
	 */
	public boolean setObjectUpdated(int objectType, String path)
	{
		synchronized (mLock)
		{
			boolean isNeedToUpdated = false;
			
			if (objectType < NUMBER && objectType >= 0)
			{
				if (mUpdatedObjectsPath.containsKey(objectType))
				{
					mUpdatedObjectsPath.remove(objectType);
				}
				if (!mObjects.get(objectType).compare(path))
				{
					mUpdatedObjectsPath.put(objectType, path);
					isNeedToUpdated = true;
				}
				
				if (mDisposedObjectTypes.contains(objectType)) mDisposedObjectTypes.remove(Integer.valueOf(objectType));
			}
			return isNeedToUpdated;
		}
	}

	public boolean setObjectDisposed(int objectType)
	{
		synchronized (mLock)
		{
			boolean isNeedToUpdated = false;
			
			if (objectType < NUMBER && objectType >= 0)
			{
				
				if (mDisposedObjectTypes.contains(objectType))
				{
					int pos = mDisposedObjectTypes.indexOf(objectType);
					mDisposedObjectTypes.remove(pos);
				}

				mDisposedObjectTypes.add(objectType);

				if (mUpdatedObjectsPath.containsKey(objectType))
				{
					mUpdatedObjectsPath.remove(objectType);
				}

				isNeedToUpdated = true;
			}		
			return isNeedToUpdated;
		}
	}

	public boolean setTextureUpdated(HashMap<Integer, String> textures)
	{
		boolean isNeedToUpdated = false;

		Iterator<Integer> e = textures.keySet().iterator();
		while (e.hasNext())
		{
			Integer type = e.next();
			String path = textures.get(type);

			// The call is the left operand, so it runs for every entry even after an earlier one
			// returned true.
			if (setTextureUpdated(type, path) || isNeedToUpdated)
				isNeedToUpdated = true;
		}

		return isNeedToUpdated;
	}

	public boolean setObjectUpdated(HashMap<Integer, String> objects)
	{
		boolean isNeedToUpdated = false;

		Iterator<Integer> e = objects.keySet().iterator();
		while (e.hasNext())
		{
			Integer type = e.next();
			String path = objects.get(type);

			if (setObjectUpdated(type, path) || isNeedToUpdated)
				isNeedToUpdated = true;
		}
		
		return isNeedToUpdated;
	}

	public void draw(int objectType)
	{
		mObjects.get(objectType).draw();
	}

	public GLSingleObject get(int objectType)
	{
		return mObjects.get(objectType);
	}

	public Texture getTexture(int textureType)
	{
		return glTextures.get(textureType);
	}

	/**
	 * Only pending updates count; pending disposals do not make this true.
	 */
	public boolean isNeedToTextureUpdated(Integer... textureTypes)
	{
		boolean result = false;
		synchronized (mLock)
		{
			for (int textureType : textureTypes)
			{
				result = (result || mUpdatedTexturesPath.containsKey(textureType));
			}
		}
		return result;
	}

	/**
	 * Releases every texture and object, but leaves the map and the loaded flag as they are.
	 */
	public void dispose()
	{
		glTextures.dispose();
		
		Iterator<Integer> e = mObjects.keySet().iterator();
		while (e.hasNext())
		{
			Integer type = e.next();
			mObjects.get(type).dispose();
		}
	}

	private void dispose(int objectType)
	{
		mObjects.get(objectType).dispose();
	}

	public boolean isLoaded()
	{
		return mIsLoaded;
	}

	public void loadStaticTextures()
	{
		glTextures.loadStatic();
	}

	/**
	 * Reloads all textures, then builds the eight objects from the default paths, each with its
	 * single texture.
	 */
	public void load()
	{
		glTextures.load();

		// Objects of an earlier load are released before they are replaced.
		for (GLSingleObject object : mObjects.values())
			object.dispose();
		mObjects.clear();
		
		// Scene back
		GLSingleObject sceneBack = new GLSingleObject(mDefaultPath.get(OBJ_SCENE_BACK));
		sceneBack.setMaterial(glTextures.get(GLTextures.TXT_SCENE_BACK));
		mObjects.put(OBJ_SCENE_BACK, sceneBack);

		// Scene front
		GLSingleObject sceneFront = new GLSingleObject(mDefaultPath.get(OBJ_SCENE_FRONT));
		sceneFront.setMaterial(glTextures.get(GLTextures.TXT_SCENE_FRONT));
		mObjects.put(OBJ_SCENE_FRONT, sceneFront);

		// Staff
		GLSingleObject staff = new GLSingleObject(mDefaultPath.get(OBJ_STAFF));
		staff.setMaterial(glTextures.get(GLTextures.TXT_STAFF));
		mObjects.put(OBJ_STAFF, staff);

		// Inner crystal
		GLSingleObject innerCrystal = new GLSingleObject(mDefaultPath.get(OBJ_CRYSTAL_INNER));
		innerCrystal.setMaterial(glTextures.get(GLTextures.TXT_CRYSTAL_INNER));
		mObjects.put(OBJ_CRYSTAL_INNER, innerCrystal);

		// Outer crystal
		GLSingleObject outerCrystal = new GLSingleObject(mDefaultPath.get(OBJ_CRYSTAL_OUTER));
		outerCrystal.setMaterial(glTextures.get(GLTextures.TXT_CRYSTAL_OUTER_DIFFUSE));
		mObjects.put(OBJ_CRYSTAL_OUTER, outerCrystal);

		// Outer crystal reflection
		GLSingleObject reflectCrystal = new GLReflectObject(mDefaultPath.get(OBJ_CRYSTAL_OUTER_REFLECT));
		reflectCrystal.setMaterial(glTextures.get(GLTextures.TXT_CRYSTAL_OUTER_REFLECT));
		mObjects.put(OBJ_CRYSTAL_OUTER_REFLECT, reflectCrystal);

		// Shine scaling
		GLSingleObject shineScaling = new GLSingleObject(mDefaultPath.get(OBJ_SHINE_SCALING));
		shineScaling.setMaterial(glTextures.get(GLTextures.TXT_SHINE_SCALING));
		mObjects.put(OBJ_SHINE_SCALING, shineScaling);

		// Shine turning
		GLSingleObject shineTurning = new GLSingleObject(mDefaultPath.get(OBJ_SHINE_ROTATING));
		shineTurning.setMaterial(glTextures.get(GLTextures.TXT_SHINE_ROTATING));
		mObjects.put(OBJ_SHINE_ROTATING, shineTurning);

		// Set last, so update applies queued work only once every object exists.
		mIsLoaded = true;
	}
	
	private boolean mIsLoaded;
}
