// Server-side functions of the LeanCloud stand-in: chat (feeling score, truth-or-dare questions, greetings, push).
// Rules invented here:
// - update_Feeling: each chat message raises the pair's feeling by 1, with no upper bound (the app
//   unlocks photos at 10, lists friends from 30 and private questions at 150). The answer holds the
//   new Feeling and gaussianBlur (100 minus the feeling, at least 0, as getChatListExtend gives it);
//   when the feeling has just reached the level at which the profile page unlocks a blackboard field
//   (grade 1, eat 3, major 6, hometown 10, starSign 16, height 25, stature 36, skill 49, doubi 64,
//   niubi 81, phonePublic 100), needHint is true and _currentTitle is that field's key.
// - getClassicTruthorDareQuestion / getPrivateTruthorDareQuestion: {question}, one of the lists
//   below picked at random. getGreetingSentence: {greeting}, one of the greetings below with the
//   caller's nickname. These answer in the Map shape because ChatActivity, which calls them, reads a Map;
//   the String-reading callbacks (ChatCreditCallback, ChatCreditRetryCallback, ChatSimpleCallback) are
//   created nowhere.
// - pushMessage: the push goes to the installations that target_Id owns. This device is the only one,
//   so when its installation is among them it gets the push as the broadcast the app's receiver
//   listens for (the push's action, extra com.avos.avoscloud.Data = the push's fields as JSON).
package com.avos.avoscloud.cloud;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

final class ChatFunctions {

    private static final String[] BLACKBOARD_FIELDS = {
            "grade", "eat", "major", "hometown", "starSign", "height", "stature", "skill", "doubi", "niubi", "phonePublic"};
    private static final int[] BLACKBOARD_LEVELS = {1, 3, 6, 10, 16, 25, 36, 49, 64, 81, 100};

    private static final String[] CLASSIC_QUESTIONS = {
            "真心话：你做过最丢脸的一件事是什么？",
            "真心话：你第一次喜欢一个人是什么时候？",
            "大冒险：给对方发一张你现在的自拍。",
            "大冒险：用三个词形容一下对方。"};
    private static final String[] PRIVATE_QUESTIONS = {
            "真心话：你现在有喜欢的人吗？",
            "真心话：你理想中的另一半是什么样的？",
            "真心话：你最想和对方一起做的一件事是什么？"};
    private static final String[] GREETINGS = {
            "嗨，我是%s，很高兴认识你～",
            "你好呀，我是%s，我们聊聊吧！"};

    private static final Random random = new Random();

    private ChatFunctions() {
    }

    static void register() {
        CloudFunctions.define("update_Feeling", ChatFunctions::updateFeeling);
        CloudFunctions.define("pushMessage", ChatFunctions::pushMessage);
        CloudFunctions.define("getClassicTruthorDareQuestion", ChatFunctions::getClassicQuestion);
        CloudFunctions.define("getPrivateTruthorDareQuestion", ChatFunctions::getPrivateQuestion);
        CloudFunctions.define("getGreetingSentence", ChatFunctions::getGreetingSentence);
    }

    /** {target_Id} → {Feeling, gaussianBlur, needHint[, _currentTitle]} after one more message. */
    static Object updateFeeling(Map<String, Object> params, AVUser user) throws AVException {
        AccountFunctions.loggedIn(user);
        AVObject row = Feelings.row(user.getObjectId(), (String) params.get("target_Id"));
        int feeling = row.getInt("feeling") + 1;
        row.put("feeling", feeling);
        row.save();
        HashMap<String, Object> result = new HashMap<>();
        result.put("Feeling", feeling);
        result.put("gaussianBlur", Math.max(0, 100 - feeling));
        result.put("needHint", false);
        for (int i = 0; i < BLACKBOARD_LEVELS.length; i++) {
            if (BLACKBOARD_LEVELS[i] == feeling) {
                result.put("needHint", true);
                result.put("_currentTitle", BLACKBOARD_FIELDS[i]);
            }
        }
        return result;
    }

    /** {target_Id, alert, operationCode, action...} → true; delivered to target_Id's installations. */
    static Object pushMessage(Map<String, Object> params, AVUser user) throws AVException {
        AVQuery<AVObject> installations = new AVQuery<>("_Installation");
        installations.whereEqualTo("owner", AVObject.createWithoutData("_User", (String) params.get("target_Id")));
        String here = AVInstallation.getCurrentInstallation().getInstallationId();
        for (AVObject installation : installations.find()) {
            if (here.equals(installation.getString("installationId"))) {
                Intent push = new Intent((String) params.get("action"));
                push.setPackage(AVOSCloud.applicationContext.getPackageName());
                push.putExtra("com.avos.avoscloud.Data", JSON.toJSONString(params));
                AVOSCloud.applicationContext.sendBroadcast(push);
            }
        }
        return true;
    }

    /** {} → {question}. */
    static Object getClassicQuestion(Map<String, Object> params, AVUser user) {
        return question(CLASSIC_QUESTIONS);
    }

    /** {} → {question}. */
    static Object getPrivateQuestion(Map<String, Object> params, AVUser user) {
        return question(PRIVATE_QUESTIONS);
    }

    private static Map<String, Object> question(String[] questions) {
        HashMap<String, Object> result = new HashMap<>();
        result.put("question", questions[random.nextInt(questions.length)]);
        return result;
    }

    /** {target_Id: the caller} → {greeting} naming the caller. */
    static Object getGreetingSentence(Map<String, Object> params, AVUser user) throws AVException {
        AVObject caller = new AVQuery<>("_User").get((String) params.get("target_Id"));
        HashMap<String, Object> result = new HashMap<>();
        result.put("greeting", String.format(GREETINGS[random.nextInt(GREETINGS.length)], caller.getString("nickname")));
        return result;
    }
}
