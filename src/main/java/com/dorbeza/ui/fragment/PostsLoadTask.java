/*
 * Turns a cloud-function reply into post models on a background thread, then updates the community
 * fragment's list on the main thread. The reply is either a plain list of post maps or a map that
 * holds posts and a topic. buildPosts makes a FeelingNearByPost from each map that has an
 * objectId, stores the nearby cache and saves post authors. showPosts merges the result into the
 * fragment's post list, adapter, empty view and loading footer. Both stages read and write the
 * owning fragment's fields directly.
 */
package com.dorbeza.ui.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.dorbeza.model.FeelingNearByPost;
import com.dorbeza.model.FeelingUser;
import com.dorbeza.widget.LoadingFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PostsLoadTask extends AsyncTask<String, Void, List<FeelingNearByPost>> {


    final CommunityFragment.QueryCallback owner;

    /**
     * The raw reply is kept so that showPosts can still read its topic after the background stage.
     */
    final Object data;

    PostsLoadTask(CommunityFragment.QueryCallback owner, Object data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    protected List<FeelingNearByPost> doInBackground(String... params) {

        // This runs on a background thread, so any change to the UI from here has to go through
        // runOnUiThread.
        return buildPosts(params);

    }

    @Override
    protected void onPostExecute(List<FeelingNearByPost> data) {

        showPosts(data);

    }

    protected List<FeelingNearByPost> buildPosts(String... params) {
        // Stays null when there are no results, and showPosts treats that the same as an empty
        // page.
        List<FeelingNearByPost> posts = null;

        List<HashMap<String, Object>> results;
        // A List reply is used as it is. A HashMap reply holds the posts under "posts" and the
        // topic under "topic". Anything else, including null, gives an empty list.
        if (data instanceof List) {
            results = (List<HashMap<String, Object>>) data;
        } else if (data instanceof HashMap) {
            HashMap<String, Object> dataMap = new HashMap<String, Object>((Map) data);

            results = (List<HashMap<String, Object>>) dataMap.get("posts");


            // Only topic feeds (postType 1) set the title, and only once, because postTopic is
            // non-null afterwards.
            if (owner.fragment.postTopic == null && owner.fragment.postType == 1) {
                //set activity title

                HashMap<String, Object> topicDict = (HashMap<String, Object>) dataMap.get("topic");
                owner.fragment.postTopic = topicDict.get("topicTitle").toString();

                if (owner.fragment.getActivity() != null) {
                    // The title is set on the UI thread, and this step is skipped when the
                    // fragment has no activity.
                    owner.fragment.getActivity().runOnUiThread(new SetTitleRunnable(this));
                }
            }

        } else {
            results = new ArrayList<HashMap<String, Object>>();
        }


        if (results.size() > 0) {

            // These models are built with the current user's id and their running position. They
            // are used only for the nearby cache, which is written when type is 0.
            List<FeelingNearByPost> cachedPosts = new ArrayList<FeelingNearByPost>();
            String currentId = owner.fragment.currentUser.getObjectId();

            posts = new ArrayList<FeelingNearByPost>();

            for (HashMap<String, Object> map : results) {


                // When baseData is present, its profile fields overwrite the author fields in
                // every post map, so every post shows the same user details.
                if (owner.fragment.baseData != null) {
                    //attach user info to the post
                    map.put("avatar", owner.fragment.baseData.getString("avatar"));
                    map.put("gaussianBlur", owner.fragment.baseData.getString("gaussianBlur"));
                    map.put("nickname", owner.fragment.baseData.getString("nickname"));
                    map.put("schoolName", owner.fragment.baseData.getString("schoolName"));
                    map.put("gradeTitle", owner.fragment.baseData.getString("gradeTitle"));
                }

                // A map that this constructor rejects is left out of the cache, but it can still
                // be listed below.
                try {
                    FeelingNearByPost cachedPost = new FeelingNearByPost(currentId, cachedPosts.size(), map);
                    cachedPosts.add(cachedPost);
                } catch (Exception e) {
                }

                FeelingNearByPost post = new FeelingNearByPost();

                //create cloud post
                if (map.get("objectId") != null) {

                    // Maps without an objectId are not shown, so posts can be shorter than
                    // results.
                    String postId = (String) map.get("objectId");


                    try {

                        // Type 0 uses the plain avatar with a blur level, which defaults to 30
                        // when gaussianBlur is missing. Other types use the avatarBlur URL and set
                        // no blur level.
                        if (owner.fragment.type == 0) {

                            post.setPostUserAvatarUrl("" + map.get("avatar"));
                            int blurValue = map.get("gaussianBlur") == null ? 30 : Integer.parseInt(map.get("gaussianBlur").toString());
                            post.setGaussianBlur(blurValue);

                        } else {
                            post.setPostUserAvatarUrl("" + map.get("avatarBlur"));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // Each count is parsed on its own. A missing value becomes the text "null" and
                    // fails to parse, which leaves only that field unset without dropping the
                    // post.
                    try {
                        post.setPostLikesCount(Integer.parseInt("" + map.get("likesCount")));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        post.setPostCommentsCount(Integer.parseInt("" + map.get("commentsCount")));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        post.setPostSortedTime(Long.parseLong("" + map.get("sortedTime")));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // Concatenating with "" turns missing values into the text "null" instead of
                    // null.
                    post.setPostUserNickname("" + map.get("nickname"));
                    post.setPostUserSchoolName("" + map.get("schoolName"));
                    post.setPostUserGradeTitle("" + map.get("gradeTitle"));

                    post.setPostContent("" + map.get("content"));
                    post.setPostCreateAt("" + map.get("createdAt"));
                    post.setPostId("" + map.get("objectId"));
                    // author must be an AVUser; if it is missing or of another type, building the
                    // post fails here.
                    post.setPostUserId(((AVUser) map.get("author")).getObjectId());

                    if (map.get("topics") != null) {
                        List<String> topicIdList = (List<String>) map.get("topics");
                        String topics = "";
                        // Joins the topic ids with commas; for example, [a, b, c] becomes "a,b,c".
                        for (int j = 0; j < topicIdList.size(); j++) {

                            topics += topicIdList.get(j);
                            if (j + 1 < topicIdList.size())
                                topics += ",";

                        }
                        post.setTopics(topics);
                    }

                    if (map.get("sticker") != null) {
                        // The sticker is parsed from its string form, so it has to be an integer.
                        post.setSticker(Integer.valueOf(map.get("sticker").toString()));
                    }

                    // For topic feeds, each author is saved through the provider under the current
                    // user's id.
                    if (owner.fragment.postType == 1) {
                        //save the original post user

                        FeelingUser user = new FeelingUser();

                        user.setUserId(post.getPostUserId());
                        user.setNickname(post.getPostUserNickname());
                        user.setAvatar("" + map.get("avatar"));
                        user.setLoginUserId(currentId);
                        user.setGender(post.isGender());

                        owner.fragment.provider.saveUser(currentId, user);

                    }

                    AVObject targetLike = (AVObject) map.get("like");
                    // A non-null like object marks the post as liked by the current user and
                    // records its id; otherwise the like id is set to null.
                    if (targetLike != null) {

                        post.setPostLikeId(targetLike.getObjectId());

                    } else {

                        post.setPostLikeId(null);

                    }

                    posts.add(post);
                }
            }

            // Only type 0 replaces the stored nearby posts. It uses every cache entry that parsed,
            // including posts that were not shown.
            if (owner.fragment.type == 0) {
                owner.fragment.provider.replaceNearByPosts(currentId, cachedPosts);
            }
        }

        return posts;
    }

    protected void showPosts(List<FeelingNearByPost> data) {

        // Calls the base AsyncTask onPostExecute, which does nothing by default.
        super.onPostExecute(data);

        // For map replies the topic is passed to the adapter on every page.
        if (this.data instanceof HashMap) {
            owner.fragment.adapter.setTopicInfo((HashMap<String, Object>) ((Map) this.data).get("topic"));
        }

        //remove old data
        if (owner.fragment.page == 1) {
            // Page 1 is a fresh load, so earlier posts are dropped before the new ones are added.
            owner.fragment.posts.clear();
            owner.fragment.adapter.notifyDataSetChanged();
        }


        if (data != null && data.size() > 0) {
            owner.fragment.posts.addAll(data);
            owner.fragment.adapter.notifyDataSetChanged();
        } else {

            // The empty text replaces the list only when targetId is set and no posts at all have
            // been loaded.
            if (owner.fragment.targetId != null) {
                if (owner.fragment.posts.size() == 0) {
                    owner.fragment.swipeRefresh.setVisibility(View.GONE);
                    owner.fragment.emptyText.setVisibility(View.VISIBLE);
                }

            }
        }


        // If a pull-to-refresh is in progress, the time of this load is saved.
        if (owner.fragment.swipeRefresh.isRefreshing()) {

            owner.fragment.saveRefreshTime(System.currentTimeMillis());

        }


        // 20 is the page size that the topic query asks for. From page 2 on, a full page resets
        // the footer to idle after 1000 ms.
        if (data != null && data.size() >= 20) {

            if (owner.fragment.page > 1)
                owner.fragment.footerLoader.setState(LoadingFooter.LoadingState.Idle, 1000);


        } else {

            // A short or empty page ends the list; for example, 12 posts on page 1 end up here.
            // Type 2 shows the NoFriend state and hides the empty text. Other types show TheEnd
            // and remove the footer view.
            if (owner.fragment.type == 2) {

                owner.fragment.emptyText.setVisibility(View.GONE);
                owner.fragment.footerLoader.setState(LoadingFooter.LoadingState.NoFriend, 2000);

            } else {

                owner.fragment.footerLoader.setState(LoadingFooter.LoadingState.TheEnd, 1000);

                owner.fragment.listView.removeFooterView(owner.fragment.footerLoader.getView());

            }


        }

        // Set after every load, whatever the result.
        owner.fragment.locating = true;

    }
}
