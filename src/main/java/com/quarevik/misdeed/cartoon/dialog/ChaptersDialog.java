/*
 * Shows a dialog three quarters of the screen tall that lists a book's chapters, with a footer
 * holding a more-chapters button and a cover image. onInitView builds the list and the footer, and
 * setCover and setChapters do nothing until it has run, because both check the fields it fills.
 * Tapping a chapter row or the footer dismisses the dialog first. It then reports either the
 * chapter and its position or a more-chapters request to the single registered
 * OnChapterSelectedListener.
 */
package com.quarevik.misdeed.cartoon.dialog;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quarevik.misdeed.base.BaseDialog;
import com.quarevik.misdeed.cartoon.adapter.CartoonChaptersDialogAdapter;
import com.quarevik.misdeed.cartoon.bean.Chapter;
import com.quarevik.misdeed.model.AppLinerLayoutManager;
import com.quarevik.misdeed.model.ProviderLayout;
import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.utils.ImageModel;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.torririx.endurance.misdeed.R;

import java.util.List;

public class ChaptersDialog extends BaseDialog {

    private CartoonChaptersDialogAdapter mChaptersAdapter;
    private View mFooterView;
    private OnChapterSelectedListener mSelectedListener;

    public ChaptersDialog(Context context) {
        super(context, R.style.ButtomAnimationStyle);
        setContentView(R.layout.dialog_chapters);
    }

    @Override
    public void onInitView() {
        View root = findViewById(R.id.root_layout);
        // The division happens before the multiplication: a 1920 px screen gives 1920 / 4 = 480,
        // then 480 * 3 = 1440 px. For a height not divisible by 4, the remainder is dropped before
        // multiplying.
        root.getLayoutParams().height = ScreenUtils.getInstance().getScreenHeight() / 4 * 3;
        RecyclerView rv = (RecyclerView) findViewById(R.id.dialog_chapters);
        rv.setLayoutManager(new AppLinerLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts empty, and rows only arrive later through setChapters via setNewData.
        mChaptersAdapter = new CartoonChaptersDialogAdapter(null, null);
        mChaptersAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The dialog closes on every row click, even when nothing is reported afterwards.
                dismiss();
                // Only a row view tagged with a Chapter is reported. With no listener or a
                // different tag, the tap just closes the dialog.
                if (mSelectedListener != null && view.getTag() != null && view.getTag() instanceof Chapter) {
                    Chapter chapter = (Chapter) view.getTag();
                    mSelectedListener.onSelected(chapter, position);
                }
            }
        });
        // The footer is kept in a field because setCover later looks up the cover image inside it.
        mFooterView = View.inflate(rv.getContext(), R.layout.view_footer_more_chapter, null);
        mChaptersAdapter.addFooterView(mFooterView);
        rv.setAdapter(mChaptersAdapter);
        TextView chapterTxt = (TextView) mFooterView.findViewById(R.id.btn_more_chapters);
        chapterTxt.setText(DataUtils.getInstance().getStrings().getUnlocker_more_chapter());
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mSelectedListener != null)
                    mSelectedListener.onMoreChapters();
            }
        };
        // The same listener is attached to the footer root, its text and its more-chapters
        // container, so a tap anywhere in the footer closes the dialog and asks for more chapters.
        mFooterView.findViewById(R.id.root_more).setOnClickListener(listener);
        chapterTxt.setOnClickListener(listener);
        mFooterView.setOnClickListener(listener);
    }

    public void setCover(String cover) {
        if (mFooterView != null) {
            ImageView coverView = mFooterView.findViewById(R.id.dialog_cover);
            // The outline provider, built from a 3 dp size, is set only on Lollipop and later,
            // where view outline providers exist.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                coverView.setOutlineProvider(new ProviderLayout(ScreenUtils.getInstance().dpToPxInt(3)));
            }
            ImageModel.getInstance().loadImage(coverView, cover);
        }
    }

    public void setChapters(List<Chapter> chapters, String nextChapter) {
        if (mChaptersAdapter != null) {
            // The current chapter is set before the new list so that it is already in place when
            // the rows are bound.
            mChaptersAdapter.setCurrentChapter(nextChapter);
            mChaptersAdapter.setNewData(chapters);
        }
    }

    /**
     * Only one listener is held: a later call replaces the earlier one, and passing null turns
     * reporting off.
     */
    public void setSelectedListener(OnChapterSelectedListener l) {
        this.mSelectedListener = l;
    }

    public interface OnChapterSelectedListener {
        void onSelected(Chapter chapter, int position);

        void onMoreChapters();
    }
}
