package com.selvedex.velocifero2.standin;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Part of the backend stand-in (see Backend): accounts. Log in by e-mail or phone (Elogin, login),
 * by a Google or Facebook account (SignInWithGoogle, loginWithFB), sign up (Eregister, Pregister),
 * the e-mailed codes (user/verify.php for signing up, forgetPassword for a reset), new passwords
 * (updatePassword, updatePhonePassword, resetPassword) and the reset mail of user/smtp.php.
 * Mails are not sent: they are kept in the table "mails", the codes in "codes".
 */
final class UserApi {
    private UserApi() {}

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register() {
        Backend.METHODS.put("Elogin", (form, files) -> login("email", form));
        Backend.METHODS.put("login", (form, files) -> login("phone", form));
        Backend.METHODS.put("SignInWithGoogle", (form, files) -> thirdLogin("googleId", form));
        Backend.METHODS.put("loginWithFB", (form, files) -> thirdLogin("facebookId", form));
        Backend.METHODS.put("Eregister", (form, files) -> signUp("email", form));
        Backend.METHODS.put("Pregister", (form, files) -> signUp("phone", form));
        Backend.METHODS.put("forgetPassword", UserApi::forgetPassword);
        Backend.METHODS.put("updatePassword", (form, files) -> newPassword("email", form));
        Backend.METHODS.put("updatePhonePassword", (form, files) -> newPassword("phone", form));
        Backend.METHODS.put("resetPassword", UserApi::resetPassword);
        Backend.PATHS.put("user/verify.php", UserApi::verify);
        Backend.PATHS.put("user/smtp.php", UserApi::smtp);
    }

    /** email or phone, password: "3" unknown account, "4" wrong password; else a new token and the profile. */
    private static Object login(String key, Map<String, String> form) {
        Map<String, Object> user = Backend.find("users", key, form.get(key));
        if (user == null) return Backend.map("status", "3", "result", "This account is not registered");
        if (!Objects.equals(user.get("password"), form.get("password"))) {
            return Backend.map("status", "4", "result", "Wrong password");
        }
        return Backend.map("status", "0", "result", "Logged in", "id", user.get("id"), "nickName", user.get("nickName"),
                "phone", user.get("phone"), "email", user.get("email"), "sex", user.get("sex"),
                "password", user.get("password"), "portraitUrl", user.get("portraitUrl"), "profile", user.get("profile"),
                "birthday", user.get("birthday"), "weight", user.get("weight"), "height", user.get("height"),
                "country", user.get("country"), "flag", user.get("flagUrl"), "LV", user.get("LV"), "token", token(user));
    }

    /**
     * googleId or facebookId, nickName, email: the user of that account, else the user of that e-mail (the
     * account is joined to it), else a new user without a password.
     */
    private static Object thirdLogin(String key, Map<String, String> form) {
        Map<String, Object> user = Backend.find("users", key, form.get(key));
        if (user == null && !"".equals(form.get("email"))) user = Backend.find("users", "email", form.get("email"));
        if (user == null) user = newUser(form.get("nickName"), form.get("email"), null, null);
        user.put(key, form.get(key));
        String portrait = (String) user.get("portraitUrl");
        return Backend.map("status", "0", "result", "Logged in", "id", user.get("id"), "nickName", user.get("nickName"),
                "portraitUrl", portrait == null ? "" : portrait, "token", token(user));
    }

    /** email or phone, nickName, password: "4" when that e-mail or phone has an account. */
    private static Object signUp(String key, Map<String, String> form) {
        if (Backend.find("users", key, form.get(key)) != null) {
            return Backend.map("status", "4", "result", "This account is already registered");
        }
        newUser(form.get("nickName"), key.equals("email") ? form.get("email") : null,
                key.equals("phone") ? form.get("phone") : null, form.get("password"));
        return Backend.map("status", "0", "result", "Signed up, please log in");
    }

    /** email, nickName: a sign-up code mailed to an address that has no account yet. */
    private static Object verify(Map<String, String> form, List<Backend.Part> files) {
        if (Backend.find("users", "email", form.get("email")) != null) {
            return Backend.map("status", "4", "result", "This e-mail is already registered");
        }
        return Backend.map("status", "0", "result", Backend.map("code", mailCode("register", form.get("email"))));
    }

    /** email: a reset code mailed to an address that has an account. */
    private static Object forgetPassword(Map<String, String> form, List<Backend.Part> files) {
        if (Backend.find("users", "email", form.get("email")) == null) {
            return Backend.map("status", "3", "result", "This e-mail is not registered");
        }
        return Backend.map("status", "0", "result", Backend.map("code", mailCode("forget", form.get("email"))));
    }

    /** email or phone, password: sets the password of that account (the code was checked on the device). */
    private static Object newPassword(String key, Map<String, String> form) {
        Map<String, Object> user = Backend.find("users", key, form.get(key));
        if (user == null) return Backend.map("status", "3", "result", "This account is not registered");
        user.put("password", form.get("password"));
        return Backend.map("status", "0", "result", "Password changed");
    }

    /** id, oldPassword, newPassword: "4" when the old password is not the user's. */
    private static Object resetPassword(Map<String, String> form, List<Backend.Part> files) {
        Map<String, Object> user = Backend.find("users", "id", form.get("id"));
        if (user == null) return Backend.map("status", "1", "result", "No such user");
        if (!Objects.equals(user.get("password"), form.get("oldPassword"))) {
            return Backend.map("status", "4", "result", "The old password is wrong");
        }
        user.put("password", form.get("newPassword"));
        return Backend.map("status", "0", "result", "Password changed");
    }

    /** email: mails a new temporary password to an address that has an account. */
    private static Object smtp(Map<String, String> form, List<Backend.Part> files) {
        Map<String, Object> user = Backend.find("users", "email", form.get("email"));
        if (user == null) return Backend.map("status", "3", "result", "This e-mail is not registered");
        String password = String.format("%08d", RANDOM.nextInt(100000000));
        user.put("password", password);
        mail(form.get("email"), "Your new password", "Your new password is " + password);
        return Backend.map("status", "0", "result", "A new password was sent to your e-mail");
    }

    private static Map<String, Object> newUser(String nickName, String email, String phone, String password) {
        return Backend.insert("users", Backend.map("nickName", nickName, "email", email, "phone", phone,
                "password", password, "LV", "1", "time", Backend.now()));
    }

    private static String token(Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        Backend.insert("tokens", Backend.map("token", token, "uid", user.get("id")));
        return token;
    }

    /** A new 6-digit code of this kind for the address, kept and mailed. */
    private static String mailCode(String kind, String email) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        Backend.insert("codes", Backend.map("kind", kind, "email", email, "code", code, "time", Backend.now()));
        mail(email, "Your verification code", "Your verification code is " + code);
        return code;
    }

    private static void mail(String to, String subject, String body) {
        Backend.insert("mails", Backend.map("to", to, "subject", subject, "body", body, "time", Backend.now()));
    }
}
