/*
 * Shared helper object, reached through getInstance, that caches app-wide configuration and offers
 * assorted parsing, formatting, file, view and device checks. Three lazily filled caches back it:
 * the server AppConfig (loaded from disk and replaceable with updateAppConfig), the Strings table
 * (Base64 JSON from the native layer) and the APK channel config (JSON read from an entry inside
 * the installed APK, whose entry name comes from the Strings table). Many other helpers read
 * AppConfig through getAppConfig, so they see whatever the last update or disk load supplied. The
 * numeric parsers swallow bad input and return defaults, and the size and unit formatters build on
 * them.
 */
package com.quarevik.misdeed.utils;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.jni.Native;
import com.quarevik.misdeed.BookApplication;
import com.quarevik.misdeed.cartoon.bean.Banners;
import com.quarevik.misdeed.cartoon.fragment.CartoonCategoryFragment;
import com.quarevik.misdeed.cartoon.fragment.CartoonFollowFragment;
import com.quarevik.misdeed.cartoon.fragment.NewCartoonFragment;
import com.quarevik.misdeed.index.entity.ApkConfig;
import com.quarevik.misdeed.index.entity.AppConfig;
import com.quarevik.misdeed.index.entity.ConfigAdScene;
import com.quarevik.misdeed.index.entity.MainTab;
import com.quarevik.misdeed.index.entity.Strings;
import com.quarevik.misdeed.index.entity.TabTarget;
import com.quarevik.misdeed.index.view.UserFragment;
import com.quarevik.misdeed.net.HttpsNet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.api.utils.security.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.zip.ZipFile;

public class DataUtils {

    /**
     * Volatile so the instance written under the class lock is seen by other threads; the
     * constructor is public, so only objects obtained through getInstance share these caches.
     */
    private static volatile DataUtils mInstance;
    /**
     * Null until first read from disk or set by updateAppConfig; getAppConfig falls back to a
     * fresh empty AppConfig without storing it, so a later call tries the disk again.
     */
    private AppConfig mAppConfig;
    private Strings mStrings;
    private ApkConfig mApkConfig;

    /**
     * Selector values for FormetFileSize's switch: B keeps bytes, while KB, MB and GB divide by
     * 1024, 1048576 and 1073741824.
     */
    public final int SIZETYPE_B = 1;//获取文件大小单位为B的double值
    public final int SIZETYPE_KB = 2;//获取文件大小单位为KB的double值
    public final int SIZETYPE_MB = 3;//获取文件大小单位为MB的double值
    public final int SIZETYPE_GB = 4;//获取文件大小单位为GB的double值

    public DataUtils() {
    }

    /**
     * Creation happens under the class lock, so concurrent first calls still produce a single
     * instance.
     */
    public static DataUtils getInstance() {
        synchronized (DataUtils.class) {
            synchronized (DataUtils.class) {
                if (null == mInstance) {
                    mInstance = new DataUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Cached identifier; an empty value means "not yet obtained", so each call retries until a
     * non-empty id is stored.
     */
    private String mDeviceId;

    /**
     * Returns the cached id, or asks TelephonyManager for it when READ_PHONE_STATE is granted;
     * without the permission it returns null and caches nothing.
     */
    public String getDeviceID(Context context) {
        if (TextUtils.isEmpty(mDeviceId)) {
            try {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    return null;
                }
                // Any exception here leaves the cache unchanged and the method returns the
                // previous (empty) value.
                mDeviceId = tm.getDeviceId();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // Runs on every exit path, including the permission return, so the placeholder
                // values "unknown" and "0" are never cached or returned.
                if ("unknown".equals(mDeviceId)) mDeviceId = null;
                if ("0".equals(mDeviceId)) mDeviceId = null;
            }
        }
        return mDeviceId;
    }

    /**
     * 重置Dialog大小
     *
     * @param dialog
     * @param rightMargin 右边距
     */
    public int setDialogWidth(Dialog dialog, int rightMargin) {
        // Computes the dialog width as screen width minus rightMargin, writes it together with
        // centre gravity and wrap-content height into the window's attribute object, and returns
        // it; e.g. a 1080 px wide screen and rightMargin 100 give 980.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        WindowManager wm = (WindowManager) dialog.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        params.width = wm.getDefaultDisplay().getWidth() - rightMargin; // 实现宽度为屏幕减rightMargin
        params.gravity = Gravity.CENTER;
        return params.width;
    }

    /**
     * Lazy load from AppCache's disk copy; callers never receive null, but an empty AppConfig has
     * all fields unset, so callers must null-check nested values.
     */
    public AppConfig getAppConfig() {
        if (mAppConfig == null)
            mAppConfig = AppCache.getInstance().getAppConfigByDisk(BookApplication.getInstance().getContext());
        return mAppConfig != null ? mAppConfig : new AppConfig();
    }

    public void updateAppConfig(AppConfig config) {
        mAppConfig = config;
    }

    /**
     * Decodes the native Base64 payload into JSON and parses it once; an empty payload yields an
     * empty Strings that is cached, so later calls do not retry, while decoding or parsing
     * exceptions propagate to the caller.
     */
    public Strings getStrings() {
        if (mStrings == null) {
            String strings = Native.getStrings();
            if (!TextUtils.isEmpty(strings)) {
                Gson gson = new Gson();
                mStrings = gson.fromJson(new String(Base64.decode(strings)), new TypeToken<Strings>() {
                }.getType());
            }
        }
        if (mStrings == null) {
            mStrings = new Strings();
        }
        return mStrings;
    }

    /**
     * Returns the VIP config's stop_num as text, or "0" when the sub-config or value is missing.
     */
    public String getDelayed_show_vip() {
        AppConfig appConfig = getAppConfig();
        return (appConfig.getVip_num_config() != null) && !TextUtils.isEmpty(appConfig.getVip_num_config().getStop_num()) ? appConfig.getVip_num_config().getStop_num() : "0";
    }

    /**
     * 根据今天的日期和给定的时间算出毫秒数
     *
     * @param stopTime
     * @return
     */
    public long formatTimeToMilliss(String stopTime) {
        if (TextUtils.isEmpty(stopTime)) return 0;
        //获得当前日期
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        //日期格式化
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //生成时间为date
        try {
            Date beginTime = sf.parse(today + " " + stopTime);
            return beginTime.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Never returns null; a missing scene yields a new empty ConfigAdScene that is not stored in
     * the config.
     */
    public ConfigAdScene getInsert_ad_scene() {
        if (getAppConfig().getInsert_ad_scene() != null) {
            return getAppConfig().getInsert_ad_scene();
        } else {
            return new ConfigAdScene();
        }
    }

    /**
     * Receives the built fragment list and the matching tab list; both are null when there were no
     * targets.
     */
    public interface OnTabCreateListener {

        void onFragment(List<Fragment> fragments, List<MainTab> mainTabs);
    }

    /**
     * Builds one fragment per known target id ("1" to "4") and skips unknown ids for both lists,
     * so fragments and mainTabs stay index-aligned.
     */
    public void createFragment(List<TabTarget> tabTargets, OnTabCreateListener listener) {
        if (listener == null) return;

        if (tabTargets != null && tabTargets.size() > 0) {
            List<Fragment> fragments = new ArrayList<>();
            List<MainTab> mainTabs = new ArrayList<>();
            for (int i = 0; i < tabTargets.size(); i++) {
                TabTarget tabTarget = tabTargets.get(i);
                MainTab mainTab =
                        new MainTab(tabTarget.getText(), tabTarget.getTarget_id(),
                                tabTarget.getIcon(), tabTarget.getIcon_check());
                // A null target id makes this string switch throw NullPointerException, which is
                // not caught here.
                switch (tabTarget.getTarget_id()) {
                    case "1":
                        fragments.add(new NewCartoonFragment());
                        mainTabs.add(mainTab);
                        break;
                    case "2":
                        fragments.add(new CartoonCategoryFragment());
                        mainTabs.add(mainTab);
                        break;
                    case "3":
                        // The index passed is the position in tabTargets, not in the built list;
                        // e.g. ids ["1","9","3"] give index 2 while the fragment sits at list
                        // position 1.
                        fragments.add(new CartoonFollowFragment(i, tabTarget.getTarget_id()));
                        mainTabs.add(mainTab);
                        break;
                    case "4":
                        fragments.add(new UserFragment(i, tabTarget.getTarget_id()));
                        mainTabs.add(mainTab);
                        break;
                }
            }
            listener.onFragment(fragments, mainTabs);
        } else {
            listener.onFragment(null, null);
        }
    }

    /**
     * 获取主界面跳转位置
     *
     * @return
     */
    public int getMainTabShowPosition() {
        // Non-numeric or missing config value yields position 0 through parseInt's default.
        return parseInt(getAppConfig().getShow_main_position());
    }

    /**
     * Reads the channel JSON from an entry of the app's own APK (entry name taken from the Strings
     * table) and caches the parsed ApkConfig; a non-null config is returned once the method
     * completes.
     */
    public ApkConfig getApkConfig(Context context) {
        if (mApkConfig == null) {
            ApplicationInfo ai = context.getApplicationInfo();
            String sourceDir = ai.sourceDir;
            ZipFile zipfile = null;
            try {
                zipfile = new ZipFile(sourceDir);
                String channelInfo = readString(zipfile.getInputStream(zipfile
                        .getEntry(getStrings().getText_channel())));
                mApkConfig = getChannelInfo(channelInfo);
            } catch (Exception e) {
                e.printStackTrace();
                mApkConfig = getChannelInfo(null);
            } finally {
                if (zipfile != null) {
                    try {
                        zipfile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Default when no channel data could be parsed: site id from HttpsNet's channel and
            // soft id "0".
            if (mApkConfig == null) {
                mApkConfig = new ApkConfig();
                mApkConfig.setSite_id(HttpsNet.getInstance().getChannel());
                mApkConfig.setSoft_id("0");
            }
        }
        return mApkConfig;
    }

    /**
     * 讀取渠道號中的參數對象
     */
    private ApkConfig getChannelInfo(String json) {
        if (TextUtils.isEmpty(json))
            return null;

        Gson gson = new Gson();
        ApkConfig info = null;
        try {
            info = gson.fromJson(json, new TypeToken<ApkConfig>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public String parseString(int i) {
        try {
            return String.valueOf(i);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public int parseInt(String s) {
        return parseInt(s, 0);
    }

    /**
     * Integer.valueOf throws NumberFormatException for null, empty or non-numeric text, and that
     * is caught here; e.g. "12a" returns defaultValue.
     */
    public int parseInt(String s, int defaultValue) {
        try {
            return Integer.valueOf(s);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public long parseLong(String s) {
        try {
            // Float.parseFloat and Double.parseDouble in the sibling methods throw
            // NullPointerException for null, also a RuntimeException, so null input returns the
            // default too.
            return Long.parseLong(s);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public float parseFloat(String s) {
        try {
            return Float.parseFloat(s);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public double parseDouble(String s) {
        return parseDouble(s, 0);
    }

    public double parseDouble(String s, double defaultValue) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * URL-decodes as UTF-8, so "%20" and "+" become spaces; malformed escapes throw
     * IllegalArgumentException, which is caught, and the input comes back unchanged.
     */
    public String decodeString(String src) {
        if (!(TextUtils.isEmpty(src))) {
            try {
                src = URLDecoder.decode(src, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return src;
    }

    /**
     * Expresses a count in units of ten thousand with one decimal and appends 万; e.g. 12345
     * becomes 1.2345, formatted "1.2", returned "1.2万".
     */
    public String formatWan(long progress) {
        return changeDouble(Double.valueOf(progress / 10000d)) + "万";
    }

    public String formatWan(String progress, boolean isFormat) {
        return formatWan(parseInt(progress), isFormat);
    }

    public String formatWan(int progress, boolean isFormat) {
        return formatWan((long) progress, isFormat);
    }

    public String formatWan(long progress, boolean isFormat) {
        // With isFormat, counts up to and including 10000 stay as plain digits, e.g. 9800 gives
        // "9800"; 10001 gives "1.0万".
        if (isFormat && progress <= 10000)
            return String.valueOf(progress);
        else
            return changeDouble(Double.valueOf(progress / 10000d)) + "万";
    }

    /**
     * 将double四舍五入，只保留一位小数
     *
     * @param number
     * @return
     */
    public double changeDouble(Double number) {
        try {
            DecimalFormat df = new DecimalFormat("0.0 ", DecimalFormatSymbols.getInstance(Locale.US));
            return Double.parseDouble(df.format(number));
        } catch (RuntimeException e) {
            return number;
        }
    }

    /**
     * 将float四舍五入，保留2位的double
     *
     * @param number
     * @return
     */
    public double changeDouble(float number) {
        try {
            DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            String result = decimalFormat.format(number);
            return Double.parseDouble(result);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Detaches the view so it can be added to another parent; errors such as a non-ViewGroup
     * parent are swallowed.
     */
    public void removeViewFromParent(View view) {
        try {
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 从输入流中获取字符串
     *
     * @param is 输入流
     * @return
     * @throws Exception
     */
    public String readString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String readLine = null;
        StringBuffer buffer = new StringBuffer();
        while ((readLine = reader.readLine()) != null) {
            buffer.append(readLine + "\n");
        }
        return buffer.toString();
    }

    /**
     * 检测网络状态
     *
     * @return
     */
    public boolean isNetWorkStatus() {
        // True only when there is an active network that reports itself available; exceptions
        // count as offline.
        ConnectivityManager manager = (ConnectivityManager) BookApplication.getInstance().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * 将字符串转换成html并且带有样式
     *
     * @param resource
     * @return
     */
    public Spanned formatHtml(String resource) {
        if (TextUtils.isEmpty(resource)) {
            return new SpannableString("");
        }
        return Html.fromHtml(resource);
    }

    /**
     * Empty resource falls back to defStr shown as plain text, not parsed as HTML.
     */
    public Spanned formatHtml(String resource, String defStr) {
        if (TextUtils.isEmpty(resource)) {
            return new SpannableString(defStr);
        }
        return Html.fromHtml(resource);
    }

    /**
     * 获取一个随机数
     *
     * @param min
     * @param max
     * @return
     */
    public int getRandomNum(int min, int max) {
        Random random = new Random();
        return random.nextInt(max - min + 1) + min;
    }

    /**
     * Time of the previous isBackPressed call; shared by every caller regardless of hint, 0
     * meaning never pressed.
     */
    private long mCurrentMillis = 0;

    /**
     * 判断是否可以多次点击触发不同事件
     * false: 可以进行下一次点击
     *
     * @return
     */
    public boolean isBackPressed(String hint) {
        boolean result = false;
        final long currentIsBackMillis = System.currentTimeMillis();
        long millis = currentIsBackMillis - mCurrentMillis;
        result |= ((0 == mCurrentMillis) | (millis > 2 * 1000));
        mCurrentMillis = currentIsBackMillis;

        if (result) {
            ToastUtils.showToast(hint);
        }
        return !result;
    }

    /**
     * 获取当前上下文对象的AppCompatActivity实现
     *
     * @param context
     * @return
     */
    public AppCompatActivity getAppCompActivity(Context context) {
        // Unwraps nested support ContextThemeWrapper layers recursively until an AppCompatActivity
        // is found; any other context type, or null, yields null.
        if (context == null) return null;
        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        } else if (context instanceof ContextThemeWrapper) {
            return getAppCompActivity(((ContextThemeWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * 取得文件夹大小或单个文件大小
     *
     * @param filePath 文件路径
     * @param sizeType 获取大小的类型1为B、2为KB、3为MB、4为GB
     * @return double值的大小
     */
    public double getFileOrFilesSize(String filePath, int sizeType) {
        if (TextUtils.isEmpty(filePath)) return 0.00;
        File file = new File(filePath);
        if (!file.exists()) return 0.00;

        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getFileSizes(file);
            } else {
                blockSize = getFileSize(file);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0.00;
        } catch (Exception e) {
            e.printStackTrace();
            return 0.00;
        }
        return FormetFileSize(blockSize, sizeType);
    }

    /**
     * 递归取得文件夹大小
     *
     * @param f
     * @return
     * @throws Exception
     */
    private long getFileSizes(File f) throws Exception {
        // listFiles returns null for an unreadable directory, which throws here;
        // getFileOrFilesSize catches that and returns 0.00.
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSizes(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    /**
     * 取得文件大小
     *
     * @param f
     * @return
     * @throws Exception
     */
    private long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            size = fis.available();
            fis.close();
        } else {
            f.createNewFile();
        }
        return size;
    }


    /**
     * 转换文件大小
     *
     * @param fileS
     * @return
     */
    private double FormetFileSize(long fileS, int sizeType) {
        DecimalFormat df = null;
        double fileSize = 0.00;
        try {
            df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
            switch (sizeType) {
                case SIZETYPE_B:
                    fileSize = Double.valueOf(df.format((double) fileS));
                    break;
                case SIZETYPE_KB:
                    fileSize = Double.valueOf(df.format((double) fileS / 1024));
                    break;
                case SIZETYPE_MB:
                    fileSize = Double.valueOf(df.format((double) fileS / 1048576));
                    break;
                case SIZETYPE_GB:
                    fileSize = Double.valueOf(df.format((double) fileS / 1073741824));
                    break;
                default:
                    break;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileSize;
    }

    /**
     * 递归删除当前目录所有文件
     *
     * @param dir
     * @return
     */
    public boolean deleteAllFiles(File dir) {
        File[] files = dir.listFiles();
        if (files != null && files.length > 0)
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.isDirectory()) {
                    //递归删除文件夹里面的文件
                    deleteAllFiles(file);
                    try {
                        file.delete();
                    } catch (Exception e) {
                    }
                } else if (file.exists()) {
                    deleteAllFiles(file);
                    try {
                        file.delete();
                    } catch (Exception e) {
                    }
                }
            }
        return true;
    }

    /**
     * 格式化用户昵称
     *
     * @param nick
     * @return
     */
    public String formatNick(String nick, int intercept) {
        if (!TextUtils.isEmpty(nick) && nick.length() != 1) {
            int nickLength = nick.length();
            String prefix = nick.substring(0, intercept);
            StringBuilder builder = new StringBuilder(prefix);
            for (int i = 0; i < nickLength - 1; i++) {
                builder.append("*");
            }
            return builder.toString();
        }
        return nick;
    }

    /**
     * Only the first banner's width is used; 1800 is the default when the list or value is empty,
     * and non-numeric text yields 0.
     */
    public int getBannerWidth(List<Banners> banners) {
        int width = 1800;
        if (banners != null && banners.size() > 0) {
            Banners b = banners.get(0);
            if (!TextUtils.isEmpty(b.getWidth())) {
                width = parseInt(b.getWidth());
            }
        }
        return width;
    }

    /**
     * Same rule as getBannerWidth, applied to the first banner's height.
     */
    public int getBannerHeight(List<Banners> banners) {
        int height = 1800;
        if (banners != null && banners.size() > 0) {
            Banners b = banners.get(0);
            if (!TextUtils.isEmpty(b.getHeight())) {
                height = parseInt(b.getHeight());
            }
        }
        return height;
    }

    public int parseColor(String color) {
        return Color.parseColor(color);
    }

    /**
     * Interpolates two "#AARRGGBB" colours channel by channel, truncating toward zero; ratio 0
     * gives color1, ratio 1 gives color2. E.g. "#FF000000" and "#FFFFFFFF" at 0.5 give 127 per
     * colour channel, "#ff7f7f7f". Ratios outside 0..1 can push a channel past two hex digits.
     */
    public String angleColor(String color1, String color2, float ratio) {
        int r, g, b, a;
        int r1, g1, b1, a1;
        int r2, g2, b2, a2;
        a1 = Integer.parseInt(color1.substring(1, 3), 16);
        r1 = Integer.parseInt(color1.substring(3, 5), 16);
        g1 = Integer.parseInt(color1.substring(5, 7), 16);
        b1 = Integer.parseInt(color1.substring(7), 16);
        a2 = Integer.parseInt(color2.substring(1, 3), 16);
        r2 = Integer.parseInt(color2.substring(3, 5), 16);
        g2 = Integer.parseInt(color2.substring(5, 7), 16);
        b2 = Integer.parseInt(color2.substring(7), 16);
        r = (int) (r1 + (r2 - r1) * ratio);
        g = (int) (g1 + (g2 - g1) * ratio);
        b = (int) (b1 + (b2 - b1) * ratio);
        a = (int) (a1 + (a2 - a1) * ratio);
        String changeColor = "#" + getHexString(a) + getHexString(r) + getHexString(g) + getHexString(b);
        return changeColor;
    }

    /**
     * Lowercase hex padded to two digits, e.g. 10 becomes "0a"; only values 0..255 yield exactly
     * two digits.
     */
    public String getHexString(int value) {
        String hex = Integer.toHexString(value);
        if (hex.length() == 1) {
            hex = "0" + hex;
        }
        return hex;
    }

    public String decodeBase64Str(String str) {
        // Decoded bytes are turned into text with the platform default charset.
        return new String(Base64.decode(str));
    }

    /**
     * True only when the config value is exactly "0"; missing or any other value means no
     * auto-play.
     */
    public boolean isAutoPlay() {
        String type = DataUtils.getInstance().getAppConfig().getMain_play_reward_video_enable();
        if (TextUtils.isEmpty(type)) return false;
        return "0".equals(type);
    }

    /**
     * 黑名单检测
     */
    public boolean hasBlackPackage() {
        List<String> packages = getAppConfig().getBlack_package();
        if (packages != null && packages.size() > 0) {
            List<String> all = queryAllPackages();
            for (int i = 0; i < packages.size(); i++) {
                if (isContains(all, packages.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 检测已安装的非系统app包名
     *
     * @return
     */
    public List<String> queryAllPackages() {
        // GET_UNINSTALLED_PACKAGES also lists apps removed but with data kept; entries with
        // FLAG_SYSTEM set are excluded.
        List<ApplicationInfo> installedApps = BookApplication.getInstance().getContext()
                .getPackageManager()
                .getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        List<String> packageNames = new ArrayList<>();
        for (ApplicationInfo appInfo : installedApps)
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0)
                packageNames.add(appInfo.packageName);
        return packageNames;
    }

    /**
     * Exact, case-sensitive match; a null entry in list would throw NullPointerException.
     */
    private boolean isContains(List<String> list, String txt) {
        for (String l : list) {
            if (l.equals(txt)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up a manifest meta-data value and returns it via toString, so an integer value 123
     * becomes "123"; a missing key, missing meta-data or lookup failure returns an empty string.
     */
    public String getMetaDataValue(Context context, String key) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        Object value = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                value = applicationInfo.metaData.get(key);
            }
        } catch (Exception e) {
        }
        if (value == null)
            value = new String();
        return value.toString();
    }
}
