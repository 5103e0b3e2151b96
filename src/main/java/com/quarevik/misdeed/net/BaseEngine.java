/*
 * Base for HTTP endpoints: a subclass supplies the URL through getUrl and the payload type T, and
 * callers get Rx Observables that run one blocking request on a new thread. Each request first
 * refreshes the library's default parameters from HttpsNet, then sends through HttpRequest and
 * turns the reply into a ResultInfo, parsed with Gson on HTTP 200 or filled with an error code and
 * message otherwise. Exceptions become error codes through handleErrorNetWork, and token errors
 * clear the stored user before the result is returned.
 */
package com.quarevik.misdeed.net;

import android.text.TextUtils;

import com.quarevik.misdeed.user.manager.SubscriberManager;
import com.quarevik.misdeed.utils.DataUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.net.api.bean.HttpConfig;
import com.net.api.bean.Response;
import com.net.api.bean.ResultInfo;
import com.net.api.http.HttpRequest;
import com.net.api.utils.LogUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

import org.apache.http.conn.ConnectTimeoutException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * T is the payload inside ResultInfo; when no explicit Type is passed it is read from the direct
 * subclass's generic superclass, so a subclass should declare a concrete argument such as
 * BaseEngine<Book>.
 */
public abstract class BaseEngine<T> {

    /**
     * Runs synchronously on the calling thread; request failures are folded into the returned
     * ResultInfo rather than thrown, with a code that is the HTTP status, an API code from the
     * body, or one of the URL_ERROR codes.
     */
    private ResultInfo<T> get(final Type type, Map<String,String> map,Map<String,String> headMap ,boolean isEncrypt) {
        // Defaults are rebuilt on every call so values such as site_id, device_id and msaoaid
        // reflect current state, including after resetAutoLogin has cleared the user.
        HttpConfig.setDefaultParams(HttpsNet.getInstance().getPublicParams());
        String url = getUrl();
        try {
            Response response = HttpRequest.getImpl().get(url, map, headMap ,isEncrypt);
            // ad logger requests always count as successful
            if (url.equals(NetApiContants.getInstance().AOI_AD_LOGGER())) {
                ResultInfo<T> resultInfo = new ResultInfo<>();
                resultInfo.setCode(NetApiContants.API_RESULT_CODE);
                return resultInfo;
            }
            int code = response.code;
            String responseData = response.body;
            String errMsg = response.response.message();
            ResultInfo<T> result;
            // On HTTP 200 the body is the API envelope, so the API's own code decides success; a
            // token-invalid or token-empty code clears the stored user but is still returned to
            // the caller.
            if (200 == code) {
                result = getResultInfo(responseData, type, url);
                if (NetApiContants.API_TOKEN_INVALID == result.getCode()|| NetApiContants.API_TOKEN_EMPTY == result.getCode()) {
                    resetAutoLogin(result);
                }
            } else {
                // The status message is preferred over the body; for example a 503 with message
                // Service Unavailable yields code 503 and message "error->code：503,msg：Service
                // Unavailable".
                String message = !TextUtils.isEmpty(errMsg) ? errMsg : responseData;
                result = new ResultInfo<>();
                result.setCode(code);
                result.setMessage("error->code：" + response.code + ",msg：" + message);
                LogUtil.msg("error->code:" + response.code + ",msg:" + message + ",URL:" + url, 4);
                sendErrorLog(response.code, message, url);
            }
            // Keeps the raw response available on the result alongside the parsed fields.
            if (null != response.response) {
                result.setResponse(response.response);
            }
            return result;
        } catch (Exception e) {
            // The ad logger URL counts as successful even when the request throws, so its failures
            // never reach handleErrorNetWork.
            if (url.equals(NetApiContants.getInstance().AOI_AD_LOGGER())) {
                ResultInfo<T> resultInfo = new ResultInfo<>();
                resultInfo.setCode(NetApiContants.API_RESULT_CODE);
                return resultInfo;
            }
            LogUtil.msg("error->" + e, 3);
            // Malformed JSON does not arrive here because getResultInfo catches it; but if Gson
            // returns null, result.getCode() throws and this path reports the NullPointerException
            // as URL_ERROR_NULL.
            ResultInfo<T> resultInfo = handleErrorNetWork(new ResultInfo<T>(), e, url);
            return resultInfo;
        }

    }

    /**
     * Observable.just("") only triggers the map, so nothing is sent until subscription and each
     * subscription sends a new request on a fresh thread; with no observeOn the result is
     * delivered on that worker thread.
     */
    public Observable<ResultInfo<T>> rxget(final Type type, Map<String,String> map, Map<String,String> headMap , boolean isEncrypt) {
          return Observable.just("")
                .map(new Func1<Object, ResultInfo<T>>() {
                    @Override
                    public ResultInfo<T> call(Object t) {
                        return get(type, map, headMap ,isEncrypt);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .onErrorReturn(new Func1<Throwable, ResultInfo<T>>() {
                    @Override
                    public ResultInfo<T> call(Throwable throwable) {
                        // An error escaping get is emitted as a null result instead of terminating
                        // the stream, so subscribers must handle null.
                        LogUtil.msg(throwable.getMessage());
                        return null;
                    }
                });
    }

    public Observable<ResultInfo<T>> rxget(final Type type, Map<String,String> map, boolean isEncrypt) {
        return rxget(type, map,null, isEncrypt);
    }

    public Observable<ResultInfo<T>> rxget(final Type type, boolean isEncrypt) {
        return rxget(type, null, isEncrypt);
    }


    /**
     * Same flow as get, except a null parameter map is replaced by an empty HashMap and the isRsa,
     * isZip and isEncryptResponse flags are passed straight to HttpRequest.post.
     */
    private ResultInfo<T> post(final Type type, Map<String,String> map,Map<String,String> headermap, boolean isRsa, boolean isZip , boolean isEncryptResponse) {
        Map<String,String> para = map == null ? new HashMap<>() : map;

        HttpConfig.setDefaultParams(HttpsNet.getInstance().getPublicParams());
        String url = getUrl();
        try {
            Response response = HttpRequest.getImpl().post(url, para,headermap, isRsa, isZip ,isEncryptResponse);
            // ad logger requests always count as successful
            if (url.equals(NetApiContants.getInstance().AOI_AD_LOGGER())) {
                ResultInfo<T> resultInfo = new ResultInfo<>();
                resultInfo.setCode(NetApiContants.API_RESULT_CODE);
                return resultInfo;
            }
            int code = response.code;
            String responseData = response.body;
            String errMsg = response.response.message();

            ResultInfo<T> result;
            if (200 == code) {
                result = getResultInfo(responseData, type, url);
                if (NetApiContants.API_TOKEN_INVALID == result.getCode()|| NetApiContants.API_TOKEN_EMPTY == result.getCode()) {
                    resetAutoLogin(result);
                }
            } else {
                String message = !TextUtils.isEmpty(errMsg) ? errMsg : responseData;
                result = new ResultInfo<T>();
                result.setMessage("error->code：" + response.code + ",msg：" + message);
                result.setCode(code);
                LogUtil.msg("error->code:" + response.code + ",msg:" + message + ",URL:" + url, 4);
                sendErrorLog(code, message, url);
            }
            if (null != response.response) {
                result.setResponse(response.response);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            if (url.equals(NetApiContants.getInstance().AOI_AD_LOGGER())) {
                ResultInfo<T> resultInfo = new ResultInfo<>();
                resultInfo.setCode(NetApiContants.API_RESULT_CODE);
                return resultInfo;
            }
            LogUtil.msg(url + " error->" + e, 3);
            ResultInfo<T> resultInfo = handleErrorNetWork(new ResultInfo<T>(), e, url);
            return resultInfo;
        }
    }

    public Observable<ResultInfo<T>> rxpost(final Type type, Map<String,String> map, boolean isRsa, boolean isZip ,boolean isEncryptResponse) {
        return rxpost(type, map,null,isRsa, isZip ,isEncryptResponse);
    }

    /**
     * Runs post on a new thread and delivers on the Android main thread, so subscribers may touch
     * views; an error escaping post becomes a null emission.
     */
    public Observable<ResultInfo<T>> rxpost(final Type type, Map<String,String> map,Map<String,String> headerMap, boolean isRsa, boolean isZip ,boolean isEncryptResponse) {
        return Observable.just("")
                .map(new Func1<Object, ResultInfo<T>>() {
                    @Override
                    public ResultInfo<T> call(Object t) {
                        return post(type, map, headerMap ,isRsa, isZip,isEncryptResponse);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ResultInfo<T>>() {
                    @Override
                    public ResultInfo<T> call(Throwable throwable) {
                        LogUtil.msg(throwable.getMessage());
                        return null;
                    }
                });
    }

    /**
     * Sends a raw body with the given media type and emits the response body text rather than a
     * ResultInfo: "" when HttpRequest returns null, null on any exception; this path does not
     * refresh the default parameters first.
     */
    public Observable<String> rxpost(Map<String,String>map,MediaType mediaType, String body) {
        return Observable.just("")
                .map(new Func1<Object, String>() {
                    @Override
                    public String call(Object t) {
                        String reply = "";
                        try {
                            Response response = HttpRequest.getImpl().post(getUrl(),map,mediaType,body);
                            if(response != null) {
                                reply = response.body;
                            }
                        } catch (Exception e) {
                            LogUtil.msg("异常->" + e, 3);
                            return null;
                        }
                        return reply;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, String>() {
                    @Override
                    public String call(Throwable throwable) {
                        LogUtil.msg(throwable.getMessage());
                        return null;
                    }
                });
    }

    public Observable<String> rxpost(MediaType mediaType, String body) {

        return rxpost(null,mediaType,body);

    }

    public Observable<String> rxpost(Map<String,String>map,String body) {

        // Both JSON overloads send the body as application/json with UTF-8.
        return rxpost(map,MediaType.parse("application/json; charset=utf-8"),body);

    }

    public Observable<String> rxpost(String body) {

        return rxpost(null,MediaType.parse("application/json; charset=utf-8"),body);

    }

    /**
     * An explicit type wins; otherwise the envelope type is built from the subclass's generic
     * argument, so a subclass of BaseEngine<Book> parses as ResultInfo<Book>. Any
     * RuntimeException, from bad JSON or a superclass that is not parameterized, yields a
     * ResultInfo whose message is "json error" and whose code keeps its default.
     */
    private ResultInfo<T> getResultInfo(String responseData, Type type, String url) {
        try {
            ResultInfo<T> result = null;
            if (type != null) {
                result = (ResultInfo<T>) new Gson().fromJson(responseData, type);
            } else {
                result = (ResultInfo<T>) new Gson().fromJson(responseData, TypeToken.getParameterized(ResultInfo.class,
                        ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]).getType());
            }
            return result;
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogUtil.msg("error：URL:" + url + "\nCONTENT:" + responseData, 4);
            ResultInfo<T> resultInfo = new ResultInfo<T>();
            resultInfo.setMessage("json error");
            return resultInfo;
        }
    }

    /**
     * Escapes each percent sign that does not start a two-hex-digit escape, then every plus sign,
     * so existing escapes survive; for example 50%+a%20 becomes 50%25%2Ba%20.
     */
    public String replacer(String text) {
        try {
            String regex = "%(?![0-9a-fA-F]{2})";
            text = text.replaceAll(regex, "%25");
            return text.replaceAll("\\+", "%2B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null input throws inside the try and comes back as null.
        return text;
    }

    /**
     * With no network the code is URL_ERROR_NET, the message is prefixed with "error," and no
     * error log is sent; otherwise the exception type picks the code and the exception's own
     * message is used.
     */
    private ResultInfo<T> handleErrorNetWork(ResultInfo<T> resultInfo, Exception e, String url) {
        boolean isNetConn = DataUtils.getInstance().isNetWorkStatus();
        if (!isNetConn) {//网络不可用
            resultInfo.setMessage("error," + e.getMessage());
            resultInfo.setCode(NetApiContants.URL_ERROR_NET);
        } else {
            int code = NetApiContants.URL_ERROR_NET;
            // An exception matching none of these types, such as a plain IOException, keeps
            // URL_ERROR_NET.
            if (e instanceof SocketTimeoutException) {
                code = NetApiContants.URL_ERROR_RESULT_TIMEOUT;
            } else if (e instanceof ConnectTimeoutException) {
                code = NetApiContants.URL_ERROR_REQUST_TIMEOUT;
            } else if (e instanceof JsonParseException) {
                code = NetApiContants.URL_ERROR_JSON;
            } else if (e instanceof NullPointerException) {
                code = NetApiContants.URL_ERROR_NULL;
            } else if(e instanceof SocketException){
                code = NetApiContants.URL_ERROR_SOCKET;
            }

            resultInfo.setMessage(e.getMessage());
            resultInfo.setCode(code);
            sendErrorLog(resultInfo.getCode(), e.getMessage(), url);
        }
        return resultInfo;
    }

    /**
     * Clears the stored user and rebuilds the default parameters at once, so the next request is
     * built from the changed user data.
     */
    private void resetAutoLogin(ResultInfo<T> resultInfo) {
        SubscriberManager.getInstance().removeUserInfo();
        HttpConfig.setDefaultParams(HttpsNet.getInstance().getPublicParams());
    }


    private void sendErrorLog(int code, String msg, String url) {

    }

    /**
     * Called at the start of every request and compared with equals against the ad logger URL,
     * also inside the catch blocks, so it must not return null.
     */
    public abstract String getUrl();

}
