/*
 * Turns an already-parsed map into a FeelingFaceTemplet holding an object ID and a
 * FeelingStructure. The map is serialised back to JSON and parsed into FeelingStructure and
 * Stickers. The short keys w, h, x and y are then copied in by hand, so those values must be
 * Integer. The photo entry is required, while the stickers list is optional.
 */
package com.dorbeza.model.facepp;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeelingFaceTemplet implements Serializable {


    private long id;

    private String objectId;

    private FeelingStructure structure;


    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public FeelingStructure getStructure() {
        return structure;
    }

    public void setStructure(FeelingStructure structure) {
        this.structure = structure;
    }

    public static FeelingFaceTemplet conversionFromJson(Object jsonObj) {
        // The input must be a HashMap containing objectId and templetStructure. Another map type
        // fails this cast, and a missing objectId throws on toString.
        HashMap mmap = (HashMap) jsonObj;
        FeelingFaceTemplet templet = new FeelingFaceTemplet();
        templet.setObjectId(mmap.get("objectId").toString());
        HashMap templetMap = (HashMap) mmap.get("templetStructure");

        FeelingStructure structure = JSON.parseObject(JSON.toJSONString(templetMap), FeelingStructure.class);
        // Cast straight to Integer, so a Long or Double value here throws ClassCastException.
        structure.setWidth((Integer) templetMap.get("w"));
        structure.setHeight((Integer) templetMap.get("h"));

        HashMap photoMap = (HashMap) templetMap.get("photo");
        // Parses photo into Stickers and then overwrites its geometry from photoMap. A missing
        // photo entry leaves photoMap null and fails at the first get.
        Stickers photoStickers = JSON.parseObject(JSON.toJSONString(templetMap.get("photo")), Stickers.class);
        photoStickers.setWidth((Integer) photoMap.get("w"));
        photoStickers.setHeight((Integer) photoMap.get("h"));
        photoStickers.setX((Integer) photoMap.get("x"));
        photoStickers.setY((Integer) photoMap.get("y"));
        structure.setStructureStickers(photoStickers);
        // Without a stickers key, setStickersList is never called and the structure keeps its own
        // default list.
        if (templetMap.get("stickers") != null) {

            List<HashMap> stickerList = (List) templetMap.get("stickers");
            List<Stickers> stickersList = new ArrayList<Stickers>();
            // Each sticker is converted the same way as photo, and the input list order is
            // preserved.
            for (HashMap stickerMap : stickerList) {
                Stickers stickers = JSON.parseObject(JSON.toJSONString(stickerMap), Stickers.class);
                stickers.setWidth((Integer) stickerMap.get("w"));
                stickers.setHeight((Integer) stickerMap.get("h"));
                stickers.setX((Integer) stickerMap.get("x"));
                stickers.setY((Integer) stickerMap.get("y"));
                stickersList.add(stickers);
            }
            structure.setStickersList(stickersList);
        }
        templet.setStructure(structure);
        return templet;
    }
}
