/*
 * Wraps one still model loaded from an internal asset path with G3dLoader, keeping its path, its
 * load time and whether it may be rendered. The constructor and update both load through
 * initModel, which releases any earlier model first. update then applies textures through
 * setMaterial, but only when the path has changed. isDraw is the shared gate: initModel sets it,
 * dispose clears it, and draw and setMaterial do nothing while it is false. The vertex helpers
 * read and write the first sub-mesh, and getCenterZ uses them to find the midpoint of the model's
 * z range.
 */
package com.evmevia.crystal.object;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.loaders.g3d.G3dLoader;
import com.badlogic.gdx.graphics.g3d.materials.Material;
import com.badlogic.gdx.graphics.g3d.materials.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.model.still.StillModel;

import java.util.ArrayList;

public class GLSingleObject {

    protected String mPath;
    /**
     * Materials built by the last setMaterial call, one per non-null texture; only the first one
     * is applied to the model.
     */
    protected final ArrayList<Material> mMaterials;
    private StillModel mModel;
    /**
     * Milliseconds the last initModel call spent inside G3dLoader.
     */
    protected long mLoadTime;
    /**
     * Render gate: true after a load, false after dispose; draw and setMaterial check it.
     */
    protected boolean isDraw = false;
    public GLSingleObject(String pathToModel) {
        mPath = pathToModel;
        mMaterials = new ArrayList<Material>();
        // A null path builds an empty object with no model and isDraw false, so draw does nothing.
        if (mPath != null) initModel(pathToModel);
    }
    public void dispose() {
        // The null path marks an object that is already released, so a second dispose does
        // nothing.
        if (mPath != null) {
            mModel.dispose();
            mModel = null;
            isDraw = false;
            mPath = null;
        }
    }
    protected void initModel(String path) {
        // The earlier model is released before the new one replaces it.
        if (mModel != null) mModel.dispose();
        long time = System.currentTimeMillis();
        mModel = G3dLoader.loadStillModel(Gdx.files.internal(path));
        mLoadTime = System.currentTimeMillis() - time;
        isDraw = true;
    }

    public boolean update(String path, Texture... tex) {
        boolean updated = false;
        // Reloads only for a new path; the same path returns false and keeps the current model and
        // materials. If every texture is null, setMaterial disposes the object.
        if (!compare(path)) {
            mPath = path;
            initModel(mPath);
            setMaterial(tex);
            updated = true;
        }
        return updated;
    }

    public long getLoadTime() {
        return mLoadTime;
    }

    public boolean compare(String pathToModel) {
        return pathToModel.equals(mPath);
    }

    public void draw() {
        if (isDraw) mModel.render();
    }


    public void draw(float rate) {
    }

    protected float[] getVertices() {
        Mesh mesh = mModel.subMeshes[0].mesh;
        // getVertexSize is in bytes and a float takes 4, so 100 vertices of 32 bytes give 800
        // floats.
        int verticesCount = mesh.getNumVertices()*mesh.getVertexSize()/4;
        float[] vertices = new float[verticesCount];
        mesh.getVertices(vertices);
        return vertices;
    }

    protected void setVertices(float[] vert) {
        mModel.subMeshes[0].mesh.setVertices(vert);
    }

    protected String getSubName() {
        // Takes the text between the last slash and the last dot, so models/crystal.g3dt gives
        // crystal.
        return mPath != null ? mPath.substring(mPath.lastIndexOf("/")+1, mPath.lastIndexOf(".")) : null;
    }

    public void setMaterial(Texture... tex) {
        if (isDraw) {
            mMaterials.clear();
            String subName = getSubName();
            for (Texture texture : tex) {
                if (texture != null) {
                    // Each material and its texture attribute are named after the model file and
                    // use texture unit 0, linear filtering and repeat wrapping.
                    Material mat = new Material(subName, new TextureAttribute(texture, 0, subName, Texture.TextureFilter.Linear, Texture.TextureFilter.Linear, Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat));
                    mMaterials.add(mat);
                }
            }
            // With no non-null texture, the model is released and the object stops drawing.
            if (mMaterials.size()>0) {
                mModel.setMaterial(mMaterials.get(0));
            } else {
                dispose();
            }
        }
    }
    /**
     * Returns the midpoint of the first sub-mesh's z range: with z from -1 to 3 that is (3+1)/2-1
     * = 1. A mesh with no vertices keeps the start values and gives 0.
     */
    public float getCenterZ() {
        float vert[] = getVertices();
        float maxZ = -3000;
        float minZ = 3000;
        int s = 0;
        // z is the third float of each 8-float vertex
        for (int i=0; i<vert.length; ++i) {
            // s counts from 1 to 8 within each vertex, so z is read at index 2, 10, 18 and so on.
            if (++s==3) {
                float val = vert[i];
                if (val>maxZ) maxZ = val;
                if (val<minZ) minZ = val;
            }
            if (s==8) s = 0;
        }
        return (maxZ - minZ)/2f+minZ;
    }
}
