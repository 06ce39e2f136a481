/*
 * Read-only holder that Gson fills by reflection from one level object of the quality JSON; with
 * no setters, the getters only hand those values to callers.
 */
package com.calrelio.score.face;

/**
 * Face quality thresholds of one level, read from assets/quality_config.json: blur,
 * illumination range, occlusion per face part (0..1) and the largest head pitch/yaw/roll angles.
 */
public class QualityConfig {

    /**
     * Gson matches JSON keys to these field names exactly, so a key such as mouseOcclusion must be
     * spelled that way in the file; a missing key leaves 0.
     */
    private float blur;
    private float minIllum;
    private float maxIllum;
    private float leftEyeOcclusion;
    private float rightEyeOcclusion;
    private float noseOcclusion;
    private float mouseOcclusion;
    private float leftContourOcclusion;
    private float rightContourOcclusion;
    private float chinOcclusion;
    /**
     * Angles are ints, so Gson rejects a fractional value in the JSON for these keys.
     */
    private int pitch;
    private int yaw;
    private int roll;

    public float getBlur() {
        return blur;
    }

    public float getMinIllum() {
        return minIllum;
    }

    public float getMaxIllum() {
        return maxIllum;
    }

    public float getLeftEyeOcclusion() {
        return leftEyeOcclusion;
    }

    public float getRightEyeOcclusion() {
        return rightEyeOcclusion;
    }

    public float getNoseOcclusion() {
        return noseOcclusion;
    }

    public float getMouseOcclusion() {
        return mouseOcclusion;
    }

    public float getLeftContourOcclusion() {
        return leftContourOcclusion;
    }

    public float getRightContourOcclusion() {
        return rightContourOcclusion;
    }

    public float getChinOcclusion() {
        return chinOcclusion;
    }

    public int getPitch() {
        return pitch;
    }

    public int getYaw() {
        return yaw;
    }

    public int getRoll() {
        return roll;
    }
}
