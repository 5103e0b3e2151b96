/*
 * Binds cartoons into full-width banner cards with a title and intro. The cover height is fixed in
 * the constructor at a 357:175 width-to-height ratio. Each row stores its item as the itemView tag
 * and loads the landscape image, falling back to the regular cover when it is empty.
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

public class CartoonsVerticalBigAdapter extends BaseQuickAdapter<CartoonItem ,BaseViewHolder> {

    private final int mItemHeight;
    public CartoonsVerticalBigAdapter(List<CartoonItem > data) {

        super(R.layout.item_cartoon_item_ver_big, data);

        int itemW=ScreenUtils.getInstance().getScreenWidth()-ScreenUtils.getInstance().dpToPxInt(18);
         // For example, a 1080 px screen minus 18 dp (54 px at 3 px per dp) leaves 1026 px, and
         // the height is 1026*175/357 = 502 px after integer division.
         mItemHeight =itemW*175/357;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CartoonItem item) {
        if(item != null){
            baseViewHolder.itemView.setTag(item);
            baseViewHolder.setText(R.id.item_book_title, item.getTitle())
                    .setText(R.id.item_book_desc, item.getIntro());

            ImageView mCover=baseViewHolder.getView(R.id.item_book_cover);
            // Only the height is set on each bind; the width comes from the item layout.
            mCover.getLayoutParams().height=mItemHeight;
            ScreenUtils.getInstance().setViewRadiu(mCover, ScreenUtils.getInstance().dpToPxInt(12));
            // An empty crosswise_img falls back to the regular cover URL.
            ImageModel.getInstance()
                    .loadImage(mCover,
                            TextUtils.isEmpty(item.getCrosswise_img())?item.getCover():item.getCrosswise_img());
        }
    }
}
