/*
 * Cloud-function callback for the rank screen. It shows the user's own rank from selfRank and
 * rebuilds rankItems from the vitalCapacityRank list, one RankItem per entry. It then notifies the
 * rank adapter. On error nothing changes and nothing is shown.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class RankCallback extends FunctionCallback {
    final PaperPlaneGameRankActivity activity;

    RankCallback(PaperPlaneGameRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(Object o, AVException e) {
        onRankLoaded((HashMap<String, Object>) o, e);
    }

    /**
     * Needs a non-null map holding selfRank and vitalCapacityRank. An entry missing objectId,
     * avatarBlur, nickname, school or gender throws from toString(), while a missing score becomes
     * "null".
     */
    public void onRankLoaded(HashMap<String, Object> result, AVException e) {
        if (null == e) {
            String ranks = result.get("selfRank").toString();
            activity.mRankText.setText(ranks);

            List<HashMap> rankers = (List<HashMap>) result.get("vitalCapacityRank");
            activity.rankItems = new ArrayList<PaperPlaneGameRankActivity.RankItem>();

            for (int i = 0; i < rankers.size(); i++) {
                HashMap map = rankers.get(i);
                Object id = map.get("objectId");
                // Rank comes from list order: index 0 shows as 1, index 4 as 5.
                Object number = i + 1; // Rank of the user.
                Object thumb = map.get("avatarBlur");
                Object name = map.get("nickname");
                Object school = map.get("school");
                Object score = map.get("vitalCapacity"); // Score of the user.
                // Boolean.valueOf on text is true only for "true" in any case, so "1" gives false.
                boolean gender = Boolean.valueOf(map.get("gender").toString());

                // activity.new is required because RankItem is an inner class tied to the activity
                // instance.
                PaperPlaneGameRankActivity.RankItem item = activity.new RankItem(id.toString(), number
                        .toString(), thumb.toString(), name.toString(), school.toString(),
                        "" + score, gender);
                activity.rankItems.add(item);
            }
            activity.rankAdapter.notifyDataSetChanged();
        }
    }
}
