package com.dorbeza.model.facepp;

import java.io.Serializable;

/**
 * A picture placed on a face template: its size and its position in the template, in pixels.
 */
public class Stickers implements Serializable {

    private Integer width;

    private Integer height;

    private Integer x;

    private Integer y;

    public void setWidth(Integer width) {
        this.width = width;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setX(Integer x) {
        this.x = x;
    }

    public void setY(Integer y) {
        this.y = y;
    }
}
