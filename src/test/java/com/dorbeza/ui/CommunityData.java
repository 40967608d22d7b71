package com.dorbeza.ui;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.dorbeza.TestSupport;
import com.dorbeza.util.CloudHelper;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Steps the community tests share: posts and comments made through the app's cloud calls, and view look-ups. */
public final class CommunityData {

    private static int serial;

    private CommunityData() {
    }

    /** A phone number no other test has used. */
    public static String phone() {
        return String.format("1366%07d", (System.nanoTime() / 1000 + serial++) % 10000000);
    }

    /** Signs up a user (logged in afterwards) and returns their objectId. */
    public static String user(String nickname) throws AVException {
        return TestSupport.signUp(phone(), nickname).getObjectId();
    }

    /** The current user posts content (a ContentJson text) with the #topics# it names; returns the post id. */
    public static String post(String contentJson, String... topics) throws AVException {
        Map<String, Object> params = new HashMap<>();
        params.put("postContent", contentJson);
        params.put("topicTitles", topics);
        params.put("location", "39.99,116.31");
        return CloudHelper.callCloudFunction("addPost", params);
    }

    /** The current user comments text on the post; returns the comment id. */
    public static String comment(String postId, String text) throws AVException {
        Map<String, Object> params = new HashMap<>();
        params.put("contentJson", "{\"content\":\"" + text + "\"}");
        params.put("postId", postId);
        params.put("location", "39.99,116.31");
        return CloudHelper.callCloudFunction("addComment", params);
    }

    /** Makes two users friends (feeling 30). */
    public static void friends(String userId, String otherId) throws AVException {
        AVObject feeling = new AVObject("Feeling");
        feeling.put("pair", userId.compareTo(otherId) < 0 ? userId + "," + otherId : otherId + "," + userId);
        feeling.put("feeling", 30);
        feeling.save();
    }

    public static List<AVObject> rows(String className, String key, Object value) throws AVException {
        AVQuery<AVObject> query = new AVQuery<>(className);
        query.whereEqualTo(key, value);
        return query.find();
    }

    /**
     * Settles until the condition holds, moving the clock on by half a second a round (delayed
     * work such as a location retry or a footer state), at most 10 s of real time.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        TestSupport.settle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowMainLooper().idleFor(Duration.ofMillis(500));
            TestSupport.settle();
        }
    }

    /** The first shown view under root whose text is text. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first grid under view (an emoji panel's page). */
    public static GridView firstGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView grid = firstGrid(((ViewGroup) view).getChildAt(i));
            if (grid != null) {
                return grid;
            }
        }
        return null;
    }

    /** The activity that activity started last, by class name. */
    public static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? new Intent() : intent;
    }
}
