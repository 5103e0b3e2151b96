/*
 * Binds the pages of a chapter and the ad slots between them into a RecyclerView list with several
 * item types. The constructor registers one layout for each item type. convert then dispatches on
 * each ChapterImage's item type. Type 1 rows get a height scaled to the screen width and then load
 * the page image. Type 2 rows configure an ExpressAdView from the item's own ad config and load
 * it. Type 0 rows are inflated but nothing is bound to them.
 */
package com.quarevik.misdeed.cartoon.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevik.misdeed.cartoon.bean.ChapterImage;
import com.quarevik.misdeed.mob.bean.PostConfig;
import com.quarevik.misdeed.mob.photo.ExpressAdView;
import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.utils.ImageModel;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.torririx.endurance.misdeed.R;

import java.util.List;

/**
 * 漫画详情页面的内容adapter
 */
public class CartoonImageAdapter extends BaseMultiItemQuickAdapter<ChapterImage, BaseViewHolder> {
    public CartoonImageAdapter(List<ChapterImage> data){
        super(data);

        // These codes must match the values that ChapterImage.getItemType returns, or convert's
        // switch will not reach the intended binder.
        addItemType(0, R.layout.item_recyler_unkonwn);
        addItemType(1, R.layout.item_cartoon_image);
        addItemType(2, R.layout.item_recyler_space_ad);

    }

    @Override
    protected void convert(BaseViewHolder helper, ChapterImage item) {
        if (item != null) {
            int itemType = item.getItemType();
            switch (itemType) {
                case 1:
                    // Only image rows store the bean as the itemView tag; ad rows do not.
                    setImageData(helper, item);
                    break;
                case 2:
                    setItemAdView(helper, item);
                    break;
            }
        }
    }


    private void setImageData(BaseViewHolder baseViewHolder, ChapterImage chapterImage){
        if(chapterImage != null){
            baseViewHolder.itemView.setTag(chapterImage);

            //获取到View
            ImageView imageView = baseViewHolder.getView(R.id.item_chapter_image);
            String height =chapterImage.getHeight(); // 图片高
            String width  =chapterImage.getWidth();// 图片宽
            // The height is only overwritten when both dimension strings are non-empty. Otherwise
            // a recycled view keeps whatever height its layout params last held.
            if (!TextUtils.isEmpty(height) && !TextUtils.isEmpty(width)) {

                // Scales the page to the full screen width while keeping the source aspect ratio.
                // For example, a 600x900 page on a 1080 px screen gives 1080*900/600 = 1620 px.
                // Multiplying before dividing keeps integer precision.
                int targetHieght =  ScreenUtils.getInstance().getScreenWidth()*DataUtils.getInstance().parseInt(height) / DataUtils.getInstance().parseInt(width) ;
                // 更新View的高度
                imageView.getLayoutParams().height=targetHieght;
            }

            // 加载图片
            ImageModel.getInstance().loadCartoonImage(imageView,chapterImage.getImg_path());
        }
    }

    /**
     * 设置广告内容
     * @param baseViewHolder
     * @param chapterImage
     */
    private void setItemAdView(BaseViewHolder baseViewHolder, ChapterImage chapterImage) {

        // An ad row whose item has no ad_config is left as inflated, and no ad is loaded.
        if (chapterImage != null && chapterImage.getAd_config() != null) {
            PostConfig postConfig=chapterImage.getAd_config();

            ExpressAdView adView=baseViewHolder.getView(R.id.item_recycler_space_ad);
            adView.setAdSource(postConfig.getAd_source());
            adView.setAdType(postConfig.getAd_type());
            adView.setAdPost(postConfig.getAd_code());
            // The ad width is the full screen width in dp, unlike the pixel width used to size the
            // images.
            adView.setAdWidth(ScreenUtils.getInstance().getScreenWidthDP());
            adView.loadAd();
        }
    }

}
