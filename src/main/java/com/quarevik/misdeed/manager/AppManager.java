/*
 * Singleton for app config. setAppConfig stores the config in DataUtils and passes its ad code
 * config to AdPostManager. isOldDevice decides from a config flag or a stored "first" count, and
 * the insert-ad delay is fixed at 1.
 */
package com.quarevik.misdeed.manager;

import com.quarevik.misdeed.index.entity.AppConfig;
import com.quarevik.misdeed.mob.mob.AdPostManager;
import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.utils.SharedPreferences;

public class AppManager {

    private static volatile AppManager mInstance;

    public static AppManager getInstance() {
        synchronized (AppManager.class) {
            synchronized (AppManager.class) {
                if (mInstance == null) {
                    mInstance = new AppManager();
                }
            }
            return mInstance;
        }
    }

    public double getInsertAdDelayed() {
        return 1;
    }

    public void setAppConfig(AppConfig configEntity) {
        DataUtils.getInstance().updateAppConfig(configEntity);
        // configEntity must not be null, since its ad code config is read here.
        AdPostManager.getInstance().setPostAdConfig(configEntity.getAd_code_config());
    }

    private  int mFirstCount;

    public boolean isOldDevice() {
        // A super_ad_offon value of "1" returns true without looking at the stored count.
        if ("1".equals(DataUtils.getInstance().getAppConfig().getSuper_ad_offon())) {
            return true;
        }
        // The count is cached once it is non-zero, but a stored 0 is read again on every call.
        // Only counts of 2 or more return true: 2 gives true, 1 gives false.
        if (mFirstCount == 0) {
            mFirstCount = SharedPreferences.getInstance().getInt("first", 0);
        }
        return mFirstCount > 1;
    }
}
