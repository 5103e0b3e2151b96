/*
 * Declares the view/presenter pair for cartoon listing screens. A presenter bound to a view type T
 * runs index, tag, category, type, charge and recommendation queries, and the view receives index
 * data, a list of cartoon items, a loading state or a count string.
 */
package com.quarevik.misdeed.cartoon.contract;

import com.quarevik.misdeed.base.BaseContract;
import com.quarevik.misdeed.cartoon.bean.CartoonData;
import com.quarevik.misdeed.cartoon.bean.CartoonItem;

import java.util.List;

public interface CartoonContract {

    interface View extends BaseContract.BaseView {
        void showIndex(CartoonData data);

        void showCartoons(List<CartoonItem> cartoons);

        void showLoading();

        void showCount(String count);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getIndex();

        void queryCategoryByTag(String dataScene, String dataType, String isMore, int page, int pageSize);

        /**
         * Same query as the overload above, plus a flag that lets ad items be inserted.
         */
        void queryCategoryByTag(String dataScene, String dataType, String isMore, int page, int pageSize, boolean isAD);

        void queryCartoonsByCategory(String dataType, String category, int page, int pageSize);

        /**
         * Unlike the other paged queries, this one takes a page number but no page size.
         */
        void queryCategoryByType(String dataType, String type, int page);

        void getCharge(int page);

        void recommendCartoons(String scene);
    }
}
