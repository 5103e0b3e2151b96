/*
 * Binds category tabs, each a title and an icon with a 5 dp outline, into a single-layout list,
 * and stores each ClassTab as its row's itemView tag.
 */
package com.quarevik.misdeed.cartoon.adapter;

import android.os.Build;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevik.misdeed.cartoon.bean.ClassTab;
import com.quarevik.misdeed.model.ProviderLayout;
import com.quarevik.misdeed.utils.ImageModel;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.torririx.endurance.misdeed.R;

import java.util.List;

public class CartoonTabsAdapter extends BaseQuickAdapter<ClassTab ,BaseViewHolder> {


    public CartoonTabsAdapter(List<ClassTab > data) {

        super(R.layout.item_cartoon_tabs, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ClassTab item) {

        baseViewHolder.itemView.setTag(item);

        ImageView imageView = baseViewHolder.getView(R.id.item_icon);
        baseViewHolder.setText(R.id.item_title, item.getTitle());

        // View outline providers exist from API 21, so older devices skip the ProviderLayout
        // outline and show the icon with only the image load applied.
        if (Build.VERSION.SDK_INT >= 21) {
            imageView.setOutlineProvider(new ProviderLayout(ScreenUtils.getInstance().dpToPxInt(5)));
        }

        ImageModel.getInstance().loadImage(imageView,item.getIcon());
    }
}
