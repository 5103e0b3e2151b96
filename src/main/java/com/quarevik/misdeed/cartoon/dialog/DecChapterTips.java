/*
 * Shows a non-cancelable tips dialog at the bottom of the screen, with HTML-formatted tip and
 * submit texts. onInitView fills them from the subscriber guide tips and a stored string, and
 * setTips and setSubmit can replace them afterwards. The submit button dismisses the dialog and
 * then calls the single OnDebolckingListener if one is set; the close button only dismisses it.
 */
package com.quarevik.misdeed.cartoon.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quarevik.misdeed.base.BaseDialog;
import com.quarevik.misdeed.user.manager.SubscriberManager;
import com.quarevik.misdeed.utils.DataUtils;
import com.torririx.endurance.misdeed.R;

public class DecChapterTips extends BaseDialog {

    private OnDebolckingListener mDebolckingListener;

    public DecChapterTips(Context context) {
        super(context, R.style.ButtomAnimationStyle);
        // Back presses and outside taps are disabled, so the dialog closes only through its two
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_deblocking_tips);
        inLayoutMargin(Gravity.BOTTOM);
    }

    @Override
    public void onInitView() {
        ((TextView) findViewById(R.id.tv_tips)).setText(DataUtils.getInstance().formatHtml(SubscriberManager.getInstance().getGuideTips()));
        ((TextView) findViewById(R.id.dialog_submit)).setText(DataUtils.getInstance().formatHtml(DataUtils.getInstance().getStrings().getSuper_deblocking_submit()));
        findViewById(R.id.dialog_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the tap still closes it
                // when no listener is set.
                dismiss();
                if (mDebolckingListener != null)
                    mDebolckingListener.onDebolcking();
            }
        });
        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * This works on the views from the content layout set in the constructor, and the text goes
     * through formatHtml just like the defaults.
     */
    public void setTips(String tips) {
        ((TextView) findViewById(R.id.tv_tips)).setText(DataUtils.getInstance().formatHtml(tips));
    }

    public void setSubmit(String submit) {
        ((TextView) findViewById(R.id.dialog_submit)).setText(DataUtils.getInstance().formatHtml(submit));
    }

    /**
     * Only one listener is held, and a later call replaces it.
     */
    public void setDebolckingListener(OnDebolckingListener l) {
        this.mDebolckingListener = l;
    }

    public interface OnDebolckingListener {
        void onDebolcking();
    }
}
