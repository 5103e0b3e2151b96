/*
 * A tab item with a text label and an icon. setTab chooses between two modes. If both icon URLs
 * are present, ImageModel loads them and setTabSelected swaps between them. Otherwise a local
 * selector drawable is picked by target id, and selection toggles the ImageView's selected state.
 * setTabSelected reads the URLs that setTab stores, so it depends on setTab being called first.
 */
package com.quarevik.misdeed.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarevik.misdeed.index.entity.MainTab;
import com.quarevik.misdeed.utils.ImageModel;
import com.torririx.endurance.misdeed.R;

public class Tab extends LinearLayout {

    /**
     * setTabSelected loads from these only when both are non-empty; otherwise it falls back to the
     * ImageView's selected state.
     */
    private String mImageNormal,mImageSelecte;

    public Tab(Context context) {
        this(context, null);
    }

    public Tab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Tab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.o_view_main_tab_item_layout, this);
    }

    public void setTabSelected(boolean selected) {
        ((TextView) findViewById(R.id.view_tab_text)).setSelected(selected);
        // For example, if only a normal URL was set through setNetNormalIcon, this check fails and
        // the selected-state path is used.
        if (!TextUtils.isEmpty(mImageNormal) && !TextUtils.isEmpty(mImageSelecte)){
            ImageModel.getInstance().loadImage((ImageView) findViewById(R.id.view_tab_icon), selected?mImageSelecte:mImageNormal);
        }else {
            ((ImageView) findViewById(R.id.view_tab_icon)).setSelected(selected);
        }
    }

    public void setTab(MainTab tab){
        // If either icon URL is empty, the tab shows its text with a local drawable chosen by
        // target id, and the stored URLs stay as they were.
        if (TextUtils.isEmpty(tab.getNormal_icon()) || TextUtils.isEmpty(tab.getSelect_icon())){
            setNetText(tab.getText(),tab.getTarget_id());
        }else {
            setNetTextIcon(tab.getText(),tab.getNormal_icon(),tab.getSelect_icon());
        }
    }

    /**
     * Changes only the text; the icon and the stored URLs are untouched.
     */
    public void setNetTextIcon(String text) {
        ((TextView) findViewById(R.id.view_tab_text)).setText(text);
    }

    public void setNetText(String text,String targetId) {
        ((TextView) findViewById(R.id.view_tab_text)).setText(text);
        setTargetIdIcon(targetId);
    }

    public void setNetTextIcon(String text, String normalUrl, String selectedUrl) {
        ((TextView) findViewById(R.id.view_tab_text)).setText(text);
        mImageNormal = normalUrl;
        mImageSelecte = selectedUrl;
        // The normal icon is shown first; the selected one loads only when setTabSelected(true) is
        // called.
        setNetNormalIcon(normalUrl);
    }

    public void setTextIcon(String text, int res) {
        ((TextView) findViewById(R.id.view_tab_text)).setText(text);
        setLocaIcon(res);
    }

    public void setLocaIcon(int res) {
        ((ImageView) findViewById(R.id.view_tab_icon)).setImageResource(res);
    }

    public void setNetNormalIcon(String img) {
        // Only the normal URL is updated, so the selected-state loads still depend on an earlier
        // setNetTextIcon.
        mImageNormal = img;
        ImageModel.getInstance().loadImage((ImageView) findViewById(R.id.view_tab_icon), img);
    }

    public void setTargetIdIcon(String id) {
        ImageView imageView = (ImageView) findViewById(R.id.view_tab_icon);
        // A switch on a null String throws NullPointerException. Any unmatched id, such as "7",
        // gets the same drawable as "1".
        switch (id) {
            case "1":
                imageView.setImageResource(R.drawable.tab_index_selector);
                break;
            case "2":
                imageView.setImageResource(R.drawable.tab_welfare_selector);
                break;
            case "3":
                imageView.setImageResource(R.drawable.tab_collect_selector);
                break;
            case "4":
                imageView.setImageResource(R.drawable.tab_mine_selector);
                break;
            default:
                imageView.setImageResource(R.drawable.tab_index_selector);
                break;
        }
    }


}
