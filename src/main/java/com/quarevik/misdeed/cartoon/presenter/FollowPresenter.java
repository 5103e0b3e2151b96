/*
 * Loads the current follow list in one POST and shows it on the attached FollowContract view. It
 * uses the same busy-flag guard and Rx pipeline as the other presenters: showLoading first, then
 * showFollows with a non-empty list, or showError with -1 for transport errors, -2 for an empty
 * result, or the server's own code.
 */
package com.quarevik.misdeed.cartoon.presenter;

import com.quarevik.misdeed.base.BasePresenter;
import com.quarevik.misdeed.cartoon.bean.CartoonItem;
import com.quarevik.misdeed.cartoon.contract.FollowContract;
import com.quarevik.misdeed.net.HttpCoreEngin;
import com.quarevik.misdeed.net.NetApiContants;
import com.quarevik.misdeed.utils.DataUtils;
import com.google.gson.reflect.TypeToken;
import com.net.api.bean.ResultInfo;
import com.net.api.bean.ResultList;

import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FollowPresenter extends BasePresenter<FollowContract.View> implements FollowContract.Presenter<FollowContract.View> {
    /**
     * No extra params are added; the request body is just what getParams builds for the
     * follow-list URL.
     */
    @Override
    public void getFollows() {
        if(null == mView){
            return;
        }
        if(isRequst()){
            return;
        }
        isRequst = true;
        mView.showLoading();
        Map<String, String> postArgs = getParams(NetApiContants.getInstance().URL_BOOK_FOLLOW_LIST());
        // The reply is parsed as ResultInfo wrapping a ResultList of CartoonItem, so the items sit
        // two levels down at getData().getList().
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().URL_BOOK_FOLLOW_LIST(), new TypeToken<ResultInfo<ResultList<CartoonItem>>>() {
        }.getType(), postArgs,isRsa,isZip,isEncryptResponse)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ResultList<CartoonItem>>>() {
                    @Override
                    public void onCompleted() {
                        isRequst = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The flag is cleared before the view check, so a detached view cannot
                        // leave the presenter stuck as busy.
                        isRequst = false;
                        if(null != mView){
                            mView.showError(-1,"\u8bf7\u6c42\u5931\u8d25");
                        }

                    }

                    @Override
                    public void onNext(ResultInfo<ResultList<CartoonItem>> data) {
                        isRequst = false;
                        if(null != mView){
                            if(null != data){
                                // Only code 1 is read as success; any other code skips the list
                                // handling and goes to showError with the server's message.
                                if (1 == data.getCode()) {
                                    if(null != data.getData()){
                                        List<CartoonItem> follows = data.getData().getList();
                                        // A null list and an empty list are treated alike and
                                        // shown as the empty case.
                                        if(null != follows && follows.size() > 0){
                                            mView.showFollows(follows);
                                        }else {
                                            // Code -2 with the shared empty-result text from
                                            // DataUtils marks "no follows", not a failure; the
                                            // null-data branch below reports the same way.
                                            mView.showError(-2, DataUtils.getInstance().getStrings().getRequst_empty());
                                        }
                                    }else {
                                        mView.showError(-2, DataUtils.getInstance().getStrings().getRequst_empty());
                                    }



                                } else {
                                    mView.showError(data.getCode(), data.getMessage());
                                }
                            }else{
                                // A null wrapper is reported like a transport error: code -1 with
                                // the fixed message string.
                                mView.showError(-1,"\u8bf7\u6c42\u5931\u8d25");
                            }

                        }
                    }
                }));
    }
}
