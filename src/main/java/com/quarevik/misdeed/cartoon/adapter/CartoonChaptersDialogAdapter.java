/*
 * Binds chapter rows for a dialog list, showing each chapter's name, cover image and added time.
 * The chapter matching the stored current id gets orange text, read chapters get grey text, and a
 * status view is hidden only when free is "1". Unlike the main chapter list, no view is marked
 * selected. Changing the current id does not refresh rows already bound.
 */
package com.quarevik.misdeed.cartoon.adapter;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevik.misdeed.cartoon.bean.Chapter;
import com.quarevik.misdeed.model.ProviderLayout;
import com.quarevik.misdeed.utils.ImageModel;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.torririx.endurance.misdeed.R;

import java.util.List;

public class CartoonChaptersDialogAdapter extends BaseQuickAdapter<Chapter, BaseViewHolder> {
    /**
     * Held as a non-null string; null or empty input becomes "".
     */
    private String mCurrentReadChapter;// 当前阅读到哪一章

    public CartoonChaptersDialogAdapter(List<Chapter> data) {
        this(data, null);
    }

    public CartoonChaptersDialogAdapter(List<Chapter> data, String currentReadChapter) {
        super(R.layout.item_cartoon_dialog_chapters, data);
        mCurrentReadChapter = TextUtils.isEmpty(currentReadChapter) ? "" : currentReadChapter;
    }

    @Override
    protected void convert(BaseViewHolder helper, Chapter item) {
        if(item != null) {
            helper.itemView.setTag(item);
            TextView name = helper.getView(R.id.item_name);
            // Priority is current chapter first, then read state. A current chapter that is also
            // read still shows #FF7800.
            name.setTextColor(mCurrentReadChapter.equals(item.getId()) ?
                    Color.parseColor("#FF7800") : Color.parseColor("1".equals(item.getIs_read()) ? "#CCCCCC" : "#333333"));
            helper.getView(R.id.item_status).setVisibility("1".equals(item.getFree()) ? View.GONE : View.VISIBLE);
            name.setText(item.getChapter_name());

            ImageView cover = helper.getView(R.id.item_cover);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cover.setOutlineProvider(new ProviderLayout(ScreenUtils.getInstance().dpToPxInt(3)));
            }
            // The addtime value is shown exactly as the chapter supplies it, with no formatting.
            TextView addtime = helper.getView(R.id.item_duration);
            addtime.setText(item.getAddtime());
            ImageModel.getInstance().loadImage(cover, item.getChaptercover());
        }
    }

    /**
     * When the id is empty, this stores "0" as the new current id, which then changes what convert
     * compares against.
     */
    public String getCurrentChapter() {
        if(TextUtils.isEmpty(mCurrentReadChapter)) {
            mCurrentReadChapter = "0";
        }
        return mCurrentReadChapter;
    }

    /**
     * Rows already bound keep their old colors until they are bound again.
     */
    public void setCurrentChapter(String currentReadChapter) {
        this.mCurrentReadChapter = TextUtils.isEmpty(currentReadChapter) ? "" : currentReadChapter;
    }
}
