// Server-side functions of the LeanCloud stand-in: profiles (blackboard, feeling, tags).
// Rules invented here:
// - getBlackboard: gaussianBlur, the blur another user sees on the target's photos, is the target's
//   own _User.gaussianBlur (30 when unset) times (100 - feeling) / 100, and 0 on one's own page;
//   gradeTitle is _User.grade; timeGap is the time since the target's record last changed;
//   distance is the great-circle distance between the two users' positions (as getNearBy's), ""
//   when either is unknown; phonePublic is the target's phone number when the blackboard makes it
//   public, else false.
// - click_Feeling: each user may send the other one feeling (Feeling.clicked). When both have sent
//   one the pair's feeling becomes 100 and the target gets a CacheNotification (operationCode 4)
//   naming the sender, which their app turns into the mutual-feeling dialog.
package com.avos.avoscloud.cloud;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ProfileFunctions {

    private static final String[] BLACKBOARD_FIELDS = {
            "eat", "major", "hometown", "starSign", "height", "stature", "skill", "doubi", "niubi"};

    private ProfileFunctions() {
    }

    static void register() {
        CloudFunctions.define("getBlackboard", ProfileFunctions::getBlackboard);
        CloudFunctions.define("click_Feeling", ProfileFunctions::clickFeeling);
        CloudFunctions.define("editUserTags", ProfileFunctions::editUserTags);
    }

    /** {target_Id} → the target's profile, blackboard and photo wall, with the pair's feeling. */
    static Object getBlackboard(Map<String, Object> params, AVUser user) throws AVException {
        AccountFunctions.loggedIn(user);
        AVQuery<AVUser> users = AVQuery.getQuery(AVUser.class);
        AVUser target = users.include("school").get((String) params.get("target_Id"));
        String targetId = target.getObjectId();
        boolean self = targetId.equals(user.getObjectId());
        AVObject feeling = Feelings.row(user.getObjectId(), targetId);

        HashMap<String, Object> result = new HashMap<>();
        result.put("userId", targetId);
        result.put("nickname", target.getString("nickname"));
        result.put("avatar", url(target.getAVFile("avatar")));
        result.put("bgImgUrl", url(target.getAVFile("bgImg")));
        result.put("gender", target.getBoolean("gender"));
        AVObject school = target.getAVObject("school");
        result.put("schoolName", school == null ? "" : school.getString("schoolName"));
        result.put("grade", target.getString("grade"));
        result.put("gradeTitle", target.getString("grade"));
        result.put("intro", target.getString("intro"));
        result.put("tags", target.getString("tags"));
        result.put("timeGap", NearbyFunctions.timeGap(target.getUpdatedAt()));
        AVGeoPoint mine = NearbyFunctions.position(user), theirs = NearbyFunctions.position(target);
        result.put("distance", mine == null || theirs == null ? "" : NearbyFunctions.distance(NearbyFunctions.metres(mine, theirs)));
        int level = feeling.getInt("feeling");
        result.put("Feeling", level);
        result.put("clickFeeling", clicked(feeling).contains(user.getObjectId()));
        int blur = target.containsKey("gaussianBlur") ? target.getInt("gaussianBlur") : 30;
        result.put("gaussianBlur", self ? 0 : blur * (100 - level) / 100);

        AVObject pointer = target.getAVObject("blackboard");
        AVObject blackboard = pointer == null ? null : new AVQuery<>("Blackboard").get(pointer.getObjectId());
        for (String field : BLACKBOARD_FIELDS) {
            result.put(field, blackboard == null ? null : blackboard.getString(field));
        }
        Object phonePublic = blackboard == null ? null : blackboard.get("phonePublic");
        boolean isPublic = Boolean.TRUE.equals(phonePublic)
                || (phonePublic instanceof Number && ((Number) phonePublic).intValue() == 1);
        result.put("phonePublic", isPublic ? target.getMobilePhoneNumber() : false);

        List<HashMap<String, Object>> photoWall = new ArrayList<>();
        AVQuery<AVObject> photos = new AVQuery<>("PhotoWall");
        photos.whereEqualTo("owner", targetId);
        // Photos are the target's own (owner) or in their photoWall relation (the photo wall screen's).
        for (AVObject photo : AVQuery.or(Arrays.asList(photos, target.<AVObject>getRelation("photoWall").getQuery())).find()) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("objectId", photo.getObjectId());
            item.put("url", url(photo.getAVFile("photo")));
            photoWall.add(item);
        }
        result.put("photoWall", photoWall);
        return result;
    }

    /** {target_Id} → {success, needHint, needPush}: the caller sends the target a feeling. */
    static Object clickFeeling(Map<String, Object> params, AVUser user) throws AVException {
        AccountFunctions.loggedIn(user);
        String targetId = (String) params.get("target_Id");
        AVObject feeling = Feelings.row(user.getObjectId(), targetId);
        List<String> clicked = clicked(feeling);
        HashMap<String, Object> result = new HashMap<>();
        if (clicked.contains(user.getObjectId())) {
            result.put("success", false);
            return result;
        }
        clicked.add(user.getObjectId());
        feeling.put("clicked", clicked);
        boolean mutual = clicked.contains(targetId);
        if (mutual) {
            feeling.put("feeling", 100);
            JSONObject sender = new JSONObject();
            sender.put("nickname", user.getString("nickname"));
            sender.put("objectId", user.getObjectId());
            sender.put("gender", user.getBoolean("gender"));
            sender.put("avatar", url(user.getAVFile("avatar")));
            AVObject notice = new AVObject("CacheNotification");
            notice.put("user", AVObject.createWithoutData("_User", targetId));
            notice.put("operationCode", 4);
            notice.put("content", sender.toJSONString());
            notice.put("priority", 0);
            notice.save();
        }
        feeling.save();
        result.put("success", true);
        result.put("needHint", !mutual);
        result.put("needPush", mutual);
        return result;
    }

    /** {rejectPaperPlane} → adds or removes the "rejectPaperPlane" tag of the caller. */
    static Object editUserTags(Map<String, Object> params, AVUser user) throws AVException {
        AccountFunctions.loggedIn(user);
        List<String> tags = new ArrayList<>();
        if (user.getList("extendUserTags") != null) {
            tags.addAll(user.getList("extendUserTags"));
        }
        tags.remove("rejectPaperPlane");
        if (Boolean.TRUE.equals(params.get("rejectPaperPlane"))) {
            tags.add("rejectPaperPlane");
        }
        user.put("extendUserTags", tags);
        user.save();
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<String> clicked(AVObject feeling) {
        return new ArrayList<>(feeling.getList("clicked"));
    }

    private static String url(AVFile file) {
        return file == null ? "" : file.getUrl();
    }
}
