/*
 * Shows the ranking list. onCreate gives the ListView a RankAdapter over rankItems and asks the
 * getVitalCapacityRank cloud function for the data. The result goes to RankCallback, which is
 * given this activity. The adapter reads the shared rankItems list on every call. mRankText is the
 * view found by rank_self.
 */
package com.dorbeza.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.dorbeza.R;
import com.dorbeza.ui.callback.TitleActionBarHolder;
import com.dorbeza.util.CloudHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜: users ordered by their best game score (vitalCapacity), with the player's own rank.
 */
public class PaperPlaneGameRankActivity extends BaseActivity {

    TextView mRankText;
    /**
     * The list starts empty, so it shows no rows until the cloud result arrives.
     */
    List<RankItem> rankItems = new ArrayList<RankItem>();
    RankAdapter rankAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_plane_game_rank);
        new TitleActionBarHolder(getWindow().getDecorView(), new RankActionBar(this));
        mRankText = (TextView) findViewById(R.id.rank_self);
        rankAdapter = new RankAdapter();
        ((ListView) findViewById(R.id.rank_list)).setAdapter(rankAdapter);

        // No parameters are sent with the request.
        CloudHelper.callCloudFunctionInBackground("getVitalCapacityRank", null, new RankCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PaperPlaneGameRankActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PaperPlaneGameRankActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * One row of the ranking.
     */
    class RankItem {
        /**
         * Every value except gender is kept as a display string, including the rank number and the
         * score, so getView sets them without any formatting.
         */
        final String id;
        final String number;
        final String thumb;
        final String name;
        final String school;
        final String score;
        /**
         * true shows the male icon and false the female icon, at the right of the name.
         */
        final boolean gender;

        RankItem(String id, String number, String thumb, String name, String school, String score, boolean gender) {
            this.id = id;
            this.number = number;
            this.thumb = thumb;
            this.name = name;
            this.school = school;
            this.score = score;
            this.gender = gender;
        }
    }

    /**
     * Reads rankItems on every call, since RankCallback replaces the list.
     */
    class RankAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rankItems.size();
        }

        @Override
        public Object getItem(int position) {
            return rankItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change whenever the list is replaced or
            // reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; every view below is set again, so no data from
            // an earlier row remains.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.game_rank_item, parent, false);
            }
            RankItem item = rankItems.get(position);
            ((TextView) convertView.findViewById(R.id.rank_item_number)).setText(item.number);
            TextView nameView = (TextView) convertView.findViewById(R.id.rank_item_name);
            nameView.setText(item.name);
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.gender ? R.drawable.sex_male : R.drawable.sex_female, 0);
            ((TextView) convertView.findViewById(R.id.rank_item_school)).setText(item.school);
            ((TextView) convertView.findViewById(R.id.rank_item_score)).setText(item.score);
            // The avatar is loaded from the thumb url through the shared ImageLoader instance.
            ImageLoader.getInstance().displayImage(item.thumb, (ImageView) convertView.findViewById(R.id.rank_item_avatar));
            return convertView;
        }
    }
}
