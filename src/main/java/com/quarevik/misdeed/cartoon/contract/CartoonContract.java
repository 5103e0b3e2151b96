package com.quarevik.misdeed.cartoon.contract;

import com.quarevik.misdeed.base.BaseContract;
import com.quarevik.misdeed.cartoon.bean.CartoonData;
import com.quarevik.misdeed.cartoon.bean.CartoonItem;

import java.util.List;

/**
 * Pairs the view callbacks with the presenter requests for the cartoon index, category listings,
 * charge lookup and recommendations.
 */
public interface CartoonContract {

    interface View extends BaseContract.BaseView {
        void showIndex(CartoonData data);

        void showCartoons(List<CartoonItem> cartoons);

        void showLoading();

        void showCount(String count);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getIndex();

        void queryCategoryByTag(String type, String status, String page, int pageIndex, int pageCount);

        /**
         * Same query as the overload above, plus a recommend flag.
         */
        void queryCategoryByTag(String type, String status, String newver, int pageIndex, int pageCount, boolean recommend);

        void queryCartoonsByCategory(String cat_id, String isfree, int page, int pageCount);

        void queryCategoryByType(String status, String cartoon, int limit_offset);

        void getCharge(int channelPosition);

        void recommendCartoons(String cartoons);
    }
}
