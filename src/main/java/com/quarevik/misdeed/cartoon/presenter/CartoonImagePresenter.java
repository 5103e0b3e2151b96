/*
 * Asks the server for a chapter of a book. It posts book_id, chapter_id and type "2" to the
 * book-chapters URL from a new thread. The outcome goes back to the view on the main thread. The
 * shared isRequst flag turns away a second call until the first one has finished.
 */
package com.quarevik.misdeed.cartoon.presenter;

import com.quarevik.misdeed.base.BasePresenter;
import com.quarevik.misdeed.cartoon.bean.ChapterInfo;
import com.quarevik.misdeed.cartoon.contract.CartoonImageContract;
import com.quarevik.misdeed.net.HttpCoreEngin;
import com.quarevik.misdeed.net.NetApiContants;
import com.google.gson.reflect.TypeToken;
import com.net.api.bean.ResultInfo;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CartoonImagePresenter extends BasePresenter<CartoonImageContract.View> implements CartoonImageContract.Presenter<CartoonImageContract.View> {
  @Override
  public void nextBookChapters(String book_id,String chapter_id) {
    if (mView == null) return;
    if(isRequst()) return;
    // The flag is set before the request starts, and onCompleted, onError and onNext all clear it,
    // so no outcome leaves the presenter blocked.
    isRequst=true;
    mView.showLoading("2");
    Map<String,String> params=getParams(NetApiContants.getInstance().URL_BOOK_CHAPTERS());
    params.put("book_id",book_id);
    params.put("chapter_id",chapter_id);
    params.put("type","2");
    // Work is subscribed on a new thread and observed on the Android main thread, so each mView
    // call runs on the UI thread.
    addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().URL_BOOK_CHAPTERS(),new TypeToken<ResultInfo<ChapterInfo>>(){}.getType(),params,isRsa,isZip,isEncryptResponse).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<ChapterInfo>>() {
      @Override
      public void onCompleted() {
        isRequst=false;
      }

      @Override
      public void onError(Throwable e) {
        isRequst=false;
        if(mView!=null){
          mView.showErrorView(-1,"请求失败",book_id,chapter_id);
        }
      }

      @Override
      public void onNext(ResultInfo<ChapterInfo> info) {
        isRequst=false;
        if (mView!=null){
          if(info!=null){
            // Code 1 with a non-empty list calls showBookChapters. Code 1 with a null or empty
            // list gives -2 with an empty message. Any other code is passed on with the server's
            // message. A null result gives -1.
            if(1==info.getCode()){
              if(info.getData()!=null&&info.getData().getList()!=null&&info.getData().getList().size()>0){
                mView.showBookChapters(info.getData());
              }else{
                mView.showErrorView(-2,"",book_id,chapter_id);
              }
            }else{
              mView.showErrorView(info.getCode(),info.getMessage(),book_id,chapter_id);
            }
          }else{
            mView.showErrorView(-1,"请求失败",book_id,chapter_id);
          }
        }
      }
    }));
  }
}
