/*
 * Keeps the current user in a static field backed by preferences. getUserInfo reloads the JSON
 * stored under CACHE_USER_INFO through LoganSquare whenever the cached user has no login token,
 * and saveUserInfo writes that JSON. A separate CACHE_LAST_USER_INFO slot holds a last user and
 * never touches the cached field. isLogin and getToken build on getUserInfo, and getToken falls
 * back to a token stored under TOKEN_NO_LOGIN.
 */
package elnovia.com.qlifestyle.user;

import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;

import elnovia.com.qlifestyle.model.User;
import elnovia.com.qlifestyle.utils.PrefUtils;

public class CacheUser {
    private static User mUserInfo;
    public static String TOKEN_NO_LOGIN = "TOKEN_NO_LOGIN";
    public static User getUserInfo() {
        // A user with a null or empty token counts as not loaded, so the preference is read again
        // on each call until a user with a token is cached.
        if (mUserInfo == null || mUserInfo.getTokenLogin() == null || mUserInfo.getTokenLogin().isEmpty()) {
            try {
                mUserInfo = LoganSquare.parse(PrefUtils.getInstance().getString("CACHE_USER_INFO"), User.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // If parsing leaves the field null, a blank User is cached and returned, so callers get a
        // non-null object.
        if (mUserInfo == null) {
            mUserInfo = new User();
        }
        return mUserInfo;
    }

    public static boolean isLogin() {
        try {
            return getUserInfo() != null && getUserInfo().getTokenLogin() != null && !getUserInfo().getTokenLogin().isEmpty();
        } catch (Exception e) {
        }
        return false;
    }

    public static void saveUserInfo(User userInfo) {
        try {
            if (userInfo != null) {
                PrefUtils.getInstance().putString("CACHE_USER_INFO", LoganSquare.serialize(userInfo));
            } else {
                // A null user writes an empty string under the key rather than removing it.
                PrefUtils.getInstance().putString("CACHE_USER_INFO", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveLastUserInfo(User userInfo) {
        try {
            if (userInfo != null) {
                PrefUtils.getInstance().putString("CACHE_LAST_USER_INFO", LoganSquare.serialize(userInfo));
            } else {
                PrefUtils.getInstance().putString("CACHE_LAST_USER_INFO", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static User getLastUserInfo() {
        // Always read from "CACHE_LAST_USER_INFO", leaving the current user (mUserInfo) as it is.
        User lastUserInfo = null;
        try {
            lastUserInfo = LoganSquare.parse(PrefUtils.getInstance().getString("CACHE_LAST_USER_INFO"), User.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (lastUserInfo == null) {
            lastUserInfo = new User();
        }
        return lastUserInfo;
    }
    /**
     * Replaces only the in-memory user and writes nothing to preferences. If the new user has no
     * token, the next getUserInfo call reloads the saved JSON over it.
     */
    public static void setUserInfo(User user) {
        mUserInfo = user;
    }

    public static String getToken(){
        if(isLogin()){
           return getUserInfo().getTokenLogin();
        } else if(!PrefUtils.getInstance().getString(TOKEN_NO_LOGIN).isEmpty()){
            return PrefUtils.getInstance().getString(TOKEN_NO_LOGIN);
        }
        return "";
    }

}
