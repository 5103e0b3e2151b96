/*
 * Binds chat entries. The nickname goes through DataUtils.decodeString and the content through
 * DataUtils.formatHtml before display, the time is shown as given, and the avatar is loaded
 * through ImageModel.
 */
package com.quarevik.misdeed.cartoon.adapter;

import android.os.Build;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevik.misdeed.cartoon.bean.Chat;
import com.quarevik.misdeed.model.ProviderLayout;
import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.utils.ImageModel;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.torririx.endurance.misdeed.R;

import java.util.List;

public class CartoonChatsAdapter extends BaseQuickAdapter<Chat, BaseViewHolder> {

    public CartoonChatsAdapter(List<Chat> data) {
        super(R.layout.item_cartoon_chats, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Chat item) {
        if(item != null) {
            // The setText calls chain because each one returns the same holder.
            helper.setText(R.id.item_chat_nickname, DataUtils.getInstance().decodeString(item.getName()))
                    .setText(R.id.item_chat_time, item.getTime())
                    .setText(R.id.item_chat_content, DataUtils.getInstance().formatHtml(item.getContent()));

            ImageView cover = helper.getView(R.id.item_chat_avatar);
            // The outline is applied only on API 21 and later, where View.setOutlineProvider
            // exists; the radius argument is 4 dp in pixels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cover.setOutlineProvider(new ProviderLayout(ScreenUtils.getInstance().dpToPxInt(4)));
            }
            ImageModel.getInstance().loadImage(cover, item.getAvatar());
        }
    }
}
