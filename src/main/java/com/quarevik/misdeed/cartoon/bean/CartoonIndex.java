/*
 * A section entry for a multi-type list. It extends CartoonBase to inherit the category code, and
 * getItemType turns that code into one of nine layout constants. Besides the code, a section
 * carries a title, a more-flag, styling, category labels, a list of CartoonItem books and banners.
 */
package com.quarevik.misdeed.cartoon.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Implementing MultiItemEntity lets a multi-item adapter from the same library call getItemType to
 * pick each row's layout.
 */
public class CartoonIndex extends CartoonBase implements MultiItemEntity {
    private String type;
    //title
    private String title;
    //is_more
    private String is_more = "0";
    //style
    private ItemStyle style;
    //categorys
    private List<String> categorys;
    //list
    private List<CartoonItem> list;
    //banners
    private List<Banners> banners;

    /**
     * Maps each code from "1" to "8" to the constant with the same number; for example, "7" gives
     * DATA_ITEM_BANNER (7). Null, empty or any other text, such as "9" or " 1", gives
     * DATA_ITEM_UNKNOWN (0). Matching uses equals, so whitespace and exact characters count.
     */
    public int getItemType() {
        if (TextUtils.isEmpty(item_category)) {
            return DATA_ITEM_UNKNOWN;
        }
        if ("1".equals(item_category)) {
            return DATA_ITEM_HOR;
        } else if ("2".equals(item_category)) {
            return DATA_ITEM_VER2;
        } else if ("3".equals(item_category)) {
            return DATA_ITEM_VER1;
        } else if ("4".equals(item_category)) {
            return DATA_ITEM_VER_BIG;
        } else if ("5".equals(item_category)) {
            return DATA_ITEM_AD;
        } else if ("6".equals(item_category)) {
            return DATA_ITEM_NATIVE;
        } else if ("7".equals(item_category)) {
            return DATA_ITEM_BANNER;
        } else if ("8".equals(item_category)) {
            return DATA_ITEM_BIXUE;
        }
        return DATA_ITEM_UNKNOWN;
    }

    private int itemType;
    public static final int DATA_ITEM_UNKNOWN = 0;
    public static final int DATA_ITEM_HOR = 1;
    public static final int DATA_ITEM_VER2 = 2;
    public static final int DATA_ITEM_VER1 = 3;
    public static final int DATA_ITEM_VER_BIG = 4;
    public static final int DATA_ITEM_AD = 5;
    public static final int DATA_ITEM_NATIVE = 6;
    public static final int DATA_ITEM_BANNER = 7;
    public static final int DATA_ITEM_BIXUE = 8;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns "0" unless set otherwise, because the field starts at "0"; calling setIs_more(null)
     * stores null, and this getter then returns it.
     */
    public String getIs_more() {
        return is_more;
    }

    public void setIs_more(String is_more) {
        this.is_more = is_more;
    }

    public ItemStyle getStyle() {
        return style;
    }

    public void setStyle(ItemStyle style) {
        this.style = style;
    }

    public List<String> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<String> categorys) {
        this.categorys = categorys;
    }

    public List<CartoonItem> getList() {
        return list;
    }

    public void setList(List<CartoonItem> list) {
        this.list = list;
    }

    public List<Banners> getBanners() {
        return banners;
    }

    public void setBanners(List<Banners> banners) {
        this.banners = banners;
    }
}
