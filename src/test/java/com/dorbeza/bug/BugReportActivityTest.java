/*
 * Tests that BugReportActivity shows a crash report built from its extras and that the send button
 * starts an e-mail intent and finishes the screen.
 */
package com.dorbeza.bug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dorbeza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J184: the crash report from the extras is shown and sent by e-mail.
 */
@RunWith(RobolectricTestRunner.class)
public class BugReportActivityTest {

    @Test
    public void showsTheReportAndOffersTheMail() {
        // The trace's extra key is the AppName value plus ".stacktrace"; the shown text must start
        // with the name and a space and end with the trace.
        Intent intent = new Intent().putExtra("AppName", "feeling")
                .putExtra("feeling.stacktrace", "java.lang.IllegalStateException: boom");
        BugReportActivity activity = Robolectric.buildActivity(BugReportActivity.class, intent).setup().get();
        String shown = ((TextView) activity.findViewById(R.id.report_text)).getText().toString();
        assertTrue(shown.startsWith("feeling "));
        assertTrue(shown.endsWith("java.lang.IllegalStateException: boom"));

        activity.findViewById(R.id.send_report).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // "message/rfc822" is the MIME type of an e-mail message. The body must include a "Model:"
        // line, and the subject must end with " exception report".
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Model:"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" exception report"));
        assertTrue(activity.isFinishing());
    }
}
