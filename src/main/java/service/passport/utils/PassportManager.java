package service.passport.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import service.interfaces.IPassport;
import uniform.custom.utils.PreferenceUtils;
import uniform.event.Event;
import uniform.event.EventDispatcher;

/**
 * 账号管理。The maker's passport service can't be reached here, so sign-in is local: login
 * completes at once as the one local user, logout clears it. The state is kept in PreferenceUtils.
 */
public class PassportManager {

    private static final String KEY_UID = "passport_uid";
    private static final String KEY_GID = "passport_gid";
    private static final String LOCAL_UID = "10001";
    private static final String LOCAL_USER_NAME = "本机用户";

    private static PassportManager instance;

    private List<IPassport.LoginListener> loginListeners = new ArrayList<>();

    private PassportManager() {
    }

    public static synchronized PassportManager getInstance() {
        if (instance == null) {
            instance = new PassportManager();
        }
        return instance;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(PreferenceUtils.getInstance().getString(KEY_UID, ""));
    }

    public String getUid() {
        return isLogin() ? PreferenceUtils.getInstance().getString(KEY_UID, "") : null;
    }

    public String getUserId() {
        return getUid();
    }

    public String getUserName() {
        return isLogin() ? LOCAL_USER_NAME : null;
    }

    public String getBduss() {
        return isLogin() ? getUid() + "_" + getGid() : null;
    }

    /**
     * Guest id of this install, kept across logins.
     */
    public String getGid() {
        String gid = PreferenceUtils.getInstance().getString(KEY_GID, "");
        if (TextUtils.isEmpty(gid)) {
            gid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            PreferenceUtils.getInstance().putString(KEY_GID, gid);
        }
        return gid;
    }

    public String getNDid() {
        return "ndid_" + getGid();
    }

    public void registerLoginListener(IPassport.LoginListener listener) {
        if (listener != null && !loginListeners.contains(listener)) {
            loginListeners.add(listener);
        }
    }

    /**
     * Logs in when not logged in; a logged-in user gets onSuccess at once.
     */
    public void gotoLogin(IPassport.LoginListener listener) {
        if (isLogin()) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        login(listener);
    }

    public void login(IPassport.LoginListener listener) {
        PreferenceUtils.getInstance().putString(KEY_UID, LOCAL_UID);
        if (listener != null) {
            listener.onSuccess();
        }
        for (IPassport.LoginListener registered : new ArrayList<>(loginListeners)) {
            if (registered != listener) {
                registered.onSuccess();
            }
        }
        EventDispatcher.getInstance().sendEvent(new Event(1, null));
    }

    public void logout() {
        PreferenceUtils.getInstance().putString(KEY_UID, "");
        EventDispatcher.getInstance().sendEvent(new Event(2, null));
    }

    /**
     * The account page belongs to the passport service, which has none here.
     */
    public void openAccountManager() {
    }
}
