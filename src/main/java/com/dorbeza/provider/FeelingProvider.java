/*
 * Content provider that serves a set of SQLite tables through URIs under the com.dorbeza
 * authority. Each call maps the URI to a numeric code with uriMatcher. buildQuery turns that code
 * into a DbHelper builder holding the table and any row filter taken from the URI's segments, and
 * query, update and delete then add the caller's selection and run it. After each write it
 * notifies the URI's observers and, through notifyRelatedUris, some collection URIs; query
 * registers its cursor for those notifications. Deleting the root content URI instead drops and
 * recreates the whole database. The data methods are synchronized on the provider, so a reset
 * never swaps dbHelper under a running query or write.
 */
package com.dorbeza.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dorbeza.cache.DbHelper;

public class FeelingProvider extends ContentProvider {

	/**
	 * Replaced by resetDatabase, so read it inside a synchronized method each time rather than
	 * keeping the reference.
	 */
	private FeelingDatabaseHelper dbHelper;
	/**
	 * Built once when the class loads and shared by every call; match returns UriMatcher.NO_MATCH
	 * for any path not added.
	 */
	private static final UriMatcher uriMatcher = buildUriMatcher();

	// map every content uri to its match code
	private static UriMatcher buildUriMatcher() {
		// Codes group by table in hundreds: x00 is the whole table, and the higher ones are one
		// row or a filtered set. Literal segments such as loginUserId are added before the * at
		// the same level, because UriMatcher takes the first child that matches each segment in
		// the order added. So users/loginUserId/7 gives 102, while users/7 gives 101.
		UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

		// users
		matcher.addURI("com.dorbeza", "users", 100);
		matcher.addURI("com.dorbeza", "users/loginUserId/*", 102);
		matcher.addURI("com.dorbeza", "users/targetUserId/*/*", 103);
		matcher.addURI("com.dorbeza", "users/*", 101);
		

		// contacts
		matcher.addURI("com.dorbeza", "contacts", 200);
		matcher.addURI("com.dorbeza", "contacts/*", 201);

		// chats
		matcher.addURI("com.dorbeza", "chats", 300);
		matcher.addURI("com.dorbeza", "chats/session/*", 301);
		matcher.addURI("com.dorbeza", "chats/*", 302);
		
		// convs
		matcher.addURI("com.dorbeza", "convs", 400);
		matcher.addURI("com.dorbeza", "convs/loginUserId/*", 402);
		matcher.addURI("com.dorbeza", "convs/targetUserId/*/*", 403);
		matcher.addURI("com.dorbeza", "convs/*", 401);
		
		// messages
		matcher.addURI("com.dorbeza", "messages", 500);
		matcher.addURI("com.dorbeza", "messages/messageConvsId/*", 502);
		matcher.addURI("com.dorbeza", "messages/messageServerId/*", 503);
		// Two segments after messages give 504 and one gives 501, unless the first segment is
		// messageConvsId or messageServerId, which the literal entries take.
		matcher.addURI("com.dorbeza", "messages/*/*", 504);
		matcher.addURI("com.dorbeza", "messages/*", 501);
		
		// nearby_user
		matcher.addURI("com.dorbeza", "nearbyuser", 600);
		matcher.addURI("com.dorbeza", "nearbyuser/loginUserId/*", 601);
		matcher.addURI("com.dorbeza", "nearbyuser/*", 602);
		
		// nearby_post
		matcher.addURI("com.dorbeza", "nearbypost", 700);
		matcher.addURI("com.dorbeza", "nearbypost/loginUserId/*", 701);
		matcher.addURI("com.dorbeza", "nearbypost/*", 702);
		
		// blocked_user
		matcher.addURI("com.dorbeza", "blockeduser", 800);
		matcher.addURI("com.dorbeza", "blockeduser/blockedUserTarget/*/*", 803);
		matcher.addURI("com.dorbeza", "blockeduser/blockedUserFrom/*/*", 802);
		matcher.addURI("com.dorbeza", "blockeduser/loginUserId/*", 804);
		matcher.addURI("com.dorbeza", "blockeduser/*", 801);
		
		// notification
		matcher.addURI("com.dorbeza", "notification", 900);
        matcher.addURI("com.dorbeza", "notification/loginUserId/*", 902);
		matcher.addURI("com.dorbeza", "notification/*", 901);
		return matcher;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new FeelingDatabaseHelper(getContext());
		return true;
	}

	/**
	 * Closes the helper before deleting the database so no open connection holds it, then puts a
	 * new helper in its place for later calls. Its only caller is delete, which already holds the
	 * provider lock.
	 */
	private void resetDatabase() {
		dbHelper.close();
		Context context = getContext();
		FeelingDatabaseHelper.deleteFeelingDatabase(context);
		dbHelper = new FeelingDatabaseHelper(context);
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, 
			String selection, String[] selectionArgs, String sortOrder) {
		// An unmatched URI reaches buildQuery's default and throws UnsupportedOperationException,
		// so query never returns a cursor for an unknown path.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		final int match = uriMatcher.match(uri);
		// The URI's own filter is set inside buildQuery before the caller's selection and
		// arguments are added.
		Cursor cursor = buildQuery(uri, match)
			        	.where(selection, selectionArgs)
			        	.query(db, false, projection, sortOrder, null);      
		Context context = getContext();      
		// Registering the notification URI lets this cursor's observers hear the notifyChange
		// calls that insert, update and delete make on the same URI.
		if (null != context) {
			cursor.setNotificationUri(context.getContentResolver(), uri);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// Whole-table codes, and the filtered sets 301, 402 and 502, report the dir type; row and
		// other filtered codes report item. Any code not listed, NO_MATCH included, throws.
		switch (uriMatcher.match(uri)) {
		//user
			case 100:
				return "vnd.android.cursor.dir/vnd.feeling.user";
			case 101:
				return "vnd.android.cursor.item/vnd.feeling.user";
			case 102:
				return "vnd.android.cursor.item/vnd.feeling.user";
			case 103:
				return "vnd.android.cursor.item/vnd.feeling.user";
				
			//contact
			case 200:
				return "vnd.android.cursor.dir/vnd.feeling.contact";
			case 201:
				return "vnd.android.cursor.item/vnd.feeling.contact";
			
			//chat
			case 300:
				return "vnd.android.cursor.dir/vnd.feeling.chat";
			case 302:
				return "vnd.android.cursor.item/vnd.feeling.chat";
			case 301:
				return "vnd.android.cursor.dir/vnd.feeling.chat";
				
			//convs
			case 400:
				return "vnd.android.cursor.dir/vnd.feeling.convs";
			case 401:
				return "vnd.android.cursor.item/vnd.feeling.convs";
			case 402:
				return "vnd.android.cursor.dir/vnd.feeling.convs";
			case 403:
				return "vnd.android.cursor.item/vnd.feeling.convs";
			
			//messages
			case 500:
				return "vnd.android.cursor.dir/vnd.feeling.messages";
			case 501:
				return "vnd.android.cursor.item/vnd.feeling.messages";
			case 502:
				return "vnd.android.cursor.dir/vnd.feeling.messages";
			case 503:
				return "vnd.android.cursor.item/vnd.feeling.messages";
			case 504:
				return "vnd.android.cursor.item/vnd.feeling.messages";
				
			//nearby user
			case 600:
				return "vnd.android.cursor.dir/vnd.feeling.nearbyuser";
			case 602:
				return "vnd.android.cursor.item/vnd.feeling.nearbyuser";
			case 601:
				return "vnd.android.cursor.item/vnd.feeling.nearbyuser";
				
			//nearby_post
			case 700:
				return "vnd.android.cursor.dir/vnd.feeling.nearbypost";
			case 702:
				return "vnd.android.cursor.item/vnd.feeling.nearbypost";
			case 701:
				return "vnd.android.cursor.item/vnd.feeling.nearbypost";
			
			//blocked_user
			case 800:
				return "vnd.android.cursor.dir/vnd.feeling.blockedUser";
			case 801:
				return "vnd.android.cursor.item/vnd.feeling.blockUser";
			case 802:
				return "vnd.android.cursor.item/vnd.feeling.blockUser";
			case 803:
				return "vnd.android.cursor.item/vnd.feeling.blockUser";
            case 804:
                return "vnd.android.cursor.item/vnd.feeling.blockUser";
			//notification
			case 900:
				return "vnd.android.cursor.dir/vnd.feeling.notification";
			case 901:
				return "vnd.android.cursor.item/vnd.feeling.notification";
            case 902:
                return "vnd.android.cursor.item/vnd.feeling.notification";
			default:
				throw new UnsupportedOperationException(
						"Unknown uri: " + uri);
		}
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		// Only the bare table URIs accept inserts; a row or filtered URI falls to the default and
		// throws.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Uri returnUri;     
		switch (uriMatcher.match(uri)) {
			case 100:
				// insertOrThrow raises SQLException when the row cannot be inserted, so a failed
				// insert sends no notification; the returned row id becomes the item URI.
				long userId = db.insertOrThrow(
						"users", null, values);
				notifyChange2(uri);
				returnUri = FeelingContract.UserUris.buildItemUri(userId);
				break;
			case 200:
				long contactId = db.insertOrThrow(
						"contacts", null, values);
				notifyChange2(uri);
				returnUri = FeelingContract.ContactUris.buildItemUri(contactId);
				break;
			case 300:
				long chatId = db.insertOrThrow(
						"chats", null, values);
				notifyChange2(uri);
				returnUri = FeelingContract.ChatUris.buildItemUri(chatId);
				break;
			case 400:
				long convId = db.insertOrThrow(
						"convs", null, values);
				notifyChange2(uri);
				returnUri = FeelingContract.ConvUris.buildItemUri(convId);
				break;
			case 500:
				long messageId = db.insertOrThrow(
						"messages", null, values);
				notifyChange2(uri);
				returnUri = FeelingContract.MessageUris.buildItemUri(messageId);
				break;
			case 600:
				long nearbyUId = db.insertOrThrow(
						"nearbyuser", null, values);
				notifyChange2(uri);
				returnUri = FeelingContract.NearbyUserUris.buildItemUri(nearbyUId);
				break;
			case 700:
				long nearbyPId = db.insertOrThrow(
						"nearbypost", null, values);
				notifyChange2(uri);
				returnUri = FeelingContract.NearbyPostUris.buildItemUri(nearbyPId);
				break;  
			case 800:
				long blockedUserId = db.insertOrThrow(
						"blockeduser", null, values);
				notifyChange2(uri);
				returnUri = FeelingContract.BlockedUserUris.buildItemUri(blockedUserId);
				break;
			case 900:
				long notificationId = db.insertOrThrow(
						"notification", null, values);
				notifyChange2(uri);
				returnUri = FeelingContract.NotificationUris.buildItemUri(notificationId);
				break;
			default:
				throw new UnsupportedOperationException(
						"Unknown insert uri: " + uri);        
		}      
		return returnUri;
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		int affected;
		// reset database
		if (FeelingContract.contentUri.equals(uri)) {
			resetDatabase();
			notifyChange2(uri);
			affected = 1;
		} else {
			// normal delete
			final SQLiteDatabase db = dbHelper.getWritableDatabase();
			final int match = uriMatcher.match(uri);
			// The count comes from the builder's delete, and notifications go out even when it is
			// 0.
			affected = buildQuery(uri, match)
			.where(selection, selectionArgs)
			.delete(db);
			notifyChange2(uri);
			// Row and filtered URIs also notify their table's collection URI, so cursors watching
			// the whole table hear about single-row changes.
			notifyRelatedUris(match);
		}
		return affected;
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		final int match = uriMatcher.match(uri);
		// Same path as delete: the URI filter, then the caller's selection, then the write through
		// the builder, with notification sent even when no row changed.
		int affected = buildQuery(uri, match)
				.where(selection, selectionArgs)
				.update(db, values);
		notifyChange2(uri);
		notifyRelatedUris(match);
		return affected;
	}

	private void notifyChange2(Uri uri) {      
		// A null observer excludes no one, so every observer registered on the URI is told,
		// including any the caller itself registered.
		ContentResolver contentResolver = getContext().getContentResolver();      
		contentResolver.notifyChange(uri, null);
	}

	private void notifyRelatedUris(int match) {    
		// Bare table codes other than 800 fall to the default and add nothing. Chat changes by row
		// or session also notify the contacts and users collections. Message changes for 501, 502
		// and 503 notify the convs collection, and 504 adds nothing.
		switch(match) {        
			case 101:
				notifyChange2(FeelingContract.UserUris.contentUri);        
				break;        
			case 201:
				notifyChange2(FeelingContract.ContactUris.contentUri);        
				break;      
			case 301:        
				notifyChange2(FeelingContract.ContactUris.contentUri);        
				notifyChange2(FeelingContract.UserUris.contentUri);       
				break;       
			case 302:        
				notifyChange2(FeelingContract.ContactUris.contentUri);        
				notifyChange2(FeelingContract.UserUris.contentUri);        
				break;      
			case 401:      
				notifyChange2(FeelingContract.ConvUris.contentUri);       
				break;
			case 402:      
				notifyChange2(FeelingContract.ConvUris.contentUri);       
				break;
			case 403:      
				notifyChange2(FeelingContract.ConvUris.contentUri);       
				break;
			case 501:      
				notifyChange2(FeelingContract.ConvUris.contentUri);       
				break;        
			case 502:      
				notifyChange2(FeelingContract.ConvUris.contentUri);        
				break;
			case 602:      
				notifyChange2(FeelingContract.NearbyUserUris.contentUri); 
				break;
			case 601:      
				notifyChange2(FeelingContract.NearbyUserUris.contentUri); 
				break;
			case 702:      
				notifyChange2(FeelingContract.NearbyPostUris.contentUri); 
				break;
			case 701:      
				notifyChange2(FeelingContract.NearbyPostUris.contentUri);
				break;
			case 800:
				notifyChange2(FeelingContract.BlockedUserUris.contentUri);
				break;
			case 801:      
				notifyChange2(FeelingContract.BlockedUserUris.contentUri);  
				break;
			case 802:      
				notifyChange2(FeelingContract.BlockedUserUris.contentUri);  
				break;
			case 803:      
				notifyChange2(FeelingContract.BlockedUserUris.contentUri); 
				break;
			case 804:
				notifyChange2(FeelingContract.BlockedUserUris.contentUri);  
				break;
			case 901:
				notifyChange2(FeelingContract.NotificationUris.contentUri);
				break;
			case 902:
				notifyChange2(FeelingContract.NotificationUris.contentUri);
				break;
			case 503:      
				notifyChange2(FeelingContract.ConvUris.contentUri);
				break;
            default:        
				// ignore        
				break;    
			}
	}

	// build query builders that aid the work with Uri and SQLite 
	private DbHelper buildQuery(Uri uri, int match) {
		// Each case names the table and, for row or filtered codes, adds a where with ?
		// placeholders whose values come from the URI as bound arguments rather than inside the
		// SQL text. For example, users/loginUserId/7 (102) gives table users with
		// user_login_User_id=? bound to the value getLoginUserId reads from the URI.
		DbHelper db = new DbHelper();
		String userId, contactId, chatId, messageId, convId, fromId, targetId;
		switch(match) {
			// USER
			case 100:
				db = db.table("users");
				break;
			case 101:
				userId = FeelingContract.UserUris.getUserId(uri);
				db = db.table("users")
					   .where("_id=?", userId);
				break;
			case 102:
				String loginUserID = FeelingContract.UserUris.getLoginUserId(uri);
				db = db.table("users")
					   .where("user_login_User_id=?", loginUserID);
				break;
			case 103:
				String loginUserID1 = FeelingContract.UserUris.getLoginUserId(uri);
				String targetUserID = FeelingContract.UserUris.getTargetUserId(uri);
				// Two conditions joined by AND, with arguments in placeholder order: login user
				// first, target user second.
				db = db.table("users")
					   .where("user_login_User_id=? AND user_id=?", loginUserID1, targetUserID);
				break;
				
			// CONTACT
			case 200:
				db = db.table("contacts");
				break;
			case 201:
				contactId = FeelingContract.ContactUris.getContactId(uri);
				db = db.table("contacts")
				.where("contact_id=?", contactId);
				break;

			// CHAT
			case 300:
				db = db.table("chats");
				break;
			case 302:
				chatId = FeelingContract.ChatUris.getChatSession(uri);
				db = db.table("chats")
				.where("_id=?", chatId);
				break;
			case 301:
				chatId = FeelingContract.ChatUris.getChatFromId(uri);
				db = db.table("chats")
				.where("chat_session=?", chatId);
				break;

			// CONVS
			case 400:
				db = db.table("convs");
				break;
			case 401:
				convId = FeelingContract.ConvUris.getConvId(uri);
				db = db.table("convs")
				.where("_id=?", convId);
				break;
				
			case 402:
				targetId = FeelingContract.ConvUris.getConvTargetId(uri);
				db = db.table("convs")
				.where("convs_login_user_id=?", targetId);
				break;
				
			case 403:
				targetId = FeelingContract.ConvUris.getConvTargetId(uri);
				convId= FeelingContract.ConvUris.getConvPeerId(uri);
				db = db.table("convs")
				.where("convs_login_user_id=? AND convs_target_id=?",targetId, convId);
				break;
			
			// MESSAGE	
			case 500:
				db = db.table("messages");
				break;
			case 501:
				messageId = FeelingContract.MessageUris.getConvId(uri);
				db = db.table("messages")
				.where("_id=?", messageId);
				break;
				
			case 502:
				fromId = FeelingContract.MessageUris.getSenderId(uri);
				db = db.table("messages")
				.where("messages_convs_id=?", fromId);
				break;
				
			case 503:
				String messageServerId = FeelingContract.MessageUris.getReceiverId(uri);
				db = db.table("messages")
				.where("messages_server_id=?", messageServerId);
				break;
			case 504:
				String owner_id = FeelingContract.MessageUris.getOwnerId(uri);
				String conv_id = FeelingContract.MessageUris.getMessageId(uri);
				db = db.table("messages")
				.where("messages_owner_id=? AND messages_convs_id=?",owner_id,conv_id);
				break;
			
			//NEARBY_USER
			case 600:
				db = db.table("nearbyuser");
				break;
			case 602:
				userId = FeelingContract.NearbyUserUris.getNearbyUserId(uri);
				db = db.table("nearbyuser")
				.where("_id=?", userId);
				break;
			case 601:
				userId = FeelingContract.NearbyUserUris.getNearbyUserOwnerId(uri);
				db = db.table("nearbyuser")
				.where("user_owner=?", userId);
				break;
			
			// NEARBY_POST
			case 700:
				db = db.table("nearbypost");
				break;
			case 702:
				chatId = FeelingContract.NearbyPostUris.getPostId(uri);
				db = db.table("nearbypost")
				.where("_id=?", chatId);
				break;
			case 701:
				chatId = FeelingContract.NearbyPostUris.getPostOwnerId(uri);
				db = db.table("nearbypost")
				.where("post_owner_id=?", chatId);
				break;
			
			case 800:
				db = db.table("blockeduser");
				break;
			case 801:
				userId = FeelingContract.BlockedUserUris.getBlockedUserId(uri);
				db = db.table("blockeduser")
				.where("_id=?", userId);
				break;
			case 802:
				// Reuses the locals declared for 102 and 103. 802 and 803 read the same two URI
				// values and differ only in the second column, blockeduser_from here and
				// blockeduser_target below.
				loginUserID = FeelingContract.BlockedUserUris.getTargetId(uri);
				targetUserID = FeelingContract.BlockedUserUris.getFromId(uri);
				db = db.table("blockeduser")
				.where("blockeduser_login_user_id=? AND blockeduser_from=?", loginUserID, targetUserID);
				break;
			case 803:
				loginUserID = FeelingContract.BlockedUserUris.getTargetId(uri);
				targetUserID = FeelingContract.BlockedUserUris.getFromId(uri);
				db = db.table("blockeduser")
				.where("blockeduser_login_user_id=? AND blockeduser_target=?", loginUserID, targetUserID);
				break;
            case 804:
                loginUserID = FeelingContract.BlockedUserUris.getTargetId(uri);
                db = db.table("blockeduser")
                .where("blockeduser_login_user_id=?", loginUserID);
                break;
			//Notification 
			case 900:
				db = db.table("notification");
				break;
            case 902:
                String login_user_id = FeelingContract.NotificationUris.getLoginUserId(uri);
                db = db.table("notification")
                .where("notification_login_user_id=?",login_user_id);
                break;
			// Any code without a case, NO_MATCH included, throws here, which makes query, update
			// and delete reject the URI.
			default:
				throw new UnsupportedOperationException(
						"Unknown uri: " + uri);
		}
		return db;
	}
}
