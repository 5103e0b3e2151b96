/*
 * Loads comic listings from several endpoints for a CartoonContract view and, for the home index
 * and tag lists, can splice ad placeholder entries into the results before they are shown. Each
 * public query returns at once when there is no view or isRequst() is true. Otherwise it sets
 * isRequst, calls showLoading, builds parameters with getParams and posts through HttpCoreEngin.
 * The request runs on a new thread and the reply is handled on the Android main thread. Code 1
 * with a non-empty list goes to showIndex or showCartoons; every other outcome goes to showError.
 * The shared isRequst flag is cleared on each terminal path, including inside the two getStream
 * overloads.
 */
package com.quarevik.misdeed.cartoon.presenter;

import com.quarevik.misdeed.base.BasePresenter;
import com.quarevik.misdeed.cartoon.bean.CartoonData;
import com.quarevik.misdeed.cartoon.bean.CartoonDataTemp;
import com.quarevik.misdeed.cartoon.bean.CartoonIndex;
import com.quarevik.misdeed.cartoon.bean.CartoonInfo;
import com.quarevik.misdeed.cartoon.bean.CartoonItem;
import com.quarevik.misdeed.cartoon.contract.CartoonContract;
import com.quarevik.misdeed.mob.AdConstance;
import com.quarevik.misdeed.mob.bean.PostConfig;
import com.quarevik.misdeed.mob.mob.AdPostManager;
import com.quarevik.misdeed.net.HttpCoreEngin;
import com.quarevik.misdeed.net.NetApiContants;
import com.quarevik.misdeed.utils.CartoonUtils;
import com.quarevik.misdeed.utils.DataUtils;
import com.google.gson.reflect.TypeToken;
import com.net.api.bean.ResultInfo;
import com.net.api.bean.ResultList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter whose requests are tracked with addSubscrebe and gated by the single inherited
 * isRequst flag. While one query of any kind is pending, every other query call here is silently
 * dropped.
 */
public class CartoonPresenter extends BasePresenter<CartoonContract.View> implements CartoonContract.Presenter<CartoonContract.View> {

    /**
     * Loads the home index with page_size 6. Replies with code 1 and a non-empty book list get the
     * header entries added, then are shown directly or passed through getStream for ad insertion.
     */
    @Override
    public void getIndex() {
        if (mView == null){
            return;
        }
        if (isRequst()){
            return;
        }
        // Set before the request starts and cleared by onCompleted, onError or a terminal branch
        // of onNext or getStream, so a second tap while loading does nothing.
        isRequst = true;
        mView.showLoading();
        Map<String,String> map = getParams(NetApiContants.getInstance().INDEX_RESOURCE3());
        map.put("page_size","6");
        // The TypeToken tells the engine to parse the reply as ResultInfo wrapping CartoonData.
        // isRsa, isZip and isEncryptResponse come from the base class unchanged.
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().INDEX_RESOURCE3(), new TypeToken<ResultInfo<CartoonData>>() {}.getType(),map,isRsa,isZip,isEncryptResponse).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<CartoonData>>() {
            @Override
            public void onCompleted() {
                // Also reached after a successful onNext, so clearing here again is harmless; it
                // covers the case where onNext took no terminal branch.
                isRequst = false;

            }

            @Override
            public void onError(Throwable e) {
                // Any transport or parse failure is reported to the view with code -1 and a fixed
                // request-failed text, not the exception message.
                e.printStackTrace();
                isRequst = false;
                if (mView != null){
                    mView.showError(-1,"请求失败");
                }
            }

            @Override
            public void onNext(ResultInfo<CartoonData> cartoonDataResultInfo) {
                if (mView != null){
                    if (cartoonDataResultInfo != null){
                        // Only code 1 counts as success; any other code is passed on to showError
                        // with the server's own message.
                        if (1 == cartoonDataResultInfo.getCode() && cartoonDataResultInfo.getData() != null){
                            CartoonData data = cartoonDataResultInfo.getData();
                            List<CartoonIndex> items = data.getBook_list();
                            if (items != null && items.size() > 0){
                                // Changes data's book list in place, so items also holds the
                                // banner and title entries.
                                data = changedData(data);
                                // Ads go in only when isAvailable accepts the ad config. On the YX
                                // channel they go in only when isYXad() also holds; on every other
                                // channel the config alone decides.
                                if (isAvailable(data.getAd_item_config())) {
                                    if(CartoonUtils.getInstance().isYXChannel()){
                                        if (CartoonUtils.getInstance().isYXad()){
                                            getStream(data);
                                        }else{
                                            isRequst = false;
                                            mView.showIndex(data);
                                        }
                                    }else{
                                        // getStream now owns the rest of the flow: it clears
                                        // isRequst and calls showIndex itself.
                                        getStream(data);
                                    }
                                }else {
                                    isRequst = false;
                                    mView.showIndex(data);
                                }
                            }else{
                                isRequst = false;
                                // An empty or missing book list is reported with the server code,
                                // which is 1 here, and a fixed no-more-data text.
                                mView.showError(cartoonDataResultInfo.getCode(),"没有更多了");
                            }
                        }else{
                            isRequst = false;
                            mView.showError(cartoonDataResultInfo.getCode(),cartoonDataResultInfo.getMessage());
                        }
                    }else{
                        isRequst = false;
                        mView.showError(-1,"请求失败");
                    }
                }else{
                    isRequst = false;
                }

            }
        }));
    }

    /**
     * Puts a banner entry (category "7") and a title entry (category "8") at the head of the book list,
     * or only the title entry when there are no banners.
     */
    private CartoonData changedData(CartoonData data){
        // Banner and title entries are added only when the book list is non-empty and the nested
        // banner list exists. For example, [A, B] with banners becomes [banner, title, A, B].
        if (data.getBook_list() != null
                && data.getBook_list().size() > 0
                && data.getBanners() != null && data.getBanners().getBanners() != null){
            CartoonIndex banner = new CartoonIndex();
            banner.setBanners(data.getBanners().getBanners());
            banner.setItem_category("7");
            data.getBook_list().add(0,banner);
            CartoonIndex indexTitle = new CartoonIndex();
            indexTitle.setItem_category("8");
            data.getBook_list().add(1,indexTitle);
            return data;
        }
        // Without banners only the title entry is prepended: [A, B] becomes [title, A, B]. The
        // caller has already checked that the book list is non-null and non-empty.
        CartoonIndex indexTitle = new CartoonIndex();
        indexTitle.setItem_category("8");
        data.getBook_list().add(0,indexTitle);
        return data;
    }

    /**
     * Flattens a list of section records into one CartoonData whose book list holds one entry per
     * section. If temps is null or empty, a new CartoonData is returned with its book list never
     * set.
     */
    private CartoonData changedData(List<CartoonDataTemp> temps){
        CartoonData data = new CartoonData();
        if (temps != null && temps.size() > 0){
            List<CartoonIndex> items = new ArrayList<>();
            for (int i = 0;i < temps.size() ; i++){
                CartoonDataTemp temp = temps.get(i);
                // A section with a title list contributes those entries as they are. Its new list,
                // banners and ad config are then not read at all.
                if (temp.getTitle_list() != null){
                    items.addAll(temp.getTitle_list());
                }else {
                    // A new list and banners from the same section each become a separate entry
                    // carrying that section's item category. So one section can yield two entries:
                    // the list first, the banners second.
                    if (temp.getNew_list() != null){
                        CartoonIndex entry = new CartoonIndex();
                        entry.setItem_category(temp.getItem_category());
                        entry.setList(temp.getNew_list());
                        items.add(entry);
                    }
                    if (temp.getBanners() != null){
                        CartoonIndex entry = new CartoonIndex();
                        entry.setItem_category(temp.getItem_category());
                        entry.setBanners(temp.getBanners());
                        items.add(entry);
                    }
                    // Each non-null ad config overwrites the previous one, so the last section
                    // that carries one wins.
                    if (temp.getAd_item_config() != null){
                        data.setAd_item_config(temp.getAd_item_config());
                    }
                }
            }
            // Entries keep the order of the sections they came from.
            data.setBook_list(items);
        }
        return data;
    }

    /**
     * Same tag query with ad insertion turned off, so the list is always shown as the server
     * returned it.
     */
    @Override
    public void queryCategoryByTag(String dataScene ,String data_type, String is_more, int page, int pageSize) {
        queryCategoryByTag(dataScene,data_type, is_more, page, pageSize,false);
    }

    /**
     * Queries the book list endpoint by data type, scene and paging. Ads are spliced into the
     * result only when isAD is true and the ad config passes the same channel checks as the index.
     */
    @Override
    public void queryCategoryByTag(String dataScene,String data_type, String is_more, int page, int pageSize,boolean isAD) {
        if (mView == null){
            return;
        }
        if (isRequst()){
            return;
        }
        isRequst = true;
        mView.showLoading();
        Map<String ,String> map = getParams(NetApiContants.getInstance().URL_BOOK_LIST());
        map.put("data_type",data_type);
        map.put("page",page+"");
        map.put("is_more",is_more);
        map.put("page_size",pageSize+"");
        map.put("data_scene",dataScene);
        // The reply is parsed as ResultInfo wrapping CartoonInfo, which carries the item list, a
        // count and an ad config.
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().URL_BOOK_LIST(), new TypeToken<ResultInfo<CartoonInfo>>(){}.getType(),map,isRsa,isZip,isEncryptResponse).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<CartoonInfo>>() {
            @Override
            public void onCompleted() {
                isRequst = false;
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                isRequst = false;
                if (mView != null){
                    mView.showError(-1,"请求失败");
                }
            }

            @Override
            public void onNext(ResultInfo<CartoonInfo> result) {
                if (mView != null){
                    if (result != null){
                        if (1 == result.getCode() && result.getData() != null){
                            List<CartoonItem> items = result.getData().getList();
                            if (items != null && items.size() > 0){
                                // isAD is checked after isAvailable, so isAvailable still runs for
                                // calls made without ads.
                                if (isAvailable(result.getData().getAd_item_config())&&isAD){
                                    if(CartoonUtils.getInstance().isYXChannel()){
                                        if (CartoonUtils.getInstance().isYXad()){
                                            getStream(result.getData().getAd_item_config(),items);
                                        }else{
                                            isRequst = false;
                                            mView.showCartoons(items);
                                        }
                                    }else{
                                        getStream(result.getData().getAd_item_config(),items);
                                    }
                                }else {
                                    isRequst = false;
                                    mView.showCartoons(items);
                                }
                            }else{
                                isRequst = false;
                                // An empty list uses the shared empty-result text with -2, as
                                // the sibling queries do.
                                mView.showError(-2, DataUtils.getInstance().getStrings().getRequst_empty());
                            }
                        }else{
                            isRequst = false;
                            mView.showError(result.getCode(),result.getMessage());
                        }
                    }else {
                        isRequst = false;
                        mView.showError(-1,"请求失败");
                    }
                }else{
                    isRequst = false;
                }
            }
        }));
    }

    /**
     * Loads one category page. Unlike the tag query, it reports the total count before the items
     * and never inserts ads.
     */
    @Override
    public void queryCartoonsByCategory(String dataType, String category, int page, int pageSize) {
        if (mView == null){
            return;
        }
        if (isRequst()){
            return;
        }
        isRequst = true;
        mView.showLoading();
        Map<String ,String> map = getParams(NetApiContants.getInstance().URL_CARTOON_CATEGORY());
        map.put("page",page+"");
        map.put("page_size",pageSize+"");
        map.put("data_type",dataType);
        map.put("category",category);
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().URL_CARTOON_CATEGORY(), new TypeToken<ResultInfo<CartoonInfo>>(){}.getType(),map,isRsa,isZip,isEncryptResponse).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<CartoonInfo>>() {
            @Override
            public void onCompleted() {
                isRequst = false;
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                isRequst = false;
                if (mView != null){
                    mView.showError(-1,"请求失败");
                }
            }

            @Override
            public void onNext(ResultInfo<CartoonInfo> result) {
                // Cleared first in onNext, so every outcome below, including a detached view,
                // leaves the presenter free for the next request.
                isRequst = false;
                if (mView != null){
                    if (result != null ){
                        if (1 == result.getCode()){
                            if (result.getData() != null){
                                List<CartoonItem> items = result.getData().getList();
                                if (items != null && items.size() > 0){
                                    // showCount is called before showCartoons, so the view has the
                                    // total when the items arrive.
                                    mView.showCount(result.getData().getCount());
                                    mView.showCartoons(items);
                                }else{
                                    mView.showError(-2, DataUtils.getInstance().getStrings().getRequst_empty());
                                }
                            }else{
                                mView.showError(-2, DataUtils.getInstance().getStrings().getRequst_empty());
                            }
                        }else{
                            mView.showError(result.getCode(),result.getMessage());
                        }
                    }else {
                        mView.showError(-1,"请求失败");
                    }
                }
            }
        }));
    }

    /**
     * Loads a list by type with a fixed page size of 18, handled exactly like
     * queryCartoonsByCategory: count first, then items.
     */
    @Override
    public void queryCategoryByType(String dataType, String type, int page) {
        if (mView == null){
            return;
        }
        if (isRequst()){
            return;
        }
        isRequst = true;
        mView.showLoading();
        Map<String,String>  map = getParams(NetApiContants.getInstance().URL_CARTOON_ICON());
        map.put("page",page+"");
        map.put("page_size","18");
        map.put("data_type",dataType);
        map.put("type",type);
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().URL_CARTOON_ICON(), new TypeToken<ResultInfo<CartoonInfo>>(){}.getType(),map,isRsa,isZip,isEncryptResponse).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<CartoonInfo>>() {
            @Override
            public void onCompleted() {
                isRequst = false;
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                isRequst = false;
                if (mView != null){
                    mView.showError(-1,"请求失败");
                }
            }

            @Override
            public void onNext(ResultInfo<CartoonInfo> result) {
                isRequst = false;
                if (mView != null){
                    if (result != null ){
                        if (1 == result.getCode()){
                            if (result.getData() != null){
                                List<CartoonItem> items = result.getData().getList();
                                if (items != null && items.size() > 0){
                                    mView.showCount(result.getData().getCount());
                                    mView.showCartoons(items);
                                }else{
                                    mView.showError(-2, DataUtils.getInstance().getStrings().getRequst_empty());
                                }
                            }else{
                                mView.showError(-2, DataUtils.getInstance().getStrings().getRequst_empty());
                            }
                        }else{
                            mView.showError(result.getCode(),result.getMessage());
                        }
                    }else {
                        mView.showError(-1,"请求失败");
                    }
                }
            }
        }));
    }

    /**
     * Loads a list page of up to 100 items. Its reply type is a plain ResultList, so no count or
     * ad config is read.
     */
    @Override
    public void getCharge(int page) {
        if (mView == null){
            return;
        }
        if (isRequst()){
            return;
        }
        isRequst = true;
        mView.showLoading();
        Map<String,String> map = getParams(NetApiContants.getInstance().URL_CARTOON_BLOOD());
        map.put("page",page+"");
        // A large fixed page size, so one page normally holds the whole list.
        map.put("page_size","100");
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().URL_CARTOON_BLOOD(), new TypeToken<ResultInfo<ResultList<CartoonItem>>>(){}.getType(),map,isRsa,isZip,isEncryptResponse).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<ResultList<CartoonItem>>>() {
            @Override
            public void onCompleted() {
                isRequst = false;
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                isRequst = false;
                if (mView != null){
                    mView.showError(-1,"请求失败");
                }
            }

            @Override
            public void onNext(ResultInfo<ResultList<CartoonItem>> resultListResultInfo) {
                isRequst = false;
                if (mView != null){
                    if (resultListResultInfo != null){
                        if (1 == resultListResultInfo.getCode()){
                            if (resultListResultInfo.getData() != null){
                                List<CartoonItem> items = resultListResultInfo.getData().getList();
                                if (items != null && items.size() > 0){
                                    mView.showCartoons(items);
                                }else{
                                    mView.showError(-2, DataUtils.getInstance().getStrings().getRequst_empty());
                                }
                            }else{
                                mView.showError(-2, DataUtils.getInstance().getStrings().getRequst_empty());
                            }
                        }else{
                            mView.showError(resultListResultInfo.getCode(),resultListResultInfo.getMessage());
                        }
                    }else {
                        mView.showError(-1,"请求失败");
                    }
                }
            }
        }));
    }

    /**
     * Fetches recommendations for a scene in one call with no paging parameters. Empty results use
     * the -2 empty-result text.
     */
    @Override
    public void recommendCartoons(String scene) {
        if (mView == null){
            return;
        }
        if (isRequst()){
            return;
        }
        isRequst = true;
        mView.showLoading();
        Map<String,String> map  = getParams(NetApiContants.getInstance().URL_CARTOON_LIKE());
        // scene is the only extra parameter added to the base parameters from getParams.
        map.put("scene",scene);
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().URL_CARTOON_LIKE(), new TypeToken<ResultInfo<ResultList<CartoonItem>>>(){}.getType(),map,isRsa,isZip,isEncryptResponse).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<ResultList<CartoonItem>>>() {
            @Override
            public void onCompleted() {
                isRequst = false;
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                isRequst = false;
                if (mView != null){
                    mView.showError(-1,"请求失败");
                }
            }

            @Override
            public void onNext(ResultInfo<ResultList<CartoonItem>> resultListResultInfo) {
                isRequst = false;
                if (mView != null){
                    if (resultListResultInfo != null){
                        if (1 == resultListResultInfo.getCode()){
                            if (resultListResultInfo.getData() != null){
                                List<CartoonItem> items = resultListResultInfo.getData().getList();
                                if (items != null && items.size() > 0){
                                    mView.showCartoons(resultListResultInfo.getData().getList());
                                }else{
                                    mView.showError(-2, DataUtils.getInstance().getStrings().getRequst_empty());
                                }
                            }else{
                                mView.showError(-2, DataUtils.getInstance().getStrings().getRequst_empty());
                            }
                        }else{
                            mView.showError(resultListResultInfo.getCode(),resultListResultInfo.getMessage());
                        }
                    }else {
                        mView.showError(-1,"请求失败");
                    }
                }
            }
        }));
    }

    /**
     * Inserts ad placeholder entries into the index book list, then shows the index. It always
     * clears isRequst and calls showIndex if the view is still attached, whichever branch runs.
     */
    private void getStream(CartoonData data){
        PostConfig config = data.getAd_item_config();
        // Checked again here because the caller passes the whole data object rather than an
        // already-checked config.
        if (isAvailable(data.getAd_item_config())){
            // The server config keeps its show_index positions, but its source, type and code are
            // replaced in place with those of AdPostManager's stream config.
            PostConfig stream = AdPostManager.getInstance().getAdStream();
            config.setAd_source(stream.getAd_source());
            config.setAd_type(stream.getAd_type());
            config.setAd_code(stream.getAd_code());
            // show_index is a comma-separated list of positions, each parsed with
            // DataUtils.parseInt when it is used.
            String[] indexs = config.getShow_index().split(",");
            // Placeholders are added only for the AD_SOURCE_TO source; any other source shows the
            // index unchanged.
            if (AdConstance.AD_SOURCE_TO.equals(config.getAd_source())){
                isRequst = false;
                if (mView != null){
                    List<CartoonIndex> book_list = data.getBook_list();
                    // insert an ad entry (category "6") at each configured position
                    for (int i = 0;i < indexs.length && indexs.length > i ; i++){
                        // Each position counts against the list as already grown by earlier
                        // inserts and by the banner and title entries changedData put in front.
                        int postion = DataUtils.getInstance().parseInt(indexs[i]);
                        CartoonIndex item = new CartoonIndex();
                        item.setItem_category("6");
                        // Worked example: a book list of 5 with show_index "2,4,9". It inserts at
                        // 2 (size 6), then at 4 (size 7). Since 7 is not greater than 9, the third
                        // placeholder is appended and the loop stops.
                        if (book_list != null && book_list.size() > postion){
                            book_list.add(postion,item);
                        }else{
                            // Once a position lies past the end, one placeholder goes at the tail
                            // and any later positions are dropped, so at most one ad sits at the
                            // end.
                            book_list.add(item);
                            break;
                        }
                    }
                    mView.showIndex(data);
                }
            }else{
                isRequst = false;
                if (mView != null){
                    mView.showIndex(data);
                }
            }
        }else {
            isRequst = false;
            if (mView != null){
                mView.showIndex(data);
            }
        }
    }

    /**
     * Same insertion as the index overload, but on a flat item list with category "3"
     * placeholders, ending in showCartoons. The items list passed in is changed in place.
     */
    private void getStream(PostConfig config,List<CartoonItem> items) {
        if (isAvailable(config)){
            PostConfig stream = AdPostManager.getInstance().getAdStream();
            config.setAd_source(stream.getAd_source());
            config.setAd_type(stream.getAd_type());
            config.setAd_code(stream.getAd_code());
            // Positions come from the server config, whose source, type and code were just
            // overwritten from the stream config.
            String[] indexs = config.getShow_index().split(",");
            if (AdConstance.AD_SOURCE_TO.equals(config.getAd_source())){
                isRequst = false;
                if (mView != null){
                    // insert an ad item (category "3") at each configured position
                    for (int i = 0;i < indexs.length && indexs.length > i ; i++){
                        int postion = DataUtils.getInstance().parseInt(indexs[i]);
                        CartoonItem item = new CartoonItem();
                        item.setItem_category("3");
                        // A position equal to the current size still takes the append-and-stop
                        // branch; only positions strictly inside the list are inserted in place.
                        if (items != null && items.size() > postion){
                            items.add(postion,item);
                        }else{
                            // After this append the loop breaks, so later configured positions add
                            // nothing.
                            items.add(item);
                            break;
                        }
                    }
                    mView.showCartoons(items);
                }
            }else{
                isRequst = false;
                if (mView != null){
                    mView.showCartoons(items);
                }
            }
        }else {
            isRequst = false;
            if (mView != null){
                mView.showCartoons(items);
            }
        }
    }

}
