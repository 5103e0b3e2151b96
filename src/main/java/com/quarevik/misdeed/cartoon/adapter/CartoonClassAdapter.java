/*
 * Binds a category grid that mixes cartoon cells with ad and unknown rows. The constructor
 * computes one fixed cell height from the screen width, and every cartoon cell uses it. When the
 * adapter is attached to an AppGridLayoutManager, a span lookup lets cartoon cells take one span
 * and every other type take three. Cartoon cells show a status icon chosen by the subscriber
 * state, the title, a formatted category and the cover. Express-ad rows load from the shared ad
 * stream config.
 */
package com.quarevik.misdeed.cartoon.adapter;

import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevik.misdeed.cartoon.bean.CartoonItem;
import com.quarevik.misdeed.mob.bean.PostConfig;
import com.quarevik.misdeed.mob.mob.AdPostManager;
import com.quarevik.misdeed.mob.photo.ExpressAdView;
import com.quarevik.misdeed.model.AppGridLayoutManager;
import com.quarevik.misdeed.model.ProviderLayout;
import com.quarevik.misdeed.user.manager.SubscriberManager;
import com.quarevik.misdeed.utils.CartoonUtils;
import com.quarevik.misdeed.utils.ImageModel;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.torririx.endurance.misdeed.R;

import java.util.List;

public class CartoonClassAdapter extends BaseMultiItemQuickAdapter<CartoonItem, BaseViewHolder> {
    /**
     * Cell height in pixels: a third of the screen width less 39 dp, scaled by 150/112. For
     * example, on a 1080 px screen where 39 dp is 117 px, (1080-117)/3 = 321, and 321*150/112 =
     * 429 after integer division.
     */
    private final int mItemHeight;
    public CartoonClassAdapter(List<CartoonItem> data) {
        super(data);
        addItemType(0, R.layout.item_recyler_unkonwn);
        addItemType(1, R.layout.item_cartoon_item_class);
        addItemType(2, R.layout.item_adv);
        addItemType(3, R.layout.item_adv_express);
        int itemWidth = (ScreenUtils.getInstance().getScreenWidth() - ScreenUtils.getInstance().dpToPxInt(39))/3;
        mItemHeight = itemWidth * 150/112;
    }

    @Override
    protected void convert(BaseViewHolder holder, CartoonItem item) {
        if(item != null) {
            int itemType = item.getItemType();
            // Type 0 has no case, so unknown rows are inflated but left unbound.
            switch (itemType) {
                case 1 :
                    setCartoonData(holder, item);
                    break;
                case 2 :
                    setAd(holder, item);
                    break;
                case 3 :
                    setExpressAd(holder, item);
                    break;
            }
        }
    }

    private void setAd(BaseViewHolder holder, CartoonItem item) {
        // 广告
    }

    private void setExpressAd(BaseViewHolder viewHolder, CartoonItem item) {
        if(item != null) {
            ExpressAdView adv = viewHolder.getView(R.id.express_ad);
            PostConfig adposition = AdPostManager.getInstance().getAdStream();
            // Without an ad stream config that has a non-empty ad code, the ad view is left
            // untouched and nothing loads.
            if(adposition != null && !TextUtils.isEmpty(adposition.getAd_code())) {
                adv.setAdWidth(ScreenUtils.getInstance().getScreenWidthDP() - 32);
                adv.setAdType(adposition.getAd_type());
                adv.setAdSource(adposition.getAd_source());
                adv.setAdPost(adposition.getAd_code());
                adv.loadAd();
            }
        }
    }

    private void setCartoonData(BaseViewHolder holder, CartoonItem item) {
        if(item != null) {
            holder.itemView.setTag(item);
            ImageView status = holder.getView(R.id.item_book_status);
            // The same subscriber check picks the drawable for the status icon here and for the
            // cover placeholder below.
            status.setImageResource(SubscriberManager.getInstance().isBookSuperUser() ? R.drawable.status_fkcgo_zokoqm_wamncd_gltfj_vip : R.drawable.status_madn_lul_mfd_hjjrmo_noimal);

            View group = holder.getView(R.id.item_book_group);
            // The computed height is written to the layout params on every bind, so recycled cells
            // get the same fixed height.
            group.getLayoutParams().height = mItemHeight;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                group.setOutlineProvider(new ProviderLayout(ScreenUtils.getInstance().dpToPxInt(3)));
            }

            holder
                    .setText(R.id.item_book_title, item.getTitle())
                    .setText(R.id.item_book_category, CartoonUtils.getInstance().formatBookCategory(item.getCategory()))
            ;

            ImageView cover = holder.getView(R.id.item_book_cover);
            // The cover first shows the status drawable, and loadImage then replaces it with the
            // item's cover image.
            cover.setImageResource(SubscriberManager.getInstance().isBookSuperUser() ? R.drawable.status_fkcgo_zokoqm_wamncd_gltfj_vip : R.drawable.status_madn_lul_mfd_hjjrmo_noimal);
            ImageModel.getInstance().loadImage(cover, item.getCover());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is installed only for AppGridLayoutManager; with any other manager none
        // is set.
        if(manager != null && manager instanceof AppGridLayoutManager) {
            ((AppGridLayoutManager)manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 非漫画数据占满整行
                    return getItemViewType(position) != 1 ? 3 : 1;
                }
            });
        }
    }
}
