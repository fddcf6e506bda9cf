package com.selvedex.velocifero2.standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the backend stand-in (see Backend): the logged-in user's own account. Profile fields
 * (updateUserInfor, and updateUserInfo as ChangeEmailActivity spells it), the avatar upload
 * (user/upload.php), the profile summary of the More tab and the home page (homepageSummarize),
 * the password change by old password (modifyPassword, as resetPassword), deleting the account
 * (delete_user) and the crash reports CrashHandlers sends (APPCollapse).
 */
final class ProfileApi {
    private ProfileApi() {}

    /** The profile fields updateUserInfor may set: the type the app sends is the users column. */
    private static final List<String> FIELDS =
            Arrays.asList("sex", "birthday", "weight", "height", "nickName", "country", "profile", "email");

    static void register() {
        Backend.METHODS.put("updateUserInfor", ProfileApi::updateUserInfor);
        Backend.METHODS.put("updateUserInfo", ProfileApi::updateUserInfor);
        Backend.METHODS.put("delete_user", ProfileApi::deleteUser);
        // the same fields and answer as resetPassword (UserApi, registered first)
        Backend.METHODS.put("modifyPassword", (form, files) -> Backend.METHODS.get("resetPassword").answer(form, files));
        Backend.METHODS.put("homepageSummarize", ProfileApi::homepageSummarize);
        Backend.METHODS.put("APPCollapse", ProfileApi::appCollapse);
        Backend.PATHS.put("user/upload.php", ProfileApi::upload);
    }

    /** token, type, data: sets one field of the token's user; an e-mail another user has is refused. */
    private static Object updateUserInfor(Map<String, String> form, List<Backend.Part> files) {
        Map<String, Object> user = Backend.userOfToken(form.get("token"));
        String type = form.get("type");
        String data = form.get("data");
        if (user == null) return Backend.map("status", "1", "result", "Please log in again");
        if (!FIELDS.contains(type)) return Backend.map("status", "1", "result", "Unknown field " + type);
        if (type.equals("email")) {
            Map<String, Object> owner = Backend.find("users", "email", data);
            if (owner != null && owner != user) return Backend.map("status", "4", "result", "This e-mail is already registered");
        }
        user.put(type, data);
        return Backend.map("status", "0", "result", "Modified successfully");
    }

    /** token: removes the user and everything that is theirs or points at them. */
    private static Object deleteUser(Map<String, String> form, List<Backend.Part> files) {
        Map<String, Object> user = Backend.userOfToken(form.get("token"));
        if (user == null) return Backend.map("status", "1", "result", "Please log in again");
        String uid = String.valueOf(user.get("id"));
        List<String> dids = new ArrayList<>();
        for (Map<String, Object> post : Backend.findAll("posts", "uid", uid)) dids.add(String.valueOf(post.get("id")));
        Backend.table("users").remove(user);
        for (String table : new String[] {"tokens", "posts", "reports", "tracks", "vehicles"}) {
            Backend.table(table).removeIf(row -> uid.equals(row.get("uid")));
        }
        for (String table : new String[] {"comments", "likes", "shares"}) {
            Backend.table(table).removeIf(row -> uid.equals(row.get("uid")) || dids.contains(String.valueOf(row.get("did"))));
        }
        Backend.table("follows").removeIf(row -> uid.equals(row.get("uid")) || uid.equals(row.get("followUid")));
        Backend.table("messages").removeIf(row -> uid.equals(row.get("toUid")) || uid.equals(row.get("fromUid")));
        Backend.table("shields").removeIf(row -> uid.equals(row.get("uid"))
                || ("shield_user".equals(row.get("type")) && uid.equals(row.get("shieldId")))
                || ("shield_one".equals(row.get("type")) && dids.contains(String.valueOf(row.get("shieldId")))));
        return Backend.map("status", "0", "result", "Account deleted");
    }

    /**
     * uid, token: the profile of uid with its counts and ride totals, as the token's user sees it
     * ("Mine" for their own, else whether they follow uid).
     */
    private static Object homepageSummarize(Map<String, String> form, List<Backend.Part> files) {
        String uid = form.get("uid");
        Map<String, Object> user = Backend.find("users", "id", uid);
        if (user == null) return Backend.map("status", "1", "result", "No such user");
        Map<String, Object> viewer = Backend.userOfToken(form.get("token"));
        String viewerId = viewer == null ? "" : String.valueOf(viewer.get("id"));
        boolean follows = false;
        for (Map<String, Object> f : Backend.findAll("follows", "uid", viewerId)) {
            follows |= uid.equals(f.get("followUid"));
        }
        double mileage = mileage(uid);
        long timelog = 0;
        double topSpeed = 0;
        for (Map<String, Object> track : Backend.findAll("tracks", "uid", uid)) {
            timelog += Long.parseLong(String.valueOf(track.get("timeLong")));
            topSpeed = Math.max(topSpeed, Double.parseDouble(String.valueOf(track.get("topSpeed"))));
        }
        int rank = 1;
        synchronized (Backend.table("users")) {
            for (Map<String, Object> other : Backend.table("users")) {
                if (mileage(String.valueOf(other.get("id"))) > mileage) rank++;
            }
        }
        return Backend.map("status", "0", "result", "",
                "flag", uid.equals(viewerId) ? "Mine" : "Other",
                "ifFollow", follows ? "Y" : "N",
                "nickName", user.get("nickName"),
                "portraitUrl", user.get("portraitUrl"),
                "flagUrl", user.get("flagUrl"),
                "country", user.get("country"),
                "followers", String.valueOf(Backend.findAll("follows", "followUid", uid).size()),
                "friends", String.valueOf(Backend.findAll("follows", "uid", uid).size()),
                "rank", String.valueOf(rank),
                "totalMileage", String.valueOf(mileage),
                "timelog", String.valueOf(timelog),
                // tracks keep the top speed in m/s; the More tab labels it km/h
                "topSpeed", String.format(Locale.ROOT, "%.1f", topSpeed * 3.6),
                "userLV", user.get("LV"),
                "gender", user.get("sex"),
                "birthday", user.get("birthday"),
                "weight", user.get("weight"),
                "height", user.get("height"),
                "profile", user.get("profile"));
    }

    /** The sum of a user's track distances in metres. */
    private static double mileage(String uid) {
        double sum = 0;
        for (Map<String, Object> track : Backend.findAll("tracks", "uid", uid)) {
            sum += Double.parseDouble(String.valueOf(track.get("distance")));
        }
        return sum;
    }

    /** uid, model, phoneEdition, APPEdition, collapseDescribe, platform: keeps the crash report. */
    private static Object appCollapse(Map<String, String> form, List<Backend.Part> files) {
        Backend.insert("crashes", Backend.map("uid", form.get("uid"), "model", form.get("model"),
                "phoneEdition", form.get("phoneEdition"), "APPEdition", form.get("APPEdition"),
                "collapseDescribe", form.get("collapseDescribe"), "platform", form.get("platform"),
                "time", Backend.now()));
        return Backend.map("status", "0", "result", "Report received");
    }

    /** multipart: text part token, file part upfile. Saves the avatar and gives its path. */
    private static Object upload(Map<String, String> form, List<Backend.Part> files) throws IOException {
        Map<String, Object> user = Backend.userOfToken(form.get("token"));
        if (user == null) return Backend.map("status", "1", "result", "Please log in again");
        Backend.Part file = files.get(0);
        String url = Backend.save("portrait", file.fileName, file.data);
        user.put("portraitUrl", url);
        return Backend.map("status", "0", "url", url);
    }
}
