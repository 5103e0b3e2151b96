/*
 * Keeps one process-wide record of the signed-in user and device identity, and forwards account,
 * config, reward and unlock requests to a SubscriberPersenter. Userid, nickname, avatar and oaid
 * are written through to SharedPreferences and read back lazily when the in-memory copy is empty,
 * while the VIP fields and guide live only in memory. Login results flow back through loginServer,
 * which copies the returned UserInfo into this object before the caller's listener runs. The
 * manager registers itself as the presenter's view when constructed.
 */
package com.quarevik.misdeed.user.manager;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.quarevik.misdeed.BookApplication;
import com.quarevik.misdeed.user.contract.SubscriberContract;
import com.quarevik.misdeed.user.entity.UserGuide;
import com.quarevik.misdeed.user.entity.UserInfo;
import com.quarevik.misdeed.user.listener.ApiCallBackListener;
import com.quarevik.misdeed.user.persenter.SubscriberPersenter;
import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.utils.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class SubscriberManager implements SubscriberContract.View {
    private static volatile SubscriberManager mInstance;
    /**
     * May stay null if construction threw; getPresenter then builds one on demand.
     */
    private SubscriberPersenter mPresenter;
    private String userid;
    private String nickname;
    private String avatar;
    private String is_book_vip;
    private String config_book_num;
    private String book_vip_num;
    /**
     * Cached result of getDeviceId; set only when a device ID or oaid was found, so the ANDROID_ID
     * fallback is looked up again on each call.
     */
    private String mDeviceId;
    private String oaid;
    private UserGuide mGuide;

    /**
     * Creates the instance on first call; every call takes the class lock, so concurrent first
     * calls still produce a single object.
     */
    public static SubscriberManager getInstance() {
        synchronized (SubscriberManager.class) {
            synchronized (SubscriberManager.class) {
                if (mInstance == null) {
                    mInstance = new SubscriberManager();
                }
                return mInstance;
            }
        }
    }

    /**
     * Refreshes the in-memory userid, nickname, avatar and oaid from SharedPreferences, replacing
     * any values already held.
     */
    public synchronized void init(){
        loadUserInfo();
    }

    private SubscriberManager() {
        // A RuntimeException here is only printed, leaving mPresenter null or not attached to this
        // view.
        try {
            mPresenter = new SubscriberPersenter();
            mPresenter.attachView(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * A presenter created here is not attached to this view, unlike the one built in the
     * constructor.
     */
    private SubscriberPersenter getPresenter() {
        if (null == mPresenter)
            mPresenter = new SubscriberPersenter();
        return mPresenter;
    }


    /**
     * Returns a new map on each call, so a caller adding entries does not affect other callers.
     */
    public Map<String, String> getUserHeaderParams() {
        Map<String, String> params = new HashMap<>();
        return params;
    }

    @Override
    public void showError(int code, String message) {

    }

    /**
     * Null input is ignored. Userid, nickname and avatar are also persisted; the VIP fields and
     * guide are set in memory only, and the guide is replaced even when the new value is null.
     */
    public void updateLoginInfo(UserInfo userInfo) {
        if (null != userInfo) {
            this.setUserid(userInfo.getUserid());
            this.setNickname(userInfo.getNickname());
            this.setAvatar(userInfo.getAvatar());
            this.setBook_vip_num(userInfo.getBook_vip());
            this.setIs_book_vip(userInfo.getIs_book_vip());
            // An empty config_book_num from the response never clears a value already held.
            if (!TextUtils.isEmpty(userInfo.getConfig_book_num())){
                this.setConfig_book_num(userInfo.getConfig_book_num());
            }
            this.setGuide(userInfo.getGuide());
        }
    }

    /**
     * Overwrites the four fields with whatever is stored, including empty values.
     */
    private void loadUserInfo() {
        this.userid = SharedPreferences.getInstance().getString("userid");
        this.nickname = SharedPreferences.getInstance().getString("nickname");
        this.avatar = SharedPreferences.getInstance().getString("avatar");
        this.oaid = SharedPreferences.getInstance().getString("oaid");
    }

    /**
     * reset stored user info
     */
    public void removeUserInfo() {
        this.userid = null;
        this.nickname = null;
        this.avatar = null;
        // Keys are blanked rather than removed; the getters treat an empty string as missing and
        // reload.
        SharedPreferences.getInstance().putString("userid", "");
        SharedPreferences.getInstance().putString("nickname", "");
        SharedPreferences.getInstance().putString("avatar", "");
        SharedPreferences.getInstance().putString("oaid", "");
    }

    /**
     * Reads ANDROID_ID through the application context; same lookup as getAndroidID but without a
     * context argument.
     */
    public String getId() {
        return Settings.Secure.getString(BookApplication.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns the cached ID if set. On API 29 (Q) and above only the filtered oaid is used; below
     * it, the DataUtils device ID wins unless it is empty or "0", in which case oaid is tried. If
     * neither yields a value, ANDROID_ID is returned but not cached. Example: on API 28 with
     * device ID "0" and no usable oaid, the result is ANDROID_ID.
     */
    public String getDeviceId() {
        if (!TextUtils.isEmpty(mDeviceId)) {
            return mDeviceId;
        }
        // getOaid returns null for empty, "0" or "0000"-containing values, so the checks below
        // only see values it accepts.
        String oaid = getOaid();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!TextUtils.isEmpty(oaid)) {
                mDeviceId = oaid;
            }
        } else {
            String deviceId = DataUtils.getInstance().getDeviceID(BookApplication.getInstance().getContext());
            if (TextUtils.isEmpty(deviceId) || "0".equals(deviceId)) {
                if (!TextUtils.isEmpty(oaid)) {
                    mDeviceId = oaid;
                }
            } else {
                mDeviceId = deviceId;
            }
        }
        if (TextUtils.isEmpty(mDeviceId)) {
            return getAndroidID(BookApplication.getInstance().getContext());
        }
        return mDeviceId;
    }

    //获取ANDROID_ID
    public String getAndroidID(Context context) {
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidID;
    }

    /**
     * Null-safe; only the exact string "1" counts, so null or "0" gives false.
     */
    public boolean isBookSuperUser() {
        return "1".equals(is_book_vip);
    }

    /**
     * An empty or null userid triggers a reload of all four persisted fields, not just this one.
     */
    public String getUserid() {
        if (TextUtils.isEmpty(userid)) {
            loadUserInfo();
        }
        return userid;
    }

    /**
     * Writes through to SharedPreferences so the value survives a restart and is found by
     * loadUserInfo.
     */
    public void setUserid(String userid) {
        this.userid = userid;
        SharedPreferences.getInstance().putString("userid", userid);
    }

    public String getNickname() {
        if (TextUtils.isEmpty(nickname)) {
            loadUserInfo();
        }
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        SharedPreferences.getInstance().putString("nickname", nickname);
    }

    public String getAvatar() {
        if (TextUtils.isEmpty(avatar)) {
            loadUserInfo();
        }
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        SharedPreferences.getInstance().putString("avatar", avatar);
    }

    /**
     * Is_book_vip, config_book_num and book_vip_num are held only in memory and stay null until
     * set, typically by updateLoginInfo after a login.
     */
    public String getIs_book_vip() {
        return is_book_vip;
    }

    public void setIs_book_vip(String is_book_vip) {
        this.is_book_vip = is_book_vip;
    }

    public String getConfig_book_num() {
        return config_book_num;
    }

    public void setConfig_book_num(String config_book_num) {
        this.config_book_num = config_book_num;
    }

    public String getBook_vip_num() {
        return book_vip_num;
    }

    public void setBook_vip_num(String book_vip_num) {
        this.book_vip_num = book_vip_num;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
        SharedPreferences.getInstance().putString("oaid", oaid);
    }

    /**
     * Falls back to the stored preference when the field is empty, caching what it reads. Returns
     * null for an empty value, "0", or any value containing "0000"; for example "00000000-0000"
     * gives null, while a value without that run is returned unchanged.
     */
    public String getOaid() {
        if (TextUtils.isEmpty(this.oaid)) {
            this.oaid = SharedPreferences.getInstance().getString("oaid");
        }
        if (TextUtils.isEmpty(oaid) || oaid.contains("0000") || "0".equals(oaid)) {
            return null;
        }
        return oaid;
    }

    /**
     * True only when a guide exists and its is_guide is exactly "1".
     */
    public boolean isShowGuide() {
        UserGuide userGuide = getGuide();
        return userGuide != null && !TextUtils.isEmpty(userGuide.getIs_guide()) && "1".equals(userGuide.getIs_guide());
    }

    /**
     * Prefers the content sent in the guide; an empty or missing guide falls back to the default
     * tip text from DataUtils strings.
     */
    public String getGuideTips() {
        UserGuide userGuide = getGuide();
        if (userGuide != null && !TextUtils.isEmpty(userGuide.getContent())) {
            return userGuide.getContent();
        }
        return DataUtils.getInstance().getStrings().getGuide_tips();
    }

    public UserGuide getGuide() {
        return mGuide;
    }

    public void setGuide(UserGuide guide) {
        mGuide = guide;
    }

    public void getUserInfo(ApiCallBackListener listener) {
        getPresenter().getUserInfo(listener);
    }

    public void getConfigData(ApiCallBackListener listener) {
        getPresenter().getConfigData(listener);
    }

    /**
     * Same as calling loginServer directly.
     */
    public void autoLogin(ApiCallBackListener listener) {
        loginServer(listener);
    }

    /**
     * Wraps the caller's listener so the login result is stored before the caller sees it;
     * callBackListener may be null.
     */
    public void loginServer(ApiCallBackListener callBackListener) {
        getPresenter().autoLogin(new ApiCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Data that is not a UserInfo, including null, is treated as a failed login and
                // reported with code -1.
                if (null != data && data instanceof UserInfo) {
                    UserInfo user = (UserInfo) data;
                    // Runs before the caller's onSuccess, so the getters already return the new
                    // user inside that callback.
                    updateLoginInfo(user);
                    if (null != callBackListener) {
                        callBackListener.onSuccess(user);
                    }
                } else {
                    if (null != callBackListener) {
                        callBackListener.onFailure(-1, "登录失败");
                    }
                }
            }

            @Override
            public void onFailure(int code, String error) {
                // Presenter failures pass through with their original code and message.
                if (null != callBackListener) {
                    callBackListener.onFailure(code, error);
                }
            }
        });
    }

    /**
     * This and the remaining methods forward their arguments unchanged to the presenter; results
     * reach the given listener directly, without passing through this manager.
     */
    public void postCartoonRewardVideoRecord(String bookId, String chapterId, String adType, String adId, ApiCallBackListener listener) {
        getPresenter().postCartoonRewardVideoRecord(bookId, chapterId, adType, adId, listener);
    }

    public void postCartoonChapterRewardVideo(String bookId, String chapterId, String adType, String adId, ApiCallBackListener listener) {
        getPresenter().postCartoonChapterRewardVideo(bookId, chapterId, adType, adId, listener);
    }

    public void queryUnLockerBookStatus(String book_id, ApiCallBackListener listener) {
        getPresenter().queryUnLockerBookStatus(book_id, listener);
    }

    public void postUnLockerBookStatus(String book_id, ApiCallBackListener listener) {
        getPresenter().postUnLockerBookStatus(book_id, listener);
    }

    public void getRewardConfig(String chapterId, ApiCallBackListener listener) {
        getPresenter().getRewardConfig(chapterId, listener);
    }
}
