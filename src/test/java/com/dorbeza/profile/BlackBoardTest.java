/*
 * Drives the user's own blackboard screen under Robolectric and checks each edit twice: on screen,
 * and in the stored Blackboard or PhotoWall rows. Each test seeds a user, opens
 * BlackBoardActivity, works its views and dialogs, then reads the backend again through board or
 * wall. It does not trust the activity's in-memory objects. tapTile joins a grid click to the
 * option list that the click raises, so a test picks a tile and a list entry in one call. Every
 * backend read that follows a saving click comes after TestSupport.settle.
 */
package com.dorbeza.profile;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.TestSupport;
import com.dorbeza.account.Screens;
import com.dorbeza.ui.BlackBoardActivity;
import com.dorbeza.ui.ImagePagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J154-J157: the own blackboard and photo wall. */
@RunWith(RobolectricTestRunner.class)
public class BlackBoardTest {

    /**
     * Queries the Blackboard again by the id held in the user's blackboard pointer, so assertions
     * read the stored row and not an object held by the screen.
     */
    private static AVObject board(AVUser user) throws Exception {
        return new AVQuery<>("Blackboard").get(user.getAVObject("blackboard").getObjectId());
    }

    /**
     * Lists every PhotoWall row whose owner equals the user's object id; an empty list means
     * nothing is stored for that user.
     */
    private static List<AVObject> wall(AVUser user) throws Exception {
        AVQuery<AVObject> photos = new AVQuery<>("PhotoWall");
        photos.whereEqualTo("owner", user.getObjectId());
        return photos.find();
    }

    /**
     * Clicks a grid tile, picks entry item in the alert list the tile raises, then settles. On an
     * empty wall, tile 0 with entry 1 starts the picture chooser. On a wall holding one photo,
     * tile 0 is that photo: entry 0 views it and entry 1 deletes it.
     */
    private static void tapTile(BlackBoardActivity board, int position, int item) {
        GridView grid = board.findViewById(R.id.black_board_photo_wall);
        // A null view is enough for performItemClick to reach the grid's item listener; position
        // is passed again as the id.
        grid.performItemClick(null, position, position);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        TestSupport.settle();
    }

    @Test
    public void fieldIsSavedAndShownOnTheProfile() throws Exception {
        // Major is seeded before opening, so the screen must already show it, and it must still be
        // stored after the later save of eat.
        AVUser me = Profiles.user("Al", "major", "数学");
        BlackBoardActivity board = Screens.open(BlackBoardActivity.class);
        assertEquals("数学", ((TextView) board.findViewById(R.id.black_board_major_text)).getText().toString());
        // Eat is edited through the shared input dialog; its positive button starts the save, and
        // settle lets it finish.
        board.findViewById(R.id.black_board_eat).performClick();
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.input_dialog_edit)).setText("寿司");
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        // Both fields are read back, along with the eat card on the profile page, so the edit is
        // proven stored, shown, and harmless to major.
        assertEquals("寿司", board(me).getString("eat"));
        assertEquals("数学", board(me).getString("major"));
        assertEquals("寿司", Profiles.shown(Profiles.page(me), R.string.black_board_eat));
    }

    @Test
    public void bodyIsPickedOnItsWheelAndSaved() throws Exception {
        AVUser me = Profiles.user("Al");
        BlackBoardActivity board = Screens.open(BlackBoardActivity.class);
        // The wheel is confirmed without being turned, so the test cannot know its entry. It only
        // requires the shown value to belong to the body array and to equal the stored stature.
        board.findViewById(R.id.black_board_body).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.picker_positive).performClick();
        TestSupport.settle();
        String body = ((TextView) board.findViewById(R.id.black_board_body_text)).getText().toString();
        assertTrue(Arrays.asList(board.getResources().getStringArray(R.array.black_board_body_array)).contains(body));
        assertEquals(body, board(me).getString("stature"));
    }

    @Test
    public void phoneIsMadePublic() throws Exception {
        AVUser me = Profiles.user("Al");
        BlackBoardActivity board = Screens.open(BlackBoardActivity.class);
        // Before the toggle is clicked, the screen already shows the user's phone number.
        assertEquals(me.getMobilePhoneNumber(), ((TextView) board.findViewById(R.id.black_board_phone_text)).getText().toString());
        board.findViewById(R.id.black_board_phone_toggle).performClick();
        TestSupport.settle();
        // One click on the toggle must store phonePublic as Boolean.TRUE.
        assertEquals(Boolean.TRUE, board(me).get("phonePublic"));
    }

    @Test
    public void photoFromTheGalleryIsAddedToTheWall() throws Exception {
        AVUser me = Profiles.user("Al");
        Profiles.camera();
        BlackBoardActivity board = Screens.open(BlackBoardActivity.class);
        // On the empty wall, tile 0 with list entry 1 starts the chooser, whose intent is captured
        // next.
        tapTile(board, 0, 1);
        Intent chooser = Profiles.next(board);
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(Profiles.jpegFile()));
        // Returns to the screen a result shaped like the chooser's own: a photos list holding one
        // JPEG path.
        shadowOf(board).receiveResult(chooser, Activity.RESULT_OK, new Intent().putStringArrayListExtra("photos", photos));
        TestSupport.settle();
        // One PhotoWall row is stored, and the grid counts two tiles. Read together with the
        // delete test below, the grid always holds one more tile than there are photos.
        assertEquals(1, wall(me).size());
        assertEquals(2, ((GridView) board.findViewById(R.id.black_board_photo_wall)).getAdapter().getCount());
    }

    @Test
    public void wallPhotoIsViewedAndDeleted() throws Exception {
        AVUser me = Profiles.user("Al");
        Profiles.wallPhoto(me);
        BlackBoardActivity board = Screens.open(BlackBoardActivity.class);
        // On a wall with one photo, entry 0 of tile 0 must open ImagePagerActivity.
        tapTile(board, 0, 0);
        assertEquals(ImagePagerActivity.class.getName(), Profiles.next(board).getComponent().getClassName());
        // Entry 1 deletes the photo: the backend row is gone, and the grid shrinks from two tiles
        // to one.
        tapTile(board, 0, 1);
        assertTrue(wall(me).isEmpty());
        assertEquals(1, ((GridView) board.findViewById(R.id.black_board_photo_wall)).getAdapter().getCount());
    }
}
