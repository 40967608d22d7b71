package com.dorbeza.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.dorbeza.TestSupport;
import com.dorbeza.model.AvosUser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the account tests do on a screen: open it, tap and type, read toasts and the next screen. */
public final class Screens {

    private static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private Screens() {
    }

    /** A phone number no other test has used in this run. */
    public static String freshPhone() {
        return "1357" + String.format("%07d", phones.incrementAndGet() % 10000000);
    }

    /** A new account whose profile is not set yet (status 0), as sign-up hands it to the profile step; logged in. */
    static AvosUser unfinishedAccount() throws AVException {
        String phone = freshPhone();
        AVUser me = TestSupport.signUp(phone, null);
        me.put("status", 0);
        me.save();
        AvosUser account = new AvosUser();
        account.setUsername(phone);
        account.setPassword(TestSupport.PASSWORD);
        return account;
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestSupport.settle();
        return activity;
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.settle();
    }

    /** Taps the shown view that has this text. */
    static void tap(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view " + text, view);
        view.performClick();
        TestSupport.settle();
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        TestSupport.settle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen the activity started last, checked to be of that class. */
    static Intent next(Activity activity, Class<? extends Activity> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs step (which asks for a code) and returns the code the SMS stand-in sent to phone. */
    public static String smsCode(String phone, Runnable step) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            step.run();
        } finally {
            System.setOut(out);
        }
        Matcher sms = Pattern.compile("SMS to " + phone + ": (\\d+)").matcher(printed.toString());
        assertEquals("an SMS to " + phone, true, sms.find());
        return sms.group(1);
    }
}
