// Server-side functions of the LeanCloud stand-in: the paper plane and its game. Rules invented here:
// - a user sends one plane a day (the server's calendar day); each sent plane is kept as a
//   PaperPlane row {sender, receiver, content};
// - the plane goes to a random other user whose extendUserTags lack "rejectPaperPlane", as an IM
//   text message from the sender with attrs {paperPlane: true} in their 1:1 conversation;
// - the ranking lists the 50 best users with a vitalCapacity above 0, best first; selfRank is 1 plus
//   the number of users with a higher vitalCapacity than the caller's.
package com.avos.avoscloud.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class PlaneFunctions {

    private static final Random random = new Random();

    private PlaneFunctions() {
    }

    static void register() {
        CloudFunctions.define("canSendPaperPlane", PlaneFunctions::canSendPaperPlane);
        CloudFunctions.define("sendPaperPlane", PlaneFunctions::sendPaperPlane);
        CloudFunctions.define("getVitalCapacityRank", PlaneFunctions::getVitalCapacityRank);
    }

    /** {} → true while the user has sent no plane today. */
    static Object canSendPaperPlane(Map<String, Object> params, AVUser user) throws AVException {
        AccountFunctions.loggedIn(user);
        String today = day(new Date());
        for (AVObject plane : new AVQuery<>("PaperPlane").find()) {
            if (user.getObjectId().equals(plane.getString("sender")) && today.equals(day(plane.getCreatedAt()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * {messageJson: {content?, type:-1}} → true; refused with the message JSON
     * {FeelingErrorCode:"1001", FeelingErrorMessage} after today's plane or when nobody takes planes (the one
     * refusal code the app reads; it shows the message).
     */
    static Object sendPaperPlane(Map<String, Object> params, AVUser user) throws AVException {
        if (!(Boolean) canSendPaperPlane(params, user)) {
            throw refusal("1001", "今天的纸飞机已经飞出去了，明天再来吧");
        }
        String content = JSON.parseObject((String) params.get("messageJson")).getString("content");
        List<AVUser> receivers = new ArrayList<>();
        for (AVUser other : AVQuery.getQuery(AVUser.class).find()) {
            List<?> tags = other.getList("extendUserTags");
            if (!other.getObjectId().equals(user.getObjectId()) && (tags == null || !tags.contains("rejectPaperPlane"))) {
                receivers.add(other);
            }
        }
        if (receivers.isEmpty()) {
            throw refusal("1001", "暂时没有人接得住你的纸飞机，稍后再试吧");
        }
        AVUser receiver = receivers.get(random.nextInt(receivers.size()));
        AVObject plane = new AVObject("PaperPlane");
        plane.put("sender", user);
        plane.put("receiver", receiver);
        plane.put("content", content == null ? "" : content);
        plane.save();

        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(content == null ? "" : content);
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("paperPlane", true);
        message.setAttrs(attrs);
        conversation(user.getObjectId(), receiver.getObjectId()).sendMessage(message,
                AVIMConversation.NONTRANSIENT_MESSAGE_FLAG, new AVIMConversationCallback() {
                    @Override
                    public void done(AVIMException e) {
                    }
                });
        return true;
    }

    /** {} → {selfRank, vitalCapacityRank: [{objectId, avatarBlur, nickname, school, vitalCapacity, gender}]}. */
    static Object getVitalCapacityRank(Map<String, Object> params, AVUser user) throws AVException {
        AccountFunctions.loggedIn(user);
        int own = user.getInt("vitalCapacity");
        int selfRank = 1;
        List<AVUser> players = new ArrayList<>();
        for (AVUser other : AVQuery.getQuery(AVUser.class).find()) {
            int score = other.getInt("vitalCapacity");
            if (score > 0) {
                players.add(other);
            }
            if (score > own) {
                selfRank++;
            }
        }
        players.sort((a, b) -> b.getInt("vitalCapacity") - a.getInt("vitalCapacity"));
        List<HashMap<String, Object>> rank = new ArrayList<>();
        for (AVUser player : players.subList(0, Math.min(50, players.size()))) {
            AVFile avatar = player.getAVFile("avatar");
            AVObject school = player.getAVObject("school");
            HashMap<String, Object> row = new HashMap<>();
            row.put("objectId", player.getObjectId());
            row.put("avatarBlur", avatar == null ? "" : avatar.getUrl());
            row.put("nickname", player.getString("nickname") == null ? "" : player.getString("nickname"));
            row.put("school", school == null ? "" : new AVQuery<>("School").get(school.getObjectId()).getString("schoolName"));
            row.put("vitalCapacity", player.getInt("vitalCapacity"));
            row.put("gender", player.getBoolean("gender"));
            rank.add(row);
        }
        HashMap<String, Object> result = new HashMap<>();
        result.put("selfRank", selfRank);
        result.put("vitalCapacityRank", rank);
        return result;
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyyMMdd").format(date);
    }

    private static AVException refusal(String code, String message) {
        JSONObject error = new JSONObject();
        error.put("FeelingErrorCode", code);
        error.put("FeelingErrorMessage", message);
        return new AVException(1, error.toJSONString());
    }

    /** The 1:1 conversation of the two users, created (attribute type 0) when they have none. */
    private static AVIMConversation conversation(String from, String to) throws AVException {
        AVIMClient client = AVIMClient.getInstance(from);
        String id = conversationId(from, to);
        if (id == null) {
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("type", 0);
            // The stand-in's IM work is done when the call returns; only the callback waits.
            client.createConversation(Collections.singletonList(to), "", attributes, new AVIMConversationCreatedCallback() {
                @Override
                public void done(AVIMConversation conversation, AVIMException e) {
                }
            });
            id = conversationId(from, to);
        }
        return client.getConversation(id);
    }

    private static String conversationId(String from, String to) throws AVException {
        for (AVObject row : new AVQuery<>("_Conversation").find()) {
            List<?> members = row.getList("m");
            if (members.size() == 2 && members.contains(from) && members.contains(to)) {
                return row.getObjectId();
            }
        }
        return null;
    }
}
