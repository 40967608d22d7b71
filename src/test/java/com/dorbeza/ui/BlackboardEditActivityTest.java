/*
 * One Robolectric test for the blackboard field editor. It opens the editor with a title, a source
 * text and an item index, then taps the action button. An edit must come back as RESULT_OK with
 * the new text and the same index, and an untouched field must come back as a cancel.
 */
package com.dorbeza.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorbeza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J181: the blackboard field editor returns the edited text, and a cancel when it is unchanged.
 */
@RunWith(RobolectricTestRunner.class)
public class BlackboardEditActivityTest {

    @Test
    public void returnsTheEditedValue() {
        BlackboardEditActivity edited = open();
        // editText is read from the activity field directly, and the new text differs from the
        // source.
        edited.editText.setText("火锅和烧烤");
        edited.findViewById(R.id.actionbar_action_layout).performClick();
        Intent result = shadowOf(edited).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(edited).getResultCode());
        assertEquals("火锅和烧烤", result.getStringExtra("result"));
        // EditTime echoes the EditItem index of 3 given at open, and -1 marks a missing extra.
        assertEquals(3, result.getIntExtra("EditTime", -1));

        BlackboardEditActivity unchanged = open();
        unchanged.findViewById(R.id.actionbar_action_layout).performClick();
        // The source text "火锅" is left as given, so the result is a cancel.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unchanged).getResultCode());
    }

    private static BlackboardEditActivity open() {
        // Title, Source and EditItem are the extras the editor is opened with; Source is the
        // starting text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlackboardEditActivity.class)
                .putExtra("Title", "爱吃").putExtra("Source", "火锅").putExtra("EditItem", 3);
        return Robolectric.buildActivity(BlackboardEditActivity.class, intent).setup().get();
    }
}
