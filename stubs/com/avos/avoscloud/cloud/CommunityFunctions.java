// Server-side functions of the LeanCloud stand-in: posts, comments, topics and tags.
// Rules invented here (the real server's are unknown):
// - Feeds (getPostsByAction, feelingAction from the tab): 4 "新鲜" = every post; 5 "推荐" = posts whose
//   author is at the caller's school or posted within 50 km of the caller (the sticker: 2 同校, else
//   1 同城, else 0); 6 "好友" = posts of friends, users whose feeling with the caller is 30 or more.
//   Newest first by sortedTime (the creation time in ms, distinct for each post), older than endTime
//   when it is not 0.
// - Topic and author feeds page by pageNo; comments come newest first, older than endTime.
// - Blur level of an author's avatar for the caller: 0 for oneself, else 30 less the feeling between
//   the two, at least 0; the stand-in keeps no blurred copies, so avatarBlur is the avatar itself.
// - Grade title: by the year in the two users' grades ("本科2014级"): an earlier year is 学长/学姐, a
//   later one 学弟/学妹, otherwise 男同学/女同学.
// - The seed topics were created by the seed user "feeling" (no school or location, so no nearby list
//   shows it; it takes no paper planes). A topic's sortedTime is the time of its latest post.
//   getTopicsList recommends, on page 1, the 3 topics with the most posts; moreTopics lists all
//   topics, latest first.
// - addComment leaves a CacheNotification (operationCode 3) for the post's author and for the user
//   replied to, unless that is the commenter.
// - Times (createdAt) are written as yyyy-MM-dd'T'HH:mm:ss.SSS'Z' in the zone the app reads them in,
//   "CST" (ContentUtils.formatTimeAgo).
package com.avos.avoscloud.cloud;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CommunityFunctions {

    private static final Pattern YEAR = Pattern.compile("\\d{4}");

    private CommunityFunctions() {
    }

    static void register() {
        CloudFunctions.define("getPostsByAction", CommunityFunctions::getPostsByAction);
        CloudFunctions.define("getPostsByTopicId", CommunityFunctions::getPostsByTopicId);
        CloudFunctions.define("getPostsByAuthor", CommunityFunctions::getPostsByAuthor);
        CloudFunctions.define("getPost", CommunityFunctions::getPost);
        CloudFunctions.define("addPost", CommunityFunctions::addPost);
        CloudFunctions.define("getComments", CommunityFunctions::getComments);
        CloudFunctions.define("addComment", CommunityFunctions::addComment);
        CloudFunctions.define("getTopicsList", CommunityFunctions::getTopicsList);
    }

    /** {endTime, feelingAction 4/5/6, pageSize, location} → List of post maps. */
    static Object getPostsByAction(Map<String, Object> params, AVUser user) throws AVException {
        AccountFunctions.loggedIn(user);
        long endTime = millis(params.get("endTime"));
        int action = ((Number) params.get("feelingAction")).intValue();
        AVGeoPoint here = point((String) params.get("location"));
        List<Object> result = new ArrayList<>();
        for (AVObject post : posts(new AVQuery<>("Post"))) {
            if (result.size() == size(params)) {
                break;
            }
            String authorId = post.getString("author");
            if (endTime > 0 && post.getLong("sortedTime") >= endTime
                    || action == 6 && (authorId.equals(user.getObjectId()) || Feelings.feeling(user.getObjectId(), authorId) < 30)) {
                continue;
            }
            Map<String, Object> map = postMap(post, user, here);
            if (action != 5 || (Integer) map.get("sticker") > 0) {
                result.add(map);
            }
        }
        return result;
    }

    /** {target_Id: topic, pageNo, pageSize, location} → {posts, topic}. */
    static Object getPostsByTopicId(Map<String, Object> params, AVUser user) throws AVException {
        AccountFunctions.loggedIn(user);
        AVObject topic = new AVQuery<>("Topic").get((String) params.get("target_Id"));
        List<AVObject> tagged = new ArrayList<>();
        for (AVObject post : posts(new AVQuery<>("Post"))) {
            if (post.getList("topics").contains(topic.getObjectId())) {
                tagged.add(post);
            }
        }
        List<Object> posts = new ArrayList<>();
        for (AVObject post : page(tagged, params)) {
            posts.add(postMap(post, user, point((String) params.get("location"))));
        }
        AVUser creator = author(topic.getString("author"));
        Map<String, Object> author = new HashMap<>();
        author.put("nickname", creator.get("nickname"));
        author.put("objectId", creator.getObjectId());
        author.put("gender", creator.getBoolean("gender"));
        Map<String, Object> info = new HashMap<>();
        info.put("topicTitle", topic.getString("topicTitle"));
        info.put("createdAt", iso(topic.getCreatedAt()));
        info.put("author", author);
        Map<String, Object> result = new HashMap<>();
        result.put("posts", posts);
        result.put("topic", info);
        return result;
    }

    /** {target_Id: user, pageNo, pageSize, location} → List of that user's post maps. */
    static Object getPostsByAuthor(Map<String, Object> params, AVUser user) throws AVException {
        AccountFunctions.loggedIn(user);
        AVQuery<AVObject> query = new AVQuery<>("Post");
        query.whereEqualTo("author", params.get("target_Id"));
        List<Object> result = new ArrayList<>();
        for (AVObject post : page(posts(query), params)) {
            result.add(postMap(post, user, point((String) params.get("location"))));
        }
        return result;
    }

    /** {target_Id: post} → the post map; 101 when it is gone. */
    static Object getPost(Map<String, Object> params, AVUser user) throws AVException {
        AccountFunctions.loggedIn(user);
        return postMap(new AVQuery<>("Post").get((String) params.get("target_Id")), user, null);
    }

    /** {postContent, topicTitles (array, list or ""), location} → the new post's objectId. */
    static Object addPost(Map<String, Object> params, AVUser user) throws AVException {
        AccountFunctions.loggedIn(user);
        AVObject post = new AVObject("Post");
        post.put("author", user);
        post.put("content", params.get("postContent"));
        post.put("location", point((String) params.get("location")));
        post.save();
        long now = post.getCreatedAt().getTime();
        Object titles = params.get("topicTitles");
        List<?> titleList = titles instanceof Object[] ? Arrays.asList((Object[]) titles)
                : titles instanceof List ? (List<?>) titles : new ArrayList<>();
        List<String> topicIds = new ArrayList<>();
        for (Object title : titleList) {
            AVQuery<AVObject> query = new AVQuery<>("Topic");
            query.whereEqualTo("topicTitle", title);
            List<AVObject> found = query.find();
            AVObject topic = found.isEmpty() ? new AVObject("Topic") : found.get(0);
            if (found.isEmpty()) {
                topic.put("topicTitle", title);
                topic.put("author", user);
            }
            topic.put("sortedTime", now);
            topic.save();
            topicIds.add(topic.getObjectId());
        }
        post.put("topics", topicIds);
        post.put("sortedTime", now);
        post.save();
        return post.getObjectId();
    }

    /** {target_Id: post, pageSize, endTime (ms, or a comment's time text)} → List of comment maps. */
    static Object getComments(Map<String, Object> params, AVUser user) throws AVException {
        AccountFunctions.loggedIn(user);
        long endTime = millis(params.get("endTime"));
        AVQuery<AVObject> query = new AVQuery<>("Comment");
        query.whereEqualTo("post", params.get("target_Id"));
        List<AVObject> comments = query.find();
        comments.sort(Comparator.comparing(AVObject::getCreatedAt).reversed());
        List<Object> result = new ArrayList<>();
        for (AVObject comment : comments) {
            if (result.size() == size(params)) {
                break;
            }
            if (comment.getCreatedAt().getTime() >= endTime) {
                continue;
            }
            Map<String, Object> map = authored(comment, user);
            map.put("content", comment.getString("content"));
            map.put("contentJson", comment.getString("contentJson"));
            map.put("createdAt", iso(comment.getCreatedAt()));
            if (comment.getString("replyTo") != null) {
                AVUser target = author(comment.getString("replyTo"));
                Map<String, Object> replyTo = new HashMap<>();
                replyTo.put("id", target.getObjectId());
                replyTo.put("nickname", target.get("nickname"));
                replyTo.put("gender", target.getBoolean("gender"));
                map.put("replyTo", replyTo);
            }
            result.add(map);
        }
        return result;
    }

    /** {contentJson, postId, replyToId?, location} → the new comment's objectId; 101 when the post is gone. */
    static Object addComment(Map<String, Object> params, AVUser user) throws AVException {
        AccountFunctions.loggedIn(user);
        AVObject post = new AVQuery<>("Post").get((String) params.get("postId"));
        String contentJson = (String) params.get("contentJson");
        String text = JSON.parseObject(contentJson).getString("content");
        AVObject comment = new AVObject("Comment");
        comment.put("post", post);
        comment.put("author", user);
        comment.put("contentJson", contentJson);
        comment.put("content", text);
        if (params.get("replyToId") != null) {
            comment.put("replyTo", AVObject.createWithoutData("_User", (String) params.get("replyToId")));
        }
        comment.save();
        List<String> notified = new ArrayList<>();
        notified.add(user.getObjectId());
        for (String receiver : new String[]{post.getString("author"), comment.getString("replyTo")}) {
            if (receiver == null || notified.contains(receiver)) {
                continue;
            }
            notified.add(receiver);
            Map<String, Object> author = profile(author(user.getObjectId()), author(receiver));
            author.put("objectId", user.getObjectId());
            Map<String, Object> postInfo = new HashMap<>();
            postInfo.put("objectId", post.getObjectId());
            postInfo.put("content", post.getString("content"));
            Map<String, Object> content = new HashMap<>();
            content.put("author", author);
            content.put("post", postInfo);
            content.put("content", text);
            content.put("contentJson", contentJson);
            content.put("createdAt", iso(comment.getCreatedAt()));
            AVObject notification = new AVObject("CacheNotification");
            notification.put("user", AVObject.createWithoutData("_User", receiver));
            notification.put("operationCode", 3);
            notification.put("content", JSON.toJSONString(content));
            notification.put("priority", comment.getCreatedAt().getTime());
            notification.save();
        }
        return comment.getObjectId();
    }

    /** {pageNo, pageSize, endTime} → {recommendTopics (sortedTime as text), moreTopics}. */
    static Object getTopicsList(Map<String, Object> params, AVUser user) throws AVException {
        long endTime = millis(params.get("endTime"));
        List<AVObject> topics = new AVQuery<>("Topic").find();
        topics.sort(Comparator.comparingLong((AVObject t) -> t.getLong("sortedTime")).reversed());
        List<Object> recommend = new ArrayList<>();
        if (((Number) params.get("pageNo")).intValue() == 1) {
            List<AVObject> byPosts = new ArrayList<>(topics);
            Map<String, Integer> counts = new HashMap<>();
            for (AVObject post : new AVQuery<>("Post").find()) {
                for (Object id : post.getList("topics")) {
                    counts.merge((String) id, 1, Integer::sum);
                }
            }
            byPosts.sort(Comparator.comparingInt((AVObject t) -> counts.getOrDefault(t.getObjectId(), 0)).reversed());
            for (AVObject topic : byPosts.subList(0, Math.min(3, byPosts.size()))) {
                Map<String, Object> map = topicMap(topic);
                map.put("sortedTime", String.valueOf(topic.getLong("sortedTime")));
                recommend.add(map);
            }
        }
        List<Object> more = new ArrayList<>();
        for (AVObject topic : topics) {
            if (more.size() < size(params) && (endTime == 0 || topic.getLong("sortedTime") < endTime)) {
                more.add(topicMap(topic));
            }
        }
        Map<String, Object> result = new HashMap<>();
        result.put("recommendTopics", recommend);
        result.put("moreTopics", more);
        return result;
    }

    private static Map<String, Object> topicMap(AVObject topic) {
        Map<String, Object> map = new HashMap<>();
        map.put("objectId", topic.getObjectId());
        map.put("topicTitle", topic.getString("topicTitle"));
        map.put("sortedTime", topic.getLong("sortedTime"));
        return map;
    }

    /** Posts of a query, newest first. */
    private static List<AVObject> posts(AVQuery<AVObject> query) throws AVException {
        query.orderByDescending("sortedTime");
        return query.find();
    }

    private static int size(Map<String, Object> params) {
        return ((Number) params.get("pageSize")).intValue();
    }

    private static <T> List<T> page(List<T> rows, Map<String, Object> params) {
        int from = (((Number) params.get("pageNo")).intValue() - 1) * size(params);
        return rows.subList(Math.min(from, rows.size()), Math.min(from + size(params), rows.size()));
    }

    /** A post's or comment's author as the caller sees them, with the row's objectId. */
    private static Map<String, Object> authored(AVObject row, AVUser user) throws AVException {
        AVUser author = author(row.getString("author"));
        Map<String, Object> map = profile(author, user);
        map.put("objectId", row.getObjectId());
        map.put("author", author);
        map.put("grade", map.get("gradeTitle"));
        return map;
    }

    /** A post as the feeds and the post page read it, for the caller at here (or unknown). */
    private static Map<String, Object> postMap(AVObject post, AVUser user, AVGeoPoint here) throws AVException {
        Map<String, Object> map = authored(post, user);
        AVUser author = (AVUser) map.get("author");
        map.put("content", post.getString("content"));
        map.put("createdAt", iso(post.getCreatedAt()));
        map.put("sortedTime", post.getLong("sortedTime"));
        map.put("topics", post.getList("topics"));
        AVQuery<AVObject> comments = new AVQuery<>("Comment");
        comments.whereEqualTo("post", post);
        map.put("commentsCount", comments.find().size());
        AVQuery<AVObject> likes = new AVQuery<>("Like");
        likes.whereEqualTo("post", post);
        map.put("likesCount", likes.find().size());
        likes.whereEqualTo("author", user);
        List<AVObject> mine = likes.find();
        map.put("like", mine.isEmpty() ? null : mine.get(0));
        map.put("likeId", mine.isEmpty() ? null : mine.get(0).getObjectId());
        int sticker = 0;
        if (author.getString("school") != null && author.getString("school").equals(user.getString("school"))) {
            sticker = 2;
        } else if (here != null && post.getAVGeoPoint("location") != null && km(here, post.getAVGeoPoint("location")) < 50) {
            sticker = 1;
        }
        map.put("sticker", sticker);
        return map;
    }

    /** What the caller sees of a user: avatar (and its blur level), nickname, school, grade title, gender. */
    private static Map<String, Object> profile(AVUser author, AVUser viewer) throws AVException {
        AVFile avatar = author.getAVFile("avatar");
        AVObject school = author.getAVObject("school");
        boolean self = author.getObjectId().equals(viewer.getObjectId());
        Map<String, Object> map = new HashMap<>();
        map.put("avatar", avatar == null ? "" : avatar.getUrl());
        map.put("avatarBlur", map.get("avatar"));
        map.put("gaussianBlur", self ? 0 : Math.max(0, 30 - Feelings.feeling(viewer.getObjectId(), author.getObjectId())));
        map.put("nickname", author.get("nickname") == null ? "" : author.get("nickname"));
        map.put("schoolName", school == null || school.getString("schoolName") == null ? "" : school.getString("schoolName"));
        map.put("gender", author.getBoolean("gender"));
        int year = year(author.getString("grade"));
        int viewerYear = year(viewer.getString("grade"));
        boolean male = author.getBoolean("gender");
        map.put("gradeTitle", year == 0 || viewerYear == 0 || year == viewerYear ? (male ? "男同学" : "女同学")
                : year < viewerYear ? (male ? "学长" : "学姐") : (male ? "学弟" : "学妹"));
        return map;
    }

    private static int year(String grade) {
        Matcher matcher = YEAR.matcher(grade == null ? "" : grade);
        return matcher.find() ? Integer.parseInt(matcher.group()) : 0;
    }

    /** A user with the school they point to. */
    private static AVUser author(String userId) throws AVException {
        AVQuery<AVUser> query = AVQuery.getQuery(AVUser.class);
        query.include("school");
        return query.get(userId);
    }

    /** "lat,lng" as a point; null for no text. */
    private static AVGeoPoint point(String location) {
        if (location == null) {
            return null;
        }
        String[] parts = location.split(",");
        return new AVGeoPoint(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
    }

    private static double km(AVGeoPoint a, AVGeoPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2)
                * Math.pow(Math.sin(Math.toRadians(b.getLongitude() - a.getLongitude()) / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static SimpleDateFormat isoFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("CST"));
        return format;
    }

    private static String iso(Date date) {
        return isoFormat().format(date);
    }

    /** A time in ms given as a number, as digits, or as an ISO time (a comment's createdAt). */
    private static long millis(Object value) throws AVException {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        String text = String.valueOf(value);
        if (text.matches("\\d+")) {
            return Long.parseLong(text);
        }
        try {
            return isoFormat().parse(text).getTime();
        } catch (ParseException e) {
            throw new AVException(AVException.OTHER_CAUSE, "Invalid endTime: " + text);
        }
    }
}
