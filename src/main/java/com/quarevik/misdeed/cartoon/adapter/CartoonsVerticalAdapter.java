/*
 * Binds a ranked list of cartoons. Each row shows a rank label taken from its position, the title,
 * the intro, the star value both as text and as a RatingStarBar, and a cover of fixed height. The
 * cover height is computed once in the constructor from a 90 dp width.
 */
package com.quarevik.misdeed.cartoon.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevik.misdeed.cartoon.bean.CartoonItem;
import com.quarevik.misdeed.cartoon.view.RatingStarBar;
import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.utils.ImageModel;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.torririx.endurance.misdeed.R;

import java.util.List;

public class CartoonsVerticalAdapter extends BaseQuickAdapter<CartoonItem ,BaseViewHolder> {
    private final int mItemHeight ;
    public CartoonsVerticalAdapter(List<CartoonItem > data) {

        super(R.layout.item_cartoon_item_ver, data);

        int itemW=ScreenUtils.getInstance().dpToPxInt(90);
        // The cover is 90 dp wide at 90:106, so its height is 106 dp; at 3 px per dp, that is
        // 270*106/90 = 318 px.
        mItemHeight =itemW*106/90;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CartoonItem item) {
        if(item != null){
            baseViewHolder.itemView.setTag(item);

            // The rank comes from the holder's adapter position rather than from the item, so it
            // follows list order: position 0 reads TOP1, position 4 reads TOP5.
            baseViewHolder.setText(R.id.item_book_title, item.getTitle())
                    .setText(R.id.item_book_top, String.format("TOP%s",baseViewHolder.getAdapterPosition()+1))
                    .setText(R.id.item_book_desc, item.getIntro())
                    .setText(R.id.item_book_rating_tv, item.getStar());

            RatingStarBar rsb = baseViewHolder.getView(R.id.item_book_rating);
            // The same star string shown as text is parsed to an int for the bar, and the call
            // passes 5 as its second argument.
            rsb.setRating(DataUtils.getInstance().parseInt(item.getStar(),5));

            ImageView mCover=baseViewHolder.getView(R.id.item_book_cover);
            // Only the height is forced; the cover width comes from the layout, and corners are
            // rounded to 12 dp.
            mCover.getLayoutParams().height=mItemHeight;
            ScreenUtils.getInstance().setViewRadiu(mCover, ScreenUtils.getInstance().dpToPxInt(12));
            ImageModel.getInstance().loadImage(mCover,item.getCover());



        }
    }
}
