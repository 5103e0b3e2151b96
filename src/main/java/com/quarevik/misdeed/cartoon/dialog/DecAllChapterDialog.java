/*
 * Shows a centered, non-cancelable dialog for unlocking a whole book, in which the unlock button's
 * text doubles as the dialog's state. setBookData stores the book id and starts a status query. If
 * the reply's code is "1", the dialog closes and calls onUnlock; otherwise a progress string built
 * from the returned counts is written onto the button. Tapping the button does nothing while a
 * query or post is running, retries the query after a query error, and otherwise runs a pending
 * reward task or plays a reward video whose result posts the unlock and queries again.
 */
package com.quarevik.misdeed.cartoon.dialog;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarevik.misdeed.base.BaseDialog;
import com.quarevik.misdeed.cartoon.bean.DeblockingStatus;
import com.quarevik.misdeed.mob.AdConstance;
import com.quarevik.misdeed.mob.bean.PostConfig;
import com.quarevik.misdeed.mob.mob.PlayManager;
import com.quarevik.misdeed.model.ProviderLayout;
import com.quarevik.misdeed.task.manager.RewardTaskManager;
import com.quarevik.misdeed.user.listener.ApiCallBackListener;
import com.quarevik.misdeed.user.manager.SubscriberManager;
import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.utils.ImageModel;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.quarevik.misdeed.utils.ToastUtils;
import com.torririx.endurance.misdeed.R;

import rx.functions.Action1;

public class DecAllChapterDialog extends BaseDialog {

    /**
     * These three status strings are read once when the class loads, and clicks are routed by
     * comparing them with equals. The comparison only works while each string renders unchanged
     * through Html.fromHtml, because the button holds the rendered text, and while none of them
     * equals a progress text written by setSubmit.
     */
    public final static String STATUS_VIP_QUERY = DataUtils.getInstance().getStrings().getRequst_load();
    public final static String STATUS_POST_QUERY = DataUtils.getInstance().getStrings().getRequst_wait();
    public final static String STATUS_VIP_QUERY_ERROR = DataUtils.getInstance().getStrings().getRequst_error2();

    private String mBookID;
    private OnActionListener mActionListener;

    public DecAllChapterDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_dec_chapter);
        inLayoutMargin(Gravity.CENTER);
        DataUtils.getInstance().setDialogWidth(this, ScreenUtils.getInstance().dpToPxInt(90));
        // Back presses and outside taps do not close the dialog; only the close button or a
        // confirmed unlock does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.dialog_title)).setText(DataUtils.getInstance().getStrings().getSuper_unlock_title());
    }

    @Override
    public void onInitView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.dialog_bg).setOutlineProvider(new ProviderLayout(ScreenUtils.getInstance().dpToPxInt(10)));
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_close:
                        dismiss();
                        break;
                    case R.id.dialog_book_unlock:
                        // The current button text is the dialog's state, and the branches below
                        // compare it against the status strings.
                        String requst = ((TextView) findViewById(R.id.dialog_book_unlock)).getText().toString();
                        // A query or post is still running
                        if (requst.equals(STATUS_VIP_QUERY) || requst.equals(STATUS_POST_QUERY)) {
                            return;
                        }
                        // After a failed query, the button acts as a retry instead of starting a
                        // new unlock.
                        if (requst.equals(STATUS_VIP_QUERY_ERROR)) {
                            queryVipStatus();
                            return;
                        }
                        // A pending reward task takes precedence over playing a video, and only
                        // the video path leads to success() here.
                        if (RewardTaskManager.getInstance().hasRewardTask()) {
                            RewardTaskManager.getInstance().tryShowTask();
                        } else
                            PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.SCENE_MORE, null).subscribe(new Action1<PostConfig>() {
                                @Override
                                public void call(PostConfig postConfig) {
                                    // Only a config with a non-empty ad code counts as watched; an
                                    // is_click value of "1" is passed on as isClick.
                                    if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())) {
                                        success("1".equals(postConfig.getIs_click()));
                                    }
                                }
                            });
                        break;
                }
            }
        };
        findViewById(R.id.dialog_close).setOnClickListener(listener);
        findViewById(R.id.dialog_book_unlock).setOnClickListener(listener);
    }

    public void setBookData(String bookid, String bookTitle, String cover) {
        mBookID = bookid;
        // The query starts before the cover is laid out, and its result reaches the button
        // asynchronously.
        queryVipStatus();
        // Scales the 112 dp base by 153/112, multiplying before dividing so that less is lost to
        // integer truncation. For example, if 112 dp is 336 px, the height is 336 * 153 / 112 =
        // 459 px.
        int height = ScreenUtils.getInstance().dpToPxInt(112) * 153 / 112;
        ImageView coverView = findViewById(R.id.dialog_book_cover);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            coverView.setOutlineProvider(new ProviderLayout(ScreenUtils.getInstance().dpToPxInt(4)));
        }
        coverView.getLayoutParams().height = height;
        ((TextView) findViewById(R.id.dialog_book_title)).setText(bookTitle);
        ImageModel.getInstance().loadImage(coverView, cover);
    }

    private void success(boolean isClick) {
        // Setting the wait text first turns further taps on the button into no-ops until the post
        // replies.
        setSubmitString(STATUS_POST_QUERY);
        SubscriberManager.getInstance().postUnLockerBookStatus(mBookID, new ApiCallBackListener() {
            @Override
            public void onSuccess(Object o) {
                // Both success and failure re-query, so the button shows the server's status
                // rather than the post's own result.
                queryVipStatus();
            }

            @Override
            public void onFailure(int i, String s) {
                queryVipStatus();
            }
        });
    }

    private void queryVipStatus() {
        setSubmitString(STATUS_VIP_QUERY);
        SubscriberManager.getInstance().queryUnLockerBookStatus(mBookID, new ApiCallBackListener() {
            @Override
            public void onSuccess(Object o) {
                // A successful reply that arrives after the dialog has closed is ignored, so
                // onUnlock does not fire late.
                if (isShowing()) {
                    // A reply that is null or not a DeblockingStatus is treated like a failure and
                    // shows the error text, which makes the next tap retry.
                    if (o != null && o instanceof DeblockingStatus) {
                        DeblockingStatus status = (DeblockingStatus) o;
                        // A numCode of "1" means the book is unlocked: the dialog shows a toast,
                        // closes, then notifies the listener. Any other code shows the progress
                        // counts instead.
                        if ("1".equals(status.getNumCode())) {
                            ToastUtils.showToast(DataUtils.getInstance().getStrings().getText_delock());
                            dismiss();
                            if (mActionListener != null)
                                mActionListener.onUnlock();
                        } else
                            setSubmit(status);
                    } else
                        setSubmitString(STATUS_VIP_QUERY_ERROR);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                setSubmitString(STATUS_VIP_QUERY_ERROR);
            }
        });
    }

    private void setSubmit(DeblockingStatus deblockingStatus) {
        // Fills the template's first two format placeholders with num and then configNum, in that
        // order.
        setSubmitString(String.format(DataUtils.getInstance().getStrings().getSuper_unlock_submit(), deblockingStatus.getNum(), deblockingStatus.getConfigNum()));
    }

    public void setSubmitString(String str) {
        TextView submitView = (TextView) findViewById(R.id.dialog_book_unlock);
        // Null or empty text is ignored, so the button keeps its previous state; any other text is
        // rendered as HTML.
        if (!TextUtils.isEmpty(str)) {
            submitView.setText(Html.fromHtml(str));
        }
    }

    public void setActionListener(OnActionListener mActionListener) {
        this.mActionListener = mActionListener;
    }

    public interface OnActionListener {
        void onUnlock();
    }
}
