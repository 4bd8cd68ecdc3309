package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import standin.ApiStandIn.Call;
import standin.ApiStandIn.Reply;

import static standin.ApiStandIn.error;
import static standin.ApiStandIn.longParam;
import static standin.ApiStandIn.now;
import static standin.ApiStandIn.publicUser;
import static standin.ApiStandIn.unauthorized;

/**
 * Part of the API stand-in ({@link ApiStandIn}): the social side: feed, friends, comments, likes,
 * stories, notifications, rankings, account. It keeps follows (a follow of a private user, one
 * whose visibility is "authorized", is a request until accepted), comments, stories, notification
 * settings, push tokens, social network connections, promoter scores and signals. The feed and
 * the notifications are computed from what the stand-in keeps: a rating (a review of a user
 * vintage), an accepted follow and a story are activities (with the id of the review, follow or
 * story) in the feeds of the subject and of those who follow the subject, and in the subject's
 * latest activities; a like or a comment of someone else on an activity, a follow and a follow
 * request are notifications of the user they are about.
 */
class Social {
    private final ApiStandIn api;

    /** Follows by id: follower, followed, status (accepted, requested, ignored), created_at. */
    private final Map<Long, Map<String, Object>> follows = new LinkedHashMap<>();
    /** Comments on activities by id: activity_id, user_id, text, created_at. */
    private final Map<Long, Map<String, Object>> comments = new LinkedHashMap<>();
    /** Stories by id: user_id, text, created_at. */
    private final Map<Long, Map<String, Object>> stories = new LinkedHashMap<>();
    /** A user's notification settings by "group_type": deliverEmail, deliverDevice. */
    private final Map<Long, Map<String, Map<String, Object>>> notificationSettings = new HashMap<>();
    private final Map<Long, String> pushTokens = new HashMap<>();
    /** A user's social network accounts: network name, the account id there. */
    private final Map<Long, Map<String, String>> connections = new HashMap<>();
    private final Map<Long, Integer> promoterScores = new HashMap<>();
    /** Signals sent: type_name, value, params, user_id. */
    private final List<Map<String, Object>> signals = new ArrayList<>();

    /**
     * The kinds of notification this stand-in raises, as the settings list them: group id, type
     * id, category.
     */
    private static final Object[][] NOTIFICATION_KINDS = {
            {1, 1, "LIKE"}, {1, 2, "COMMENT"}, {2, 3, "FOLLOW_REQUEST"}, {2, 4, "FOLLOW"}, {3, 8, "DEALS"}};

    Social(ApiStandIn api) {
        this.api = api;
    }

    /** The reply to a call of this domain, or null when the call isn't one of its endpoints. */
    Reply route(Call c) {
        switch (c.path) {
            case "follow_user":
                return follow(c);
            case "unfollow_user":
                return unfollow(c);
            case "accept_follow_request":
                return answerRequest(c, "accepted");
            case "ignore_follow_request":
                return answerRequest(c, "ignored");
            case "revoke_follow_request":
                return revokeRequest(c);
            case "get_followers":
                return page(c, usersOf(followers(longParam(c, "user_id")), c.userId), "offset", "limit");
            case "get_following":
                return page(c, usersOf(followings(longParam(c, "user_id")), c.userId), "p1", "p2");
            case "get_mutual_followers":
                return mutualFollowers(c);
            case "get_featured_users":
                return featuredUsers(c);
            case "get_social_friends":
                return socialFriends(c);
            case "connect_to_social_network":
                return connect(c);
            case "disconnect_from_social_network":
                return disconnect(c);
            case "get_activities":
                return feed(c);
            case "get_activity_detail":
                return activityDetail(c);
            case "get_rating_activities":
                return ratingActivities(c);
            case "get_user_latest_activities":
                return latestActivities(c);
            case "get_activity_comments":
                return activityComments(c);
            case "post_activity_comment":
                return postComment(c);
            case "edit_activity_comment":
                return editComment(c);
            case "delete_activity_comment":
                return deleteComment(c);
            case "get_wine_reviews_for_user_following":
                return reviewsOfFollowings(c);
            case "create_story":
                return createStory(c);
            case "update_story":
                return updateStory(c);
            case "delete_story":
                return deleteStory(c);
            case "get_story":
                return getStory(c);
            case "get_stories":
                return getStories(c);
            case "get_user_notifications":
                return notifications(c);
            case "get_user_notifications_settings":
                return notificationSettings(c);
            case "update_user_notifications_settings":
                return updateNotificationSettings(c);
            case "push_token":
                return pushToken(c);
            case "friends_rankings":
                return friendsRankings(c);
            case "top_users":
                return topUsers(c);
            case "wine_style_friends_rankings":
                return styleFriendsRankings(c);
            case "user_wine_style_country_rank":
                return styleCountryRank(c);
            case "send_signal":
                return sendSignal(c);
            case "get_ugcreport_types":
                return ugcReportTypes(c);
            case "get_net_promoter_prompt":
                return netPromoterPrompt(c);
            case "get_promoter_score":
                return promoterScore(c);
            case "add_promoter_score":
                return addPromoterScore(c);
            case "get_full_content":
                return error(404, "not_found", "No such content " + c.params.get("mc_id"));
            case "delete_user_vintage_structure":
                return deleteUserVintageStructure(c);
            case "logout":
                return logout(c);
            case "delete_user":
                return deleteUser(c);
            case "deals_email_subscription":
                return dealsSubscription(c);
            default:
                return null;
        }
    }

    // ---- users as others see them ----

    /** A user with their statistics, and their relationship to the viewer where one is signed in. */
    Map<String, Object> user(Map<String, Object> user, Long viewer) {
        Map<String, Object> out = publicUser(user);
        Long id = (Long) user.get("id");
        out.put("visibility", visibility(user));
        Map<String, Object> statistics = new LinkedHashMap<>();
        statistics.put("id", id);
        statistics.put("followers_count", followers(id).size());
        statistics.put("followings_count", followings(id).size());
        int ratings = 0;
        int reviews = 0;
        for (Map<String, Object> review : api.reviews.values()) {
            if (id.equals(review.get("userId"))) {
                ratings++;
                if (review.get("note") != null && !review.get("note").toString().isEmpty()) {
                    reviews++;
                }
            }
        }
        statistics.put("ratings_count", ratings);
        statistics.put("reviews_count", reviews);
        int wines = 0;
        int wished = 0;
        for (Map<String, Object> userVintage : api.userVintages.values()) {
            if (id.equals(userVintage.get("user_id"))) {
                wines++;
                if (userVintage.get("wishlisted_at") != null) {
                    wished++;
                }
            }
        }
        statistics.put("user_vintages_count", wines);
        statistics.put("wishlist_count", wished);
        int storyCount = 0;
        for (Map<String, Object> story : stories.values()) {
            if (id.equals(story.get("user_id"))) {
                storyCount++;
            }
        }
        statistics.put("activity_stories_count", storyCount);
        out.put("statistics", statistics);
        // Their rank by ratings among the users of their country (top_users).
        out.put("ranking", Collections.singletonMap("rank", ranked(usersIn(countryOf(user)), null).indexOf(id) + 1));
        if (viewer != null) {
            Map<String, Object> mine = follow(viewer, id);
            Map<String, Object> theirs = follow(id, viewer);
            Map<String, Object> relationship = new LinkedHashMap<>();
            relationship.put("id", id);
            relationship.put("is_following_me", theirs != null && "accepted".equals(theirs.get("status")));
            relationship.put("follow_requested", mine != null && !"accepted".equals(mine.get("status")));
            relationship.put("is_followed_by_me", mine != null && "accepted".equals(mine.get("status")));
            relationship.put("ignored_my_follow_request", mine != null && "ignored".equals(mine.get("status")));
            out.put("relationship", relationship);
        }
        return out;
    }

    /** A user's visibility as last set (update_user_settings keeps it with the settings); all when never set. */
    @SuppressWarnings("unchecked")
    private static String visibility(Map<String, Object> user) {
        Object visibility = user.get("visibility");
        Map<String, Object> settings = (Map<String, Object>) user.get("settings");
        if (settings != null && settings.get("visibility") != null) {
            visibility = settings.get("visibility");
        }
        return visibility == null ? "all" : visibility.toString();
    }

    private List<Map<String, Object>> usersOf(List<Long> ids, Long viewer) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Long id : ids) {
            Map<String, Object> user = api.users.get(id);
            if (user != null) {
                list.add(user(user, viewer));
            }
        }
        return list;
    }

    // ---- follows ----

    private Map<String, Object> follow(Long follower, Long followed) {
        for (Map<String, Object> follow : follows.values()) {
            if (Objects.equals(follower, follow.get("follower")) && Objects.equals(followed, follow.get("followed"))) {
                return follow;
            }
        }
        return null;
    }

    /** Who follows the user (accepted follows), oldest first. */
    private List<Long> followers(Long userId) {
        List<Long> ids = new ArrayList<>();
        for (Map<String, Object> follow : follows.values()) {
            if (Objects.equals(userId, follow.get("followed")) && "accepted".equals(follow.get("status"))) {
                ids.add((Long) follow.get("follower"));
            }
        }
        return ids;
    }

    /** Whom the user follows (accepted follows), oldest first. */
    private List<Long> followings(Long userId) {
        List<Long> ids = new ArrayList<>();
        for (Map<String, Object> follow : follows.values()) {
            if (Objects.equals(userId, follow.get("follower")) && "accepted".equals(follow.get("status"))) {
                ids.add((Long) follow.get("followed"));
            }
        }
        return ids;
    }

    /** Follows a public user at once; a private one ("authorized" visibility) gets a request. */
    private Reply follow(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        Long id = longParam(c, "id");
        Map<String, Object> user = id == null ? null : api.users.get(id);
        if (user == null) {
            return error(404, "not_found", "No such user");
        }
        if (id.equals(c.userId)) {
            return error(422, "invalid_parameters", "A user can't follow themselves");
        }
        if (follow(c.userId, id) == null) {
            Map<String, Object> follow = new LinkedHashMap<>();
            follow.put("id", api.ids.incrementAndGet());
            follow.put("follower", c.userId);
            follow.put("followed", id);
            follow.put("status", "authorized".equals(visibility(user)) ? "requested" : "accepted");
            follow.put("created_at", now());
            follows.put((Long) follow.get("id"), follow);
        }
        return new Reply(200, null);
    }

    private Reply unfollow(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        Map<String, Object> follow = follow(c.userId, longParam(c, "soltator_id"));
        if (follow == null || !"accepted".equals(follow.get("status"))) {
            return error(404, "not_found", "Not following this user");
        }
        follows.remove(follow.get("id"));
        return new Reply(200, null);
    }

    /** The signed-in user accepts or ignores the request of the user soltator_id to follow them. */
    private Reply answerRequest(Call c, String status) {
        if (c.userId == null) {
            return unauthorized();
        }
        Map<String, Object> follow = follow(longParam(c, "soltator_id"), c.userId);
        if (follow == null || "accepted".equals(follow.get("status"))) {
            return error(404, "not_found", "No follow request from this user");
        }
        follow.put("status", status);
        if ("accepted".equals(status)) {
            // The follow counts from its acceptance: its activity and notification are new.
            follows.remove(follow.get("id"));
            follow.put("id", api.ids.incrementAndGet());
            follow.put("created_at", now());
            follows.put((Long) follow.get("id"), follow);
        }
        return new Reply(200, null);
    }

    private Reply revokeRequest(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        Map<String, Object> follow = follow(c.userId, longParam(c, "soltator_id"));
        if (follow == null || "accepted".equals(follow.get("status"))) {
            return error(404, "not_found", "No follow request to this user");
        }
        follows.remove(follow.get("id"));
        return new Reply(200, null);
    }

    /** The followers of user_id whom the signed-in user follows too. */
    private Reply mutualFollowers(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        List<Long> mine = followings(c.userId);
        List<Long> ids = new ArrayList<>();
        for (Long id : followers(longParam(c, "user_id"))) {
            if (mine.contains(id)) {
                ids.add(id);
            }
        }
        return page(c, usersOf(ids, c.userId), "offset", "limit");
    }

    private Reply featuredUsers(Call c) {
        List<Long> ids = new ArrayList<>();
        for (Map<String, Object> user : api.users.values()) {
            if (Boolean.TRUE.equals(user.get("is_featured"))) {
                ids.add((Long) user.get("id"));
            }
        }
        return page(c, usersOf(ids, c.userId), "p0", "p1");
    }

    // ---- social networks ----

    private Reply connect(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        String network = c.params.get("twitter");
        String id = c.params.get("id");
        if (network == null || id == null || id.isEmpty()) {
            return error(422, "invalid_parameters", "A network and an account id are needed");
        }
        connections.computeIfAbsent(c.userId, k -> new HashMap<>()).put(network, id);
        return new Reply(200, null);
    }

    private Reply disconnect(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        Map<String, String> mine = connections.get(c.userId);
        if (mine == null || mine.remove(c.params.get("network")) == null) {
            return error(404, "not_found", "Not connected to " + c.params.get("network"));
        }
        return new Reply(200, null);
    }

    /** The other users who connected an account of the same network. */
    private Reply socialFriends(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        String network = c.params.get("facebook");
        List<Long> ids = new ArrayList<>();
        for (Map.Entry<Long, Map<String, String>> entry : connections.entrySet()) {
            if (!entry.getKey().equals(c.userId) && entry.getValue().containsKey(network)) {
                ids.add(entry.getKey());
            }
        }
        return new Reply(200, usersOf(ids, c.userId));
    }

    // ---- activities ----

    /** Every activity, newest first: ratings (reviews of user vintages), accepted follows, stories. */
    private List<Map<String, Object>> activities() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> review : api.reviews.values()) {
            Map<String, Object> userVintage = api.userVintages.get((Long) review.get("user_vintage_id"));
            if (userVintage != null && api.users.containsKey((Long) review.get("userId"))) {
                Map<String, Object> object = new LinkedHashMap<>(userVintage);
                object.put("review", review);
                Map<String, Object> vintage = api.vintages.get((Long) userVintage.get("vintage_id"));
                if (vintage != null && !vintage.containsKey("image")) {
                    // A vintage the app made (none of the data file's) has no image: one without variations.
                    vintage = new LinkedHashMap<>(vintage);
                    vintage.put("image", Map.of("variations", Map.of()));
                }
                object.put("vintage", vintage);
                list.add(activity((Long) review.get("id"), (Long) review.get("userId"), "reviewed", "user_vintage",
                        (Long) userVintage.get("id"), review.get("created_at"), object));
            }
        }
        for (Map<String, Object> follow : follows.values()) {
            if ("accepted".equals(follow.get("status"))) {
                list.add(activity((Long) follow.get("id"), (Long) follow.get("follower"), "followed", "user",
                        (Long) follow.get("followed"), follow.get("created_at"), null));
            }
        }
        for (Map<String, Object> story : stories.values()) {
            list.add(activity((Long) story.get("id"), (Long) story.get("user_id"), null, "story",
                    (Long) story.get("id"), story.get("created_at"), null));
        }
        list.sort(Comparator.comparing((Map<String, Object> a) -> (Long) a.get("id")).reversed());
        return list;
    }

    private static Map<String, Object> activity(long id, long subjectId, String verb, String objectType, long objectId,
                                                Object occurredAt, Map<String, Object> object) {
        Map<String, Object> activity = new LinkedHashMap<>();
        activity.put("id", id);
        activity.put("subject_id", subjectId);
        activity.put("verb", verb);
        activity.put("object_type", objectType);
        activity.put("object_id", objectId);
        activity.put("occurred_at", occurredAt);
        activity.put("object", object);
        return activity;
    }

    private Map<String, Object> activity(long id) {
        for (Map<String, Object> activity : activities()) {
            if (activity.get("id").equals(id)) {
                return activity;
            }
        }
        return null;
    }

    /** An activity as the viewer gets it: its subject, its object, its likes and comments. */
    private Map<String, Object> shown(Map<String, Object> activity, Long viewer) {
        Map<String, Object> out = new LinkedHashMap<>(activity);
        Long id = (Long) activity.get("id");
        out.put("subject", user(api.users.get((Long) activity.get("subject_id")), viewer));
        if ("user".equals(activity.get("object_type"))) {
            Map<String, Object> followed = api.users.get((Long) activity.get("object_id"));
            out.put("object", followed == null ? null : user(followed, viewer));
        } else if ("story".equals(activity.get("object_type"))) {
            out.put("object", story(stories.get(id), viewer, false));
        }
        Long likeId = null;
        int likeCount = 0;
        for (Map<String, Object> like : api.likes.values()) {
            if (id.equals(like.get("activity_id"))) {
                likeCount++;
                if (viewer != null && viewer.equals(likerOf(like))) {
                    likeId = (Long) like.get("id");
                }
            }
        }
        int commentCount = 0;
        for (Map<String, Object> comment : comments.values()) {
            if (id.equals(comment.get("activity_id"))) {
                commentCount++;
            }
        }
        Map<String, Object> statistics = new LinkedHashMap<>();
        statistics.put("id", id);
        statistics.put("likes_count", likeCount);
        statistics.put("comments_count", commentCount);
        out.put("statistics", statistics);
        Map<String, Object> context = new LinkedHashMap<>();
        context.put("id", id);
        context.put("like_id", likeId);
        out.put("user_context", context);
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Long likerOf(Map<String, Object> like) {
        Map<String, Object> user = (Map<String, Object>) like.get("user");
        return user == null ? null : (Long) user.get("id");
    }

    /**
     * The signed-in user's feed: their own activities and those of the users they follow, newest
     * first, p1 at a time, older than last_item_id where that is not 0.
     */
    private Reply feed(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        List<Long> subjects = followings(c.userId);
        subjects.add(c.userId);
        Long before = longParam(c, "last_item_id");
        Long size = longParam(c, "p1");
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> activity : activities()) {
            if (subjects.contains((Long) activity.get("subject_id"))
                    && (before == null || before == 0 || (Long) activity.get("id") < before)
                    && (size == null || page.size() < size)) {
                page.add(shown(activity, c.userId));
            }
        }
        return new Reply(200, page);
    }

    private Reply activityDetail(Call c) {
        Long id = longParam(c, "activity_id");
        Map<String, Object> activity = id == null ? null : activity(id);
        if (activity == null) {
            return error(404, "not_found", "No such activity");
        }
        if (!visibleTo(activity, c.userId)) {
            return error(403, "forbidden", "This user's activity is private");
        }
        return new Reply(200, shown(activity, c.userId));
    }

    /** A private user's activities are seen by themselves and their followers only. */
    private boolean visibleTo(Map<String, Object> activity, Long viewer) {
        Long subject = (Long) activity.get("subject_id");
        Map<String, Object> user = api.users.get(subject);
        return user == null || !"authorized".equals(visibility(user)) || subject.equals(viewer)
                || followers(subject).contains(viewer);
    }

    /** The ratings of user id, newest first, a page (p1 offset, p2 size) at a time. */
    private Reply ratingActivities(Call c) {
        Long userId = longParam(c, "id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> activity : activities()) {
            if ("reviewed".equals(activity.get("verb")) && activity.get("subject_id").equals(userId)
                    && visibleTo(activity, c.userId)) {
                list.add(shown(activity, c.userId));
            }
        }
        return page(c, list, "p1", "p2");
    }

    /**
     * The activities of user (an id), newest first, limit at a time, older than the activity whose
     * id is page where that is not 0 (the id of the last one of the page before).
     */
    private Reply latestActivities(Call c) {
        String user = ApiStandIn.nonNull(c.params.get("user"));
        if (!user.matches("\\d+") || !api.users.containsKey(Long.valueOf(user))) {
            return error(404, "not_found", "No such user");
        }
        Long before = longParam(c, "page");
        Long size = longParam(c, "limit");
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> activity : activities()) {
            if (activity.get("subject_id").equals(Long.valueOf(user)) && visibleTo(activity, c.userId)
                    && (before == null || before == 0 || (Long) activity.get("id") < before)
                    && (size == null || page.size() < size)) {
                page.add(shown(activity, c.userId));
            }
        }
        return new Reply(200, page);
    }

    // ---- comments ----

    private Map<String, Object> comment(Map<String, Object> comment, Long viewer) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", comment.get("id"));
        out.put("text", comment.get("text"));
        out.put("created_at", comment.get("created_at"));
        Map<String, Object> user = api.users.get((Long) comment.get("user_id"));
        out.put("user", user == null ? null : user(user, viewer));
        return out;
    }

    /** The comments of an activity, oldest first, a page (page_offset, page_size) at a time. */
    private Reply activityComments(Call c) {
        Long activityId = longParam(c, "activity_id");
        if (activityId == null || activity(activityId) == null) {
            return error(404, "not_found", "No such activity");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> comment : comments.values()) {
            if (activityId.equals(comment.get("activity_id"))) {
                list.add(comment(comment, c.userId));
            }
        }
        return page(c, list, "page_offset", "page_size");
    }

    private Reply postComment(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        Long activityId = longParam(c, "activity_id");
        if (activityId == null || activity(activityId) == null) {
            return error(404, "not_found", "No such activity");
        }
        String text = c.params.get("text");
        if (text == null || text.trim().isEmpty()) {
            return error(422, "invalid_parameters", "A comment needs a text");
        }
        Map<String, Object> comment = new LinkedHashMap<>();
        long id = api.ids.incrementAndGet();
        comment.put("id", id);
        comment.put("activity_id", activityId);
        comment.put("user_id", c.userId);
        comment.put("text", text);
        comment.put("created_at", now());
        comments.put(id, comment);
        return new Reply(201, comment(comment, c.userId));
    }

    /** The writer of a comment changes its text (id is the activity). */
    private Reply editComment(Call c) {
        Map<String, Object> comment = ownComment(c, "id");
        if (comment == null) {
            return error(404, "not_found", "No such comment of yours");
        }
        String text = c.params.get("text");
        if (text == null || text.trim().isEmpty()) {
            return error(422, "invalid_parameters", "A comment needs a text");
        }
        comment.put("text", text);
        return new Reply(200, comment(comment, c.userId));
    }

    /** The writer of a comment, or the owner of the activity, deletes it. */
    private Reply deleteComment(Call c) {
        Map<String, Object> comment = comments.get(longParam(c, "comment_id"));
        Long activityId = longParam(c, "activity_id");
        if (c.userId == null) {
            return unauthorized();
        }
        if (comment == null || !comment.get("activity_id").equals(activityId)) {
            return error(404, "not_found", "No such comment");
        }
        Map<String, Object> activity = activity(activityId);
        if (!c.userId.equals(comment.get("user_id")) && (activity == null || !c.userId.equals(activity.get("subject_id")))) {
            return error(403, "forbidden", "Not your comment");
        }
        comments.remove(comment.get("id"));
        return new Reply(200, null);
    }

    private Map<String, Object> ownComment(Call c, String activityParam) {
        Map<String, Object> comment = comments.get(longParam(c, "comment_id"));
        if (comment == null || c.userId == null || !c.userId.equals(comment.get("user_id"))
                || !comment.get("activity_id").equals(longParam(c, activityParam))) {
            return null;
        }
        return comment;
    }

    // ---- reviews of the users one follows ----

    /** The reviews of a wine (of a year, where given) by the users the signed-in user follows. */
    private Reply reviewsOfFollowings(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        List<Long> followed = followings(c.userId);
        Long wineId = longParam(c, "wine_id");
        String year = c.params.get("year");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> review : api.reviews.values()) {
            Map<String, Object> vintage = api.vintages.get((Long) review.get("vintageId"));
            if (vintage != null && followed.contains((Long) review.get("userId"))
                    && Objects.equals(wineId, vintage.get("wine_id"))
                    && (year == null || year.isEmpty() || year.equals(String.valueOf(vintage.get("year"))))) {
                Map<String, Object> out = new LinkedHashMap<>(review);
                out.put("user", user(api.users.get((Long) review.get("userId")), c.userId));
                out.put("vintage", vintage);
                list.add(out);
            }
        }
        return new Reply(200, list);
    }

    // ---- stories ----

    /** A story (StoryBackend): its id, text and, where asked for, its activity. */
    private Map<String, Object> story(Map<String, Object> story, Long viewer, boolean withActivity) {
        if (story == null) {
            return null;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", story.get("id"));
        out.put("text", story.get("text"));
        if (withActivity) {
            out.put("activity", shown(activity((Long) story.get("id"), (Long) story.get("user_id"), null, "story",
                    (Long) story.get("id"), story.get("created_at"), null), viewer));
        }
        return out;
    }

    private Reply createStory(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        String text = c.params.get("text");
        if (text == null || text.trim().isEmpty()) {
            return error(422, "invalid_parameters", "A story needs a text");
        }
        Map<String, Object> story = new LinkedHashMap<>();
        long id = api.ids.incrementAndGet();
        story.put("id", id);
        story.put("user_id", c.userId);
        story.put("text", text);
        story.put("created_at", now());
        stories.put(id, story);
        return new Reply(201, story(story, c.userId, true));
    }

    private Reply updateStory(Call c) {
        Map<String, Object> story = stories.get(longParam(c, "story_id"));
        if (story == null) {
            return error(404, "not_found", "No such story");
        }
        if (c.userId == null || !c.userId.equals(story.get("user_id"))) {
            return unauthorized();
        }
        story.put("text", c.params.get("new_text"));
        return new Reply(200, null);
    }

    private Reply deleteStory(Call c) {
        Map<String, Object> story = stories.get(longParam(c, "story_id"));
        if (story == null) {
            return error(404, "not_found", "No such story");
        }
        if (c.userId == null || !c.userId.equals(story.get("user_id"))) {
            return unauthorized();
        }
        stories.remove(story.get("id"));
        return new Reply(200, null);
    }

    private Reply getStory(Call c) {
        Map<String, Object> story = stories.get(longParam(c, "story_id"));
        return story == null ? error(404, "not_found", "No such story") : new Reply(200, story(story, c.userId, true));
    }

    /** A user's stories, newest first, per_page a page (page counts from 1). */
    private Reply getStories(Call c) {
        Long userId = longParam(c, "user_id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> story : stories.values()) {
            if (story.get("user_id").equals(userId)) {
                list.add(0, story(story, c.userId, true));
            }
        }
        Long page = longParam(c, "page");
        Long perPage = longParam(c, "per_page");
        int size = perPage == null ? list.size() : perPage.intValue();
        int from = Math.min(list.size(), (int) Math.max(0, (page == null ? 1 : page) - 1) * size);
        return new Reply(200, new ArrayList<>(list.subList(from, Math.min(list.size(), from + size))));
    }

    // ---- notifications ----

    /**
     * The signed-in user's notifications, newest first (p1 offset, p2 size): likes and comments of
     * others on their activities, requests to follow them, new followers.
     */
    private Reply notifications(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> like : api.likes.values()) {
            Map<String, Object> activity = activity((Long) like.get("activity_id"));
            Long liker = likerOf(like);
            if (activity != null && c.userId.equals(activity.get("subject_id")) && !c.userId.equals(liker)) {
                list.add(notification((Long) like.get("id"), like.get("created_at"), "STREAM_ACTIVITY", "LIKE", activity,
                        liker, "%s likes your activity", c.userId));
            }
        }
        for (Map<String, Object> comment : comments.values()) {
            Map<String, Object> activity = activity((Long) comment.get("activity_id"));
            Long writer = (Long) comment.get("user_id");
            if (activity != null && c.userId.equals(activity.get("subject_id")) && !c.userId.equals(writer)) {
                list.add(notification((Long) comment.get("id"), comment.get("created_at"), "STREAM_ACTIVITY", "COMMENT",
                        activity, writer, "%s commented on your activity: " + comment.get("text"), c.userId));
            }
        }
        for (Map<String, Object> follow : follows.values()) {
            if (c.userId.equals(follow.get("followed"))) {
                Long follower = (Long) follow.get("follower");
                if ("requested".equals(follow.get("status"))) {
                    list.add(notification((Long) follow.get("id"), follow.get("created_at"), "FOLLOW_REQUEST", null, null,
                            follower, "%s wants to follow you", c.userId));
                } else if ("accepted".equals(follow.get("status"))) {
                    list.add(notification((Long) follow.get("id"), follow.get("created_at"), "NONE", null, null,
                            follower, "%s started following you", c.userId));
                }
            }
        }
        list.sort(Comparator.comparing((Map<String, Object> n) -> (Long) n.get("id")).reversed());
        return page(c, list, "p1", "p2");
    }

    private Map<String, Object> notification(long id, Object createdAt, String category, String kind,
                                             Map<String, Object> activity, Long relatedUserId, String message, Long viewer) {
        Map<String, Object> related = api.users.get(relatedUserId);
        Map<String, Object> notification = new LinkedHashMap<>();
        notification.put("id", id);
        notification.put("created_at", createdAt != null ? createdAt : now());
        notification.put("category", category);
        notification.put("message", String.format(message, related == null ? "" : related.get("alias")));
        Map<String, Object> parameters = new LinkedHashMap<>();
        parameters.put("user_id", relatedUserId);
        if (activity != null) {
            parameters.put("activity", kind);
            parameters.put("activity_id", activity.get("id"));
            if ("user_vintage".equals(activity.get("object_type"))) {
                Map<String, Object> userVintage = api.userVintages.get((Long) activity.get("object_id"));
                parameters.put("user_vintage_id", activity.get("object_id"));
                parameters.put("vintage_id", userVintage == null ? null : userVintage.get("vintage_id"));
            }
        }
        notification.put("parameters", parameters);
        notification.put("related_user", related == null ? null : user(related, viewer));
        return notification;
    }

    /** Every kind of notification the stand-in raises, with the user's choices (both on until changed). */
    private Reply notificationSettings(Call c) {
        Long userId = longParam(c, "user_id");
        if (c.userId == null || !c.userId.equals(userId)) {
            return unauthorized();
        }
        Map<String, Map<String, Object>> kept = notificationSettings.getOrDefault(userId, new HashMap<>());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] kind : NOTIFICATION_KINDS) {
            Map<String, Object> setting = new LinkedHashMap<>();
            setting.put("groupId", kind[0]);
            setting.put("typeId", kind[1]);
            Map<String, Object> choice = kept.get(kind[0] + "_" + kind[1]);
            // The deals e-mails (type 8) go only to whom subscribed to them (deals_email_subscription).
            setting.put("deliverEmail", choice == null ? !"DEALS".equals(kind[2]) : Boolean.TRUE.equals(choice.get("deliverEmail")));
            setting.put("deliverDevice", choice == null || Boolean.TRUE.equals(choice.get("deliverDevice")));
            list.add(setting);
        }
        return new Reply(200, list);
    }

    /** Keeps the choices sent (a JSON array of groupId, typeId, deliverEmail, deliverDevice). */
    private Reply updateNotificationSettings(Call c) {
        Long userId = longParam(c, "user_id");
        if (c.userId == null || !c.userId.equals(userId)) {
            return unauthorized();
        }
        JsonArray sent = c.bodyArray;
        if (sent == null) {
            return error(422, "invalid_parameters", "The settings are needed");
        }
        Map<String, Map<String, Object>> kept = notificationSettings.computeIfAbsent(userId, k -> new HashMap<>());
        for (JsonElement element : sent) {
            JsonObject setting = element.getAsJsonObject();
            String key = setting.get("groupId").getAsLong() + "_" + setting.get("typeId").getAsInt();
            boolean known = false;
            for (Object[] kind : NOTIFICATION_KINDS) {
                known |= key.equals(kind[0] + "_" + kind[1]);
            }
            if (!known) {
                return error(422, "invalid_parameters", "No notification of type " + key);
            }
            Map<String, Object> choice = new LinkedHashMap<>();
            choice.put("deliverEmail", setting.has("deliverEmail") && setting.get("deliverEmail").getAsBoolean());
            choice.put("deliverDevice", setting.has("deliverDevice") && setting.get("deliverDevice").getAsBoolean());
            kept.put(key, choice);
        }
        return notificationSettings(c);
    }

    private Reply pushToken(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        String token = c.params.get("token");
        if (token == null || token.isEmpty()) {
            return error(422, "invalid_parameters", "A token is needed");
        }
        pushTokens.put(c.userId, token);
        return new Reply(200, null);
    }

    // ---- rankings ----

    private int ratingsIn(Long userId, Long styleId) {
        int count = 0;
        for (Map<String, Object> review : api.reviews.values()) {
            if (userId.equals(review.get("userId"))
                    && (styleId == null || styleId.equals(styleOf(api.vintages.get((Long) review.get("vintageId")))))) {
                count++;
            }
        }
        return count;
    }

    /** The style of a vintage where the stand-in keeps one (style_id, or wine.style.id). */
    @SuppressWarnings("unchecked")
    private static Long styleOf(Map<String, Object> vintage) {
        if (vintage == null) {
            return null;
        }
        Object style = vintage.get("style_id");
        if (style == null && vintage.get("wine") instanceof Map) {
            Object wineStyle = ((Map<String, Object>) vintage.get("wine")).get("style");
            style = wineStyle instanceof Map ? ((Map<String, Object>) wineStyle).get("id") : null;
        }
        return style instanceof Number ? ((Number) style).longValue() : null;
    }

    /**
     * A user's ranks in a style (UserWineStyleBackend.rankings: country and friends), by ratings in
     * it: among all users, and among the user and whom they follow.
     */
    Map<String, Object> styleRankings(Long userId, Long styleId) {
        Map<String, Object> rankings = new LinkedHashMap<>();
        rankings.put("country", rankOf(userId, new ArrayList<>(api.users.keySet()), styleId));
        rankings.put("friends", rankOf(userId, userAndFollowings(userId), styleId));
        return rankings;
    }

    private Map<String, Object> rankOf(Long userId, List<Long> ids, Long styleId) {
        return Collections.singletonMap("current_rank", ranked(ids, styleId).indexOf(userId) + 1);
    }

    /** The users' ids, most ratings (in a style, where given) first. */
    private List<Long> ranked(List<Long> ids, Long styleId) {
        ids.sort(Comparator.comparing((Long id) -> -ratingsIn(id, styleId)).thenComparing(id -> id));
        return ids;
    }

    /** Ranks: the users ranked by their ratings (in a style, where given), a page at a time. */
    private Reply ranks(Call c, List<Long> ids, Long styleId, String description, String from, String size) {
        List<Map<String, Object>> rankings = new ArrayList<>();
        int rank = 0;
        for (Long id : ranked(ids, styleId)) {
            Map<String, Object> user = api.users.get(id);
            if (user != null) {
                Map<String, Object> ranking = new LinkedHashMap<>();
                ranking.put("rank", ++rank);
                ranking.put("description", ratingsIn(id, styleId) + " ratings");
                ranking.put("user", user(user, c.userId));
                rankings.add(ranking);
            }
        }
        Map<String, Object> ranks = new LinkedHashMap<>();
        ranks.put("description", description);
        ranks.put("rankings", page(c, rankings, from, size).body);
        return new Reply(200, ranks);
    }

    private List<Long> userAndFollowings(Long userId) {
        List<Long> ids = followings(userId);
        ids.add(userId);
        return ids;
    }

    private Reply friendsRankings(Call c) {
        Long userId = longParam(c, "user_id");
        if (userId == null || !api.users.containsKey(userId)) {
            return error(404, "not_found", "No such user");
        }
        return pagedRanks(c, userAndFollowings(userId), null, "Friends by ratings", "friends_page", "friends_page_size");
    }

    private Reply topUsers(Call c) {
        return pagedRanks(c, usersIn(c.params.get("country_code")), null, "Top users by ratings", "top_users_page", "top_users_page_size");
    }

    /** The users of a country (those whose country isn't kept count in every country). */
    private List<Long> usersIn(String country) {
        List<Long> ids = new ArrayList<>();
        for (Map<String, Object> user : api.users.values()) {
            String theirs = countryOf(user);
            if (theirs == null || country == null || country.equalsIgnoreCase(theirs)) {
                ids.add((Long) user.get("id"));
            }
        }
        return ids;
    }

    /** A user's country: their address's (the one they signed up in or last set); null when none is kept. */
    @SuppressWarnings("unchecked")
    static String countryOf(Map<String, Object> user) {
        Object address = user.get("address");
        Object theirs = address instanceof Map ? ((Map<String, Object>) address).get("country") : null;
        return theirs == null ? null : theirs.toString();
    }

    private Reply styleFriendsRankings(Call c) {
        Long userId = longParam(c, "user_id");
        if (userId == null || !api.users.containsKey(userId)) {
            return error(404, "not_found", "No such user");
        }
        return ranks(c, userAndFollowings(userId), longParam(c, "style_id"), "Friends by ratings in the style", "offset", "limit");
    }

    private Reply styleCountryRank(Call c) {
        if (longParam(c, "user_id") == null || !api.users.containsKey(longParam(c, "user_id"))) {
            return error(404, "not_found", "No such user");
        }
        return ranks(c, new ArrayList<>(api.users.keySet()), longParam(c, "style_id"), "Users by ratings in the style", "offset", "limit");
    }

    /** Ranks paged by page index and page size (page 0 is the first). */
    private Reply pagedRanks(Call c, List<Long> ids, Long styleId, String description, String pageParam, String sizeParam) {
        Long pageIndex = longParam(c, pageParam);
        Long size = longParam(c, sizeParam);
        Call paged = new Call();
        paged.userId = c.userId;
        if (size != null) {
            paged.params.put("offset", String.valueOf((pageIndex == null ? 0 : pageIndex) * size));
            paged.params.put("limit", String.valueOf(size));
        }
        return ranks(paged, ids, styleId, description, "offset", "limit");
    }

    // ---- signals, reports, promoter score ----

    private Reply sendSignal(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        String type = ApiStandIn.str(c.body, "type_name");
        if (type == null) {
            return error(422, "invalid_parameters", "A signal needs a type");
        }
        Map<String, Object> signal = new LinkedHashMap<>();
        signal.put("type_name", type);
        signal.put("value", ApiStandIn.str(c.body, "value"));
        signal.put("params", c.body.get("params") == null ? null : c.body.get("params").toString());
        signal.put("user_id", c.userId);
        signals.add(signal);
        return new Reply(200, null);
    }

    /** The kinds of report users have sent (signals of type UGC_REPORT with a reason), by reason. */
    private Reply ugcReportTypes(Call c) {
        List<Map<String, Object>> types = new ArrayList<>();
        List<String> reasons = new ArrayList<>();
        for (Map<String, Object> signal : signals) {
            String params = (String) signal.get("params");
            if ("UGC_REPORT".equals(signal.get("type_name")) && params != null && !reasons.contains(params)) {
                reasons.add(params);
                Map<String, Object> type = new LinkedHashMap<>();
                type.put("id", String.valueOf(reasons.size()));
                type.put("description", params);
                types.add(type);
            }
        }
        return new Reply(200, types);
    }

    /** The prompt is due until the user has given a score or refused. */
    private Reply netPromoterPrompt(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        return promoterScores.containsKey(c.userId) ? error(404, "not_found", "Already answered") : new Reply(200, new LinkedHashMap<>());
    }

    private Reply promoterScore(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        Map<String, Object> out = new LinkedHashMap<>();
        Integer score = promoterScores.get(c.userId);
        if (score != null && score >= 0) {
            Map<String, Object> last = new LinkedHashMap<>();
            last.put("score", score);
            out.put("last_score", last);
        }
        return new Reply(200, out);
    }

    /** Keeps the score (type rated) or the refusal (type refused, kept as -1). */
    private Reply addPromoterScore(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        Long score = longParam(c, "score");
        if ("rated".equals(c.params.get("type"))) {
            if (score == null || score < 0 || score > 10) {
                return error(422, "invalid_parameters", "A score from 0 to 10 is needed");
            }
            promoterScores.put(c.userId, score.intValue());
        } else {
            promoterScores.put(c.userId, -1);
        }
        return new Reply(200, null);
    }

    // ---- account ----

    private Reply deleteUserVintageStructure(Call c) {
        Map<String, Object> userVintage = api.userVintages.get(longParam(c, "id"));
        if (userVintage == null) {
            return error(404, "not_found", "No such user vintage");
        }
        if (c.userId == null || !c.userId.equals(userVintage.get("user_id"))) {
            return unauthorized();
        }
        userVintage.remove("structure");
        return new Reply(200, null);
    }

    /** The signed-in user's access tokens end. */
    private Reply logout(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        api.userIdByToken.values().removeIf(c.userId::equals);
        return new Reply(200, null);
    }

    /** The signed-in user deletes their own account and everything they did. */
    private Reply deleteUser(Call c) {
        Long id = longParam(c, "user_id");
        if (c.userId == null || !c.userId.equals(id)) {
            return unauthorized();
        }
        Map<String, Object> user = api.users.remove(id);
        api.usersByEmail.remove(user.get("email"));
        api.userIdByToken.values().removeIf(id::equals);
        api.userIdByRefreshToken.values().removeIf(id::equals);
        api.reviews.values().removeIf(review -> id.equals(review.get("userId")));
        api.userVintages.values().removeIf(userVintage -> id.equals(userVintage.get("user_id")));
        api.likes.values().removeIf(like -> id.equals(likerOf(like)));
        follows.values().removeIf(follow -> id.equals(follow.get("follower")) || id.equals(follow.get("followed")));
        comments.values().removeIf(comment -> id.equals(comment.get("user_id")));
        stories.values().removeIf(story -> id.equals(story.get("user_id")));
        notificationSettings.remove(id);
        pushTokens.remove(id);
        connections.remove(id);
        promoterScores.remove(id);
        return new Reply(200, null);
    }

    // ---- the user search (SearchSocket) ----

    /**
     * The users whose alias holds every word of the search (without the "@" the app puts before
     * it), by alias, from offset, at most limit: each as the search websocket's users are read
     * (com.soltator.jsonModels.BasicUser), with the viewer's relationship to them.
     */
    List<Map<String, Object>> searchUsers(String search, int offset, int limit, Long viewer) {
        String[] words = search == null ? new String[0] : search.replaceFirst("^@", "").trim().toLowerCase().split("\\s+");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> user : api.users.values()) {
            String alias = String.valueOf(user.get("alias")).toLowerCase();
            boolean all = !alias.isEmpty();
            for (String word : words) {
                all &= alias.contains(word);
            }
            if (all) {
                found.add(user);
            }
        }
        found.sort(Comparator.comparing(user -> String.valueOf(user.get("alias"))));
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> user : found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))) {
            Map<String, Object> shown = user(user, viewer);
            @SuppressWarnings("unchecked")
            Map<String, Object> statistics = (Map<String, Object>) shown.get("statistics");
            Map<String, Object> basic = new LinkedHashMap<>();
            basic.put("id", shown.get("id"));
            basic.put("alias", shown.get("alias"));
            basic.put("visibility", shown.get("visibility"));
            Map<String, Object> counts = new LinkedHashMap<>();
            counts.put("followersCount", statistics.get("followers_count"));
            counts.put("ratingsCount", statistics.get("ratings_count"));
            basic.put("userStatistics", counts);
            basic.put("userRelationship", shown.get("relationship"));
            page.add(basic);
        }
        return page;
    }

    // ---- paging ----

    /** A page of a list: offset and size are the named parameters; all from the offset without a size. */
    private static Reply page(Call c, List<Map<String, Object>> list, String offsetParam, String sizeParam) {
        Long offset = longParam(c, offsetParam);
        Long size = longParam(c, sizeParam);
        int from = Math.min(list.size(), offset == null ? 0 : offset.intValue());
        int to = size == null ? list.size() : Math.min(list.size(), from + size.intValue());
        return new Reply(200, new ArrayList<>(list.subList(from, to)));
    }

    /**
     * deals_email_subscription: the signed-in user subscribes an e-mail address to the deals e-mails,
     * kept as their deals notification (type 8) delivered by e-mail, to that address.
     */
    private Reply dealsSubscription(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        String email = c.params.get("email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return error(422, "invalid_email", "Not an e-mail address: " + email);
        }
        Map<String, Object> choice = notificationSettings.computeIfAbsent(c.userId, k -> new HashMap<>())
                .computeIfAbsent("3_8", k -> new LinkedHashMap<>());
        choice.put("deliverEmail", true);
        choice.putIfAbsent("deliverDevice", true);
        choice.put("email", email);
        return new Reply(204, null);
    }
}
