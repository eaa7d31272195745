/*
 * Keeps the signed-in session in SPUtils under fixed keys and answers questions about it. The
 * token decides isLogin, and the user type and end date decide isVipUser; loginOut removes the
 * user keys but keeps the data-update flag and the day mark. The class also checks backend answers
 * with isSuccess, builds the social sign-in request while saving name and avatar, and tracks a new
 * calendar day through setTodayDate and isNewDay.
 */
package com.oblatia.dateword2.bean;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblatia.dateword2.util.LoginUtils;
import com.zsxf.framework.bean.req.ReqLoginBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * The user's session and a few day marks, kept in SPUtils.
 */
public class ResponseUtils {
    private static final String KEY_TOKEN = "user_token";
    private static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_END_DATE = "user_end_date";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_AVATAR = "user_avatar";
    private static final String KEY_DATA_UPDATE = "user_data_update";
    private static final String KEY_TODAY = "today_date";

    /** True iff s is a JSON object whose "success" is true. */
    public static boolean isSuccess(String s) {
        // Null, empty or blank text counts as failure before any parsing.
        if (s == null || s.trim().isEmpty()) {
            return false;
        }
        try {
            JsonElement element = JsonParser.parseString(s);
            if (!element.isJsonObject()) {
                return false;
            }
            JsonObject obj = element.getAsJsonObject();
            JsonElement success = obj.get("success");
            // getAsBoolean parses a string primitive, so {"success":"true"} counts as success
            // while {"success":1} does not.
            return success != null && success.isJsonPrimitive() && success.getAsBoolean();
        } catch (Exception e) {
            // Any parse error gives false, so malformed text never throws to callers.
            return false;
        }
    }

    public static String getUserToken() {
        // An empty string means no token is stored, which is what isLogin tests for.
        return SPUtils.getInstance().getString(KEY_TOKEN, "");
    }

    public static void setUserToken(String token) {
        // Null is saved as "", so setUserToken(null) signs the user out as far as isLogin can
        // tell.
        SPUtils.getInstance().put(KEY_TOKEN, token == null ? "" : token);
    }

    public static boolean isLogin() {
        return !getUserToken().isEmpty();
    }

    public static void loginOut() {
        SPUtils sp = SPUtils.getInstance();
        // KEY_DATA_UPDATE and KEY_TODAY are not removed, so the data flag and the day mark survive
        // sign-out.
        sp.remove(KEY_TOKEN);
        sp.remove(KEY_USER_TYPE);
        sp.remove(KEY_END_DATE);
        sp.remove(KEY_USER_NAME);
        sp.remove(KEY_USER_AVATAR);
    }

    public static void setUserType(String userType) {
        SPUtils.getInstance().put(KEY_USER_TYPE, userType == null ? "" : userType);
    }

    /** End of the VIP plan, "yyyy-MM-dd HH:mm:ss". */
    public static void setExpiresDate(String endDate) {
        SPUtils.getInstance().put(KEY_END_DATE, endDate == null ? "" : endDate);
    }

    /** VIP type "1" and an end date not yet passed. */
    public static boolean isVipUser() {
        // Any type other than "1" gives false without looking at the date; type "1" with a past or
        // empty end date also gives false.
        if (!"1".equals(SPUtils.getInstance().getString(KEY_USER_TYPE, ""))) {
            return false;
        }
        String end = SPUtils.getInstance().getString(KEY_END_DATE, "");
        if (end.isEmpty()) {
            return false;
        }
        try {
            // The text is parsed in the device's default time zone; a value in any other format
            // throws ParseException and counts as not VIP.
            Date endDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(end);
            // The end must be strictly after now, so an end equal to the current millisecond
            // already counts as expired.
            return endDate != null && endDate.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    public static String getUserName() {
        return SPUtils.getInstance().getString(KEY_USER_NAME, "");
    }

    public static String getUserAvatar() {
        return SPUtils.getInstance().getString(KEY_USER_AVATAR, "");
    }

    public static void setUserDataUpdate(String flag) {
        SPUtils.getInstance().put(KEY_DATA_UPDATE, flag == null ? "" : flag);
    }

    /** Refreshes user type and end date from the backend when signed in. */
    public static void updateLogin() {
        if (isLogin()) {
            LoginUtils.getUserInfo();
        }
    }

    /** A sign-in request from social sign-in data; name and avatar are kept for display. */
    public static ReqLoginBean getUserInfo(Map<String, String> data, String loginMode) {
        // uid wins, and openid is used when uid is missing or empty; if both are missing, openId
        // is null.
        String openId = data.get("uid");
        if (openId == null || openId.isEmpty()) {
            openId = data.get("openid");
        }
        String name = data.get("name");
        String avatar = data.get("iconurl");
        // Name and avatar are saved when the request is built, not after the sign-in answers; null
        // becomes "".
        SPUtils.getInstance().put(KEY_USER_NAME, name == null ? "" : name);
        SPUtils.getInstance().put(KEY_USER_AVATAR, avatar == null ? "" : avatar);

        ReqLoginBean bean = new ReqLoginBean();
        bean.setAppId("dateword2");
        bean.setLoginMode(loginMode);
        bean.setOpenId(openId);
        bean.setNickName(name);
        bean.setAvatar(avatar);
        bean.setChannelNo(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
        return bean;
    }

    /** Keeps the day (yyyy-MM-dd) of the given date. */
    public static void setTodayDate(Date date) {
        SPUtils.getInstance().put(KEY_TODAY, dayOf(date));
    }

    /** True when the kept day is not today (or none is kept). */
    public static boolean isNewDay() {
        // The day strings are compared; with no kept day the default "" differs from every date,
        // so the first call returns true. Once today's day is kept, the result is false until the
        // local date changes.
        return !dayOf(new Date()).equals(SPUtils.getInstance().getString(KEY_TODAY, ""));
    }

    private static String dayOf(Date date) {
        // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
