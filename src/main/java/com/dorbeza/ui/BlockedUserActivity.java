/*
 * Shows the blocked users stored locally for the signed-in user. onCreate builds the views, a
 * FeelingDao and an adapter over the shared blockedUsers list. loadBlockedUsers then fills that
 * list and switches between the list layout and an empty-state text. Item taps go to
 * BlockedUserItemClickListener, and showUnblockDialog offers a single remove option handled by
 * UnblockUserDialogListener.
 */
package com.dorbeza.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbeza.R;
import com.dorbeza.model.FeelingBlockedUser;
import com.dorbeza.provider.FeelingDao;
import com.dorbeza.ui.adapter.BlockedUserAdapter;
import com.dorbeza.ui.photo.BasePhotoActivity;

import java.util.ArrayList;
import java.util.List;

public class BlockedUserActivity extends BasePhotoActivity {
	/**
	 * Shared with the adapter, so changes appear after notifyDataSetChanged.
	 */
	List<FeelingBlockedUser> blockedUsers;
	private LinearLayout listLayout;
	FeelingDao dbHelper2;
    private ListView listView;
    private TextView emptyText;
    private LinearLayout backLayout;
    private TextView titleText;

    private BlockedUserAdapter adapter;

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("BlockedUserActivity");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("BlockedUserActivity");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_user);
        // initViews must come first, because loadBlockedUsers uses the dbHelper2, blockedUsers and
        // adapter created there.
        initViews();
        loadBlockedUsers();
    }

    private void initViews() {
    	listView = (ListView)findViewById(R.id.blocked_user_list);
		titleText = (TextView)findViewById(R.id.actionbar_title);
		backLayout = (LinearLayout)findViewById(R.id.actionbar_back_layout);
        emptyText = (TextView)findViewById(R.id.blocked_list_text);
    	listLayout = (LinearLayout)findViewById(R.id.list_layout);
    	titleText.setText("黑名单");

        dbHelper2 = new FeelingDao(this);
        blockedUsers = new ArrayList<FeelingBlockedUser>();
        adapter = new BlockedUserAdapter(this, blockedUsers);
        listView.setAdapter(adapter);
    	backLayout.setOnClickListener(new BlockedUserBackListener(this));
    	listView.setOnItemClickListener(new BlockedUserItemClickListener(this));
	}

    final void loadBlockedUsers() {
    	// Queries by the object id of the currentUser set in BaseActivity.onCreate; rows are
    	// appended to the existing list rather than replacing it.
    	blockedUsers.addAll(dbHelper2.listBlockedUsers(currentUser.getObjectId()));
        // An empty result hides the list layout and shows emptyText; one or more rows reverse
        // that.
        if (blockedUsers.size() <= 0) {
            this.listLayout.setVisibility(View.GONE);
            this.emptyText.setVisibility(View.VISIBLE);
        }
        else {
            this.listLayout.setVisibility(View.VISIBLE);
            this.emptyText.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
	}

    protected void showUnblockDialog(final FeelingBlockedUser fbu) {
        // The list has a single item, so index 0 is the only choice; fbu is passed to the listener
        // along with this activity.
        new AlertDialog.Builder(this).setTitle(R.string.post_ways).setItems(
                new String[] { "移除" },
                    new UnblockUserDialogListener(this, fbu)).show();
    }

}
