/*
 * Moves stars and glows along three fixed closed paths and draws them as decals in two passes,
 * split by depth. Each frame, drawBack advances all three trajectories and draws the sprites whose
 * z lies below the crystal centre plane. drawFront then draws the rest from the same positions
 * without advancing them, so drawBack must come first in a frame. load must run before any
 * drawing, because it creates the decal batch and supplies the textures; after dispose frees the
 * batch, load is needed again. updateStarsCount chooses which of the six sprites are shown.
 */
package com.evmevia.crystal.animation;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector3;

public class GLStarsAnimation {

    public static final int TRANSLATE_ANIMATION_TIME = 15;  // sec

    public static final float STAR_SCALE_ANIMATION_TIME = 2;  // sec
    public static final float MIN_STAR_SCALE_KOEF = 0.6f;
    public static final float MAX_STAR_SCALE_KOEF = 0.9f;
    public static final float GLOW_SCALE_KOEF = 0.65f;
    /**
     * Sampling count passed to getPath for each spline; a higher value gives more points along
     * each path.
     */
    private static final int INTERVAL = 100;

    private static final int TRAJECTORY_1_DEFAULT_ROTATE =  0;
    private static final int TRAJECTORY_2_DEFAULT_ROTATE =  40;
    private static final int TRAJECTORY_3_DEFAULT_ROTATE =  80;

    /**
     * Created in load and shared by both passes; it is null before load and after dispose.
     */
    private DecalBatch mDecalBatch;

    private Texture mStarTexture;
    private Texture mGlowTexture;

    private GLStarsTrajectory mTrajectory1;
    private GLStarsTrajectory mTrajectory2;
    private GLStarsTrajectory mTrajectory3;

    /**
     * Depth plane that splits the passes: sprites with z below it are drawn by drawBack, all
     * others by drawFront.
     */
    private float mCrystalCenterZ;

    public GLStarsAnimation(int starsCount) {
        // Trajectories are built first because updateStarsCount writes their flags.
        initTrajectories();
        updateStarsCount(starsCount);
    }

    public void load (Camera camera, Texture starTexture, Texture glowTexture, float crystalCenterZ) {
        // Disposing any earlier batch lets load be called again without keeping the old batch
        // alive.
        if (mDecalBatch != null) {
            mDecalBatch.dispose();
        }
        mDecalBatch = new DecalBatch();
        // CameraGroupStrategy ties the batch to this camera; resize swaps in a new strategy when
        // the camera changes.
        mDecalBatch.setGroupStrategy(new CameraGroupStrategy(camera));
        setTextures(starTexture, glowTexture);
        mCrystalCenterZ = crystalCenterZ;
    }

    public void updateCrystalType (float crystalCenterZ) {
        // Only moves the split plane; the textures and batch stay as loaded.
        mCrystalCenterZ = crystalCenterZ;
    }

    public void setTextures(Texture starTexture, Texture glowTexture) {
        mStarTexture = starTexture;
        mGlowTexture = glowTexture;
        // Each trajectory gets both textures, and the fields above keep them for the bind calls in
        // the draw passes.
        mTrajectory1.load(starTexture, glowTexture);
        mTrajectory2.load(starTexture, glowTexture);
        mTrajectory3.load(starTexture, glowTexture);
    }

    public void dispose() {
        // The null check makes repeated dispose calls harmless. Drawing needs load again first,
        // because the passes use the batch without a check.
        if (mDecalBatch != null) {
            mDecalBatch.dispose();
            mDecalBatch = null;
        }
    }

    private void initTrajectories() {
        // The first and last control points are repeated because a Catmull-Rom segment runs only
        // between the middle two of four points. Doubling the ends makes the path start and end at
        // that point, and since the start and end are equal, the loop closes.
        CatmullRomSpline spline1 = new CatmullRomSpline();
        spline1.add(new Vector3(-120.061f, 222.4519f, 66.8524f));
        spline1.add(new Vector3(-120.061f, 222.4519f, 66.8524f));
        spline1.add(new Vector3(-147.13512f, 167.71222f, -27.462929f));
        spline1.add(new Vector3(-105.35436f, 114.283775f, -117.350395f));
        spline1.add(new Vector3(-13.466822f, 60.71727f, -155.40236f));
        spline1.add(new Vector3(92.08422f, 20.56331f, -141.54323f));
        spline1.add(new Vector3(169.73894f, -24.19486f, -72.67292f));
        spline1.add(new Vector3(185.81065f, -78.28194f, 25.469421f));
        spline1.add(new Vector3(143.29707f, -126.22969f, 119.3304f));
        spline1.add(new Vector3(49.779823f, -140.72827f, 180.36972f));
        spline1.add(new Vector3(-61.56084f, -124.859695f, 173.67136f));
        spline1.add(new Vector3(-149.46442f, -95.30397f, 108.661194f));
        spline1.add(new Vector3(-185.89468f, -60.017773f, 7.040887f));
        spline1.add(new Vector3(-162.48706f, -22.966696f, -97.32399f));
        spline1.add(new Vector3(-81.20303f, 18.125826f, -163.78697f));
        spline1.add(new Vector3(21.364994f, 65.635475f, -167.46758f));
        spline1.add(new Vector3(103.06522f, 126.90164f, -117.07467f));
        spline1.add(new Vector3(147.28207f, 201.04433f, -42.682816f));
        spline1.add(new Vector3(146.14896f, 271.2371f, 46.289585f));
        spline1.add(new Vector3(68.6126f, 297.77948f, 119.93703f));
        spline1.add(new Vector3(-40.637543f, 272.8591f, 120.77418f));
        spline1.add(new Vector3(-120.061f, 222.4519f, 66.8524f));
        spline1.add(new Vector3(-120.061f, 222.4519f, 66.8524f));
        // The sampled point list from getPath becomes the path this trajectory follows.
        mTrajectory1 = new GLStarsTrajectory(spline1.getPath(INTERVAL), TRAJECTORY_1_DEFAULT_ROTATE);

        CatmullRomSpline spline2 = new CatmullRomSpline();
        // Same doubled-endpoint pattern as spline1, on a second closed loop.
        spline2.add(new Vector3(-1.0671f, -131.0194f, -199.3164f));
        spline2.add(new Vector3(-1.0671f, -131.0194f, -199.3164f));
        spline2.add(new Vector3(55.9533f, -149.1243f, -196.2628f));
        spline2.add(new Vector3(177.84091f, -159.46991f, -44.92629f));
        spline2.add(new Vector3(200.05113f, -62.642742f, 131.05338f));
        spline2.add(new Vector3(52.372425f, -27.027695f, 236.89082f));
        spline2.add(new Vector3(-138.33975f, -82.94262f, 197.18059f));
        spline2.add(new Vector3(-243.88327f, -53.136955f, 33.969723f));
        spline2.add(new Vector3(-191.46548f, 0.18201157f, -152.52707f));
        spline2.add(new Vector3(-30.22514f, -48.030643f, -260.10013f));
        spline2.add(new Vector3(151.60703f, -51.60473f, -185.52713f));
        spline2.add(new Vector3(215.31851f, -7.3455243f, 1.1790876f));
        spline2.add(new Vector3(133.62325f, 4.5413995f, 184.01062f));
        spline2.add(new Vector3(-53.245995f, 0.026782572f, 246.11438f));
        spline2.add(new Vector3(-154.7413f, -34.096195f, 81.92322f));
        spline2.add(new Vector3(-84.74277f, -5.815118f, -95.35237f));
        spline2.add(new Vector3(98.49961f, 41.50149f, -174.75807f));
        spline2.add(new Vector3(245.90913f, 129.25258f, -96.08847f));
        spline2.add(new Vector3(234.77782f, 159.89934f, 102.98327f));
        spline2.add(new Vector3(74.30948f, 228.24925f, 184.34412f));
        spline2.add(new Vector3(-116.164055f, 205.95834f, 134.84569f));
        spline2.add(new Vector3(-178.14917f, 78.36154f, -8.386898f));
        spline2.add(new Vector3(-117.052f, -51.425f, -143.0778f));
        spline2.add(new Vector3(-62.5124f, -99.012f, -181.7816f));
        spline2.add(new Vector3(-1.0671f, -131.0194f, -199.3164f));
        spline2.add(new Vector3(-1.0671f, -131.0194f, -199.3164f));
        mTrajectory2 = new GLStarsTrajectory(spline2.getPath(INTERVAL), TRAJECTORY_2_DEFAULT_ROTATE);

        CatmullRomSpline spline3 = new CatmullRomSpline();
        // Same doubled-endpoint pattern again, on a third, wider loop.
        spline3.add(new Vector3(212.4499f, 261.9711f, -6.4785f));
        spline3.add(new Vector3(212.4499f, 261.9711f, -6.4785f));
        spline3.add(new Vector3(217.3436f, 227.0754f, 71.4819f));
        spline3.add(new Vector3(180.4458f, 108.36451f, 175.97955f));
        spline3.add(new Vector3(99.6976f, -24.535717f, 230.89096f));
        spline3.add(new Vector3(-28.70023f, -125.1176f, 238.15422f));
        spline3.add(new Vector3(-167.12192f, -166.67366f, 162.99184f));
        spline3.add(new Vector3(-239.50323f, -158.65309f, 18.729654f));
        spline3.add(new Vector3(-211.372f, -99.32522f, -130.16609f));
        spline3.add(new Vector3(-118.79676f, -12.3396635f, -234.03114f));
        spline3.add(new Vector3(32.49016f, 25.227222f, -270.63666f));
        spline3.add(new Vector3(175.14792f, -23.664713f, -211.56958f));
        spline3.add(new Vector3(264.60434f, -89.510635f, -90.45142f));
        spline3.add(new Vector3(278.55316f, -109.69449f, 69.51408f));
        spline3.add(new Vector3(200.22765f, -75.848366f, 207.74081f));
        spline3.add(new Vector3(64.81825f, -12.769051f, 274.52847f));
        spline3.add(new Vector3(-78.71464f, 65.930595f, 266.6648f));
        spline3.add(new Vector3(-177.77689f, 162.65755f, 179.2458f));
        spline3.add(new Vector3(-219.46489f, 246.7037f, 44.279015f));
        spline3.add(new Vector3(-192.34415f, 291.97037f, -109.53427f));
        spline3.add(new Vector3(-90.18566f, 309.90662f, -236.62172f));
        spline3.add(new Vector3(64.93407f, 313.8524f, -263.95285f));
        spline3.add(new Vector3(169.4545f, 294.0793f, -152.5992f));
        spline3.add(new Vector3(194.2838f, 280.0392f, -86.0776f));
        spline3.add(new Vector3(212.4499f, 261.9711f, -6.4785f));
        spline3.add(new Vector3(212.4499f, 261.9711f, -6.4785f));
        mTrajectory3 = new GLStarsTrajectory(spline3.getPath(INTERVAL), TRAJECTORY_3_DEFAULT_ROTATE);
    }

    public void resize(Camera camera) {
        // Without a batch there is nothing to update, and load will attach whatever camera it is
        // given.
        if (mDecalBatch != null) {
            mDecalBatch.setGroupStrategy(new CameraGroupStrategy(camera));
        }
    }

    public void drawBack(GL10 gl, Camera camera, float delta) {
        // Only this pass advances the trajectories, so positions stay fixed between drawBack and
        // drawFront in a frame.
        mTrajectory1.update(camera, delta);
        mTrajectory2.update(camera, delta);
        mTrajectory3.update(camera, delta);
        // With depth testing off, the order of the passes alone decides what covers what.
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_BLEND);
        mStarTexture.bind();
        // A sprite is queued only when its flag from updateStarsCount is set and its z is below
        // the split plane. For example, with the plane at 0, a star at z -27 is drawn here and one
        // at z 66 waits for drawFront.
        if (mTrajectory1.starDecal.getZ() < mCrystalCenterZ && mTrajectory1.isStarDecal) mDecalBatch.add(mTrajectory1.starDecal);
        if (mTrajectory2.starDecal.getZ() < mCrystalCenterZ && mTrajectory2.isStarDecal) mDecalBatch.add(mTrajectory2.starDecal);
        if (mTrajectory3.starDecal.getZ() < mCrystalCenterZ && mTrajectory3.isStarDecal) mDecalBatch.add(mTrajectory3.starDecal);
        // Each glow is tested on its own z and flag, not on its star's.
        mGlowTexture.bind();
        if (mTrajectory1.glowDecal.getZ() < mCrystalCenterZ && mTrajectory1.isGlowDecal) mDecalBatch.add(mTrajectory1.glowDecal);
        if (mTrajectory2.glowDecal.getZ() < mCrystalCenterZ && mTrajectory2.isGlowDecal) mDecalBatch.add(mTrajectory2.glowDecal);
        if (mTrajectory3.glowDecal.getZ() < mCrystalCenterZ && mTrajectory3.isGlowDecal) mDecalBatch.add(mTrajectory3.glowDecal);
        // flush draws every queued decal at once, in the order set by the camera group strategy.
        mDecalBatch.flush();
        // Leaves texturing on and blending reset to standard alpha for whatever is drawn next.
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glDisable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }

    public void drawFront(GL10 gl, Camera camera) {
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_BLEND);
        mStarTexture.bind();
        // The >= here mirrors the < in drawBack, so a sprite lying exactly on the plane is drawn
        // once, in front.
        if (mTrajectory1.starDecal.getZ() >= mCrystalCenterZ && mTrajectory1.isStarDecal) mDecalBatch.add(mTrajectory1.starDecal);
        if (mTrajectory2.starDecal.getZ() >= mCrystalCenterZ && mTrajectory2.isStarDecal) mDecalBatch.add(mTrajectory2.starDecal);
        if (mTrajectory3.starDecal.getZ() >= mCrystalCenterZ && mTrajectory3.isStarDecal) mDecalBatch.add(mTrajectory3.starDecal);
        mGlowTexture.bind();
        if (mTrajectory1.glowDecal.getZ() >= mCrystalCenterZ && mTrajectory1.isGlowDecal) mDecalBatch.add(mTrajectory1.glowDecal);
        if (mTrajectory2.glowDecal.getZ() >= mCrystalCenterZ && mTrajectory2.isGlowDecal) mDecalBatch.add(mTrajectory2.glowDecal);
        if (mTrajectory3.glowDecal.getZ() >= mCrystalCenterZ && mTrajectory3.isGlowDecal) mDecalBatch.add(mTrajectory3.glowDecal);
        // Uses the positions from the latest drawBack; without one, it redraws the previous
        // frame's positions.
        mDecalBatch.flush();
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glDisable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }

    public void updateStarsCount(int count) {
        // Sprites switch on cumulatively in a fixed order: star then glow of trajectory 1, then of
        // trajectory 3, then of trajectory 2. For example, count 3 shows both sprites of
        // trajectory 1 plus the star of trajectory 3. Counts outside 0 to 6 match no case and
        // leave every flag unchanged.
        switch (count) {
            // Hides all six sprites; both passes then queue nothing but still flush and reset GL
            // state.
            case 0:
                mTrajectory1.isStarDecal = false;
                mTrajectory1.isGlowDecal = false;
                mTrajectory3.isStarDecal = false;
                mTrajectory3.isGlowDecal = false;
                mTrajectory2.isStarDecal = false;
                mTrajectory2.isGlowDecal = false;
                break;
            case 1:
                // Only the star of trajectory 1.
                mTrajectory1.isStarDecal = true;
                mTrajectory1.isGlowDecal = false;
                mTrajectory3.isStarDecal = false;
                mTrajectory3.isGlowDecal = false;
                mTrajectory2.isStarDecal = false;
                mTrajectory2.isGlowDecal = false;
                break;
            case 2:
                mTrajectory1.isStarDecal = true;
                mTrajectory1.isGlowDecal = true;
                mTrajectory3.isStarDecal = false;
                mTrajectory3.isGlowDecal = false;
                mTrajectory2.isStarDecal = false;
                mTrajectory2.isGlowDecal = false;
                break;
            case 3:
                mTrajectory1.isStarDecal = true;
                mTrajectory1.isGlowDecal = true;
                mTrajectory3.isStarDecal = true;
                mTrajectory3.isGlowDecal = false;
                mTrajectory2.isStarDecal = false;
                mTrajectory2.isGlowDecal = false;
                break;
            case 4:
                mTrajectory1.isStarDecal = true;
                mTrajectory1.isGlowDecal = true;
                mTrajectory3.isStarDecal = true;
                mTrajectory3.isGlowDecal = true;
                mTrajectory2.isStarDecal = false;
                mTrajectory2.isGlowDecal = false;
                break;
            case 5:
                mTrajectory1.isStarDecal = true;
                mTrajectory1.isGlowDecal = true;
                mTrajectory3.isStarDecal = true;
                mTrajectory3.isGlowDecal = true;
                mTrajectory2.isStarDecal = true;
                mTrajectory2.isGlowDecal = false;
                break;
            // All six sprites shown.
            case 6:
                mTrajectory1.isStarDecal = true;
                mTrajectory1.isGlowDecal = true;
                mTrajectory3.isStarDecal = true;
                mTrajectory3.isGlowDecal = true;
                mTrajectory2.isStarDecal = true;
                mTrajectory2.isGlowDecal = true;
                break;
        }
    }
}
