/*
 * Fetches a book's details and a chapter, and posts follow and like actions for a book, reporting
 * each result to the attached DetailsContract view. Each of the four public methods makes one POST
 * through HttpCoreEngin's Rx pipeline. All four share the isRequst busy flag inherited from
 * BasePresenter, so while one request is running, a call to any of them is dropped without notice.
 * Each call first tags the view through requst with its own string, then builds params with
 * getParams and adds the ids, then registers the subscription with addSubscrebe. Replies arrive as
 * ResultInfo wrappers where code 1 means success; errors and null bodies are reported with code -1
 * and a fixed message string.
 */
package com.quarevik.misdeed.cartoon.presenter;

import com.quarevik.misdeed.base.BasePresenter;
import com.quarevik.misdeed.cartoon.bean.CartoonDetails;
import com.quarevik.misdeed.cartoon.bean.CartoonResult;
import com.quarevik.misdeed.cartoon.bean.ChapterInfo;
import com.quarevik.misdeed.cartoon.contract.DetailsContract;
import com.quarevik.misdeed.net.HttpCoreEngin;
import com.quarevik.misdeed.net.NetApiContants;
import com.google.gson.reflect.TypeToken;
import com.net.api.bean.ResultInfo;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DetailsPresenter extends BasePresenter<DetailsContract.View> implements DetailsContract.Presenter<DetailsContract.View> {
    /**
     * Requests details for book_id and hands the CartoonDetails to showDetails. Success needs both
     * code 1 and non-null data; code 1 with null data goes to showError with the server's code and
     * message.
     */
    @Override
    public void getDetails(String book_id) {
        // With no view attached there is nobody to report to, so nothing is sent and the busy flag
        // is left unchanged.
        if(null == mView){
            return;
        }
        // The check and the set below both run on the calling thread before the request starts, so
        // repeated calls are ignored until a callback clears the flag.
        if(isRequst()){
            return;
        }
        isRequst = true;
        // Tag "1" marks this call for the view; getChapters, collect and like pass "2", "3" and
        // "4".
        mView.requst("1");
        // The same URL goes to getParams and to rxpost; the returned map gets book_id added, so
        // the body carries the base params plus the id.
        Map<String, String> postArgs = getParams(NetApiContants.getInstance().URL_BOOK_DETAILS());
        postArgs.put("book_id", book_id);
        // The anonymous TypeToken keeps the generic ResultInfo<CartoonDetails> type for parsing.
        // The request runs on a new thread, and the callbacks come back on the Android main
        // thread, so every mView call below runs there.
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().URL_BOOK_DETAILS(), new TypeToken<ResultInfo<CartoonDetails>>() {
        }.getType(), postArgs, isRsa, isZip, isEncryptResponse)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CartoonDetails>>() {
                    @Override
                    public void onCompleted() {
                        // On success onNext has already cleared the flag; this reset also covers a
                        // stream that completes without emitting.
                        isRequst = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the stream without onCompleted, so the flag must be
                        // cleared here or every later call to this presenter would be dropped.
                        isRequst = false;
                        // The view may have been detached while the request was running, so it is
                        // checked again before use.
                        if(null != mView){
                            mView.showError(-1,"\u8bf7\u6c42\u5931\u8d25");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<CartoonDetails> data) {
                        isRequst = false;
                        if(null != mView){
                            if(null != data){
                                if (1 == data.getCode() && null != data.getData()) {
                                    mView.showDetails(data.getData());
                                } else {
                                    mView.showError(data.getCode(), data.getMessage());
                                }
                            }else{
                                // A null body is reported the same way as a transport error: code
                                // -1 with the fixed message.
                                mView.showError(-1,"\u8bf7\u6c42\u5931\u8d25");
                            }

                        }
                    }
                }));
    }

    /**
     * Loads one chapter of book_id. The special value is not sent to the server; it is passed
     * through unchanged to showChapters on success. Every failure goes to showErrorView along with
     * both ids, so the view knows which chapter to retry.
     */
    @Override
    public void getChapters(String book_id, String chapter_id,int special) {
        if(null == mView){
            return;
        }
        if(isRequst()){
            return;
        }
        isRequst = true;
        mView.requst("2");
        Map<String, String> postArgs = getParams(NetApiContants.getInstance().URL_BOOK_CHAPTERS());
        postArgs.put("book_id", book_id);
        // Unlike the other calls, this request carries two ids: the book and the chapter.
        postArgs.put("chapter_id", chapter_id);
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().URL_BOOK_CHAPTERS(), new TypeToken<ResultInfo<ChapterInfo>>() {
        }.getType(), postArgs, isRsa, isZip, isEncryptResponse)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ChapterInfo>>() {
                    @Override
                    public void onCompleted() {
                        isRequst = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        isRequst = false;
                        if(null != mView){
                            mView.showErrorView(-1,"\u8bf7\u6c42\u5931\u8d25",book_id,chapter_id);
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<ChapterInfo> data) {
                        isRequst = false;
                        if(null != mView){
                            if(null != data){
                                if (1 == data.getCode()) {
                                    // Code 1 with no data, no list, or a list of size zero is
                                    // reported as -2 with an empty message, which keeps it apart
                                    // from the -1 used for transport errors.
                                    if(null == data.getData() || null == data.getData().getList() || data.getData().getList().size() <= 0){
                                        mView.showErrorView(-2,"",book_id,chapter_id);
                                    }else {
                                        // chapter_id and special are echoed back so the view can
                                        // match the result to its request.
                                        mView.showChapters(data.getData(),chapter_id,special);
                                    }

                                } else {
                                    // Any server code other than 1 is passed through with the
                                    // server's own message.
                                    mView.showErrorView(data.getCode(), data.getMessage(),book_id,chapter_id);
                                }
                            }else{
                                mView.showErrorView(-1,"\u8bf7\u6c42\u5931\u8d25",book_id,chapter_id);
                            }

                        }
                    }
                }));
    }

    /**
     * Follows book_id by posting to the follow URL; code 1 with non-null data calls followSuccess.
     * The content of the CartoonResult is never read here; only its presence counts.
     */
    @Override
    public void collect(String book_id) {
        if(null == mView){
            return;
        }
        if(isRequst()){
            return;
        }
        isRequst = true;
        mView.requst("3");
        Map<String, String> postArgs = getParams(NetApiContants.getInstance().URL_BOOK_FOLLOW());
        postArgs.put("book_id", book_id);
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().URL_BOOK_FOLLOW(), new TypeToken<ResultInfo<CartoonResult>>() {
        }.getType(), postArgs, isRsa, isZip, isEncryptResponse)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CartoonResult>>() {
                    @Override
                    public void onCompleted() {
                        isRequst = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        isRequst = false;
                        if(null != mView){
                            // Error reports carry "3", the same string passed to requst, so the
                            // view can tell which action failed.
                            mView.showErrorView(-1,"\u8bf7\u6c42\u5931\u8d25","3");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<CartoonResult> data) {
                        isRequst = false;
                        if(null != mView){
                            if(null != data){
                                if (1 == data.getCode() && null != data.getData()) {
                                    mView.followSuccess();
                                } else {
                                    mView.showErrorView(data.getCode(), data.getMessage(),"3");
                                }
                            }else{
                                mView.showErrorView(-1,"\u8bf7\u6c42\u5931\u8d25","3");
                            }

                        }
                    }
                }));
    }

    /**
     * Likes book_id by posting to URL_CARTOON_UP; it follows the same flow as collect, but with
     * tag "4" and likeSuccess.
     */
    @Override
    public void like(String book_id) {
        if(null == mView){
            return;
        }
        if(isRequst()){
            return;
        }
        isRequst = true;
        mView.requst("4");
        Map<String, String> postArgs = getParams(NetApiContants.getInstance().URL_CARTOON_UP());
        postArgs.put("book_id", book_id);
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().URL_CARTOON_UP(), new TypeToken<ResultInfo<CartoonResult>>() {
        }.getType(), postArgs, isRsa, isZip, isEncryptResponse)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CartoonResult>>() {
                    @Override
                    public void onCompleted() {
                        isRequst = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        isRequst = false;
                        if(null != mView){
                            // "4" matches the requst tag of this method, just as "3" does in
                            // collect.
                            mView.showErrorView(-1,"\u8bf7\u6c42\u5931\u8d25","4");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<CartoonResult> data) {
                        isRequst = false;
                        if(null != mView){
                            if(null != data){
                                // As in collect, only a non-null data object is checked; the
                                // CartoonResult fields are ignored.
                                if (1 == data.getCode() && null != data.getData()) {
                                    mView.likeSuccess();
                                } else {
                                    mView.showErrorView(data.getCode(), data.getMessage(),"4");
                                }
                            }else{
                                mView.showErrorView(-1,"\u8bf7\u6c42\u5931\u8d25","4");
                            }

                        }
                    }
                }));
    }

}
