/*
 * Binds the cartoon home feed: each CartoonIndex row chooses one of nine registered layouts by its
 * item type, and convert sends it to a binder for that type. Content rows pass the whole row to a
 * custom list view through setBooks. The banner row passes its banners to a CartoonBanner.
 * Express-ad rows load an ad from the shared ad stream config, and type 8 rows open a jump link
 * when clicked. The banner bound most recently is kept in a field so the host's onResume and
 * onPause can be forwarded to it, and they reach it only when the host calls the two methods here.
 */
package com.quarevik.misdeed.cartoon.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevik.misdeed.cartoon.bean.CartoonIndex;
import com.quarevik.misdeed.cartoon.view.CartoonBanner;
import com.quarevik.misdeed.cartoon.view.CartoonsHorizontal;
import com.quarevik.misdeed.cartoon.view.CartoonsVertical;
import com.quarevik.misdeed.cartoon.view.CartoonsVerticalBig;
import com.quarevik.misdeed.cartoon.view.CartoonsVerticalGrid;
import com.quarevik.misdeed.manager.HuaYanController;
import com.quarevik.misdeed.mob.bean.PostConfig;
import com.quarevik.misdeed.mob.mob.AdPostManager;
import com.quarevik.misdeed.mob.photo.ExpressAdView;
import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.torririx.endurance.misdeed.R;

import java.util.List;

public class CartoonAdapter extends BaseMultiItemQuickAdapter<CartoonIndex, BaseViewHolder> {
    /**
     * Banner from the type 7 row bound most recently. It is overwritten on each such bind, so only
     * one banner receives lifecycle calls.
     */
    private CartoonBanner mBanner;

    /**
     * The type codes registered here must match the values CartoonIndex.getItemType returns,
     * because convert switches on the same numbers.
     */
    public CartoonAdapter(List<CartoonIndex> data) {
        super(data);
        addItemType(0, R.layout.item_recyler_unkonwn);// 未知数据
        addItemType(1, R.layout.item_cartoon_list_hor);// 横向排列
        addItemType(2, R.layout.item_cartoon_list_ver2);// 竖向排列两列显示
        addItemType(3, R.layout.item_cartoon_list_ver1);// 竖向排列三列显示
        addItemType(4, R.layout.item_cartoon_ver_big);// 竖向排列三列大图显示
        addItemType(5, R.layout.item_index_adv);// 广告
        addItemType(6, R.layout.item_adv_express);// 广告
        addItemType(7, R.layout.item_cartoon_banner);// 轮播图
        addItemType(8, R.layout.item_cartoon_bixue);// 逼薛广告
    }

    @Override
    protected void convert(BaseViewHolder helper, CartoonIndex item) {
        if(item != null) {
            // Type 0 has no case, so a row of unknown data has its layout inflated but nothing
            // bound to it.
            switch (item.getItemType()) {
                case 1 :
                    setDataHorizontal(helper, item);
                    break;
                case 2 :
                    setItemVerticalGrid2(helper, item);
                    break;
                case 3 :
                    setItemVertical(helper, item);
                    break;
                case 4 :
                    setItemVerticalBig(helper, item);
                    break;
                case 5 :
                    setItemAdv(helper, item);
                    break;
                case 6 :
                    setExpressAd(helper, item);
                    break;
                case 7 :
                    setItemBanners(helper, item);
                    break;
                case 8 :
                    setItemBx(helper, item);
                    break;
            }
        }
    }

    /**
     * Types 1 to 4 all look up the same id item_books but cast it to a different class, so each
     * layout must declare that id with the matching view class or the cast fails.
     */
    private void setDataHorizontal(BaseViewHolder viewHolder, CartoonIndex item) {
        ((CartoonsHorizontal)viewHolder.getView(R.id.item_books)).setBooks(item);
    }

    private void setItemVerticalGrid2(BaseViewHolder viewHolder, CartoonIndex item) {
        ((CartoonsVerticalGrid)viewHolder.getView(R.id.item_books)).setBooks(item);
    }

    private void setItemVertical(BaseViewHolder viewHolder, CartoonIndex item) {
        ((CartoonsVertical)viewHolder.getView(R.id.item_books)).setBooks(item);
    }

    private void setItemVerticalBig(BaseViewHolder viewHolder, CartoonIndex item) {
        ((CartoonsVerticalBig)viewHolder.getView(R.id.item_books)).setBooks(item);
    }

    private void setItemAdv(BaseViewHolder viewHolder, CartoonIndex item) {
    }


    private void setItemBanners(BaseViewHolder viewHolder, CartoonIndex item) {
        // Replacing the field here means onResume and onPause reach the banner from the row bound
        // most recently.
        mBanner = viewHolder.getView(R.id.item_banners);
        mBanner.setNewData(item.getBanners());
    }

    private void setItemBx(BaseViewHolder viewHolder, CartoonIndex item) {
        // A new listener is set on every bind and replaces the one left on a recycled view. The
        // link is rebuilt on each click from the scheme in the DataUtils strings plus the fixed
        // jump?type=102.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HuaYanController.start(DataUtils.getInstance().getStrings().getScheme()+"://jump?type=102");
            }
        });
    }

    private void setExpressAd(BaseViewHolder viewHolder, CartoonIndex item) {
        if(item != null) {
            ExpressAdView adv = viewHolder.getView(R.id.express_ad);
            // Ad settings come from the shared ad stream config, not from the row. When the config
            // is null or its ad code is empty, the view is left as it was and no load starts.
            PostConfig adposition = AdPostManager.getInstance().getAdStream();
            if(adposition != null && !TextUtils.isEmpty(adposition.getAd_code())) {
                // Width is the screen width in dp minus 32. For example, 360 dp gives 328.
                adv.setAdWidth(ScreenUtils.getInstance().getScreenWidthDP() - 32);
                adv.setAdType(adposition.getAd_type());
                adv.setAdSource(adposition.getAd_source());
                adv.setAdPost(adposition.getAd_code());
                adv.loadAd();
            }
        }
    }

    /**
     * The host must call this when it resumes. It does nothing until a banner row has been bound.
     */
    public void onResume() {
        if (mBanner != null) mBanner.onResume();
    }

    public void onPause() {
        if (mBanner != null) mBanner.onPause();
    }
}
