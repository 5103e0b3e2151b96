/*
 * Loads the index header data in one POST and shows it on the attached IndexHeaderContract view.
 * It follows the same guard and callback pattern as the other presenters: the busy flag blocks
 * overlapping calls, showLoading comes first, and the result ends in showIheader or showError. The
 * error codes are -1 for transport errors or a null body and -2 for missing data.
 */
package com.quarevik.misdeed.cartoon.presenter;

import com.quarevik.misdeed.base.BasePresenter;
import com.quarevik.misdeed.cartoon.bean.IndexHeader;
import com.quarevik.misdeed.cartoon.contract.IndexHeaderContract;
import com.quarevik.misdeed.net.HttpCoreEngin;
import com.quarevik.misdeed.net.NetApiContants;
import com.quarevik.misdeed.utils.DataUtils;
import com.google.gson.reflect.TypeToken;
import com.net.api.bean.ResultInfo;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IndexHeaderPresenter extends BasePresenter<IndexHeaderContract.View> implements IndexHeaderContract.Presenter<IndexHeaderContract.View> {

    /**
     * Does nothing with no view attached or while a request from this presenter is still running.
     */
    @Override
    public void getHeader() {
        if(null == mView){
            return;
        }
        if(isRequst()){
            return;
        }
        isRequst = true;
        mView.showLoading();
        // Unlike the other presenters, getParams is called with no URL here, while the post itself
        // goes to INDEX_COVER.
        Map<String, String> postArgs = getParams();
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().INDEX_COVER(), new TypeToken<ResultInfo<IndexHeader>>() {
        }.getType(), postArgs,isRsa,isZip,isEncryptResponse)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<IndexHeader>>() {
                    @Override
                    public void onCompleted() {
                        isRequst = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The stack trace is printed before the view gets the generic -1 error, so
                        // the cause still shows up in the log.
                        e.printStackTrace();
                        isRequst = false;
                        if(null != mView){
                            mView.showError(-1,"\u8bf7\u6c42\u5931\u8d25");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<IndexHeader> data) {
                        isRequst = false;
                        if(null != mView){
                            if(null != data){
                                // Code 1 with null data is treated as empty (-2), not as a
                                // failure; other codes pass the server's message through.
                                if (1 == data.getCode()) {
                                    if(null != data.getData()){
                                        mView.showIheader(data.getData());
                                    }else {
                                        // The empty-result text comes from the shared strings in
                                        // DataUtils, the same one FollowPresenter uses.
                                        mView.showError(-2, DataUtils.getInstance().getStrings().getRequst_empty());
                                    }

                                } else {
                                    mView.showError(data.getCode(), data.getMessage());
                                }
                            }else{
                                mView.showError(-1,"\u8bf7\u6c42\u5931\u8d25");
                            }

                        }
                    }
                }));
    }
}
