/*
 * Turns the raw nearby-users cloud result into list items off the UI thread, then merges them into
 * the home feed. The background step reads the first argument as a list of maps and builds one
 * FeelingNearByUser for each usable entry. It also saves a matching FeelingUser to
 * blockedUserStore and replaces the stored nearby list. The UI step resets or extends the
 * fragment's nearbyUsers, removes blocked users, refreshes the adapter and sets the footer from
 * the page size. HomeFragment is reached through the owning HomeLoadCallback.
 */
package com.dorbeza.ui.fragment;

import android.os.AsyncTask;
import android.widget.ImageView;

import com.dorbeza.model.FeelingNearByUser;
import com.dorbeza.model.FeelingUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class NearbyUsersParseTask extends AsyncTask {
    
    /**
     * The load callback that started this task; the fragment is reached through it.
     */
    final HomeLoadCallback parent;
    
     NearbyUsersParseTask(HomeLoadCallback homeloadcallback) {
        
        parent = homeloadcallback;
    }
    
    /**
     * Runs on a worker thread and may return null.
     */
    @Override
    protected Object doInBackground(Object aobj[]) {
        return parseUsers(aobj);
    }
    
    @Override
    protected void onPostExecute(Object obj) {
        // Runs on the UI thread with the background result, which may be null.
        this.showUsers((List<FeelingNearByUser>) obj);
    }
    
    /**
     * Returns null when the fragment is detached, no argument or an empty list arrives, or the
     * fragment detaches mid-loop. Otherwise it returns a list that may be shorter than the input,
     * because entries lacking objectId or avatarBlur are skipped.
     */
    protected List<FeelingNearByUser> parseUsers(Object aobj[]) {
        List<FeelingNearByUser> list = null;
        if(parent.fragment.isAdded()){
        if (aobj != null && aobj.length >= 1) {
            // Each element must be a HashMap of user fields; any other type fails the cast.
            List list1 = (List) aobj[0];
            if (list1.size() > 0) {
            	
                List list2 = new ArrayList();
                 list = new ArrayList();
                String s = parent.fragment.currentUser.getObjectId();
                HashMap hashmap;
                for (Iterator iterator = list1.iterator(); iterator.hasNext();) {
                    hashmap = (HashMap) iterator.next();
                    // Every entry, including those skipped below, goes into the stored list with
                    // list2's current size as its number, so entries are numbered 0, 1, 2 in
                    // arrival order.
                    list2.add(new FeelingNearByUser(s, list2.size(), hashmap));
                    FeelingNearByUser feelingnearbyuser = new FeelingNearByUser();
                    FeelingUser feelinguser = new FeelingUser();
                    
                    // Entries without objectId or avatarBlur become neither feed items nor saved
                    // users, although the stored list already holds them.
                    if (hashmap.get("objectId") == null || hashmap.get("avatarBlur") == null)
                        continue;
                    // Parsing stops and all results are dropped if the fragment lost its context
                    // or detached during the loop; replaceNearByUsers is then skipped too.
                    if (parent.fragment.getContext() == null || !parent.fragment.isAdded()) {
                        return null;
                    }
                    // Each banner map gets an ImageView tagged with its imgUrl.
                    if (hashmap.get("FeelingBannerList") != null) {
                        List list3 = (List) hashmap.get("FeelingBannerList");
                        for (int i = 0; i < list3.size(); i++) {
                            HashMap hashmap1 = (HashMap) list3.get(i);
                            ImageView imageview = new ImageView(parent.fragment.getContext());
                            imageview.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
                            imageview.setTag(hashmap1.get("imgUrl"));
                            // clickType must be present and numeric, since parseInt throws on
                            // anything else; a value above 0 attaches a BannerClickListener with
                            // the entry's target.
                            int clickType = Integer.parseInt(hashmap1.get("clickType").toString());
                            if (clickType > 0) {
                                String target = hashmap1.get("target").toString();
                                imageview.setOnClickListener(new BannerClickListener(this, clickType, target));
                            }
                        }
                    }
                    
                    // Concatenating with an empty string turns a missing field into the text null
                    // instead of throwing.
                    feelingnearbyuser.setUserId("" + hashmap.get("objectId"));
                    feelingnearbyuser.setUserDistance("" + hashmap.get("distance"));
                    feelingnearbyuser.setUserAvatarUrl("" + hashmap.get("avatarBlur"));
                    // gaussianBlur defaults to 0 when absent; a present value must parse as an
                    // int, so "12" gives 12.
                    feelingnearbyuser.setUserGaussianBlur(hashmap.get("gaussianBlur") != null ? Integer.valueOf("" + hashmap.get("gaussianBlur")).intValue() : 0);
                    feelingnearbyuser.setUserTimeGap("" + hashmap.get("timeGap"));
                    feelingnearbyuser.setUserSchoolName("" + hashmap.get("school"));
                    feelingnearbyuser.setUserGradeTitle("" + hashmap.get("gradeTitle"));
                    feelingnearbyuser.setUserTags("" + hashmap.get("tags"));
                    // Gender is true only when the field is present and its text is true, ignoring
                    // case; an absent field or any other text gives false.
                    feelingnearbyuser.setUserGender(hashmap.get("gender") != null && Boolean.parseBoolean(hashmap.get("gender").toString()));
                    list.add(feelingnearbyuser);
                    feelinguser.setUserId("" + hashmap.get("objectId"));
                    feelinguser.setNickname("" + hashmap.get("nickname"));
                    feelinguser.setAvatar("" + hashmap.get("avatar"));
                    feelinguser.setLoginUserId(s);
                    feelinguser.setGender(feelingnearbyuser.isUserGender());
                    // Each usable entry is also saved as a FeelingUser under the current user's
                    // id, with the gender copied from the feed item.
                    parent.fragment.blockedUserStore.saveUser(s, feelinguser);
                }
                
                // The stored nearby list for the current user is replaced only after the whole
                // loop completes.
                parent.fragment.blockedUserStore.replaceNearByUsers(s, list2);
               
            } else if (parent.fragment.pageNo > 1) {
                parent.fragment.footerLoader.setState(com.dorbeza.widget.LoadingFooter.LoadingState.TheEnd, 500L);
            }
        }
      }
        return list;
      }
    
    protected void showUsers(List<FeelingNearByUser> list) {
        // Calls AsyncTask's own onPostExecute, which does nothing by default.
        super.onPostExecute(list);
        // Nothing is shown once the fragment has no activity or is detached.
        if (parent.fragment.getActivity() != null) {
        	if(parent.fragment.isAdded()){
        		// Page 1 starts a fresh list, creating it on first use and clearing it after that,
        		// so a refresh replaces the feed while later pages append.
        		if (parent.fragment.pageNo == 1) {
        			if (parent.fragment.nearbyUsers == null) {
        				parent.fragment.nearbyUsers = new ArrayList();
        			} else {
        				parent.fragment.nearbyUsers.clear();
        			}
        		}
        		if (list != null && list.size() > 0) {
        			parent.fragment.nearbyUsers.addAll(list);
        			// Blocked users are removed from the whole merged list after appending, not
        			// only from the new page.
        			parent.fragment.removeBlockedUsers(parent.fragment.nearbyUsers);
        			parent.fragment.adapter.notifyDataSetChanged();
        		}
        		// The refresh time is saved only when a pull-to-refresh is still spinning.
        		if (parent.fragment.refreshLayout != null && parent.fragment.refreshLayout.isRefreshing()) {
        			parent.fragment.saveRefreshTime(System.currentTimeMillis());
        		}
        		if (parent.fragment.footerLoader != null) {
        			// Fewer than 20 users, or a null list, marks the footer TheEnd; 20 or more
        			// sets it Idle so scrolling can fetch more. For example, 20 users on page 1
        			// give Idle and set offset to 1.
        			if (list == null || list.size() < 20) {
        				parent.fragment.footerLoader.setState(com.dorbeza.widget.LoadingFooter.LoadingState.TheEnd, 100L);
        			} else if (parent.fragment.pageNo >= 1) {
        				if (parent.fragment.pageNo == 1) {
        					// Setting offset to 1 meets HomeScrollListener's non-zero check before
        					// any scroll state has been reported.
        					parent.fragment.offset = 1;
        				}
        				parent.fragment.footerLoader.setState(com.dorbeza.widget.LoadingFooter.LoadingState.Idle, 1000L);
        			}
        		}
        		parent.fragment.headerView.startAnimation();
        		// After 500 ms, a HomeRefreshRunnable asks the fragment to show its home tip.
        		parent.fragment.listView.postDelayed(new HomeRefreshRunnable(this), 500L);
        		// Setting loading lets HomeScrollListener call loadNextPage again.
        		parent.fragment.loading = true;
        	}
        }
    }
}
