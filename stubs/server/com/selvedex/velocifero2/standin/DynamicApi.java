package com.selvedex.velocifero2.standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the backend stand-in (see Backend): the social side. Posts (publishing, feeds, detail,
 * delete), likes, shares, comments, follows, topics, mentions, reports, blocks and the message list,
 * the dynamic.php methods and the social user.php ones (followList, SearchUser, Remind,
 * dynamicDetail, getCarousel).
 *
 * <p>Who sees a post: its author always; anyone for scope "1" (open), nobody else for "2"
 * (private), mutual followers for "3" (friends); never a post or an author the viewer blocked.
 * Likes, comments, follows, shares and mentions leave a message for the user they concern, which
 * lights the message badge until the list is read.
 */
final class DynamicApi {
    private DynamicApi() {}

    static void register() {
        Backend.METHODS.put("publishingDynamics", DynamicApi::publishingDynamics);
        Backend.METHODS.put("Discover", DynamicApi::discover);
        Backend.METHODS.put("homepageDynamic", DynamicApi::homepageDynamic);
        Backend.METHODS.put("messageDetails", DynamicApi::messageDetails);
        Backend.METHODS.put("deleteDynamic", DynamicApi::deleteDynamic);
        Backend.METHODS.put("fabulousDynamics", DynamicApi::fabulousDynamics);
        Backend.METHODS.put("sharingDynamics", DynamicApi::sharingDynamics);
        Backend.METHODS.put("commentDynamics", DynamicApi::commentDynamics);
        Backend.METHODS.put("deleteComment", DynamicApi::deleteComment);
        Backend.METHODS.put("userReport", DynamicApi::userReport);
        Backend.METHODS.put("shield_dynamic", DynamicApi::shieldDynamic);
        Backend.METHODS.put("cancel_shield_dynamic", DynamicApi::cancelShieldDynamic);
        Backend.METHODS.put("getShieldData", DynamicApi::getShieldData);
        Backend.METHODS.put("followUser", DynamicApi::followUser);
        Backend.METHODS.put("selectMessages", DynamicApi::selectMessages);
        Backend.METHODS.put("getMessages", DynamicApi::getMessages);
        Backend.METHODS.put("deleteMessage", DynamicApi::deleteMessage);
        Backend.METHODS.put("getLabel", DynamicApi::getLabel);
        Backend.METHODS.put("addLabel", DynamicApi::addLabel);
        Backend.METHODS.put("followList", DynamicApi::followList);
        Backend.METHODS.put("SearchUser", DynamicApi::searchUser);
        Backend.METHODS.put("Remind", DynamicApi::remind);
        Backend.METHODS.put("dynamicDetail", DynamicApi::dynamicDetail);
        Backend.METHODS.put("getCarousel", DynamicApi::getCarousel);
    }

    // ------------------------------------------------------------------------------ posts

    /**
     * multipart: token, content, labelid ("[3, 7]"), scope, type (1 text, 2 pictures, 3 video),
     * location, remind ("[12, 34]"), shareDid, releaseTime; the file parts in order. Saves the post,
     * counts its topics, and tells the mentioned users (and the author of a reposted post).
     */
    private static synchronized Object publishingDynamics(Map<String, String> form, List<Backend.Part> files) throws IOException {
        Map<String, Object> user = Backend.userOfToken(form.get("token"));
        if (user == null) return Backend.map("status", "1", "result", "Please log in again");
        String uid = s(user.get("id"));
        List<String> pictures = new ArrayList<>();
        String videoUrl = "";
        for (Backend.Part file : files) {
            String path = Backend.save("dynamic", file.fileName, file.data);
            if ("3".equals(form.get("type"))) videoUrl = path;
            else pictures.add(path);
        }
        List<String> labels = ids(form.get("labelid"));
        List<String> remind = ids(form.get("remind"));
        String shareDid = s(form.get("shareDid"));
        String releaseTime = s(form.get("releaseTime")).isEmpty() ? Backend.now() : form.get("releaseTime");
        Map<String, Object> post = Backend.insert("posts", Backend.map("uid", uid, "dContent", s(form.get("content")),
                "type", form.get("type"), "scope", form.get("scope"), "location", s(form.get("location")),
                "releaseTime", releaseTime, "pictureUrl", pictures, "pictureUrlThumbnail", new ArrayList<>(pictures),
                "videoUrl", videoUrl, "thumbUrl", String.join(",", pictures), "shareDid", shareDid,
                "labels", labels, "remind", remind));
        String did = s(post.get("id"));
        for (String labelId : labels) {
            Map<String, Object> label = Backend.find("labels", "id", labelId);
            if (label != null) label.put("num", String.valueOf(Integer.parseInt(s(label.get("num"))) + 1));
        }
        for (String toUid : remind) message(toUid, uid, "remind", did, uid);
        Map<String, Object> original = Backend.find("posts", "id", shareDid);
        if (original != null) {
            Backend.insert("shares", Backend.map("did", shareDid, "uid", uid, "time", Backend.now()));
            message(s(original.get("uid")), uid, "share", shareDid, s(original.get("uid")));
        }
        return Backend.map("status", "0", "result", "Published", "id", did);
    }

    /** token, uid, limit, size, type: the For You feed, every post the viewer may see, newest first. */
    private static synchronized Object discover(Map<String, String> form, List<Backend.Part> files) {
        String viewer = viewerId(form.get("token"));
        List<Map<String, Object>> posts = new ArrayList<>();
        for (Map<String, Object> post : newest(rows("posts"))) {
            if (visible(post, viewer)) posts.add(post);
        }
        int from = integer(form.get("limit"), 0);
        int size = integer(form.get("size"), posts.size());
        return Backend.map("status", "0", "isLastData", from + size >= posts.size(),
                "dynamicArr", postShapes(page(posts, from, size), viewer));
    }

    /** uid, token: the posts of uid the token's user may see, newest first, unpaged. */
    private static synchronized Object homepageDynamic(Map<String, String> form, List<Backend.Part> files) {
        String viewer = viewerId(form.get("token"));
        List<Map<String, Object>> posts = new ArrayList<>();
        for (Map<String, Object> post : newest(Backend.findAll("posts", "uid", form.get("uid")))) {
            if (visible(post, viewer)) posts.add(post);
        }
        return Backend.map("status", "0", "dynamicArr", postShapes(posts, viewer));
    }

    /** uid (the viewer), did, limit, size: one post with a page of its comments, newest first. */
    private static synchronized Object messageDetails(Map<String, String> form, List<Backend.Part> files) {
        String viewer = s(form.get("uid"));
        Map<String, Object> post = Backend.find("posts", "id", form.get("did"));
        if (post == null || !visible(post, viewer)) return Backend.map("status", "1", "result", "This post is not available");
        List<Map<String, Object>> comments = newest(Backend.findAll("comments", "did", post.get("id")), "commentTime");
        int from = integer(form.get("limit"), 0);
        int size = integer(form.get("size"), comments.size());
        List<Map<String, Object>> commentArr = new ArrayList<>();
        for (Map<String, Object> comment : page(comments, from, size)) {
            Map<String, Object> author = user(comment.get("uid"));
            Map<String, Object> to = Backend.find("users", "id", comment.get("toUid"));
            commentArr.add(Backend.map("commentId", comment.get("id"), "id", comment.get("uid"),
                    "nickName", s(author.get("nickName")), "portraitUrl", s(author.get("portraitUrl")),
                    "cContent", comment.get("cContent"), "commentTime", comment.get("commentTime"),
                    "toUid", s(comment.get("toUid")), "tonickName", to == null ? "" : s(to.get("nickName"))));
        }
        Map<String, Object> dynamicArr = postShape(post, viewer);
        dynamicArr.put("commentArr", commentArr);
        return Backend.map("status", "0", "isLastData", from + size >= comments.size(), "dynamicArr", dynamicArr);
    }

    /** token, did: the author removes the post with its comments, likes, shares, blocks and messages. */
    private static synchronized Object deleteDynamic(Map<String, String> form, List<Backend.Part> files) {
        Map<String, Object> post = Backend.find("posts", "id", form.get("did"));
        if (post == null || !s(post.get("uid")).equals(viewerId(form.get("token")))) {
            return Backend.map("status", "1", "result", "Only the author can delete this post");
        }
        String did = s(post.get("id"));
        Backend.table("posts").remove(post);
        for (Object labelId : (List<?>) post.get("labels")) {
            Map<String, Object> label = Backend.find("labels", "id", labelId);
            if (label != null) label.put("num", String.valueOf(Integer.parseInt(s(label.get("num"))) - 1));
        }
        for (String table : new String[] {"comments", "likes", "shares"}) {
            Backend.table(table).removeIf(row -> did.equals(row.get("did")));
        }
        Backend.table("shields").removeIf(row -> "shield_one".equals(row.get("type")) && did.equals(row.get("shieldId")));
        Backend.table("messages").removeIf(row -> did.equals(row.get("dynamicId")));
        return Backend.map("status", "0", "result", "Deleted");
    }

    /** token, did: likes the post ("0") or takes the like back ("4"); always the new count. */
    private static synchronized Object fabulousDynamics(Map<String, String> form, List<Backend.Part> files) {
        String uid = viewerId(form.get("token"));
        Map<String, Object> post = Backend.find("posts", "id", form.get("did"));
        if (uid.isEmpty() || post == null) return Backend.map("status", "1", "fabulousNum", "0");
        String did = s(post.get("id"));
        Map<String, Object> like = first(Backend.findAll("likes", "did", did), "uid", uid);
        String status;
        if (like == null) {
            Backend.insert("likes", Backend.map("did", did, "uid", uid, "time", Backend.now()));
            message(s(post.get("uid")), uid, "fabulous", did, s(post.get("uid")));
            status = "0";
        } else {
            Backend.table("likes").remove(like);
            status = "4";
        }
        return Backend.map("status", status, "fabulousNum", String.valueOf(Backend.findAll("likes", "did", did).size()));
    }

    /** token, shareDid: counts one share of the post. */
    private static synchronized Object sharingDynamics(Map<String, String> form, List<Backend.Part> files) {
        String uid = viewerId(form.get("token"));
        Map<String, Object> post = Backend.find("posts", "id", form.get("shareDid"));
        if (uid.isEmpty() || post == null) return Backend.map("status", "1", "result", "Share failed");
        Backend.insert("shares", Backend.map("did", post.get("id"), "uid", uid, "time", Backend.now()));
        message(s(post.get("uid")), uid, "share", s(post.get("id")), s(post.get("uid")));
        return Backend.map("status", "0", "result", "Shared");
    }

    // ------------------------------------------------------------------------------ comments

    /**
     * token, did, duid (the post's author), toUid ("" or the user replied to), cContent, commentTime:
     * stores the comment and tells the post's author and the user replied to.
     */
    private static synchronized Object commentDynamics(Map<String, String> form, List<Backend.Part> files) {
        Map<String, Object> user = Backend.userOfToken(form.get("token"));
        Map<String, Object> post = Backend.find("posts", "id", form.get("did"));
        if (user == null || post == null) return Backend.map("status", "1", "result", "Comment failed");
        String uid = s(user.get("id"));
        String did = s(post.get("id"));
        String author = s(post.get("uid"));
        String toUid = s(form.get("toUid"));
        String time = s(form.get("commentTime")).isEmpty() ? Backend.now() : form.get("commentTime");
        Map<String, Object> comment = Backend.insert("comments", Backend.map("did", did, "uid", uid, "toUid", toUid,
                "cContent", form.get("cContent"), "commentTime", time));
        message(author, uid, "comment", did, author);
        if (!toUid.equals(author)) message(toUid, uid, "comment", did, author);
        Map<String, Object> to = Backend.find("users", "id", toUid);
        return Backend.map("status", "0", "result", "Commented", "commentId", comment.get("id"),
                "cContent", comment.get("cContent"), "commentTime", time, "toUid", toUid,
                "tonickName", to == null ? "" : s(to.get("nickName")), "toPortraitUrl", to == null ? "" : s(to.get("portraitUrl")),
                "fromUid", uid, "fromnickName", s(user.get("nickName")), "fromPortraitUrl", s(user.get("portraitUrl")));
    }

    /** token, commentId: the comment's writer or the post's author removes it. */
    private static synchronized Object deleteComment(Map<String, String> form, List<Backend.Part> files) {
        String uid = viewerId(form.get("token"));
        Map<String, Object> comment = Backend.find("comments", "id", form.get("commentId"));
        Map<String, Object> post = comment == null ? null : Backend.find("posts", "id", comment.get("did"));
        if (comment == null || !(uid.equals(comment.get("uid")) || post != null && uid.equals(post.get("uid")))) {
            return Backend.map("status", "1", "result", "This comment cannot be deleted");
        }
        Backend.table("comments").remove(comment);
        return Backend.map("status", "0", "result", "Deleted");
    }

    // ------------------------------------------------------------------------------ reports, blocks

    /** token, type (1 post, 2 user), toid, sort: "3" when this user already reported it. */
    private static synchronized Object userReport(Map<String, String> form, List<Backend.Part> files) {
        String uid = viewerId(form.get("token"));
        String type = s(form.get("type"));
        String toid = s(form.get("toid"));
        if (uid.isEmpty()) return Backend.map("status", "1", "result", "Please log in again");
        if (Backend.find(type.equals("1") ? "posts" : "users", "id", toid) == null) {
            return Backend.map("status", "2", "result", "Nothing to report");
        }
        for (Map<String, Object> report : Backend.findAll("reports", "uid", uid)) {
            if (type.equals(report.get("type")) && toid.equals(report.get("toid"))) {
                return Backend.map("status", "3", "result", "Already reported");
            }
        }
        Backend.insert("reports", Backend.map("uid", uid, "type", type, "toid", toid, "sort", form.get("sort"), "time", Backend.now()));
        return Backend.map("status", "0", "result", "Reported");
    }

    /** token, uid, type (shield_user, shield_one), shield_id: hides a user or a post from this user. */
    private static synchronized Object shieldDynamic(Map<String, String> form, List<Backend.Part> files) {
        String uid = viewerId(form.get("token"));
        String type = s(form.get("type"));
        String shieldId = s(form.get("shield_id"));
        if (uid.isEmpty()) return Backend.map("status", "1", "result", "Please log in again");
        if (!shielded(uid, type, shieldId)) {
            Backend.insert("shields", Backend.map("uid", uid, "type", type, "shieldId", shieldId, "time", Backend.now()));
        }
        return Backend.map("status", "0", "result", "Blocked");
    }

    /** uid, shield_id, type, token: shows the user or the post again. */
    private static synchronized Object cancelShieldDynamic(Map<String, String> form, List<Backend.Part> files) {
        String uid = viewerId(form.get("token"));
        if (uid.isEmpty()) return Backend.map("status", "1", "result", "Please log in again");
        String type = s(form.get("type"));
        String shieldId = s(form.get("shield_id"));
        Backend.table("shields").removeIf(row -> uid.equals(row.get("uid")) && type.equals(row.get("type"))
                && shieldId.equals(row.get("shieldId")));
        return Backend.map("status", "0", "result", "Unblocked");
    }

    /**
     * token, uid, type (user or shield_user: blocked users; dynamic or shield_one: blocked posts),
     * limit, size ("" for all): this user's blocks, newest first.
     */
    private static synchronized Object getShieldData(Map<String, String> form, List<Backend.Part> files) {
        String uid = viewerId(form.get("token"));
        if (uid.isEmpty()) return Backend.map("status", "1", "result", "Please log in again");
        boolean users = "user".equals(form.get("type")) || "shield_user".equals(form.get("type"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> shield : newest(Backend.findAll("shields", "uid", uid), "time")) {
            if (!shield.get("type").equals(users ? "shield_user" : "shield_one")) continue;
            Map<String, Object> row = Backend.find(users ? "users" : "posts", "id", shield.get("shieldId"));
            if (row != null) found.add(row);
        }
        int from = integer(form.get("limit"), 0);
        int size = integer(form.get("size"), found.size());
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : page(found, from, size)) {
            list.add(users ? Backend.map("id", row.get("id"), "nickName", s(row.get("nickName")),
                    "portraitUrl", s(row.get("portraitUrl")), "country", s(row.get("country")),
                    "follow", follows(uid, s(row.get("id"))) ? "Y" : "N") : postShape(row, uid));
        }
        return Backend.map("status", "0", "isLastData", from + size >= found.size(), users ? "userArr" : "dynamicArr", list);
    }

    // ------------------------------------------------------------------------------ follows, messages

    /** uid (the follower), fid: follows ("0") or stops following ("2"). */
    private static synchronized Object followUser(Map<String, String> form, List<Backend.Part> files) {
        String uid = s(form.get("uid"));
        String fid = s(form.get("fid"));
        if (uid.equals(fid) || Backend.find("users", "id", uid) == null || Backend.find("users", "id", fid) == null) {
            return Backend.map("status", "1", "result", "This user cannot be followed");
        }
        Map<String, Object> follow = first(Backend.findAll("follows", "uid", uid), "followUid", fid);
        if (follow != null) {
            Backend.table("follows").remove(follow);
            return Backend.map("status", "2", "result", "Unfollowed");
        }
        Backend.insert("follows", Backend.map("uid", uid, "followUid", fid, "time", Backend.now()));
        message(fid, uid, "follow", "", "");
        return Backend.map("status", "0", "result", "Followed");
    }

    /** uid: "0" while the user has unread messages. */
    private static synchronized Object selectMessages(Map<String, String> form, List<Backend.Part> files) {
        for (Map<String, Object> message : Backend.findAll("messages", "toUid", form.get("uid"))) {
            if ("N".equals(message.get("read"))) return Backend.map("status", "0", "result", "New messages");
        }
        return Backend.map("status", "1", "result", "No new messages");
    }

    /** uid, token: the user's messages, newest first; listing them reads them. */
    private static synchronized Object getMessages(Map<String, String> form, List<Backend.Part> files) {
        String uid = viewerId(form.get("token"));
        if (uid.isEmpty()) return Backend.map("status", "1", "result", "Please log in again");
        List<Map<String, Object>> messageArr = new ArrayList<>();
        for (Map<String, Object> message : newest(Backend.findAll("messages", "toUid", uid), "time")) {
            message.put("read", "Y");
            Map<String, Object> from = user(message.get("fromUid"));
            messageArr.add(Backend.map("mid", message.get("id"), "type", message.get("type"),
                    "nickName", s(from.get("nickName")), "portraitUrl", s(from.get("portraitUrl")),
                    "dynamicId", message.get("dynamicId"), "dynamicUid", message.get("dynamicUid")));
        }
        return Backend.map("status", "0", "messageArr", messageArr);
    }

    /** uid, token, mid: removes one of the user's messages. */
    private static synchronized Object deleteMessage(Map<String, String> form, List<Backend.Part> files) {
        String uid = viewerId(form.get("token"));
        Map<String, Object> message = Backend.find("messages", "id", form.get("mid"));
        if (message == null || !uid.equals(message.get("toUid"))) return Backend.map("status", "1", "result", "No such message");
        Backend.table("messages").remove(message);
        return Backend.map("status", "0", "result", "Deleted");
    }

    /** token, uid, type ("1" whom uid follows, "2" who follows uid), each marked as the token's user follows them. */
    private static synchronized Object followList(Map<String, String> form, List<Backend.Part> files) {
        String viewer = viewerId(form.get("token"));
        boolean following = "1".equals(form.get("type"));
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> follow : newest(Backend.findAll("follows", following ? "uid" : "followUid", form.get("uid")), "time")) {
            Map<String, Object> other = user(follow.get(following ? "followUid" : "uid"));
            result.add(Backend.map("uid", other.get("id"), "nickName", s(other.get("nickName")),
                    "portraitUrl", s(other.get("portraitUrl")), "isattention", follows(viewer, s(other.get("id"))) ? "Y" : "N"));
        }
        return Backend.map("status", "0", "result", result);
    }

    // ------------------------------------------------------------------------------ topics, search, mentions

    /** token: every topic, the most used first. */
    private static synchronized Object getLabel(Map<String, String> form, List<Backend.Part> files) {
        List<Map<String, Object>> labels = rows("labels");
        labels.sort(Comparator.comparingInt((Map<String, Object> l) -> -Integer.parseInt(s(l.get("num"))))
                .thenComparingInt(l -> Integer.parseInt(s(l.get("id")))));
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> label : labels) {
            result.add(Backend.map("id", label.get("id"), "content", label.get("content"), "num", label.get("num"), "uid", label.get("uid")));
        }
        return Backend.map("status", "0", "result", result);
    }

    /** token, content: a new topic, or the one with that text already. */
    private static synchronized Object addLabel(Map<String, String> form, List<Backend.Part> files) {
        String uid = viewerId(form.get("token"));
        String content = s(form.get("content")).trim();
        if (uid.isEmpty() || content.isEmpty()) return Backend.map("status", "1", "result", "Topic not added");
        Map<String, Object> label = Backend.find("labels", "content", content);
        if (label == null) label = Backend.insert("labels", Backend.map("content", content, "uid", uid, "num", "0"));
        return Backend.map("status", "0", "labelArr", Backend.map("labelId", label.get("id"), "content", content));
    }

    /**
     * token, content, type, limit, size. User: users whose name holds the text; Vehicle: the owners
     * of scooters whose model or Bluetooth name holds it; Topic: posts with a topic that holds it.
     * Blocked users and posts are left out.
     */
    private static synchronized Object searchUser(Map<String, String> form, List<Backend.Part> files) {
        String viewer = viewerId(form.get("token"));
        String type = s(form.get("type"));
        String text = s(form.get("content")).toLowerCase(Locale.ROOT);
        List<Object> found = new ArrayList<>();
        if (type.equals("User")) {
            for (Map<String, Object> user : rows("users")) {
                if (s(user.get("nickName")).toLowerCase(Locale.ROOT).contains(text) && !shielded(viewer, "shield_user", s(user.get("id")))) {
                    found.add(Backend.map("id", user.get("id"), "nickName", s(user.get("nickName")),
                            "portraitUrl", s(user.get("portraitUrl")), "follow", follows(viewer, s(user.get("id"))) ? "Y" : "N"));
                }
            }
        } else if (type.equals("Vehicle")) {
            for (Map<String, Object> vehicle : rows("vehicles")) {
                Map<String, Object> owner = Backend.find("users", "id", vehicle.get("uid"));
                if ((s(vehicle.get("model")) + "\n" + s(vehicle.get("bluetooth"))).toLowerCase(Locale.ROOT).contains(text)
                        && owner != null && !shielded(viewer, "shield_user", s(owner.get("id")))) {
                    found.add(Backend.map("id", owner.get("id"), "nickName", s(owner.get("nickName")),
                            "portraitUrl", s(owner.get("portraitUrl")), "model", s(vehicle.get("model"))));
                }
            }
        } else {
            for (Map<String, Object> post : newest(rows("posts"))) {
                boolean match = false;
                for (String label : labelTexts(post)) match |= label.toLowerCase(Locale.ROOT).contains(text);
                if (match && visible(post, viewer)) found.add(postShape(post, viewer));
            }
        }
        int from = integer(form.get("limit"), 0);
        int size = integer(form.get("size"), found.size());
        return Backend.map("status", "0", "isLastData", from + size >= found.size(),
                type.equals("Topic") ? "dynamicArr" : "userArr", page(found, from, size));
    }

    /**
     * token, content. With no text: whom the user follows ("Follow") and who follows the user
     * ("Followers", grouped by the first letter of the name, "#" for any other first character),
     * or "[]" when there is nobody. With text: those of them whose name holds it.
     */
    private static synchronized Object remind(Map<String, String> form, List<Backend.Part> files) {
        String uid = viewerId(form.get("token"));
        if (uid.isEmpty()) return Backend.map("status", "1", "result", "Please log in again");
        List<Map<String, Object>> follow = new ArrayList<>();
        for (Map<String, Object> f : newest(Backend.findAll("follows", "uid", uid), "time")) follow.add(mini(user(f.get("followUid"))));
        List<Map<String, Object>> followers = new ArrayList<>();
        for (Map<String, Object> f : Backend.findAll("follows", "followUid", uid)) followers.add(mini(user(f.get("uid"))));
        followers.sort(Comparator.comparing(m -> s(m.get("nickName")).toUpperCase(Locale.ROOT)));
        String text = s(form.get("content")).toLowerCase(Locale.ROOT);
        if (!text.isEmpty()) {
            Map<String, Map<String, Object>> matches = new LinkedHashMap<>();
            for (Map<String, Object> person : follow) matches.put(s(person.get("uid")), person);
            for (Map<String, Object> person : followers) matches.putIfAbsent(s(person.get("uid")), person);
            matches.values().removeIf(person -> !s(person.get("nickName")).toLowerCase(Locale.ROOT).contains(text));
            return Backend.map("status", "0", "result", new ArrayList<>(matches.values()));
        }
        if (follow.isEmpty() && followers.isEmpty()) return Backend.map("status", "0", "result", "[]");
        Map<String, List<Map<String, Object>>> byInitial = new LinkedHashMap<>();
        for (Map<String, Object> person : followers) {
            String name = s(person.get("nickName")).toUpperCase(Locale.ROOT);
            String initial = !name.isEmpty() && name.charAt(0) >= 'A' && name.charAt(0) <= 'Z' ? name.substring(0, 1) : "#";
            byInitial.computeIfAbsent(initial, k -> new ArrayList<>()).add(person);
        }
        Map<String, Object> groups = Backend.map("char", new ArrayList<>(byInitial.keySet()));
        groups.putAll(byInitial);
        return Backend.map("status", "0", "result", Backend.map("Follow", follow, "Followers", groups));
    }

    // ------------------------------------------------------------------------------ Discover tab

    /**
     * token, popularLimit, popularSize, recognitionLimit, recognitionSize: the top riders by distance,
     * the users with most followers, and two pages of open posts: Popular (most liked) and
     * Recognition (most commented).
     */
    private static synchronized Object dynamicDetail(Map<String, String> form, List<Backend.Part> files) {
        String viewer = viewerId(form.get("token"));
        List<Map<String, Object>> ranking = new ArrayList<>();
        List<Map<String, Object>> fans = new ArrayList<>();
        for (Map<String, Object> user : rows("users")) {
            String uid = s(user.get("id"));
            if (shielded(viewer, "shield_user", uid)) continue;
            double metres = 0;
            for (Map<String, Object> track : Backend.findAll("tracks", "uid", uid)) metres += Double.parseDouble(s(track.get("distance")));
            int followers = Backend.findAll("follows", "followUid", uid).size();
            String follow = follows(viewer, uid) ? "Y" : "N";
            if (metres > 0) {
                ranking.add(Backend.map("uid", uid, "nickName", s(user.get("nickName")), "portraitUrl", s(user.get("portraitUrl")),
                        "flagUrl", s(user.get("flagUrl")), "country", s(user.get("country")),
                        "tol", String.format(Locale.ROOT, "%.2f", metres / 1000), "follow", follow));
            }
            if (followers > 0) {
                fans.add(Backend.map("uid", uid, "nickName", s(user.get("nickName")), "portraitUrl", s(user.get("portraitUrl")),
                        "flagUrl", s(user.get("flagUrl")), "country", s(user.get("country")),
                        "followers", String.valueOf(followers), "follow", follow));
            }
        }
        ranking.sort(Comparator.comparingDouble(r -> -Double.parseDouble(s(r.get("tol")))));
        fans.sort(Comparator.comparingInt(r -> -Integer.parseInt(s(r.get("followers")))));
        List<Map<String, Object>> open = new ArrayList<>();
        for (Map<String, Object> post : newest(rows("posts"))) {
            if ("1".equals(post.get("scope")) && visible(post, viewer)) open.add(post);
        }
        List<Map<String, Object>> popular = new ArrayList<>(open);
        popular.sort(Comparator.comparingInt(p -> -Backend.findAll("likes", "did", p.get("id")).size()));
        List<Map<String, Object>> recognition = new ArrayList<>(open);
        recognition.sort(Comparator.comparingInt(p -> -Backend.findAll("comments", "did", p.get("id")).size()));
        return Backend.map("status", "0", "ranking", page(ranking, 0, 10), "fans", page(fans, 0, 10),
                "popularLike", postPage(popular, form.get("popularLimit"), form.get("popularSize"), viewer),
                "recognition", postPage(recognition, form.get("recognitionLimit"), form.get("recognitionSize"), viewer));
    }

    /** type (1 For You, 2 Discover, 3 Vehicle tab): the carousel's absolute picture URLs in order. */
    private static synchronized Object getCarousel(Map<String, String> form, List<Backend.Part> files) {
        List<Map<String, Object>> items = Backend.findAll("carousel", "type", form.get("type"));
        items.sort(Comparator.comparingInt(c -> Integer.parseInt(s(c.get("order")))));
        List<String> result = new ArrayList<>();
        for (Map<String, Object> item : items) result.add(s(item.get("url")));
        return Backend.map("status", "0", "result", result);
    }

    // ------------------------------------------------------------------------------ helpers

    private static Map<String, Object> postPage(List<Map<String, Object>> posts, String limit, String size, String viewer) {
        int from = integer(limit, 0);
        int count = integer(size, posts.size());
        return Backend.map("isLastData", from + count >= posts.size(), "data", postShapes(page(posts, from, count), viewer));
    }

    private static List<Object> postShapes(List<Map<String, Object>> posts, String viewer) {
        List<Object> shapes = new ArrayList<>();
        for (Map<String, Object> post : posts) shapes.add(postShape(post, viewer));
        return shapes;
    }

    /** A post as every feed gives it, with the viewer's own like, comment and share flags. */
    private static Map<String, Object> postShape(Map<String, Object> post, String viewer) {
        String did = s(post.get("id"));
        Map<String, Object> author = user(post.get("uid"));
        List<Map<String, Object>> comments = Backend.findAll("comments", "did", did);
        List<Map<String, Object>> likes = Backend.findAll("likes", "did", did);
        List<Map<String, Object>> shares = Backend.findAll("shares", "did", did);
        String shareDid = s(post.get("shareDid"));
        Map<String, Object> shape = Backend.map("id", did, "uid", post.get("uid"), "nickName", s(author.get("nickName")),
                "portraitUrl", s(author.get("portraitUrl")), "country", s(author.get("country")), "flagUrl", s(author.get("flagUrl")),
                "dContent", post.get("dContent"), "releaseTime", post.get("releaseTime"), "labelStr", labelTexts(post),
                "pictureUrl", post.get("pictureUrl"), "pictureUrlThumbnail", post.get("pictureUrlThumbnail"),
                "videoUrl", post.get("videoUrl"), "thumbUrl", post.get("thumbUrl"), "location", post.get("location"),
                "sharestatus", shareDid.isEmpty() ? "no" : "yes",
                "comment", first(comments, "uid", viewer) != null ? "Y" : "N", "commentNum", String.valueOf(comments.size()),
                "fabulous", first(likes, "uid", viewer) != null ? "Y" : "N", "fabulousNum", String.valueOf(likes.size()),
                "ifShare", first(shares, "uid", viewer) != null ? "Y" : "N", "shareTimes", String.valueOf(shares.size()));
        if (!shareDid.isEmpty()) {
            Map<String, Object> original = Backend.find("posts", "id", shareDid);
            Map<String, Object> originalAuthor = original == null ? new LinkedHashMap<>() : user(original.get("uid"));
            shape.put("orgdynamics", Backend.map("id", shareDid, "uid", original == null ? "" : original.get("uid"),
                    "nickName", s(originalAuthor.get("nickName")), "dContent", original == null ? "" : original.get("dContent"),
                    "thumbUrl", original == null ? "" : original.get("thumbUrl")));
        }
        return shape;
    }

    private static List<String> labelTexts(Map<String, Object> post) {
        List<String> texts = new ArrayList<>();
        for (Object id : (List<?>) post.get("labels")) {
            Map<String, Object> label = Backend.find("labels", "id", id);
            if (label != null) texts.add(s(label.get("content")));
        }
        return texts;
    }

    /** Whether the viewer ("" when logged out) may see the post. */
    private static boolean visible(Map<String, Object> post, String viewer) {
        String author = s(post.get("uid"));
        if (author.equals(viewer)) return true;
        if (shielded(viewer, "shield_user", author) || shielded(viewer, "shield_one", s(post.get("id")))) return false;
        String scope = s(post.get("scope"));
        return scope.equals("1") || scope.equals("3") && follows(viewer, author) && follows(author, viewer);
    }

    private static boolean shielded(String uid, String type, String shieldId) {
        for (Map<String, Object> shield : Backend.findAll("shields", "uid", uid)) {
            if (type.equals(shield.get("type")) && shieldId.equals(shield.get("shieldId"))) return true;
        }
        return false;
    }

    private static boolean follows(String uid, String followUid) {
        return first(Backend.findAll("follows", "uid", uid), "followUid", followUid) != null;
    }

    /** A message for toUid about fromUid's action; none for one's own action. */
    private static void message(String toUid, String fromUid, String type, String dynamicId, String dynamicUid) {
        if (toUid.isEmpty() || toUid.equals(fromUid)) return;
        Backend.insert("messages", Backend.map("toUid", toUid, "fromUid", fromUid, "type", type,
                "dynamicId", dynamicId, "dynamicUid", dynamicUid, "read", "N", "time", Backend.now()));
    }

    private static Map<String, Object> mini(Map<String, Object> user) {
        return Backend.map("uid", user.get("id"), "nickName", s(user.get("nickName")), "portraitUrl", s(user.get("portraitUrl")));
    }

    /** The user row, or an empty row for a user that is gone. */
    private static Map<String, Object> user(Object id) {
        Map<String, Object> user = Backend.find("users", "id", id);
        return user == null ? Backend.map("id", s(id)) : user;
    }

    private static String viewerId(String token) {
        Map<String, Object> user = Backend.userOfToken(token);
        return user == null ? "" : s(user.get("id"));
    }

    private static Map<String, Object> first(List<Map<String, Object>> rows, String column, String value) {
        for (Map<String, Object> row : rows) {
            if (value.equals(row.get(column))) return row;
        }
        return null;
    }

    private static List<Map<String, Object>> rows(String table) {
        return new ArrayList<>(Backend.table(table));
    }

    /** Newest first by releaseTime (posts) or the given time column, then by id. */
    private static List<Map<String, Object>> newest(List<Map<String, Object>> rows) {
        return newest(rows, "releaseTime");
    }

    private static List<Map<String, Object>> newest(List<Map<String, Object>> rows, String timeColumn) {
        rows.sort(Comparator.comparingLong((Map<String, Object> r) -> -Long.parseLong(s(r.get(timeColumn))))
                .thenComparingInt(r -> -Integer.parseInt(s(r.get("id")))));
        return rows;
    }

    private static <T> List<T> page(List<T> rows, int from, int size) {
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    /** "[3, 7]" (a Java list as text) to its ids. */
    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        for (String id : s(list).replace("[", "").replace("]", "").split(",")) {
            if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        return ids;
    }

    private static int integer(String value, int otherwise) {
        return s(value).isEmpty() ? otherwise : Integer.parseInt(value);
    }

    private static String s(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
