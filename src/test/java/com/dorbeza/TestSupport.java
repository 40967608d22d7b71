package com.dorbeza;

import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.SignUpCallback;

import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.LockSupport;

/** Shared test steps: let the app's work finish, and have users sign up and log in. */
public final class TestSupport {

    public static final String PASSWORD = "secret1";

    private TestSupport() {
    }

    /**
     * Runs the main looper until nothing is due on it and no AsyncTask is running or about to run
     * (at most 5 s). The backend's own work is done before its call returns.
     */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 5000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            shadowMainLooper().idle();
            // The serial executor holds an execute()d task from its hand-off to the pool until it
            // has run and posted its result; a starting AsyncTask thread is not yet active.
            boolean idle = shadowMainLooper().isIdle() && pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                    && ReflectionHelpers.getField(AsyncTask.SERIAL_EXECUTOR, "mActive") == null;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                idle &= !(thread.getName().startsWith("AsyncTask") && thread.getState() == Thread.State.RUNNABLE);
            }
            quiet = idle ? quiet + 1 : 0;
            LockSupport.parkNanos(5_000_000);
        }
    }

    /**
     * Signs up a user with username and phone `phone`, password PASSWORD, the profile fields the
     * screens read (nickname, gender, grade, status 1, the first seeded school, an avatar) and
     * logs them in.
     */
    public static AVUser signUp(String phone, String nickname) throws AVException {
        AVUser user = new AVUser();
        user.setUsername(phone);
        user.setPassword(PASSWORD);
        user.setMobilePhoneNumber(phone);
        user.put("nickname", nickname);
        user.put("gender", true);
        user.put("grade", "2015");
        user.put("status", 1);
        user.put("school", AVObject.createWithoutData("School", new AVQuery<>("School").find().get(0).getObjectId()));
        ByteArrayOutputStream avatar = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, avatar);
        user.put("avatar", new AVFile("avatar.png", avatar.toByteArray()));
        AVException[] error = new AVException[1];
        user.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(AVException e) {
                error[0] = e;
            }
        });
        settle();
        if (error[0] != null) {
            throw error[0];
        }
        return AVUser.getCurrentUser();
    }

    /** Logs in the user of that phone (signed up here) and returns them. */
    public static AVUser logIn(String phone) throws AVException {
        AVException[] error = new AVException[1];
        AVUser.logInInBackground(phone, PASSWORD, new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser user, AVException e) {
                error[0] = e;
            }
        });
        settle();
        if (error[0] != null) {
            throw error[0];
        }
        return AVUser.getCurrentUser();
    }

    /** A server notification row (CacheNotification) for a user, as the server stores it. */
    public static AVObject cacheNotification(AVUser user, int operationCode, String content, int priority) throws AVException {
        AVObject row = new AVObject("CacheNotification");
        row.put("user", user);
        row.put("operationCode", operationCode);
        row.put("content", content);
        row.put("priority", priority);
        row.save();
        return row;
    }
}
