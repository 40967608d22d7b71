/*
 * Reads and writes the app's local records (users, chat messages, conversations, nearby users and
 * posts, notifications and blocked users) through the ContentResolver, using URIs from the
 * FeelingContract helpers that scope rows by a login or owner user ID. Model objects become
 * ContentValues through the *ToValues methods and come back through each model's genXFromCursor
 * factory, with the nested projection interfaces naming the columns to read. Saving a user or a
 * conversation is an upsert: a has* query picks update or insert. saveMessage also keeps the
 * matching conversation row in step by calling getConv and then saveConv.
 */
package com.dorbeza.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.avos.avoscloud.AVUser;
import com.dorbeza.model.FeelingBlockedUser;
import com.dorbeza.model.FeelingConv;
import com.dorbeza.model.FeelingMessage;
import com.dorbeza.model.FeelingNearByPost;
import com.dorbeza.model.FeelingNearByUser;
import com.dorbeza.model.FeelingNotification;
import com.dorbeza.model.FeelingUser;
import com.dorbeza.provider.FeelingContract.BlockedUserUris;
import com.dorbeza.provider.FeelingContract.ConvUris;
import com.dorbeza.provider.FeelingContract.MessageUris;
import com.dorbeza.provider.FeelingContract.NearbyPostUris;
import com.dorbeza.provider.FeelingContract.NearbyUserUris;
import com.dorbeza.provider.FeelingContract.NotificationUris;
import com.dorbeza.provider.FeelingContract.UserUris;
import com.dorbeza.util.StringUtils;
import com.dorbeza.cache.DbHelper;

import java.util.ArrayList;
import java.util.List;

public class FeelingDao {
    private Context context;
    final DbHelper helper = new DbHelper();

    public FeelingDao(Context context) {
        this.context = context;
    }

    /*-------------------------------------------------
	*              用户相关
	*-------------------------------------------------*/

    /**
     * 维护本地用户数据
     */
    public void saveUser(String convsLoginId,FeelingUser user) {
        // Upsert keyed by convsLoginId and the user's userId; the stored user_login_User_id value
        // comes from user.getLoginUserId(), not from convsLoginId.
        ContentValues values = userToValues(user);
        boolean hasConv = hasUser(convsLoginId, user.getUserId());
        if (hasConv) {
            Uri uri = UserUris.buildTargetUserUri(convsLoginId,user.getUserId());
            ContentResolver resolver = context.getContentResolver();
            resolver.update(uri, values, null, null);
        } else {
            // On insert the new local row id is parsed as a long from the URI the provider returns
            // and written back into the user object.
            Uri uri = context.getContentResolver().insert(UserUris.contentUri, values);
            user.setId(Long.parseLong(UserUris.getUserId(uri)));
        }
    }

    /**
     * 获取用户列表
     */
    public List<FeelingUser> listUsers(String loginUserId) {
        Uri uri = UserUris.buildLoginUserUri(loginUserId);
        Cursor cursor = context.getContentResolver().query(uri, UserColumns.projection, null, null, null);
        List<FeelingUser> users = new ArrayList<FeelingUser>();
        // A null cursor yields an empty list rather than null.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                FeelingUser user = FeelingUser.genFeelingUserFromCursor(cursor);
                users.add(user);
            }
            cursor.close();
        }
        return users;
    }

    public FeelingUser getUser(String loginUserId,String userId) {
        FeelingUser user = new FeelingUser();
        Uri uri = UserUris.buildTargetUserUri(loginUserId, userId);
        Cursor cursor = context.getContentResolver().query(uri, UserColumns.projection, null, null, null);
        // With no cursor or no matching row an empty FeelingUser is returned instead of null, so
        // callers have to inspect its fields to tell a miss from a hit.
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            return user;
        }
        // Only the first matching row is read.
        cursor.moveToFirst();
        user = FeelingUser.genFeelingUserFromCursor(cursor);
        cursor.close();
        return user;
    }

    /**
     * Columns requested for user queries; several of them, such as user_comments_count and
     * user_post_id, are not written by userToValues.
     */
    public interface UserColumns {
        String[] projection = {
                "_id",
                "user_id",
                "user_nickname",
                "user_avatar",
                "user_gaussian_blur",
                "user_school",
                "user_grade",
                "user_introduce",
                "user_last_active_time",
                "user_distance",
                "user_tags",
                "user_grade_title",
                "user_comments_count",
                "user_school_name",
                "user_content",
                "user_likes_count",
                "user_time_gap",
                "user_like_id",
                "user_author_id",
                "user_post_id",
                "user_gender"
        };
    }

    public boolean hasUser(String loginUserId,String userId) {
        // Empty IDs short-circuit to false, which sends saveUser down its insert branch.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(loginUserId)) {
            return false;
        }
        Uri uri = UserUris.buildTargetUserUri(loginUserId, userId);
        // Only _id is fetched because the method needs just the row count.
        Cursor cursor = context.getContentResolver().query(uri, IdOnlyColumns.projection, null, null, null);
        boolean hasConv = cursor.getCount() != 0 ? true : false;
        cursor.close();
        return hasConv;
    }

    /*----------------------------------------------------
    *                  消息相关
    *--------------------------------------------------*/

    /**
     * 保存消息
     * 在保存消息的时候维护会话表与更新会话信息
     */
    public Uri saveMessage(FeelingMessage message) {
        // The message is inserted first so it has its local id, parsed from the returned URI,
        // before the conversation row is touched.
        ContentValues values = messageToValues(message);
        Uri uri = context.getContentResolver().insert(MessageUris.contentUri, values);
        message.setId(Long.parseLong(MessageUris.getConvId(uri)));
        String convOwner = message.getMessageOwnerId();
        String target = null;
        // The conversation target is the other party: the sender when the owner is the receiver,
        // otherwise the receiver. E.g. owner A, sender B, receiver A gives B; owner A, sender A,
        // receiver B also gives B.
        if (TextUtils.equals(convOwner, message.getMessagesReceiverId()))
            target = message.getMessagesSenderId();
        else
            target = message.getMessagesReceiverId();
        FeelingConv conv = getConv(message.getMessageOwnerId(), target);
        // getConv returns null when no row exists, so a new conversation is seeded with the
        // message's conversation id, owner and target; with an empty owner or target it returns a
        // blank FeelingConv instead and this seeding is skipped.
        if (conv == null) {
            conv = new FeelingConv();
            conv.setConvs_id(message.getMessagesConvsId());
            conv.setConvsLoginUserId(message.getMessageOwnerId());
            conv.setConvsTargetId(target);
        }

        // The preview text is the message body for text and other types, and a fixed Chinese label
        // for audio and image messages.
        switch (message.getMessagesType()) {
            case TextMessage:
                conv.setConvsLastMessageContent(message.getMessagesContent());
                break;
            case AudioMessage:
                conv.setConvsLastMessageContent("语音消息");
                break;
            case ImageMessage:
                conv.setConvsLastMessageContent("图片消息");
                break;
            default:
                conv.setConvsLastMessageContent(message.getMessagesContent());
                break;
        }

        // convs_delete is set back to 0 on every saved message.
        conv.setConvsDelete(0);
        conv.setConvsLastMessageAt(message.getMessagesTime());
        // The unread count grows by one per saved message whatever its direction, e.g. 2 becomes 3
        // even for a message the owner sent.
        conv.setConvsUnreadNum(conv.getConvsUnreadNum()+1);
        conv.setConvsLastMessageAt(message.getMessagesTime());
        // saveConv repeats the existence check, so a newly seeded conversation is inserted and an
        // existing one updated.
        saveConv(message.getMessageOwnerId(), conv);

        return uri;
    }

    public int updateMessage(FeelingMessage message) {
        ContentValues values = messageToValues(message);
        // Updates by local _id, so message.getId() must already hold the id set by saveMessage;
        // the result is the number of rows changed.
        Uri uri = MessageUris.buildItemUri(message.getId());
        int num = context.getContentResolver().update(uri, values, null, null);
        return num;
    }

    public interface MessageColumns {
        String[] projection = {"_id", "messages_server_id", "messages_convs_id", "messages_sender_id", "messages_receiver_id", "messages_content",
                "messages_time", "messages_status", "messages_type", "messages_owner_id", "audio_length", "messages_local_img", "messages_attribute"};
    }

    /**
     * pageNo starts at 1 and rows come newest first. E.g. pageNo 2 with pageSize 20 gives offset
     * 20: with 45 rows the loop reads positions 20 to 39, with 30 rows positions 20 to 29, and
     * with 20 rows or fewer the early return gives an empty list.
     */
    public List<FeelingMessage> listMessagesPage(String userId, String convsId, int pageNo, int pageSize) {
        List<FeelingMessage> messages = new ArrayList<FeelingMessage>();
        Uri endpointUri = MessageUris.buildConvMessagesUri(userId, convsId);
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(endpointUri, MessageColumns.projection, null, null, "messages_time DESC");
        int offset = (pageNo - 1) * pageSize;
        if (cursor.getCount() <= offset) {
            cursor.close();
            return messages;
        } else {
            // move is relative to the start position -1, so this lands on offset - 1 and the first
            // moveToNext reaches offset itself.
            cursor.move(offset);
            // The position check ends the loop after pageSize rows even when more remain.
            while (cursor.moveToNext() && cursor.getPosition() < offset + pageSize) {
                FeelingMessage m = FeelingMessage.genFeelingMessageFromCursor(cursor);
                messages.add(m);
            }
            cursor.close();
        }
        return messages;
    }

    /**
     * 删除当前用户与某人的对话信息
     *
     * @param fromUserId
     */
    public void deleteMessages(String ownerId, String fromUserId) {
        // fromUserId fills the URI slot that listMessagesPage fills with a conversation id.
        Uri endpointUri = MessageUris.buildConvMessagesUri(ownerId, fromUserId);
        context.getContentResolver().delete(endpointUri, null, null);
    }

    /**
     * Sums convs_unread_num over every conversation of the current AVUser, e.g. counts 2, 0 and 5
     * give 7; with no logged-in user the result is 0.
     */
    public int getUnreadCount() {
        int count = 0;
        if (AVUser.getCurrentUser() != null) {
            List<FeelingConv> convs = listConvs(AVUser.getCurrentUser().getObjectId());
            for (int i = 0; i < convs.size(); i++) {
                count += convs.get(i).getConvsUnreadNum();
            }
        }
        return count;
    }

    /**
     * 会话相关
     */

    public interface ConvColumns {
        /**
         * Columns requested for conversation queries and read back by genFeelingContactFromCursor.
         */
        String[] projection = {"_id",
                "convs_id",
                "convs_login_user_id",
                "convs_target_id",
                "convs_feeling",
                "convs_gaussian_blur",
                "convs_progress",
                "convs_last_message_content",
                "convs_last_message_at",
                "convs_unread_num",
                "convs_user_alias",
                "convs_delete"};
    }

    public boolean hasConv(String convsLoginUserId, String convsOtherPersonId) {
        // Empty IDs short-circuit to false, so saveConv takes its insert branch.
        if (StringUtils.isEmpty(convsOtherPersonId) || StringUtils.isEmpty(convsLoginUserId)) {
            return false;
        }
        Uri uri = ConvUris.buildTargetUserUri(convsLoginUserId, convsOtherPersonId);
        Cursor cursor = context.getContentResolver().query(uri, IdColumns.projection, null, null, null);
        boolean hasConv = cursor.getCount() != 0 ? true : false;
        cursor.close();
        return hasConv;
    }

    /**
     * Upsert keyed by convsLoginId and the conversation's target ID; on insert the new row id is
     * parsed from the returned URI and stored into conv.
     */
    public void saveConv(String convsLoginId, FeelingConv conv) {
        ContentValues values = convToValues(conv);
        boolean hasConv = hasConv(convsLoginId, conv.getConvsTargetId());
        if (hasConv) {
            Uri uri = ConvUris.buildTargetUserUri(convsLoginId, conv.getConvsTargetId());
            ContentResolver resolver = context.getContentResolver();
            resolver.update(uri, values, null, null);
        } else {
            Uri uri = context.getContentResolver().insert(ConvUris.contentUri, values);
            conv.setId(Long.parseLong(ConvUris.getConvOwnerId(uri)));
        }
    }

    /**
     * 对话列表中删除会话
     *
     * @param convsLoginUserId
     * @param convsOtherPersonId
     */
    public void deleteConv(String convsLoginUserId, String convsOtherPersonId) {
        // Uses the same login/target URI that hasConv and saveConv use to find the row.
        Uri uri = ConvUris.buildTargetUserUri(convsLoginUserId, convsOtherPersonId);
        context.getContentResolver().delete(uri, null, null);
    }

    /**
     * Three outcomes: an empty ID returns a new blank FeelingConv, a null cursor or no matching
     * row returns null, and otherwise the first matching row is returned.
     */
    public FeelingConv getConv(String convsLoginId, String otherPeronalId) {
        FeelingConv conv = null;
        if (StringUtils.isEmpty(otherPeronalId) || StringUtils.isEmpty(convsLoginId)) {
            return new FeelingConv();
        }
        Uri uri = ConvUris.buildTargetUserUri(convsLoginId, otherPeronalId);
        Cursor cursor = context.getContentResolver().query(uri, ConvColumns.projection, null, null, null);
        if (cursor == null) {
            return conv;
        }
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            return conv;
        }
        cursor.moveToFirst();
        conv = FeelingConv.genFeelingContactFromCursor(cursor);
        cursor.close();
        return conv;
    }

    /**
     * Most recent conversation first; an empty login ID returns an empty list without querying.
     */
    public List<FeelingConv> listConvs(String convsLoginUserId) {
        List<FeelingConv> convs = new ArrayList<FeelingConv>();
        if (!StringUtils.isEmpty(convsLoginUserId)) {
            Uri uri = ConvUris.buildLoginUserUri(convsLoginUserId);
            Cursor cursor = context.getContentResolver().query(uri, ConvColumns.projection, null, null,
                    "convs_last_message_at DESC");
            while (cursor.moveToNext()) {
                FeelingConv convUnit = FeelingConv.genFeelingContactFromCursor(cursor);
                convs.add(convUnit);
            }
            cursor.close();
        }
        return convs;
    }

    /*----------------------------------------------------------------------*
     *                      NearBy User & Post
     *----------------------------------------------------------------------*/

    /**
     * nearby user
     */
    public interface NearByUserColumns {
        String[] projection = {"_id",
                "user_owner",
                "user_id",
                "user_avatar_url",
                "user_gaussian_blur",
                "user_school_name",
                "user_grade_title",
                "user_time_gap",
                "user_distance",
                "user_tags",
                "user_gender",
                "user_index"};
    }

    public List<FeelingNearByUser> listNearByUsers(String ownerId) {
        List<FeelingNearByUser> list = new ArrayList<>();
        if (!StringUtils.isEmpty(ownerId)) {
            Uri uri = NearbyUserUris.buildLoginUserUri(ownerId);
            // Rows come back ascending by user_index, the position written by nearByUserToValues.
            Cursor cursor = context.getContentResolver().query(uri, NearByUserColumns.projection, null, null, "user_index ASC");
            while (cursor.moveToNext()) {
                FeelingNearByUser t = FeelingNearByUser.genFeelingNearByUserFromCursor(cursor);
                list.add(t);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Replaces the owner's stored nearby users: all rows under the owner URI are deleted, then the
     * list is bulk inserted. The result is true only when the inserted count equals the list size.
     * Any exception is swallowed and gives false, and when it comes after the delete the old rows
     * are already gone.
     */
    public boolean replaceNearByUsers(String ownerId, List<FeelingNearByUser> list) {
        boolean diff = false;
        try {
            Uri uri = NearbyUserUris.buildLoginUserUri(ownerId);
            context.getContentResolver().delete(uri, null, null);
            int count = list.size();
            ContentValues[] values = new ContentValues[count];
            for (int i = 0; i < count; i++) {
                // Each row's user_owner comes from the item's own getUserOwnerId, not from the
                // ownerId argument.
                values[i] = nearByUserToValues(list.get(i));
            }
            int num = context.getContentResolver().bulkInsert(NearbyUserUris.contentUri, values);
            diff = count == num;

        } catch (Exception e) {
        }
        return diff;
    }

    /**
     * nearby Post
     */

    public interface PostColumns {
        String[] projection = {"_id",
                "post_owner_id",
                "post_id",
                "post_user_id",
                "post_user_avatar_url",
                "post_user_nickname",
                "post_user_school_name",
                "post_user_grade_title",
                "post_content",
                "post_create_at",
                "post_comments_count",
                "post_likes_count",
                "post_like_id",
                "post_sorted_time",
                "post_index",
                "post_sorted_time",
                "post_topics",
                "post_user_gender",
                "post_sticker"
        };
    }

    public List<FeelingNearByPost> listNearByPosts(String ownerId) {
        List<FeelingNearByPost> list = new ArrayList<>();
        if (!StringUtils.isEmpty(ownerId)) {
            Uri uri = NearbyPostUris.buildLoginUserUri(ownerId);
            // Rows come back ascending by post_index.
            Cursor cursor = context.getContentResolver().query(uri, PostColumns.projection, null, null, "post_index ASC");
            while (cursor.moveToNext()) {
                FeelingNearByPost t = FeelingNearByPost.genFeelingNearByPostFromCursor(cursor);
                list.add(t);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Same delete-then-bulk-insert replacement as replaceNearByUsers, but with no try block, so
     * any exception reaches the caller.
     */
    public boolean replaceNearByPosts(String ownerId, List<FeelingNearByPost> list) {
        Uri uri = NearbyPostUris.buildLoginUserUri(ownerId);
        context.getContentResolver().delete(uri, null, null);
        int count = list.size();
        ContentValues[] values = new ContentValues[count];
        for (int i = 0; i < count; i++) {
            values[i] = nearByPostToValues(list.get(i));
        }
        int num = context.getContentResolver().bulkInsert(NearbyPostUris.contentUri, values);
        return count == num;
    }

    /**
     * Notification
     */

    public interface NotificationColumns {
        String[] projection = {"_id", "notification_post_id", "notification_avatar_url",
                "notification_nickname", "notification_school_title", "notification_post_text",
                "notification_post_photo_url", "notification_timestamp", "notification_content",
                "notification_login_user_id", "notification_gender", "notification_author_id",
                "notification_content_json"};
    }

    public boolean deleteNotifications(String ownerId) {
        Uri uri = NotificationUris.buildLoginUserUri(ownerId);
        int i = context.getContentResolver().delete(uri, null, null);
        // True when at least one notification row of the owner was removed.
        return i > 0;
    }

    public boolean deleteNotification(String ownerId, FeelingNotification n) {
        boolean diff = false;
        try {
            Uri uri = NotificationUris.buildLoginUserUri(ownerId);
            // The owner URI is narrowed by an _id selection built from the notification's numeric
            // id; no match or a caught exception gives false.
            int i = context.getContentResolver().delete(uri, "_id=" + n.getId(), null);
            if (i > 0)
                diff = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diff;
    }

    /**
     * Insert only, with no existence check; the result is true only when bulkInsert reports every
     * row inserted. The conversion runs before the try block, so an exception there reaches the
     * caller, while one from bulkInsert gives false.
     */
    public boolean saveNotifications(List<FeelingNotification> notifications) {
        boolean diff = false;
        int count = notifications.size();
        ContentValues[] values = new ContentValues[count];
        for (int i = 0; i < count; i++)
            values[i] = notificationToValues(notifications.get(i));
        try {
            int num = context.getContentResolver().bulkInsert(NotificationUris.contentUri, values);
            diff = count == num;
        } catch (Exception e) {
        }
        return diff;
    }

    public List<FeelingNotification> listNotifications(String ownerId) {
        List<FeelingNotification> list = new ArrayList<FeelingNotification>();
        if (!StringUtils.isEmpty(ownerId)) {
            Uri uri = NotificationUris.buildLoginUserUri(ownerId);
            // Oldest notification first by timestamp.
            Cursor cursor = context.getContentResolver().query(uri, NotificationColumns.projection, null, null,
                    "notification_timestamp ASC");
            while (cursor.moveToNext()) {
                FeelingNotification n = FeelingNotification.genFeelingNotificationFromCursor(cursor);
                list.add(n);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * blocked user
     */

    public interface BlockedUserColumns {
        String[] projection = {"_id",
                "blockeduser_login_user_id",
                "blockeduser_from",
                "blockeduser_target",
                "blockeduser_timestamp",
                "blockeduser_objectId"
        };
    }

    public void saveBlockedUser(String ownerId, FeelingBlockedUser blockedUser) {
        ContentValues values;
        // A blocked-list object id picks the path: with one, rows matching both the owner and that
        // object id are updated; without one, a new row is inserted.
        if (!StringUtils.isEmpty(blockedUser.getBlockedListObjectId())) {
            // update
            values = blockedUserToValues(blockedUser);
            context.getContentResolver().update(BlockedUserUris.buildLoginUserUri(ownerId),
                    values,
                    "blockeduser_login_user_id =? AND blockeduser_objectId =?",
                    new String[]{ownerId, blockedUser.getBlockedListObjectId()});
        } else {
            // insert
            values = blockedUserToValues(blockedUser);
            context.getContentResolver().insert(BlockedUserUris.contentUri, values);
        }
    }

    public void deleteBlockedUser(String ownerId,long blockedId) {
        // Deletes by local _id; ids of 0 or less are ignored.
        if (blockedId > 0) {
            Uri uri = BlockedUserUris.buildItemUri(blockedId);
            context.getContentResolver().delete(uri, null, null);
        }
    }

    public List<FeelingBlockedUser> listBlockedUsers(String ownerId) {
        List<FeelingBlockedUser> list = new ArrayList<>();
        if (!StringUtils.isEmpty(ownerId)) {
            Uri uri = BlockedUserUris.buildLoginUserUri(ownerId);
            // Oldest block first by timestamp; an empty owner ID returns an empty list.
            Cursor cursor = context.getContentResolver().query(uri, BlockedUserColumns.projection, null, null,
                    "blockeduser_timestamp ASC");
            while (cursor.moveToNext()) {
                FeelingBlockedUser n = FeelingBlockedUser.genFeelingBlockedUserFromCursor(cursor);
                list.add(n);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * IdColumns and IdOnlyColumns request the same single _id column; hasConv uses the first and
     * hasUser the second.
     */
    public interface IdColumns {
        String[] projection = {"_id"};
    }

    public interface IdOnlyColumns {
        String[] projection = {"_id"};
    }

    public interface ContactColumns {
        String[] projection = {"_id", "contact_id", "contact_nickname",
                "contact_avatar", "contact_feeling", "contact_gaussian_blur",
                "contact_last_content", "contact_chat_time", "contact_chat_type",
                "contact_chat_unread", "contact_relation_ship"};
    }

    /**
     * FeelingUser 转换 ContentValues
     */

    public ContentValues userToValues(FeelingUser user) {
        // Keys must match the provider's column names; _id is not put, so an insert leaves the row
        // id to the provider.
        ContentValues values = new ContentValues();
        values.put("user_login_User_id", user.getLoginUserId());
        values.put("user_id", user.getUserId());
        values.put("user_nickname", user.getNickname());
        values.put("user_avatar", user.getAvatar());
        values.put("user_gaussian_blur", user.getGaussianBlur());
        values.put("user_school", user.getSchool());
        values.put("user_grade", user.getGrade());
        values.put("user_introduce", user.getIntro());
        values.put("user_last_active_time", user.getLastActTime());
        values.put("user_distance", user.getDistance());
        values.put("user_tags", user.getTags());
        values.put("user_grade_title", user.getGradeTitle());
        values.put("user_gender", user.isGender());
        return values;
    }

    /**
     * FeelingMessage 转 ContentValues
     */
    public ContentValues messageToValues(FeelingMessage message) {
        ContentValues values = new ContentValues();
        values.put("messages_server_id", message.getMessagesServerId());
        values.put("messages_convs_id", message.getMessagesConvsId());
        values.put("messages_sender_id", message.getMessagesSenderId());
        values.put("messages_receiver_id", message.getMessagesReceiverId());
        values.put("messages_content", message.getMessagesContent());
        values.put("messages_attribute", message.getMessageAttribute());
        values.put("audio_length", message.getAudioLength());

        values.put("messages_local_img", message.getLocalImgPath());
        values.put("messages_time", message.getMessagesTime());
        values.put("messages_owner_id", message.getMessageOwnerId());

        // Status and type are stored as their getStatus() and getType() codes and are left out of
        // the values when null.
        if (message.getMessagesStatus() != null)
            values.put("messages_status", message.getMessagesStatus().getStatus());
        if (message.getMessagesType() != null)
            values.put("messages_type", message.getMessagesType().getType());

        return values;
    }

    /**
     * FeelingConv 转 ContentValues
     */
    public ContentValues convToValues(FeelingConv conv) {
        // Writes every conversation field, including the unread count and delete flag that
        // saveMessage adjusts.
        ContentValues values = new ContentValues();
        values.put("convs_id", conv.getConvs_id());
        values.put("convs_login_user_id", conv.getConvsLoginUserId());
        values.put("convs_target_id", conv.getConvsTargetId());
        values.put("convs_feeling", conv.getConvsFeeling());
        values.put("convs_delete", conv.getConvsDelete());
        values.put("convs_gaussian_blur", conv.getConvsGaussianBlur());
        values.put("convs_progress", conv.getConvsProgress());
        values.put("convs_last_message_content", conv.getConvsLastMessageContent());
        values.put("convs_last_message_at", conv.getConvsLastMessageAt());
        values.put("convs_user_alias", conv.getConvsUserAlias());
        values.put("convs_unread_num", conv.getConvsUnreadNum());

        return values;
    }

    public ContentValues nearByUserToValues(FeelingNearByUser user) {
        ContentValues values = new ContentValues();
        values.put("user_owner", user.getUserOwnerId());
        values.put("user_id", user.getUserId());
        values.put("user_avatar_url", user.getUserAvatarUrl());
        values.put("user_gaussian_blur", user.getUserGaussianBlur());
        values.put("user_school_name", user.getUserSchoolName());
        values.put("user_grade_title", user.getUserGradeTitle());
        values.put("user_distance", user.getUserDistance());
        values.put("user_time_gap", user.getUserTimeGap());
        values.put("user_tags", user.getUserTags());
        values.put("user_gender", user.isUserGender());
        // user_index keeps the item's position for the ascending sort in listNearByUsers.
        values.put("user_index", user.getUserIndex());
        return values;
    }

    public ContentValues nearByPostToValues(FeelingNearByPost post) {
        ContentValues values = new ContentValues();
        values.put("post_owner_id", post.getPostOwnerId());
        values.put("post_id", post.getPostId());
        values.put("post_user_id", post.getPostUserId());
        values.put("post_user_avatar_url", post.getPostUserAvatarUrl());
        values.put("post_user_nickname", post.getPostUserNickname());
        values.put("post_user_school_name", post.getPostUserSchoolName());
        values.put("post_user_grade_title", post.getPostUserGradeTitle());
        values.put("post_content", post.getPostContent());
        values.put("post_create_at", post.getPostCreateAt());
        values.put("post_sorted_time", post.getPostSortedTime());
        values.put("post_comments_count", post.getPostCommentsCount());
        values.put("post_likes_count", post.getPostLikesCount());
        values.put("post_like_id", post.getPostLikeId());
        // post_index keeps the item's position for the ascending sort in listNearByPosts.
        values.put("post_index", post.getPostIndex());
        values.put("post_topics", post.getTopicsText());
        values.put("post_sticker", post.getSticker());
        return values;
    }

    public ContentValues blockedUserToValues(FeelingBlockedUser blockedUser) {
        // Used by both the update and the insert path of saveBlockedUser.
        ContentValues values = new ContentValues();
        values.put("blockeduser_login_user_id", blockedUser.getBlockedLoginUserId());
        values.put("blockeduser_objectId", blockedUser.getBlockedListObjectId());
        values.put("blockeduser_from", blockedUser.getBlockedFrom());
        values.put("blockeduser_target", blockedUser.getBlockedTarget());
        values.put("blockeduser_timestamp", blockedUser.getTimestamp());
        return values;
    }

    public ContentValues notificationToValues(FeelingNotification notification) {
        ContentValues values = new ContentValues();
        values.put("notification_avatar_url", notification.getAvatarUrl());
        values.put("notification_content", notification.getContent());
        values.put("notification_content_json", notification.getContentJson());
        values.put("notification_login_user_id", notification.getNotificationLoginUserId());
        values.put("notification_author_id", notification.getAuthorId());
        values.put("notification_nickname", notification.getNickName());
        values.put("notification_post_id", notification.getPostId());
        values.put("notification_post_photo_url", notification.getPostPhotoUrl());
        values.put("notification_post_text", notification.getPostText());
        values.put("notification_school_title", notification.getSchoolTitle());
        values.put("notification_timestamp", notification.getTimestamp());
        values.put("notification_gender", notification.isGender());
        return values;
    }
}
