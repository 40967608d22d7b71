// Server-side functions of the LeanCloud stand-in: nearby people, the chat list and friends.
// Rules invented here:
// - A user's position is the `location` (GeoPoint) of their _User row, which getNearBy sets to the
//   "lat,lng" each caller sends; a user who never sent one stands at their school's location.
//   Users with neither are not listed.
// - getNearBy lists the other users nearest first (great-circle distance), and at the same
//   distance the most recently active first, filtered by gender (0 girls, 1 boys, 2 all), page
//   pageNo (from 1) of pageSize. distance is "<n>m" under a kilometre, else "<n.n>km"; timeGap
//   is the time since the user's row last changed ("刚刚", "<n>分钟前", "<n>小时前", "<n>天前");
//   avatarBlur is the avatar's address (no blurred copy).
// - gaussianBlur of an avatar is 100 minus the pair's feeling (at least 0); progress is the
//   feeling (at most 100). Friends are pairs whose feeling is 30 or more.
// - getChatListExtend lists the caller's one-to-one IM conversations (_Conversation rows with the
//   caller and one other member).
// - deleteFriend ends the pair's friendship: their feeling row goes (the feeling starts again from
//   0) and so do their conversations, so neither lists the other any more.
// - feelingLogout: the installation deviceId no longer has an owner (it gets no more of the user's
//   pushes). It needs no signed-in user: the app logs out while the call is on its way.
package com.avos.avoscloud.cloud;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class NearbyFunctions {

    private NearbyFunctions() {
    }

    static void register() {
        CloudFunctions.define("getNearBy", NearbyFunctions::getNearBy);
        CloudFunctions.define("getChatListExtend", NearbyFunctions::getChatListExtend);
        CloudFunctions.define("deleteFriend", NearbyFunctions::deleteFriend);
        CloudFunctions.define("feelingLogout", NearbyFunctions::feelingLogout);
    }

    /** {gender, pageNo, pageSize, location "lat,lng"} → one page of the other users, nearest first. */
    static Object getNearBy(Map<String, Object> params, AVUser user) throws AVException {
        AccountFunctions.loggedIn(user);
        String[] latLng = String.valueOf(params.get("location")).split(",");
        AVGeoPoint here = new AVGeoPoint(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
        user.put("location", here);
        user.save();
        int gender = ((Number) params.get("gender")).intValue();
        List<AVObject> others = new ArrayList<>();
        Map<String, Double> distances = new HashMap<>();
        for (AVObject other : new AVQuery<>("_User").find()) {
            AVGeoPoint position = position(other);
            if (other.getObjectId().equals(user.getObjectId()) || position == null
                    || gender != 2 && other.getBoolean("gender") != (gender == 1)) {
                continue;
            }
            others.add(other);
            distances.put(other.getObjectId(), metres(here, position));
        }
        others.sort(Comparator.comparing((AVObject other) -> distances.get(other.getObjectId()))
                .thenComparing(AVObject::getUpdatedAt, Comparator.reverseOrder()));
        int pageSize = ((Number) params.get("pageSize")).intValue();
        int from = (((Number) params.get("pageNo")).intValue() - 1) * pageSize;
        List<Map<String, Object>> page = new ArrayList<>();
        for (AVObject other : others.subList(Math.min(from, others.size()), Math.min(from + pageSize, others.size()))) {
            int feeling = Feelings.feeling(user.getObjectId(), other.getObjectId());
            Map<String, Object> map = new HashMap<>();
            map.put("objectId", other.getObjectId());
            map.put("nickname", text(other.getString("nickname")));
            map.put("avatar", avatar(other));
            map.put("avatarBlur", avatar(other));
            map.put("gaussianBlur", Math.max(0, 100 - feeling));
            map.put("school", schoolName(other));
            map.put("gradeTitle", text(other.getString("grade")));
            map.put("tags", text(other.getString("tags")));
            map.put("gender", other.getBoolean("gender"));
            map.put("distance", distance(distances.get(other.getObjectId())));
            map.put("timeGap", timeGap(other.getUpdatedAt()));
            page.add(map);
        }
        return page;
    }

    /** {} → the caller's conversations, with the other user and the pair's feeling. */
    static Object getChatListExtend(Map<String, Object> params, AVUser user) throws AVException {
        AccountFunctions.loggedIn(user);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        List<Map<String, Object>> chats = new ArrayList<>();
        for (AVObject conversation : conversations(user.getObjectId())) {
            List<?> members = conversation.getList("m");
            String otherId = (String) members.get(members.get(0).equals(user.getObjectId()) ? 1 : 0);
            AVObject other = new AVQuery<>("_User").get(otherId);
            int feeling = Feelings.feeling(user.getObjectId(), otherId);
            AVGeoPoint mine = position(user);
            AVGeoPoint theirs = position(other);
            Date lastMessageAt = (Date) conversation.get("lm");
            Map<String, Object> map = new HashMap<>();
            map.put("userId", otherId);
            map.put("conversationId", conversation.getObjectId());
            map.put("Feeling", feeling);
            map.put("alias", "");
            map.put("lastMessageAt", lastMessageAt == null ? "" : iso.format(lastMessageAt));
            map.put("gaussianBlur", Math.max(0, 100 - feeling));
            map.put("progress", Math.min(100, feeling));
            map.put("avatar", avatar(other));
            map.put("nickname", text(other.getString("nickname")));
            map.put("distance", mine == null || theirs == null ? "" : distance(metres(mine, theirs)));
            map.put("gender", other.getBoolean("gender"));
            chats.add(map);
        }
        return chats;
    }

    /** {target_Id} → true; the two are no longer friends and have no conversation. */
    static Object deleteFriend(Map<String, Object> params, AVUser user) throws AVException {
        AccountFunctions.loggedIn(user);
        String targetId = (String) params.get("target_Id");
        AVObject feeling = Feelings.row(user.getObjectId(), targetId);
        if (feeling.getObjectId() != null) {
            feeling.delete();
        }
        for (AVObject conversation : conversations(user.getObjectId())) {
            if (conversation.getList("m").contains(targetId)) {
                conversation.delete();
            }
        }
        return true;
    }

    /** {deviceId, deviceType} → true; the installation is no longer the user's. */
    static Object feelingLogout(Map<String, Object> params, AVUser user) throws AVException {
        AVQuery<AVObject> installations = new AVQuery<>("_Installation");
        installations.whereEqualTo("installationId", params.get("deviceId"));
        for (AVObject installation : installations.find()) {
            installation.put("owner", null);
            installation.save();
        }
        return true;
    }

    /** The one-to-one IM conversations the user is a member of. */
    private static List<AVObject> conversations(String userId) throws AVException {
        List<AVObject> conversations = new ArrayList<>();
        for (AVObject conversation : new AVQuery<>("_Conversation").find()) {
            List<?> members = conversation.getList("m");
            if (members.size() == 2 && members.contains(userId)) {
                conversations.add(conversation);
            }
        }
        return conversations;
    }

    static AVGeoPoint position(AVObject user) throws AVException {
        if (user.getAVGeoPoint("location") != null) {
            return user.getAVGeoPoint("location");
        }
        String schoolId = user.getString("school");
        return schoolId == null ? null : new AVQuery<>("School").get(schoolId).getAVGeoPoint("location");
    }

    private static String schoolName(AVObject user) throws AVException {
        String schoolId = user.getString("school");
        return schoolId == null ? "" : text(new AVQuery<>("School").get(schoolId).getString("schoolName"));
    }

    private static String avatar(AVObject user) {
        AVFile avatar = user.getAVFile("avatar");
        return avatar == null ? "" : avatar.getUrl();
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    /** Great-circle distance in metres. */
    static double metres(AVGeoPoint a, AVGeoPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2)
                * Math.pow(Math.sin(Math.toRadians(b.getLongitude() - a.getLongitude()) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    static String distance(double metres) {
        return metres < 1000 ? Math.round(metres) + "m" : String.format(Locale.US, "%.1fkm", metres / 1000);
    }

    static String timeGap(Date since) {
        long minutes = (System.currentTimeMillis() - since.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return minutes / (24 * 60) + "天前";
    }
}
