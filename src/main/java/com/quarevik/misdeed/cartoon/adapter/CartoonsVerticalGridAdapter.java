/*
 * Binds cartoons into a two-column grid of cards, each with a title, an intro and a rounded cover.
 * The cover height is computed once in the constructor from half the screen width minus padding.
 * The landscape image is loaded when present, and the regular cover otherwise.
 */
package com.quarevik.misdeed.cartoon.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevik.misdeed.cartoon.bean.CartoonItem;
import com.quarevik.misdeed.utils.ImageModel;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.torririx.endurance.misdeed.R;

import java.util.List;

public class CartoonsVerticalGridAdapter extends BaseQuickAdapter<CartoonItem ,BaseViewHolder> {

    private final int mItemHeight ;
    public CartoonsVerticalGridAdapter(List<CartoonItem > data) {

        super(R.layout.item_cartoon_item_ver_grid, data);
        // 取得item项的高度 高宽比118:172
         int itemWidth= (ScreenUtils.getInstance().getScreenWidth()
                    - ScreenUtils.getInstance().dpToPxInt(30))/2;
         // Example: on a 1080 px screen where 30 dp converts to 90 px, each column is (1080 - 90)
         // / 2 = 495 px wide, and the height is 495*118/172 = 339 px.
         mItemHeight =itemWidth*118/172;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CartoonItem item) {
        if(item != null){
            baseViewHolder.itemView.setTag(item);

            baseViewHolder.setText(R.id.item_book_title, item.getTitle())
                    .setText(R.id.item_book_desc, item.getIntro());
            ImageView mCover=baseViewHolder.getView(R.id.item_book_cover);
            // Only the height is forced on each bind; the width follows the grid column from the
            // layout.
            mCover.getLayoutParams().height=mItemHeight;
            ScreenUtils.getInstance().setViewRadiu(mCover, ScreenUtils.getInstance().dpToPxInt(12));
            // An empty crosswise_img falls back to the regular cover URL.
            ImageModel.getInstance()
                    .loadImage(mCover,
                            TextUtils.isEmpty(item.getCrosswise_img())?item.getCover():item.getCrosswise_img());
        }
    }
}
