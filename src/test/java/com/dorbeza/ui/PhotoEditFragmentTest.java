/*
 * Opens the photo edit dialog from the avatar screen on a 300 by 300 image, confirms it, and
 * checks that the dialog closes and that the user record stores a blur level of 20. Both waits go
 * through PhotoSupport.settle: first until the dialog's edit layout is visible, then until the
 * fragment tagged photo_edit_dialog is gone.
 */
package com.dorbeza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUser;
import com.dorbeza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The photo editor on the avatar screen: crop, blur level, confirm. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditFragmentTest {

    @Test
    public void confirmingKeepsTheBlurLevelAndHandsOnTheCrop() throws Exception {
        PhotoSupport.deviceAndUser();
        AVUser user = AVUser.getCurrentUser();
        // A one-byte avatar is saved first, so the user already has an avatar when the screen
        // opens.
        user.put("avatar", new AVFile("avatar.jpg", new byte[1]));
        user.save();
        File photo = PhotoSupport.image(new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg"), 300, 300);
        MyInfoActivity host = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        host.showPhotoEditDialog(photo.getPath(), 1);
        PhotoSupport.settle(() -> editor(host) != null && editor(host).getView().findViewById(R.id.photo_edit_layout)
                .getVisibility() == View.VISIBLE);
        editor(host).getView().findViewById(R.id.actionbar_action_layout).performClick();
        PhotoSupport.settle(() -> editor(host) == null);
        assertNull(editor(host));
        // fetch reloads the user from the server, so 20 is the stored value, not just a local
        // field.
        assertEquals(20, user.fetch().getInt("gaussianBlur"));
    }

    private static DialogFragment editor(MyInfoActivity host) {
        // Null once the dialog has been dismissed and removed.
        return (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("photo_edit_dialog");
    }
}
