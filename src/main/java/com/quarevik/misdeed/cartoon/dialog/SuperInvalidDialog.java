/*
 * Shows a centered, non-cancelable notice whose title, tip and submit texts are read from stored
 * strings in onInitView and formatted as HTML. setTips and setSubmit can replace the tip and
 * button text later. The submit button dismisses the dialog and then notifies the single
 * OnDebolckingListener, if one is set; the close button only dismisses it. Apart from its layout,
 * its placement and its title, it follows the same flow as DecChapterTips.
 */
package com.quarevik.misdeed.cartoon.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quarevik.misdeed.base.BaseDialog;
import com.quarevik.misdeed.utils.DataUtils;
import com.torririx.endurance.misdeed.R;

public class SuperInvalidDialog extends BaseDialog {

    private OnDebolckingListener mDebolckingListener;

    public SuperInvalidDialog(Context context) {
        super(context);
        // Back presses and outside taps are disabled, so only the two buttons close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_super_invali);
        inLayoutMargin(Gravity.CENTER, 120);
    }

    @Override
    public void onInitView() {
        ((TextView) findViewById(R.id.tv_tips)).setText(DataUtils.getInstance().formatHtml(DataUtils.getInstance().getStrings().getVip_invalid()));
        ((TextView) findViewById(R.id.dialog_title)).setText(DataUtils.getInstance().formatHtml(DataUtils.getInstance().getStrings().getSuper_tips_title()));
        ((TextView) findViewById(R.id.dialog_submit)).setText(DataUtils.getInstance().formatHtml(DataUtils.getInstance().getStrings().getSuper_tips_submit()));
        findViewById(R.id.dialog_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first and then notifies; with no listener set, the tap just
                // closes it.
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
     * The new text replaces the stored invalid-membership tip set in onInitView and passes through
     * formatHtml in the same way.
     */
    public void setTips(String tips) {
        ((TextView) findViewById(R.id.tv_tips)).setText(DataUtils.getInstance().formatHtml(tips));
    }

    public void setSubmit(String submit) {
        ((TextView) findViewById(R.id.dialog_submit)).setText(DataUtils.getInstance().formatHtml(submit));
    }

    /**
     * Only one listener is held, and setting another replaces it.
     */
    public void setDebolckingListener(OnDebolckingListener l) {
        this.mDebolckingListener = l;
    }

    public interface OnDebolckingListener {
        void onDebolcking();
    }
}
