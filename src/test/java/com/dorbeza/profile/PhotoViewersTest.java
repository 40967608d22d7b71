/*
 * Opens the two photo viewers directly with hand-built intents: PhotoActivity for one stored file,
 * and ImagePagerActivity for an array of wall photo URLs. Each test waits for or checks what the
 * viewer first shows, changes its state once, and checks the update.
 */
package com.dorbeza.profile;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.TestSupport;
import com.dorbeza.account.Screens;
import com.dorbeza.ui.ImagePagerActivity;
import com.dorbeza.ui.PhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J142, J143: one photo full screen, and the photo pager. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewersTest {

    @Test
    public void photoShowsAndTogglesItsClarity() throws Exception {
        Profiles.user("Al");
        AVFile file = new AVFile("avatar.jpg", Profiles.jpeg());
        file.save();
        // Passes a stored file's URL with blur 0, editable true and type 2, the type the profile
        // page sends for an avatar.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class)
                .putExtra("intent_photo_url", file.getUrl()).putExtra("intent_photo_type", 2)
                .putExtra("intent_photo_blur", 0).putExtra("intent_photo_editable", true);
        PhotoActivity photo = Screens.open(PhotoActivity.class, intent);
        ImageView view = photo.findViewById(R.id.fragment_photo_view);
        // Waits until the view holds a drawable, since the image arrives after the activity opens.
        Profiles.until(() -> view.getDrawable() != null);
        assertEquals(View.VISIBLE, photo.findViewById(R.id.fragment_photo_container).getVisibility());
        TextView clarity = photo.findViewById(R.id.fragment_photo_set_clarity);
        // One click on the clarity view must switch its label to the set-blur text.
        clarity.performClick();
        assertEquals(photo.getString(R.string.photo_set_blur), clarity.getText().toString());
    }

    @Test
    public void pagerCountsThePhotos() throws Exception {
        AVUser me = Profiles.user("Al");
        // Stores three wall photos for Al and keeps their URLs in order.
        String[] urls = new String[3];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = Profiles.wallPhoto(me).getAVFile("photo").getUrl();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
                .putExtra("image_urls", urls).putExtra("image_index", 1);
        ImagePagerActivity pager = Screens.open(ImagePagerActivity.class, intent);
        TextView indicator = pager.findViewById(R.id.image_pager_indicator);
        assertEquals("2/3", indicator.getText().toString());
        ((ViewPager) pager.findViewById(R.id.image_pager)).setCurrentItem(2);
        TestSupport.settle();
        assertEquals("3/3", indicator.getText().toString());
    }
}
