package com.dorbeza.model.facepp;

import java.io.Serializable;
import java.util.List;

/**
 * The layout of a face template: its size, where the user's photo goes, and the stickers on it.
 */
public class FeelingStructure implements Serializable {

    private Integer width;

    private Integer height;

    private Stickers structureStickers;

    private List<Stickers> stickersList;

    public void setWidth(Integer width) {
        this.width = width;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setStructureStickers(Stickers structureStickers) {
        this.structureStickers = structureStickers;
    }

    public void setStickersList(List<Stickers> stickersList) {
        this.stickersList = stickersList;
    }
}
