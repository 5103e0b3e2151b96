/*
 * Panel with three counters that grow while it runs, plus texts taken from the app config's
 * Deblocking section. start looks up the three number views once and loads the counts from
 * preference key "a". It falls back first to the configured initial numbers and then to a built-in
 * list, and starts a one-second timer. Each tick raises every count by a random step and saves all
 * three back under the same key, so a later start continues from the saved values. stop cancels
 * the timer.
 */
package com.quarevik.misdeed.cartoon.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarevik.misdeed.index.entity.Deblocking;
import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.utils.SharedPreferences;
import com.torririx.endurance.misdeed.R;

/**
 * SUPER-USER
 */
public class SuperUserView extends RelativeLayout {

    public SuperUserView(Context context) {
        this(context, null);
    }

    public SuperUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperUserView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_super_user, this);
    }

    private TextView mTv_num1, mTv_num2, mTv_num3;


    /**
     * 开始
     */
    public void start() {
        // The three views are looked up only on the first start and reused after that.
        if (mTv_num1 == null) {
            mTv_num1 = findViewById(R.id.tv_num1);
            mTv_num2 = findViewById(R.id.tv_num2);
            mTv_num3 = findViewById(R.id.tv_num3);
        }
        // The value is expected to be three comma-separated numbers, the format onTick writes. A
        // value with fewer than three fields makes the indexing below throw.
        String pesons = SharedPreferences.getInstance().getString("a");
        pesons = TextUtils.isEmpty(pesons) ? DataUtils.getInstance().getAppConfig().getInit_number_people() : pesons;
        if (TextUtils.isEmpty(pesons)) {
            pesons = "6847452,565985,58763";
        }
        String[] counts = pesons.split(",");
        count1 = DataUtils.getInstance().parseLong(counts[0]);
        count2 = DataUtils.getInstance().parseLong(counts[1]);
        count3 = DataUtils.getInstance().parseLong(counts[2]);

        // All three counts are formatted into the same super_people template.
        mTv_num1.setText(String.format(DataUtils.getInstance().getStrings().getSuper_people(), count1));
        mTv_num2.setText(String.format(DataUtils.getInstance().getStrings().getSuper_people(), count2));
        mTv_num3.setText(String.format(DataUtils.getInstance().getStrings().getSuper_people(), count3));

        // Deblocking texts are rendered as HTML; without a Deblocking entry, the layout's own
        // texts stay as they are.
        Deblocking deblocking = DataUtils.getInstance().getAppConfig().getDeblocking();
        if (deblocking != null) {
            TextView tipsView = findViewById(R.id.tv_tips);
            tipsView.setText(DataUtils.getInstance().formatHtml(deblocking.getDeblocking_tips()));
            TextView subTitleView = findViewById(R.id.tv_1);
            subTitleView.setText(DataUtils.getInstance().formatHtml(deblocking.getSub_title1()));
            TextView moneyView = findViewById(R.id.tv_2);
            moneyView.setText(DataUtils.getInstance().formatHtml(deblocking.getSet_1_money()));
            TextView num2TipsView = findViewById(R.id.tv_num2_tips);
            num2TipsView.setText(DataUtils.getInstance().formatHtml(deblocking.getSet_3_title()));
            TextView num3TipsView = findViewById(R.id.tv_num3_tips);
            num3TipsView.setText(DataUtils.getInstance().formatHtml(deblocking.getSet_2_title()));
        }


        // The timer starts only after the loaded values are on screen.
        startCountDown();
    }

    public void stop() {
        stopCountDown();
    }

    //====================================== 倒计时 =====================================
    private long count1;
    /**
     * count1 to count3 hold the values shown; start loads them and onTick increases them.
     */
    private long count2;
    private long count3;

    /**
     * The running timer, or null once stopped.
     */
    private CountDownTimer mCountDownTimer;

    //开启倒计时
    private void startCountDown() {
        // Runs for 24 * 60 * 60 * 1000 = 86,400,000 ms with 1000 ms ticks, which is about 86,400
        // ticks before onFinish, which does nothing.
        mCountDownTimer = new CountDownTimer(24 * 60 * 60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                count1 += DataUtils.getInstance().getRandomNum(5, 10);
                count2 += DataUtils.getInstance().getRandomNum(2, 4);
                count3 += DataUtils.getInstance().getRandomNum(2, 4);
                if (mTv_num1 != null) {
                    mTv_num1.setText(String.format(DataUtils.getInstance().getStrings().getSuper_people(), count1));
                    mTv_num2.setText(String.format(DataUtils.getInstance().getStrings().getSuper_people(), count2));
                    mTv_num3.setText(String.format(DataUtils.getInstance().getStrings().getSuper_people(), count3));
                }
                // Saves the counts as "c1,c2,c3" under key "a" on every tick, the same format
                // start parses.
                SharedPreferences.getInstance().putString("a", count1 + "," + count2 + "," + count3);
            }

            @Override
            public void onFinish() {

            }
        };
        mCountDownTimer.start();
    }

    //停止倒计时
    private synchronized void stopCountDown() {
        // Cancelling and then clearing the field makes a second stop a no-op.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }
}
