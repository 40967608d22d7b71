/*
 * Serializable holder for a face's left-eye, right-eye and left-mouth points plus a yaw flag.
 * Until they are set, the points are null and the flag is false.
 */
package com.dorbeza.model.facepp;

import java.io.Serializable;

public class FaceStructure implements Serializable {

    private FacePoint leftEye;
    private FacePoint rightEye;
    /**
     * Despite the capitalised field name, it is read and written through getLeftMouth and
     * setLeftMouth.
     */
    private FacePoint LeftMouth;
    private boolean yaw;

    public boolean isYaw() {
        return yaw;
    }

    public void setYaw(boolean yaw) {
        this.yaw = yaw;
    }

    public FacePoint getLeftEye() {
        return leftEye;
    }

    public void setLeftEye(FacePoint leftEye) {
        this.leftEye = leftEye;
    }

    public FacePoint getRightEye() {
        return rightEye;
    }

    public void setRightEye(FacePoint rightEye) {
        this.rightEye = rightEye;
    }

    public FacePoint getLeftMouth() {
        return LeftMouth;
    }

    public void setLeftMouth(FacePoint leftMouth) {
        LeftMouth = leftMouth;
    }


}
