/*
 * Renders a topic's list of cartoon entries mixed with ad slots. convert dispatches on item type.
 * Type 1 fills the title, intro and rounded cover, plus a row of outlined category tags built in
 * code. Type 3 loads a stream express ad whose config comes from the shared AdPostManager rather
 * than from the item. Type 2 is routed to setAd, and type 0 rows are inflated without binding. The
 * constructor derives an item height from the screen width for a three-column layout.
 */
package com.quarevik.misdeed.cartoon.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevik.misdeed.cartoon.bean.CartoonItem;
import com.quarevik.misdeed.cartoon.bean.Category;
import com.quarevik.misdeed.mob.bean.PostConfig;
import com.quarevik.misdeed.mob.mob.AdPostManager;
import com.quarevik.misdeed.mob.photo.ExpressAdView;
import com.quarevik.misdeed.utils.ImageModel;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.quarevik.misdeed.widgets.CustomTextView;
import com.torririx.endurance.misdeed.R;

import java.util.List;

public class CartoonMoreAdapter extends BaseMultiItemQuickAdapter<CartoonItem, BaseViewHolder> {

    private final int mItemHeight ;
    public CartoonMoreAdapter(List<CartoonItem> data) {

        super(data);
         // 取得item项的高度
         int paddingWidth = ScreenUtils.getInstance().getScreenWidth()
                    - ScreenUtils.getInstance().dpToPxInt(39);
        // Three columns at a 112:150 width-to-height ratio. Example: on a 1080 px screen where 39
        // dp converts to 117 px, 963 px remain, each column is 321 px wide, and the height is
        // 321*150/112 = 429 px after integer division.
        int itemW=paddingWidth/3;
        mItemHeight =itemW*150/112;

        // The item type codes registered here must match CartoonItem.getItemType for convert to
        // dispatch to the right binder.
        addItemType(0, R.layout.item_recyler_unkonwn);
        addItemType(1, R.layout.item_cartoon_item_more);
        addItemType(2, R.layout.item_adv);
        addItemType(3, R.layout.item_adv_express);
    }

    @Override
    protected void convert(BaseViewHolder helper, CartoonItem item) {
        if (item != null) {
            int itemType = item.getItemType();
            switch (itemType) {
                case 1:
                    setCartoonData(helper, item);
                    break;
                case 2:
                    setAd(helper, item);
                    break;
                case 3:
                    setExpressAd(helper, item);
                    break;
            }
        }
    }

    /**
     * 专题下的漫画列表
     * @param baseViewHolder
     * @param item
     */
    private void setCartoonData(BaseViewHolder baseViewHolder, CartoonItem item){
        if(item != null){
            // 更新 tag
            baseViewHolder.itemView.setTag(item);
            // 设置标签分类
            LinearLayout item_book_category = baseViewHolder.getView(R.id.item_book_category);
            // The holder is recycled, so the tags from a previous item are removed first; without
            // this, tags would pile up in the row.
            item_book_category.removeAllViews();
            item_book_category.setOrientation(LinearLayout.HORIZONTAL);
            List<Category> categories = item.getCategory();
            // A null or empty category list hides the whole tag row with GONE so that it takes no
            // space.
            if (categories != null && categories.size()>0) {
                item_book_category.setVisibility(View.VISIBLE);
                //add key words
                int paddingX = ScreenUtils.getInstance().dpToPxInt(6);
                // Each tag gets 6 dp of horizontal padding and an 8 dp right margin before the
                // next tag.
                int margin = ScreenUtils.getInstance().dpToPxInt(8);

                for (Category categoryItem : categories) {
                    // A fresh LayoutParams is made for each tag, 20 dp tall and as wide as its
                    // content, because the margins and gravity are set on it per view.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                            , ScreenUtils.getInstance().dpToPxInt(20));
                    CustomTextView mTextView = new CustomTextView(item_book_category.getContext());
                    // Both background colours have zero alpha, so only the stroke outline and the
                    // text are visible.
                    mTextView.setBackGroundColor(Color.parseColor("#00000000"));
                    mTextView.setBackGroundSelectedColor(Color.parseColor("#00000000"));
                    // The corner radius equals the 20 dp tag height.
                    mTextView.setRadius(ScreenUtils.getInstance().dpToPxInt(20));
                    mTextView.setStroke(ScreenUtils.getInstance().dpToPxInt(1));
                    // Stroke and text share the category's colour string and fall back to a fixed
                    // default when it is empty. Color.parseColor throws IllegalArgumentException
                    // for a malformed non-empty value.
                    mTextView.setStrokeColor(Color.parseColor(TextUtils.isEmpty(categoryItem.getColor()) ? "#A47AE0" : categoryItem.getColor()));
                    mTextView.setTextColor(Color.parseColor(TextUtils.isEmpty(categoryItem.getColor()) ? "#A47AE0" : categoryItem.getColor()));
                    mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    mTextView.setGravity(Gravity.CENTER);
                    mTextView.setIncludeFontPadding(false);

                    lp.setMargins(0, 0, margin, 0);
                    mTextView.setPadding(paddingX, 0, paddingX, 0);
                    mTextView.setText(categoryItem.getTitle());
                    lp.gravity = Gravity.CLIP_VERTICAL;
                    item_book_category.addView(mTextView, lp);
                }
            } else {
                item_book_category.setVisibility(View.GONE);
            }

            baseViewHolder.setText(R.id.item_book_title, item.getTitle())
                    .setText(R.id.item_book_desc, item.getIntro());



            ImageView cover =baseViewHolder.getView(R.id.item_book_cover);
            // The corner radius is applied to the cover view before its image load starts.
            ScreenUtils.getInstance().setViewRadiu(cover, ScreenUtils.getInstance().dpToPxInt(16));
            ImageModel.getInstance().loadImage(cover,item.getCover());
        }
    }


    private void setAd(BaseViewHolder baseViewHolder, CartoonItem item) {
    }


    /**
     * 设置模板广告
     * @param baseViewHolder
     * @param item
     */
    private void setExpressAd(BaseViewHolder baseViewHolder, CartoonItem item) {

        if (item != null) {
            // 获取广告代码，取不到广告代码则广告不显示
            ExpressAdView mExpressAdView = baseViewHolder.getView(R.id.express_ad);
            // The config is fetched from the AdPostManager singleton on every bind, not from the
            // item. When it is null or has an empty ad code, the view stays as inflated and no ad
            // loads.
            PostConfig mAdvert = AdPostManager.getInstance().getAdStream();
            if (mAdvert != null && !TextUtils.isEmpty(mAdvert.getAd_code())) {
                // The ad width is the screen width in dp minus 32 dp; for example, a 360 dp screen
                // gives 328 dp.
                mExpressAdView.setAdWidth(ScreenUtils.getInstance().getScreenWidthDP()-32);
                mExpressAdView.setAdType(mAdvert.getAd_type());
                mExpressAdView.setAdSource(mAdvert.getAd_source());
                mExpressAdView.setAdPost(mAdvert.getAd_code());
                mExpressAdView.loadAd();
            }
        }

    }

}
