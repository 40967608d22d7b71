package com.dorbeza.profile;

import static org.junit.Assert.assertEquals;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.dorbeza.ui.MainPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The server rules the profile jobs rest on: blur, phone, tags, and an unknown profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFunctionsTest {

    private static Map<String, Object> blackboard(AVUser target) throws Exception {
        return AVCloud.callFunction("getBlackboard", Collections.singletonMap("target_Id", target.getObjectId()));
    }

    @Test
    public void blurFallsWithFeelingAndThePhoneShowsOnlyWhenPublic() throws Exception {
        AVUser b = Profiles.user("Bea");
        b.put("gaussianBlur", 40);
        b.save();
        AVObject board = b.getAVObject("blackboard");
        AVUser a = Profiles.user("Al");
        Profiles.feeling(a, b, 50);
        assertEquals(20, blackboard(b).get("gaussianBlur"));
        assertEquals(false, blackboard(b).get("phonePublic"));
        board.put("phonePublic", true);
        board.save();
        assertEquals(b.getMobilePhoneNumber(), blackboard(b).get("phonePublic"));
        assertEquals(0, blackboard(a).get("gaussianBlur"));
    }

    @Test
    public void paperPlaneTagIsAddedAndRemoved() throws Exception {
        AVUser me = Profiles.user("Al");
        for (boolean reject : new boolean[]{true, false}) {
            AVCloud.callFunction("editUserTags", Collections.singletonMap("rejectPaperPlane", reject));
            List<?> tags = me.fetch().getList("extendUserTags");
            assertEquals(reject, tags.contains("rejectPaperPlane"));
        }
    }

    @Test
    public void unknownProfileAsksToRetry() throws Exception {
        Profiles.user("Al");
        Profiles.open(MainPageActivity.class, new android.content.Intent(
                RuntimeEnvironment.getApplication(), MainPageActivity.class).putExtra("id", "nobody"));
        assertEquals("网络不好，请重试", ShadowToast.getTextOfLatestToast());
    }
}
