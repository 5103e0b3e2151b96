/*
 * Binds cartoon entries to title cards, each with a bold title, intro, tags, a status badge and a
 * cover of fixed height. Both the badge and the cover's status drawable switch on
 * SubscriberManager.isBookSuperUser. As a result, every row shows the current user's state at bind
 * time rather than any flag on the item. The cover height is computed once in the constructor.
 */
package com.quarevik.misdeed.cartoon.adapter;

import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevik.misdeed.cartoon.bean.CartoonItem;
import com.quarevik.misdeed.model.ProviderLayout;
import com.quarevik.misdeed.user.manager.SubscriberManager;
import com.quarevik.misdeed.utils.ImageModel;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.torririx.endurance.misdeed.R;

import java.util.List;

/**
 * 漫画标题的显示
 */
public class CartoonTitlesAdapter extends BaseQuickAdapter<CartoonItem ,BaseViewHolder> {
    private final int mItemHeight ;

    public CartoonTitlesAdapter(List<CartoonItem> data) {

        super(R.layout.item_cartoon_titles, data);
         // 取得item项的高度
        int itemW=ScreenUtils.getInstance().dpToPxInt(80);
        // The cover is 80 dp wide at a 78:105 ratio; at 3 px per dp, the height is 240*105/78 =
        // 323 px.
        mItemHeight =itemW*105/78;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CartoonItem item) {
        if(item != null){
            baseViewHolder.itemView.setTag(item);

            //漫画标题
            TextView  mTitleView=baseViewHolder.getView(R.id.item_title);
            mTitleView.setText(item.getTitle());
            // Fake bold makes the paint draw the title as bold, whatever typeface the view uses.
            mTitleView.getPaint().setFakeBoldText(true);

            //漫画vip号
            ImageView mVipImage =baseViewHolder.getView(R.id.item_book_status);
            // The badge is chosen from the user's state, not from the item's, so every row shows
            // the same badge.
            if(SubscriberManager.getInstance().isBookSuperUser()){
                mVipImage.setImageResource(R.drawable.status_fkcgo_zokoqm_wamncd_gltfj_vip);
            }else{
                mVipImage.setImageResource(R.drawable.status_madn_lul_mfd_hjjrmo_noimal);
            }


            baseViewHolder.setText(R.id.item_desp, item.getIntro())
                    .setText(R.id.item_dec, item.getTags());

            ImageView mImageView =baseViewHolder.getView(R.id.item_cover);

            if(Build.VERSION.SDK_INT >=21){

                // Outline providers need API 21 or later; older devices skip the 3 dp outline.
                mImageView.setOutlineProvider(new ProviderLayout(ScreenUtils.getInstance().dpToPxInt(3)));
            }
            // 设置图片的高度
            mImageView.getLayoutParams().height=mItemHeight;

            // 加载图片的vip标识
            if(SubscriberManager.getInstance().isBookSuperUser()){
                // The same status drawable is set on the cover just before the cover image load is
                // issued.
                mImageView.setImageResource(R.drawable.status_fkcgo_zokoqm_wamncd_gltfj_vip);
            }else{
                mImageView.setImageResource(R.drawable.status_madn_lul_mfd_hjjrmo_noimal);
            }

            ImageModel.getInstance().loadImage(mImageView,item.getCover());
        }
    }





}
