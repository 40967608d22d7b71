// Server-side functions of the LeanCloud stand-in: face stickers, and the blur level the photo
// editor sets (update_Clarity). The server's face detection (a face-recognition service) can't be
// had; this is a plain stand-in for it that finds no face: the whole uploaded photo stands for the
// face, its left eye taken a third across and two fifths down. The layouts (background height,
// photo frame, stickers) and the sticker templates (image, left eye and face width in it) are the
// seed rows FeelingFaceLayout and FeelingFaceTemplet. Rules invented here:
// - getFeelingFaceLayout gives the first layout for layoutId null (or one not found), else the layout
//   stored after layoutId, the last one wrapping to the first;
// - each sticker scales the photo to the template's face width, flips it where the layout says, and
//   turns it by no angle.
package com.avos.avoscloud.cloud;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class FaceFunctions {

    private FaceFunctions() {
    }

    static void register() {
        CloudFunctions.define("getFeelingFaceLayout", FaceFunctions::getFeelingFaceLayout);
        CloudFunctions.define("update_Clarity", FaceFunctions::updateClarity);
    }

    /** {gaussianBlur: "n"} → the user's _User.gaussianBlur becomes n. */
    static Object updateClarity(Map<String, Object> params, AVUser user) throws AVException {
        AccountFunctions.loggedIn(user);
        user.put("gaussianBlur", Integer.parseInt((String) params.get("gaussianBlur")));
        user.save();
        return null;
    }

    /**
     * {fileId: the uploaded photo, layoutId: the layout shown or null} → {layout: {objectId, faceUrl,
     * layoutStructure: {H, photo, stickers: [{w, h, x, y, face, templet}]}}}; a file that is no image
     * fails (code 1, "no face").
     */
    static Object getFeelingFaceLayout(Map<String, Object> params, AVUser user) throws AVException {
        AVFile file = AVFile.withObjectId((String) params.get("fileId"));
        BufferedImage photo;
        try {
            photo = ImageIO.read(new ByteArrayInputStream(file.getData()));
        } catch (IOException e) {
            photo = null;
        }
        if (photo == null) {
            throw new AVException(1, "no face");
        }
        List<AVObject> layouts = new AVQuery<>("FeelingFaceLayout").find();
        int next = 0;
        for (int i = 0; i < layouts.size(); i++) {
            if (layouts.get(i).getObjectId().equals(params.get("layoutId"))) {
                next = (i + 1) % layouts.size();
            }
        }
        AVObject layout = layouts.get(next);

        List<Object> stickers = new ArrayList<>();
        for (Object item : layout.getList("stickers")) {
            Map<?, ?> placed = (Map<?, ?>) item;
            AVObject templet = new AVQuery<>("FeelingFaceTemplet").get((String) placed.get("templet"));
            double resize = templet.getInt("faceWidth") * 1.0 / photo.getWidth();
            Map<String, Object> face = new HashMap<>();
            face.put("needFlipHorizontal", placed.get("flip"));
            face.put("resize", resize);
            face.put("angle", 0.0);
            face.put("leftEye", point(photo.getWidth() * resize / 3, photo.getHeight() * resize * 2 / 5));
            Map<String, Object> structure = new HashMap<>();
            structure.put("photoUrl", templet.getString("photoUrl"));
            structure.put("leftEye", templet.get("leftEye"));
            Map<String, Object> templetMap = new HashMap<>();
            templetMap.put("objectId", templet.getObjectId());
            templetMap.put("faceStructure", structure);
            Map<String, Object> sticker = new HashMap<>();
            for (String key : new String[]{"w", "h", "x", "y"}) {
                sticker.put(key, placed.get(key));
            }
            sticker.put("face", face);
            sticker.put("templet", templetMap);
            stickers.add(sticker);
        }
        Map<String, Object> layoutStructure = new HashMap<>();
        layoutStructure.put("H", layout.getInt("H"));
        layoutStructure.put("photo", layout.get("photo"));
        layoutStructure.put("stickers", stickers);
        Map<String, Object> layoutMap = new HashMap<>();
        layoutMap.put("objectId", layout.getObjectId());
        layoutMap.put("faceUrl", file.getUrl());
        layoutMap.put("layoutStructure", layoutStructure);
        Map<String, Object> result = new HashMap<>();
        result.put("layout", layoutMap);
        return result;
    }

    private static Map<String, Object> point(double x, double y) {
        Map<String, Object> point = new HashMap<>();
        point.put("x", x);
        point.put("y", y);
        return point;
    }
}
