/*
 * Binds a followed-cartoon grid cell with a status icon chosen by the subscriber state, the title
 * and the cover image. Every cell uses one height, computed once from the screen width. The cover
 * first shows the status drawable as a placeholder, and ImageModel then replaces it.
 */
package com.quarevik.misdeed.cartoon.adapter;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevik.misdeed.cartoon.bean.CartoonItem;
import com.quarevik.misdeed.model.ProviderLayout;
import com.quarevik.misdeed.user.manager.SubscriberManager;
import com.quarevik.misdeed.utils.ImageModel;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.torririx.endurance.misdeed.R;

import java.util.List;

public class CartoonFollowAdapter extends BaseQuickAdapter<CartoonItem, BaseViewHolder> {
    /**
     * Fixed cell height in pixels: a third of the screen width less 76 dp, scaled by 140/100. For
     * example, on a 1080 px screen where 76 dp is 228 px, (1080-228)/3 = 284, and 284*140/100 =
     * 397.
     */
    private final int mItemHeight;

    public CartoonFollowAdapter(List<CartoonItem> data) {
        super(R.layout.item_cartoon_item_follow, data);
        int itemWidth = (ScreenUtils.getInstance().getScreenWidth() - ScreenUtils.getInstance().dpToPxInt(76))/3;
        mItemHeight = itemWidth * 140/100;
    }

    @Override
    protected void convert(BaseViewHolder holder, CartoonItem item) {
        if(item != null) {
            holder.itemView.setTag(item);
            ImageView status = holder.getView(R.id.item_book_status);
            status.setImageResource(SubscriberManager.getInstance().isBookSuperUser() ? R.drawable.status_fkcgo_zokoqm_wamncd_gltfj_vip : R.drawable.status_madn_lul_mfd_hjjrmo_noimal);

            View group = holder.getView(R.id.item_book_group);
            // The height is set on every bind, so recycled cells keep the fixed size.
            group.getLayoutParams().height = mItemHeight;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The outline is set only on API 21 and later, where View.setOutlineProvider
                // exists.
                group.setOutlineProvider(new ProviderLayout(ScreenUtils.getInstance().dpToPxInt(3)));
            }

            holder
                    .setText(R.id.item_book_title, item.getTitle())
            ;

            ImageView cover = holder.getView(R.id.item_book_cover);
            // The cover starts with the same drawable as the status icon until loadImage replaces
            // it.
            cover.setImageResource(SubscriberManager.getInstance().isBookSuperUser() ? R.drawable.status_fkcgo_zokoqm_wamncd_gltfj_vip : R.drawable.status_madn_lul_mfd_hjjrmo_noimal);
            ImageModel.getInstance().loadImage(cover, item.getCover());
        }
    }
}
