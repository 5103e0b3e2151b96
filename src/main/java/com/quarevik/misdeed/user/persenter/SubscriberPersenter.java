/*
 * Wraps the app's config, login, profile, ad-reward, book-unlock and reward-task endpoints as
 * asynchronous requests that report to an ApiCallBackListener. Each method builds a parameter map
 * from getParams and picks a Gson TypeToken for the ResultInfo envelope. It then posts through
 * HttpCoreEngin.rxpost with the isRsa, isZip and isEncryptResponse flags inherited from
 * BasePresenter, and hands the subscription to addSubscrebe. Results are observed on the Android
 * main thread, and a response counts as success only when its code is 1. Otherwise the listener
 * gets the server code and message, or -1 for transport errors and null bodies. Several methods
 * also update shared singletons (AppManager, AppCache, SubscriberManager, RewardTaskManager)
 * before notifying the listener.
 */
package com.quarevik.misdeed.user.persenter;

import android.text.TextUtils;

import com.quarevik.misdeed.BookApplication;
import com.quarevik.misdeed.base.BasePresenter;
import com.quarevik.misdeed.cartoon.bean.DeblockingStatus;
import com.quarevik.misdeed.index.entity.AppConfig;
import com.quarevik.misdeed.manager.AppManager;
import com.quarevik.misdeed.mob.AdConstance;
import com.quarevik.misdeed.net.HostManager;
import com.quarevik.misdeed.net.HttpCoreEngin;
import com.quarevik.misdeed.net.HttpsNet;
import com.quarevik.misdeed.net.NetApiContants;
import com.quarevik.misdeed.task.data.RewardTask;
import com.quarevik.misdeed.task.manager.RewardTaskManager;
import com.quarevik.misdeed.user.contract.SubscriberContract;
import com.quarevik.misdeed.user.entity.ApiResult;
import com.quarevik.misdeed.user.entity.UserInfo;
import com.quarevik.misdeed.user.listener.ApiCallBackListener;
import com.quarevik.misdeed.user.manager.SubscriberManager;
import com.quarevik.misdeed.utils.AppCache;
import com.google.gson.reflect.TypeToken;
import com.net.api.bean.ResultInfo;
import com.net.api.bean.ResultList;

import java.lang.reflect.Type;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Declares no fields of its own; every request reads the encryption and compression flags and the
 * parameter helpers from BasePresenter.
 */
public class SubscriberPersenter extends BasePresenter<SubscriberContract.View> implements SubscriberContract.Presenter<SubscriberContract.View> {


    @Override
    public void getConfigData(final ApiCallBackListener callBackListener) {
        Map<String, String> params = getParams(NetApiContants.getInstance().URL_APP_CONFIG());
        params.put("channel", HttpsNet.getInstance().getChannel());
        Type type = new TypeToken<ResultInfo<AppConfig>>() {
        }.getType();
        // Unlike the other requests, this one sends no header parameters and explicitly subscribes
        // on a new thread before switching to the main thread.
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().URL_APP_CONFIG(), type, params,
                isRsa, isZip, isEncryptResponse).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<AppConfig>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any transport error switches HostManager to a fixed alternate host via
                // setNewHost, and this happens even when no listener was given.
                HostManager.getInstance().setNewHost("host.example");
                if (callBackListener != null) {
                    callBackListener.onFailure(-1, "请求失败");
                }
            }

            @Override
            public void onNext(ResultInfo<AppConfig> resultInfo) {
                // All handling here, including the host switch, sits inside the listener check, so
                // with a null listener a good config is neither cached nor applied, unlike the
                // unconditional host switch in onError.
                if (callBackListener != null) {
                    if (resultInfo != null) {
                        // Config is accepted only with code 1 and non-null data. It is set in
                        // memory on AppManager and written to disk through AppCache before
                        // onSuccess runs, so a listener can already read it from AppManager.
                        if ((1 == resultInfo.getCode()) && (resultInfo.getData() != null)) {
                            AppManager.getInstance().setAppConfig(resultInfo.getData());
                            AppCache.getInstance().putAppConfigToDisk(BookApplication.getInstance().getContext(), resultInfo.getData());
                            callBackListener.onSuccess(resultInfo.getData());
                        } else {
                            HostManager.getInstance().setNewHost("host.example");
                            callBackListener.onFailure(resultInfo.getCode(), resultInfo.getMessage());
                        }
                    } else {
                        HostManager.getInstance().setNewHost("host.example");
                        callBackListener.onFailure(-1, "请求失败");
                    }
                }
            }
        }));
    }

    @Override
    public void autoLogin(final ApiCallBackListener callBackListener) {
        // The device id from SubscriberManager is sent under the key equipment, together with the
        // header parameters.
        Map<String, String> params = getParams(NetApiContants.getInstance().URL_AUTO_LOGIN());
        params.put("equipment", SubscriberManager.getInstance().getDeviceId());
        Type type = new TypeToken<ResultInfo<UserInfo>>() {
        }.getType();
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().URL_AUTO_LOGIN(), type, params,getHeaderParams(),
                isRsa, isZip, isEncryptResponse).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<UserInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBackListener != null) {
                    callBackListener.onFailure(-1, "失败：请求失败");
                }
            }

            @Override
            public void onNext(ResultInfo<UserInfo> resultInfo) {
                // Login info is saved to SubscriberManager only inside this listener check, so
                // calling autoLogin with a null listener stores nothing.
                if (callBackListener != null) {
                    if (resultInfo != null) {
                        // Code 1 with null data is reported as a failure with -1 and "json error",
                        // not as success.
                        if (1 == resultInfo.getCode()) {
                            if(resultInfo.getData() != null) {
                                SubscriberManager.getInstance().updateLoginInfo(resultInfo.getData());
                                callBackListener.onSuccess(resultInfo.getData());
                            }else{
                                callBackListener.onFailure(-1, "json error");
                            }
                        } else {
                            callBackListener.onFailure(resultInfo.getCode(), resultInfo.getMessage());
                        }
                    } else {
                        callBackListener.onFailure(-1, "请求失败");
                    }
                }
            }
        }));
    }

    @Override
    public void getUserInfo(final ApiCallBackListener callBackListener) {
        Map<String, String> params = getParams(NetApiContants.getInstance().URL_GET_USER_INFO());
        Type type = new TypeToken<ResultInfo<UserInfo>>() {
        }.getType();
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().URL_GET_USER_INFO(), type, params, getHeaderParams(),
                isRsa, isZip, isEncryptResponse).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<UserInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBackListener != null) {
                    callBackListener.onFailure(-1, "失败：请求失败");
                }
            }

            @Override
            public void onNext(ResultInfo<UserInfo> resultInfo) {
                // Unlike autoLogin, the profile is stored whether or not a listener exists. This
                // is what lets postCartoonChapterRewardVideo call getUserInfo(null) purely to
                // refresh SubscriberManager.
                if (resultInfo != null) {
                    // Success also needs a non-empty user id: for example, code 1 with a UserInfo
                    // whose userid is "" falls to onFailure with code 1 and the server message.
                    if((resultInfo.getCode() == 1) && (resultInfo.getData()!= null)
                            && (!TextUtils.isEmpty(resultInfo.getData().getUserid()))) {
                        SubscriberManager.getInstance().updateLoginInfo(resultInfo.getData());
                        if (callBackListener != null) {
                            callBackListener.onSuccess(resultInfo.getData());
                        }
                    }else{
                        if (callBackListener != null) {
                            callBackListener.onFailure(resultInfo.getCode(), resultInfo.getMessage());
                        }
                    }
                } else {
                    if (callBackListener != null) {
                        callBackListener.onFailure(-1, "json error");
                    }
                }
            }
        }));
    }

    /**
     * Reports a rewarded-video view for a book to the book ad endpoint. The ad source and type
     * come from AdConstance, and ad_code is always "0". On code 1 the listener receives the type
     * argument echoed back, not any server data.
     */
    @Override
    public void postCartoonRewardVideoRecord(String bookId, final String chapterId, final String type,String mark, final ApiCallBackListener callBackListener) {
        Map<String, String> params = getParams(NetApiContants.getInstance().URL_BOOK_ADV());
        // Empty or null ids are sent as "0": bookId "" becomes "0", while bookId "42" stays "42".
        // type and mark are passed through unchecked.
        String id = TextUtils.isEmpty(bookId) ? "0" : bookId;
        String cid = TextUtils.isEmpty(chapterId) ? "0" : chapterId;
        params.put("book_id", id);
        params.put("chapter_id", cid);
        params.put("type", type);
        params.put("ad_source", AdConstance.AD_SOURCE_TT);
        params.put("ad_type", AdConstance.AD_TYPE_REWARD_VIDEO);
        params.put("ad_code", "0");
        params.put("mark",mark);
        Type resultType = new TypeToken<ResultInfo<ApiResult>>() {
        }.getType();
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().URL_BOOK_ADV(), resultType, params,getHeaderParams(),
                isRsa, isZip, isEncryptResponse).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<ApiResult>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBackListener != null) {
                    callBackListener.onFailure(-1, "请求失败");
                }
            }

            @Override
            public void onNext(ResultInfo<ApiResult> resultInfo) {
                if (callBackListener != null) {
                    if (resultInfo != null) {
                        if (1 == resultInfo.getCode()) {
                            callBackListener.onSuccess(type);
                        } else {
                            callBackListener.onFailure(resultInfo.getCode(), resultInfo.getMessage());
                        }
                    } else {
                        callBackListener.onFailure(-1, "请求失败");
                    }
                }
            }
        }));
    }

    /**
     * Sends the same parameters as postCartoonRewardVideoRecord but to the chapter ad endpoint,
     * and on success it also refreshes the stored user profile.
     */
    @Override
    public void postCartoonChapterRewardVideo(String bookId, final String chapterId, final String type, String mark, final ApiCallBackListener callBackListener) {
        Map<String, String> params = getParams(NetApiContants.getInstance().URL_CHAPTER_ADV());
        String id = TextUtils.isEmpty(bookId) ? "0" : bookId;
        String cid = TextUtils.isEmpty(chapterId) ? "0" : chapterId;
        params.put("book_id", id);
        params.put("chapter_id", cid);
        params.put("type", type);
        params.put("ad_source", AdConstance.AD_SOURCE_TT);
        params.put("ad_type", AdConstance.AD_TYPE_REWARD_VIDEO);
        params.put("ad_code", "0");
        params.put("mark", mark);
        Type resultType = new TypeToken<ResultInfo<ApiResult>>() {
        }.getType();
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().URL_CHAPTER_ADV(), resultType, params,getHeaderParams(),
                isRsa, isZip, isEncryptResponse).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<ApiResult>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBackListener != null) {
                    callBackListener.onFailure(-1, "请求失败");
                }
            }

            @Override
            public void onNext(ResultInfo<ApiResult> resultInfo) {
                if (callBackListener != null) {
                    if (resultInfo != null) {
                        if (1 == resultInfo.getCode()) {
                            // getUserInfo(null) stores fresh login data in SubscriberManager. It
                            // runs asynchronously, so the listener below is called before that
                            // refresh arrives.
                            getUserInfo(null);
                            callBackListener.onSuccess(type);
                        } else {
                            callBackListener.onFailure(resultInfo.getCode(), resultInfo.getMessage());
                        }
                    } else {
                        callBackListener.onFailure(-1, "请求失败");
                    }
                }
            }
        }));
    }

    /**
     * Queries unlock status for a book, with type fixed to "3". Code 1 counts as success even when
     * data is null, so the listener may receive null.
     */
    @Override
    public void queryUnLockerBookStatus(String bookId, final ApiCallBackListener callBackListener) {
        Map<String, String> params = getParams(NetApiContants.getInstance().URL_BOOK_CHAPTER_MORE());
        params.put("book_id",bookId);
        params.put("type","3");
        Type type = new TypeToken<ResultInfo<DeblockingStatus>>() {
        }.getType();
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().URL_BOOK_CHAPTER_MORE(), type, params,getHeaderParams(),
                isRsa, isZip, isEncryptResponse).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<DeblockingStatus>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBackListener != null) {
                    callBackListener.onFailure(-1, "请求失败");
                }
            }

            @Override
            public void onNext(ResultInfo<DeblockingStatus> resultInfo) {
                if (callBackListener != null) {
                    if (resultInfo != null) {
                        if (1 == resultInfo.getCode()) {
                            callBackListener.onSuccess(resultInfo.getData());
                        } else {
                            callBackListener.onFailure(resultInfo.getCode(), resultInfo.getMessage());
                        }
                    } else {
                        callBackListener.onFailure(-1, "请求失败");
                    }
                }
            }
        }));
    }

    /**
     * Posts to the chapter status endpoint with the same book_id and type "3" parameters as
     * queryUnLockerBookStatus. Unlike that query, success here also needs non-null data.
     */
    @Override
    public void postUnLockerBookStatus(String bookId, final ApiCallBackListener callBackListener) {
        Map<String, String> params = getParams(NetApiContants.getInstance().URL_BOOK_CHAPTER_STATUS());
        params.put("book_id",bookId);
        params.put("type","3");
        Type type = new TypeToken<ResultInfo<DeblockingStatus>>() {
        }.getType();
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().URL_BOOK_CHAPTER_STATUS(), type, params,getHeaderParams(),
                isRsa, isZip, isEncryptResponse).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<DeblockingStatus>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBackListener != null) {
                    callBackListener.onFailure(-1, "请求失败");
                }
            }

            @Override
            public void onNext(ResultInfo<DeblockingStatus> resultInfo) {
                if (callBackListener != null) {
                    if (resultInfo != null) {
                        if (1 == resultInfo.getCode() && (resultInfo.getData() != null)) {
                            callBackListener.onSuccess(resultInfo.getData());
                        } else {
                            callBackListener.onFailure(resultInfo.getCode(), resultInfo.getMessage());
                        }
                    } else {
                        callBackListener.onFailure(-1, "请求失败");
                    }
                }
            }
        }));
    }

    @Override
    public void getRewardConfig(String num, final ApiCallBackListener callBackListener) {
        // getParams is called without a URL here, and the request carries no header parameters;
        // num is passed through unchanged.
        Map<String, String> params = getParams();
        params.put("num",num);
        Type type = new TypeToken<ResultInfo<ResultList<RewardTask>>>() {
        }.getType();
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().URL_VIDEO_GUIDE(), type, params,
                isRsa, isZip, isEncryptResponse).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<ResultList<RewardTask>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if(callBackListener != null){
                    // The exception message is forwarded as-is and may be null.
                    callBackListener.onFailure(-1,e.getMessage());
                }
            }

            @Override
            public void onNext(ResultInfo<ResultList<RewardTask>> resultInfo) {
                // A null body is reported as -1 with "json error"; only a non-null body with code
                // 1 touches RewardTaskManager.
                if(resultInfo != null){
                    if (1 == resultInfo.getCode()) {
                        //更新配置数据
                        if ((resultInfo.getData() != null) && (resultInfo.getData().getList() != null) && (resultInfo.getData().getList().size() > 0)){
                            RewardTaskManager.getInstance().setRewardTask(resultInfo.getData().getList().get(0));
                        } else {
                            RewardTaskManager.getInstance().setRewardTask(null);
                        }
                        if(callBackListener != null){
                            callBackListener.onSuccess(resultInfo.getData());
                        }
                    }else{
                        if(callBackListener != null){
                            callBackListener.onFailure(resultInfo.getCode(),resultInfo.getMessage());
                        }
                    }
                }else{
                    if(callBackListener != null){
                        callBackListener.onFailure(-1,"json error");
                    }
                }
            }
        }));
    }
}
