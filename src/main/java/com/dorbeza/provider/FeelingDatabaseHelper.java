/*
 * Owns the on-device SQLite file feeling.db: SQLiteOpenHelper calls onCreate to build nine tables
 * when the file is new and onUpgrade when the stored schema version is below DB_VERSION. onCreate
 * holds the full current schema, so both rebuild paths in onUpgrade drop every table and call it
 * again, discarding cached rows. deleteFeelingDatabase removes the whole file through
 * Context.deleteDatabase.
 */
package com.dorbeza.provider;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FeelingDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * The same name is used by the constructor and deleteFeelingDatabase, so both act on one file.
	 */
	private static final String DB_NAME = "feeling.db";

	/**
	 *  current version.
	 */
	private static final int DB_VERSION =8;

	/**
	 * Handing DB_VERSION to the helper is what drives onUpgrade: raising it makes the next open of
	 * an older file call onUpgrade with the stored and new numbers; a null cursor factory means
	 * default cursors.
	 */
	public FeelingDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Removes the file named by DB_NAME with all its tables.
	 */
	public static void deleteFeelingDatabase(Context context) {
		context.deleteDatabase(DB_NAME);
	}

	/**
	 * SQLiteOpenHelper runs this inside a transaction, so if any statement fails no table is kept.
	 * users and contacts are unique on user_id and contact_id with ON CONFLICT REPLACE, so
	 * inserting a known id deletes the old row and adds the new one under a fresh _id; the other
	 * tables are unique only on _id, which conflicts just when an insert supplies an existing _id.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// users 表
		db.execSQL("CREATE TABLE users (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "user_id TEXT NOT NULL,"
				+ "user_nickname TEXT,"
				+ "user_alias TEXT,"
				+ "user_login_User_id TEXT NOT NULL,"
				+ "user_avatar TEXT NOT NULL,"
				+ "user_gaussian_blur INTEGER DEFAULT 0,"
				+ "user_school TEXT,"
				+ "user_tags TEXT,"
				+ "user_grade TEXT,"
				+ "user_introduce TEXT,"
				+ "user_last_active_time TEXT ,"
				+ "user_distance TEXT,"
				+ "user_gender TEXT,"
				+ "user_grade_title TEXT,"
				+ "user_school_name TEXT,"
				+ "user_time_gap TEXT,"
				+ "user_comments_count TEXT,"
				+ "user_content TEXT,"
				+ "user_likes_count TEXT,"
				+ "user_like_id TEXT,"
				+ "user_post_id TEXT,"
				+ "user_author_id TEXT,"
				+ "UNIQUE (user_id ) ON CONFLICT REPLACE)");

		// contacts 表
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "contact_id TEXT NOT NULL,"
				+ "contact_nickname TEXT,"
				+ "contact_avatar TEXT NOT NULL,"
				+ "contact_gaussian_blur INTEGER DEFAULT 0,"
				+ "contact_feeling INTEGER DEFAULT 0,"
				+ "contact_last_content TEXT,"
				+ "contact_chat_time INTEGER DEFAULT 0,"
				+ "contact_chat_type INTEGER DEFAULT 0,"
				+ "contact_chat_unread INTEGER DEFAULT 0,"
				+ "contact_relation_ship INTEGER DEFAULT 0,"
				+ "UNIQUE (contact_id ) ON CONFLICT REPLACE)");

		// chats 表
		db.execSQL("CREATE TABLE chats (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "chat_session TEXT NOT NULL,"
				+ "chat_from_id TEXT NOT NULL,"
				+ "chat_sender TEXT,"
				+ "chat_sender_type INTEGER DEFAULT 0,"
				+ "chat_type INTEGER DEFAULT 0,"
				+ "chat_content TEXT,"
				+ "chat_time INTEGER DEFAULT 0,"
				+ "chat_status INTEGER DEFAULT 0,"
				+ "chat_progress INTEGER DEFAULT 0,"
				+ "UNIQUE (_id ) ON CONFLICT REPLACE)");

		// convs 表
		db.execSQL("CREATE TABLE convs (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "convs_id TEXT NOT NULL,"
				+ "convs_login_user_id TEXT NOT NULL,"
				+ "convs_target_id TEXT NOT NULL,"
				+ "convs_feeling INTEGER DEFAULT 0,"
				+ "convs_delete INTEGER DEFAULT 0,"
				+ "convs_gaussian_blur INTEGER DEFAULT 100,"
				+ "convs_progress INTEGER DEFAULT 0,"
				+ "convs_last_message_content TEXT,"
				+ "convs_last_message_at INTEGER DEFAULT 0,"
				+ "convs_unread_num INTEGER DEFAULT 0,"
				+ "convs_user_alias TEXT,"
				+ "UNIQUE (_id ) ON CONFLICT REPLACE)");

		// messages 表
		db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "messages_server_id TEXT,"
				+ "messages_convs_id TEXT,"
				+ "messages_sender_id TEXT,"
				+ "messages_receiver_id TEXT,"
				+ "messages_content TEXT,"
				+ "messages_attribute TEXT,"
				+ "audio_length TEXT,"
				+ "messages_local_img TEXT,"
				+ "messages_time INTEGER DEFAULT 0,"
				+ "messages_status INTEGER DEFAULT 0,"
				+ "messages_type INTEGER DEFAULT 0,"
				+ "messages_owner_id TEXT,"
				+ "UNIQUE (_id ) ON CONFLICT REPLACE)");

		// nearbyuser 表
		db.execSQL("CREATE TABLE nearbyuser (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "user_owner TEXT NOT NULL,"
				+ "user_id TEXT NOT NULL,"
				+ "user_avatar_url TEXT,"
				+ "user_gaussian_blur INTEGER DEFAULT 30,"
				+ "user_school_name TEXT,"
				+ "user_grade_title TEXT,"
				+ "user_time_gap TEXT,"
				+ "user_distance TEXT,"
				+ "user_tags TEXT NOT NULL,"
				+ "user_gender TEXT NOT NULL,"
				+ "user_index INTEGER DEFAULT 0,"
				+ "UNIQUE (_id ) ON CONFLICT REPLACE)");

		// nearbypost 表
		db.execSQL("CREATE TABLE nearbypost (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "post_owner_id TEXT NOT NULL,"
				+ "post_id TEXT NOT NULL,"
				+ "post_user_id TEXT NOT NULL,"
				+ "post_user_avatar_url TEXT NOT NULL,"
				+ "post_user_nickname TEXT NOT NULL,"
				+ "post_user_school_name TEXT,"
				+ "post_user_grade_title TEXT,"
				+ "post_content TEXT,"
				+ "post_create_at TEXT,"
				+ "post_sorted_time TEXT,"
				+ "post_comments_count INTEGER DEFAULT 0,"
				+ "post_likes_count INTEGER DEFAULT 0,"
				+ "post_like_id TEXT,"
				+ "post_index INTEGER DEFAULT 0,"
				+ "post_topics TEXT,"
				+ "post_user_gender TEXT,"
				+ "post_sticker  INTEGER DEFAULT 0,"
				+ "UNIQUE (_id ) ON CONFLICT REPLACE)");

		// blockeduser 表
		db.execSQL("CREATE TABLE blockeduser (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "blockeduser_login_user_id TEXT NOT NULL,"
				+ "blockeduser_target TEXT NOT NULL,"
				+ "blockeduser_from TEXT NOT NULL,"
				+ "blockeduser_timestamp INTEGER DEFAULT 0,"
				+ "blockeduser_objectId TEXT,"
				+ "UNIQUE (_id ) ON CONFLICT REPLACE)");

		// notification 表
		db.execSQL("CREATE TABLE notification (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "notification_post_id TEXT NOT NULL,"
				+ "notification_login_user_id TEXT NOT NULL,"
				+ "notification_author_id TEXT NOT NULL,"
				+ "notification_avatar_url TEXT ,"
				+ "notification_content TEXT ,"
				+ "notification_content_json TEXT ,"
				+ "notification_nickname TEXT ,"
				+ "notification_post_photo_url TEXT ,"
				+ "notification_post_text TEXT,"
				+ "notification_school_title TEXT,"
				+ "notification_gender TEXT,"
				+ "notification_timestamp INTEGER DEFAULT 0,"
				+ "UNIQUE (_id ) ON CONFLICT REPLACE)");
	}

	/**
	 * Also run inside the helper's transaction; the helper calls it only when the stored version
	 * is lower, so the guard below holds on this path.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int old_version, int new_version) {
        try{
            if(old_version < new_version){

                // versions 3 to 5 are migrated in place, any other version is rebuilt
                switch (old_version){
                    // Cases fall through without break: from 3 all three ALTERs run, from 4 the
                    // last two, from 5 only the messages_attribute one; the switch picks its entry
                    // once, on the value old_version had when it was entered.
                    case 3:
                        db.execSQL("ALTER TABLE messages ADD messages_local_img TEXT;");
                        old_version++;
                    case 4:
                        db.execSQL("ALTER TABLE convs ADD convs_delete INTEGER DEFAULT 0;");
                        old_version++;
                    case 5:
                        // Last in-place step; any ALTER that fails, for example because the column
                        // already exists, throws SQLException and lands in the catch below, which
                        // rebuilds everything.
                        db.execSQL("ALTER TABLE messages ADD messages_attribute TEXT;");
                        break;
                    default:
                        // Any other stored version, such as 6 or 7, comes here: the nine tables
                        // dropped match the nine onCreate makes, and onCreate then builds the
                        // current schema empty.
                        db.execSQL("DROP TABLE IF EXISTS users");
                        db.execSQL("DROP TABLE IF EXISTS contacts");
                        db.execSQL("DROP TABLE IF EXISTS chats");
                        db.execSQL("DROP TABLE IF EXISTS messages");
                        db.execSQL("DROP TABLE IF EXISTS convs");
                        db.execSQL("DROP TABLE IF EXISTS nearbyuser");
                        db.execSQL("DROP TABLE IF EXISTS nearbypost");
                        db.execSQL("DROP TABLE IF EXISTS blockeduser");
                        db.execSQL("DROP TABLE IF EXISTS notification");
                        onCreate(db);
                        break;
                }
            }
        }catch (SQLException e){

            // Repeats the full rebuild so a failed migration still ends on the current schema,
            // with rows from every table lost; an exception thrown here leaves onUpgrade.
            db.execSQL("DROP TABLE IF EXISTS users");
            db.execSQL("DROP TABLE IF EXISTS contacts");
            db.execSQL("DROP TABLE IF EXISTS chats");
            db.execSQL("DROP TABLE IF EXISTS messages");
            db.execSQL("DROP TABLE IF EXISTS convs");
            db.execSQL("DROP TABLE IF EXISTS nearbyuser");
            db.execSQL("DROP TABLE IF EXISTS nearbypost");
            db.execSQL("DROP TABLE IF EXISTS blockeduser");
            db.execSQL("DROP TABLE IF EXISTS notification");
            onCreate(db);
        }
    }
}
