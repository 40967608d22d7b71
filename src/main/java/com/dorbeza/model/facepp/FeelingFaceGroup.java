/*
 * Serializable record of a face entry: an object ID, an image URL, a nested FaceStructure and a
 * string field named FeelingFaceGroup. conversionFromJson builds one from a JSON string with
 * fastjson, which fills each field through its setter by matching the JSON key.
 */
package com.dorbeza.model.facepp;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class FeelingFaceGroup implements Serializable {
    private String objectId;


    private String faceUrl;


    private FaceStructure faceStructure;

    private String FeelingFaceGroup;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public FaceStructure getFaceStructure() {
        return faceStructure;
    }

    public void setFaceStructure(FaceStructure faceStructure) {
        this.faceStructure = faceStructure;
    }

    public String getFeelingFaceGroup() {
        return FeelingFaceGroup;
    }

    public void setFeelingFaceGroup(String feelingFaceGroup) {
        FeelingFaceGroup = feelingFaceGroup;
    }

    /**
     * Delegates to fastjson's JSON.parseObject. Keys absent from the JSON leave their fields null,
     * and a nested faceStructure object is parsed into FaceStructure.
     */
    public static FeelingFaceGroup conversionFromJson(String jsonObj) {
        return JSON.parseObject(jsonObj, FeelingFaceGroup.class);
    }


}
