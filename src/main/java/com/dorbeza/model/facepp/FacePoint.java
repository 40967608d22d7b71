package com.dorbeza.model.facepp;

import java.io.Serializable;

/**
 * A point of a detected face (an eye, a mouth corner) in the photo's pixels, as FaceStructure keeps it.
 */
public class FacePoint implements Serializable {

    private double x;

    private double y;

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }
}
