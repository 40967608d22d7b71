// Server data of the LeanCloud stand-in shared by the nearby/chat-list, chat and profile functions:
// the "feeling" between two users, one `Feeling` row per pair of users. Fields: pair (the two
// objectIds, sorted, joined by ","), feeling (Integer, starts at 0), clicked (List of the objectIds
// of the users who have sent the other a "feeling"). The rules that change it live with the
// functions that change it.
package com.avos.avoscloud.cloud;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;

import java.util.ArrayList;
import java.util.List;

final class Feelings {

    private Feelings() {
    }

    /** The pair's row; a new, unsaved one with feeling 0 when the two have none yet. */
    static AVObject row(String userId, String otherId) throws AVException {
        String pair = userId.compareTo(otherId) < 0 ? userId + "," + otherId : otherId + "," + userId;
        AVQuery<AVObject> query = new AVQuery<>("Feeling");
        query.whereEqualTo("pair", pair);
        List<AVObject> rows = query.find();
        if (!rows.isEmpty()) {
            return rows.get(0);
        }
        AVObject row = new AVObject("Feeling");
        row.put("pair", pair);
        row.put("feeling", 0);
        row.put("clicked", new ArrayList<String>());
        return row;
    }

    static int feeling(String userId, String otherId) throws AVException {
        return row(userId, otherId).getInt("feeling");
    }
}
