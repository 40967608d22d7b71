/*
 * For each conversation map, loads or creates the signed-in user's stored user and conversation
 * records and overlays the map's non-empty fields. It saves them through the fragment's dao, but
 * only when needed. The fragment's chatList is read during this loop to decide whether a save is
 * needed. It is only cleared afterwards, on the main thread, before refreshConversations rebuilds
 * it.
 */
package com.dorbeza.ui.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.dorbeza.model.ChatComplex;
import com.dorbeza.model.FeelingConv;
import com.dorbeza.model.FeelingUser;
import com.dorbeza.util.StringUtils;
import com.dorbeza.util.TimeUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.List;

/**
 * Background task that merges the conversation maps in conversations into stored user and
 * conversation records, then clears chatList and calls refreshConversations on the main thread.
 */
class ChatListLoadTask extends AsyncTask<String, Void, List<ChatComplex>> {


    final Object conversations;
    final ChatListCallback outer;

    ChatListLoadTask(ChatListCallback chatLoader, Object conversations) {
        super();
        this.outer = chatLoader;
        this.conversations = conversations;
    }

    @Override
    protected List<ChatComplex> doInBackground(String... objects) {
        return saveChatList(objects);
    }

    protected List<ChatComplex> saveChatList(String... params) {

        //构建存储到本地的好友数据
        if (conversations == null) {
            // A null input is reported to crash reporting without throwing, and the method goes
            // straight to returning null.
            CrashReport.postCatchedException(new NullPointerException("getChatListExtend doInBackground object is null"));
        } else {
            // conversations must be a List of HashMaps: anything else throws ClassCastException,
            // either at this cast or when the loop reads its elements.
            List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) conversations;
            FeelingUser user = null;
            FeelingConv conv = null;
            for (HashMap<String, Object> map : list) {
                // A missing key gives an empty string rather than "null". That lets the next check
                // skip entries that lack either id.
                String userId = map.get("userId") == null ? "" : "" + map.get("userId");
                String conversationId = map.get("conversationId") == null ? "" : "" + map.get("conversationId");
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(conversationId)) {
                    continue;
                }
                // The stored conversation is looked up by the peer's userId, not by
                // conversationId. Both lookups are scoped to the signed-in user's id.
                user = outer.fragment.dao.getUser(outer.fragment.currentUser.getObjectId(), userId);
                conv = outer.fragment.dao.getConv(outer.fragment.currentUser.getObjectId(), userId);

                // A stored record whose id is null counts as missing and is replaced by a fresh
                // one. Only the fields from this map then carry over.
                if (user == null || user.getUserId() == null) {
                    user = new FeelingUser();
                    user.setUserId(userId);
                }

                if (conv == null || conv.getConvs_id() == null) {
                    conv = new FeelingConv();
                    conv.setConvs_id(conversationId);
                    conv.setConvsTargetId(userId);
                }

                // Here a missing key becomes the string "null", which isDigitsOnly rejects, so the
                // stored value is kept. Strings such as "-1" are also ignored. A digits-only
                // string too large for an int, e.g. "9999999999", makes Integer.valueOf throw
                // NumberFormatException.
                String Feeling = "" + map.get("Feeling");
                if (!TextUtils.isEmpty(Feeling) && TextUtils.isDigitsOnly(Feeling))
                    conv.setConvsFeeling(Integer.valueOf(Feeling));

                String alias = map.get("alias") == null ? "" : "" + map.get("alias");
                if (!TextUtils.isEmpty(alias))
                    conv.setConvsUserAlias(alias);


                if (!StringUtils.isEmpty("" + map.get("lastMessageAt"))) {
                    // 28800 * 1000L adds 28800 seconds (8 hours) in milliseconds to the parsed
                    // time. The L suffix keeps the product in long arithmetic.
                    conv.setConvsLastMessageAt(TimeUtil.parseIsoTime("" + map.get("lastMessageAt")) + 28800 * 1000L);
                }

                String gaussianBlur = "" + map.get("gaussianBlur");
                // Same digits-only guard as Feeling: a missing or non-numeric value leaves the
                // stored blur setting unchanged.
                if (!TextUtils.isEmpty(gaussianBlur) && TextUtils.isDigitsOnly(gaussianBlur))
                    conv.setConvsGaussianBlur(Integer.valueOf(gaussianBlur));

                String progress = "" + map.get("progress");
                // Same guard again, so progress only changes when the map carries a plain
                // non-negative number.
                if (!TextUtils.isEmpty(progress) && TextUtils.isDigitsOnly(progress))
                    conv.setConvsProgress(Integer.valueOf(progress));

                String avatar = map.get("avatar") == null ? "" : "" + map.get("avatar");
                if (!TextUtils.isEmpty(avatar))
                    user.setAvatar(avatar);


                String nickname = map.get("nickname") == null ? "" : "" + map.get("nickname");
                if (!TextUtils.isEmpty(nickname))
                    user.setNickname(nickname);

                String distance = map.get("distance") == null ? "" : "" + map.get("distance");
                if (!TextUtils.isEmpty(distance))
                    user.setDistance(distance);

                // A missing gender sets false. A present value must be a Boolean, otherwise the
                // cast throws ClassCastException.
                user.setGender(map.get("gender") == null ? false : (boolean) map.get("gender"));

                // Both records are stamped with the signed-in user's id before saving, so they
                // belong to this account.
                user.setLoginUserId(outer.fragment.currentUser.getObjectId());
                conv.setConvsLoginUserId(outer.fragment.currentUser.getObjectId());


                // When chatList is empty, every entry is saved. Otherwise a conversation already
                // in the list is saved only if its lastMessageAt changed. One not in the list is
                // always saved.
                if (outer.fragment.chatList.size() != 0) {
                    boolean convExist = false;
                    for (int i = 0; i < outer.fragment.chatList.size(); i++) {
                        if (outer.fragment.chatList.get(i).getFeelingConv().getConvs_id().equals(conv.getConvs_id())) {
                            convExist = true;
                            // Example: the list holds conversation A at time 100. A map bringing A
                            // at 100 saves nothing, while A at 200 saves both user and
                            // conversation.
                            if (outer.fragment.chatList.get(i).getFeelingConv().getConvsLastMessageAt() != conv.getConvsLastMessageAt()) {
                                outer.fragment.dao.saveUser(outer.fragment.currentUser.getObjectId(), user);
                                outer.fragment.dao.saveConv(outer.fragment.currentUser.getObjectId(), conv);
                            }
                            break;
                        }
                    }
                    if (!convExist) {
                        outer.fragment.dao.saveUser(outer.fragment.currentUser.getObjectId(), user);
                        outer.fragment.dao.saveConv(outer.fragment.currentUser.getObjectId(), conv);
                    }
                } else {
                    outer.fragment.dao.saveUser(outer.fragment.currentUser.getObjectId(), user);
                    outer.fragment.dao.saveConv(outer.fragment.currentUser.getObjectId(), conv);
                }
            }
        }
        // Always returns null, so onChatsSaved receives null and only forwards it to super.
        return null;
    }

    @Override
    protected void onPostExecute(List<ChatComplex> chatComplexes) {
        onChatsSaved(chatComplexes);
    }

    /**
     * Runs even when saveChatList skipped the loop. chatList is emptied before
     * refreshConversations is called.
     */
    protected void onChatsSaved(List<ChatComplex> chatComplexes) {
        super.onPostExecute(chatComplexes);
        outer.fragment.chatList.clear();
        outer.fragment.refreshConversations();
    }
}
