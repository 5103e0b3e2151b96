/*
 * Binds cartoon entries into square cover tiles sized so that three fit across the screen, with
 * the title and intro below each cover. The tile width is computed once in the constructor and
 * applied on every bind to both the cover and the root container. The landscape image is used when
 * present; otherwise the regular cover is loaded.
 */
package com.quarevik.misdeed.cartoon.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevik.misdeed.cartoon.bean.CartoonItem;
import com.quarevik.misdeed.utils.ImageModel;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.torririx.endurance.misdeed.R;

import java.util.List;

public class CartoonsHorizontalAdapter extends BaseQuickAdapter<CartoonItem ,BaseViewHolder> {


    private final int mItemWidth ;
    public CartoonsHorizontalAdapter(List<CartoonItem > data) {

        super(R.layout.item_cartoon_item_hor, data);

         int paddingWidth = ScreenUtils.getInstance().getScreenWidth()
                    - ScreenUtils.getInstance().dpToPxInt(57);
        // For example, on a 1080 px screen where 57 dp converts to 171 px, 909 px remain, giving
        // 303 px per tile.
        mItemWidth=paddingWidth/3;

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CartoonItem item) {
        if(item != null){
            baseViewHolder.itemView.setTag(item);
            ImageView mCover=baseViewHolder.getView(R.id.item_book_cover);
            // Setting both the width and the height forces a square cover, whatever shape the
            // source image has.
            mCover.getLayoutParams().width=mItemWidth;
            mCover.getLayoutParams().height=mItemWidth;

            View mContainer =baseViewHolder.getView(R.id.item_root_item);

            // The container gets the same width, so each tile takes exactly the cover's width in
            // the row.
            mContainer.getLayoutParams().width=mItemWidth;

            ScreenUtils.getInstance().setViewRadiu(mCover, ScreenUtils.getInstance().dpToPxInt(12));
            baseViewHolder.setText(R.id.item_book_title, item.getTitle())
                    .setText(R.id.item_book_desc, item.getIntro());

            // An empty crosswise_img falls back to the regular cover URL.
            ImageModel.getInstance()
                    .loadImage(mCover,
                            TextUtils.isEmpty(item.getCrosswise_img())?item.getCover():item.getCrosswise_img());
        }
    }
}
