/*
 * Footer bar for a chapter screen with a previous button and a next button, both sending clicks to
 * an OnChapterEventListener. The constructor inflates the layout, wires both buttons to one shared
 * click handler and labels the previous button from the DataUtils strings. bindHelp supplies the
 * listener, and clicks do nothing until it has been called. setTitle builds the next button's
 * label from a chapter title.
 */
package com.quarevik.misdeed.cartoon.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarevik.misdeed.cartoon.activity.PreviewBaseActivity;
import com.quarevik.misdeed.cartoon.listener.OnChapterEventListener;
import com.quarevik.misdeed.utils.DataUtils;
import com.torririx.endurance.misdeed.R;

/**
 * 章节底部
 */
public class ChapterFooterView extends RelativeLayout {
    /**
     * 接口事件
     */
    private OnChapterEventListener mListener;

    public ChapterFooterView(Context context) {
        this(context, null);
    }

    public ChapterFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChapterFooterView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_chapter_footer, this);
        //=============================== 操作初始化 ===========================================
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // One handler serves both buttons and picks the action by view id; while no
                // listener is bound, each click is a no-op.
                switch (v.getId()) {
                    case R.id.btn_chapter_last:
                        if (mListener != null) {
                            mListener.lastChapter();
                        }
                        break;
                    case R.id.btn_chapter_next:
                        if (mListener != null) {
                            mListener.nextChapter();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        findViewById(R.id.btn_chapter_last).setOnClickListener(clickListener);
        findViewById(R.id.btn_chapter_next).setOnClickListener(clickListener);
        // Only the previous button gets a fixed label here; the next button's text comes from
        // setTitle.
        TextView view = findViewById(R.id.btn_chapter_last);
        view.setText(DataUtils.getInstance().getStrings().getChapter_back());
    }

    /**
     * 绑定监听
     */
    public void bindHelp(OnChapterEventListener listener) {
        // Replaces any earlier listener; passing null stops clicks from being forwarded.
        this.mListener = listener;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        TextView view = findViewById(R.id.btn_chapter_next);
        if (!TextUtils.isEmpty(title)) {
            // The UN_ALL_CHAPTER marker is shown as it is instead of going through the
            // next-chapter template.
            if (PreviewBaseActivity.UN_ALL_CHAPTER.equals(title)) {
                view.setText(title);
            } else {
                // Splits on runs of whitespace and uses the second token, e.g. "Chapter 12" gives
                // "12" in the getText_next2 template; a single-token title is used whole.
                String[] arr = title.split("\\s+");
                if (arr.length > 1) {
                    view.setText(String.format(DataUtils.getInstance().getStrings().getText_next2(), arr[1]));
                } else {
                    view.setText(String.format(DataUtils.getInstance().getStrings().getText_next2(), arr[0]));
                }
            }
        } else {
            // This branch is reached only for a null or empty title, so the ternary always yields
            // "" and the template is filled with an empty string.
            view.setText(String.format(DataUtils.getInstance().getStrings().getText_next2(), TextUtils.isEmpty(title) ? "" : title));
        }
    }
}
