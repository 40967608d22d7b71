/*
 * Builds and parses the content URIs for the local tables under the authority com.dorbeza. Each
 * nested class appends its table name to the base URI; builders then add path segments, and
 * getters read one segment back by position from getPathSegments, where index 0 is the table name
 * for any URI built here. Builders and getters agree only through these positions, so changing a
 * builder's segment order means changing the matching getters, and a URI with too few segments
 * makes a getter throw IndexOutOfBoundsException.
 */
package com.dorbeza.provider;

import android.net.Uri;

/**
 * Contracts class for our content provider.
 *
 */
public class FeelingContract {

	/**
	 * Base URI with only the authority and no path; every nested contentUri extends it through
	 * buildUpon, so all share the same authority.
	 */
	public static final Uri contentUri = Uri
			.parse("content://com.dorbeza");

	// 通知
	public static class NotificationUris {
		/**
		 * appendEncodedPath inserts the table name as given, while the id segments added by the
		 * builders go through appendPath, which encodes them.
		 */
		public static final Uri contentUri = FeelingContract.contentUri
				.buildUpon().appendEncodedPath("notification").build();

		/**
		 * Item URI notification/<_id>; segment 1 holds the row id as decimal text.
		 */
		public static Uri buildItemUri(long _id) {
			return contentUri.buildUpon().appendPath(String.valueOf(_id))
					.build();
		}

		/**
		 * Yields notification/loginUserId/<loginUserId>; the literal second segment keeps this
		 * shape apart from an item URI, whose segment 1 is numeric.
		 */
		public static Uri buildLoginUserUri(String loginUserId) {
			return contentUri.buildUpon().appendPath("loginUserId")
					.appendPath(loginUserId).build();
		}

		/**
		 * Segment 2, which is the login user id on a URI from buildLoginUserUri.
		 */
		public static String getLoginUserId(Uri uri) {
			return uri.getPathSegments().get(2);
		}

	}
	
	// blocked user
	public static class BlockedUserUris {
		public static final Uri contentUri = FeelingContract.contentUri
				.buildUpon().appendEncodedPath("blockeduser").build();

		public static Uri buildItemUri(long _id) {
			return contentUri.buildUpon().appendPath(String.valueOf(_id))
					.build();
		}

		public static Uri buildLoginUserUri(String loginUserId) {
			return contentUri.buildUpon().appendPath("loginUserId")
					.appendPath(loginUserId).build();
		}

		/**
		 * On a loginUserId URI segment 1 is the literal loginUserId and segment 2 the user id;
		 * getFromId reads segment 3, so it needs a URI with at least four segments.
		 */
		public static String getBlockedUserId(Uri uri) {
			return uri.getPathSegments().get(1);
		}
		
		public static String getTargetId(Uri uri) {
			return uri.getPathSegments().get(2);
		}
		
		public static String getFromId(Uri uri) {
			return uri.getPathSegments().get(3);
		}
	}

	// 聊天记录
	public static class ChatUris {
		public static final Uri contentUri = FeelingContract.contentUri
				.buildUpon().appendEncodedPath("chats").build();

		public static Uri buildItemUri(long _id) {
			return contentUri.buildUpon().appendPath(String.valueOf(_id))
					.build();
		}

		/**
		 * Reads segment 1, which on a URI from buildItemUri is the row id; getChatFromId reads
		 * segment 2.
		 */
		public static String getChatSession(Uri uri) {
			return uri.getPathSegments().get(1);
		}

		public static String getChatFromId(Uri uri) {
			return uri.getPathSegments().get(2);
		}

	}

	// 表示Contact类和对应URI
	public static class ContactUris {
		public static final Uri contentUri = FeelingContract.contentUri
				.buildUpon().appendEncodedPath("contacts").build();

		public static Uri buildItemUri(long _id) {
			return contentUri.buildUpon().appendPath(String.valueOf(_id))
					.build();
		}

		/**
		 * Segment 1, the row id on a URI from buildItemUri, returned as text.
		 */
		public static String getContactId(Uri uri) {
			return uri.getPathSegments().get(1);
		}
	}

	// 表示NearbyPost类和对应URI
	public static class NearbyPostUris {
		/**
		 * Both nearby classes use the same two shapes as the others: <table>/<_id> from
		 * buildItemUri and <table>/loginUserId/<owner> from buildLoginUserUri.
		 */
		public static final Uri contentUri = FeelingContract.contentUri
				.buildUpon().appendEncodedPath("nearbypost").build();

		public static Uri buildLoginUserUri(String loginUserId) {
			return contentUri.buildUpon().appendPath("loginUserId")
					.appendPath(loginUserId).build();
		}

		public static Uri buildItemUri(long _id) {
			return contentUri.buildUpon().appendPath(String.valueOf(_id))
					.build();
		}

		// nearbypost/loginUserId/<owner>: the owner is segment 2.
		public static String getPostOwnerId(Uri uri) {
			return uri.getPathSegments().get(2);
		}

		// nearbypost/<_id>
		public static String getPostId(Uri uri) {
			return uri.getPathSegments().get(1);
		}
	}

	// 表示NearbyUser类和对应URI
	public static class NearbyUserUris {
		public static final Uri contentUri = FeelingContract.contentUri
				.buildUpon().appendEncodedPath("nearbyuser").build();

		public static Uri buildLoginUserUri(String loginUserId) {
			return contentUri.buildUpon().appendPath("loginUserId")
					.appendPath(loginUserId).build();
		}

		public static Uri buildItemUri(long _id) {
			return contentUri.buildUpon().appendPath(String.valueOf(_id))
					.build();
		}

		// nearbyuser/loginUserId/<owner>: the owner is segment 2.
		public static String getNearbyUserOwnerId(Uri uri) {
			return uri.getPathSegments().get(2);
		}

		// nearbyuser/<_id>
		public static String getNearbyUserId(Uri uri) {
			return uri.getPathSegments().get(1);
		}
	}

	// 表示Message类和对应URI
	public static class MessageUris {
		public static final Uri contentUri = FeelingContract.contentUri
				.buildUpon().appendEncodedPath("messages").build();

		public static Uri buildItemUri(long _id) {
			return contentUri.buildUpon().appendPath(String.valueOf(_id))
					.build();
		}

		/**
		 * Yields messages/<convId>/<convType>, so getConvId reads convId from segment 1 and
		 * segment 2 holds convType.
		 */
		public static Uri buildConvMessagesUri(String convId, String convType) {
			return contentUri.buildUpon().appendPath(convId)
					.appendPath(convType).build();
		}

		public static String getConvId(Uri uri) {
			return uri.getPathSegments().get(1);
		}

		/**
		 * getSenderId, getReceiverId and getMessageId all return segment 2, and getOwnerId shares
		 * segment 1 with getConvId; which getter is called does not change what is read, only the
		 * URI's shape does.
		 */
		public static String getSenderId(Uri uri) {
			return uri.getPathSegments().get(2);
		}

		public static String getReceiverId(Uri uri) {
			return uri.getPathSegments().get(2);
		}

		public static String getOwnerId(Uri uri) {
			return uri.getPathSegments().get(1);
		}

		public static String getMessageId(Uri uri) {
			return uri.getPathSegments().get(2);
		}
	}

	// 表示Conv类和对应URI
	public static class ConvUris {
		public static final Uri contentUri = FeelingContract.contentUri
				.buildUpon().appendEncodedPath("convs").build();

		public static Uri buildItemUri(long _id) {
			return contentUri.buildUpon().appendPath(String.valueOf(_id))
					.build();
		}

		public static Uri buildLoginUserUri(String loginUserId) {
			return contentUri.buildUpon().appendPath("loginUserId")
					.appendPath(loginUserId).build();
		}

		/**
		 * Yields convs/targetUserId/<loginUserId>/<targetUserId>: segment 2 is the login user and
		 * segment 3 the target, which getConvPeerId returns.
		 */
		public static Uri buildTargetUserUri(String loginUserId,
				String targetUserId) {
			return contentUri.buildUpon().appendPath("targetUserId")
					.appendPath(loginUserId).appendPath(targetUserId).build();
		}
		/**
		 * getConvId and getConvOwnerId both read segment 1, which is the row id on an item URI and
		 * the literal marker on the loginUserId and targetUserId shapes.
		 */
		public static String getConvId(Uri uri) {
			return uri.getPathSegments().get(1);
		}
		public static String getConvOwnerId(Uri uri) {
			return uri.getPathSegments().get(1);
		}
		public static String getConvTargetId(Uri uri) {
			return uri.getPathSegments().get(2);
		}
		public static String getConvPeerId(Uri uri) {
			return uri.getPathSegments().get(3);
		}
	}

	// 用户Uri
	public static class UserUris {
		public static final Uri contentUri = FeelingContract.contentUri
				.buildUpon().appendEncodedPath("users").build();

		public static Uri buildItemUri(long _id) {
			return contentUri.buildUpon().appendPath(String.valueOf(_id))
					.build();
		}

		public static Uri buildLoginUserUri(String loginUserId) {
			return contentUri.buildUpon().appendPath("loginUserId")
					.appendPath(loginUserId).build();
		}

		/**
		 * Same layout as the conversation version: getLoginUserId reads the login user from
		 * segment 2 and getTargetUserId the target from segment 3; getLoginUserId also works on
		 * buildLoginUserUri output, whose segment 2 is the same user.
		 */
		public static Uri buildTargetUserUri(String loginUserId,
				String targetUserId) {
			return contentUri.buildUpon().appendPath("targetUserId")
					.appendPath(loginUserId).appendPath(targetUserId).build();
		}

		/**
		 * Segment 1, the row id on a URI from buildItemUri.
		 */
		public static String getUserId(Uri uri) {
			return uri.getPathSegments().get(1);
		}

		public static String getLoginUserId(Uri uri) {
			return uri.getPathSegments().get(2);
		}

		public static String getTargetUserId(Uri uri) {
			return uri.getPathSegments().get(3);
		}

	}

}
