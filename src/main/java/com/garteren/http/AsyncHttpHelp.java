package com.garteren.http;

import android.content.Context;
import android.text.TextUtils;

import com.garteren.http.result.BaseResult;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InterruptedIOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * 网络请求: GET sends the map as the query, POST sends it multipart with the files. The JSON reply is
 * parsed with Gson into the callback's result type; a reply whose status is not 0 goes to error with
 * its msg. Callbacks arrive on the calling (main) thread.
 * The system property mall.url, when set (such as http://127.0.0.1:8088/), takes the place of
 * https://mall.example/ in every request.
 */
public class AsyncHttpHelp {
    private static final String MALL_HOST = "https://mall.example/";
    private static final AsyncHttpClient client = new AsyncHttpClient();
    private static final Gson gson = new Gson();

    static {
        // A pooled connection that the client shut down before the request went out is tried again.
        AsyncHttpClient.allowRetryExceptionClass(InterruptedIOException.class);
    }

    public static <T> void httpGet(Context context, String url, HashMap<String, String> params, ServiceCallback<T> callback) {
        client.get(context, resolve(url), toParams(params), new Handler<T>(callback));
    }

    public static <T> void httpPost(Context context, String url, HashMap<String, String> params, String fileField, File[] files, ServiceCallback<T> callback) {
        RequestParams requestParams = toParams(params);
        requestParams.setForceMultipartEntityContentType(true);
        if (!TextUtils.isEmpty(fileField) && files != null) {
            try {
                requestParams.put(fileField, files);
            } catch (FileNotFoundException e) {
                callback.error("文件不存在");
                return;
            }
        }
        client.post(context, resolve(url), requestParams, new Handler<T>(callback));
    }

    static String resolve(String url) {
        String base = System.getProperty("mall.url");
        if (!TextUtils.isEmpty(base) && url.startsWith(MALL_HOST)) {
            return base + url.substring(MALL_HOST.length());
        }
        return url;
    }

    private static RequestParams toParams(HashMap<String, String> params) {
        RequestParams requestParams = new RequestParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.put(entry.getKey(), entry.getValue());
            }
        }
        return requestParams;
    }

    private static class Handler<T> extends TextHttpResponseHandler {
        private final ServiceCallback<T> callback;

        Handler(ServiceCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            T result;
            try {
                Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                result = gson.fromJson(responseString, type);
            } catch (RuntimeException e) {
                callback.error("数据解析失败");
                return;
            }
            if (result == null) {
                callback.error("数据解析失败");
            } else if (result instanceof BaseResult && ((BaseResult) result).status != BaseResult.STATUS_SUCCESS) {
                callback.error(((BaseResult) result).msg);
            } else {
                callback.done(statusCode, result);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            callback.error("网络连接失败，请检查网络");
        }
    }
}
