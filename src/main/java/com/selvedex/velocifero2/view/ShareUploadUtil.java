/*
 * Uploads form fields and a list of files as one multipart POST and exposes the server's reply as
 * an RxJava Observable. The caller gets a shared instance from getInstance and calls
 * sendMultipart, and nothing is built or sent until that Observable is subscribed. On subscription
 * the fields and files are assembled into a multipart body and posted asynchronously with OkHttp.
 * The subscriber then receives the response body as one string on success, or an IOException on a
 * network failure, an unreadable body or a non-2xx status.
 */
package com.selvedex.velocifero2.view;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;

/**
 * @Description: 分享多媒体数据上报
 */
public class ShareUploadUtil {

   /**
    * Single shared instance, created on the first getInstance call and reused afterwards.
    */
   private static ShareUploadUtil shareUploadUtil;
    /**
     * Content types sent with each file part; the mediaType argument "3" picks the video type and
     * any other value picks this one.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpeg");
    private static final MediaType MEDIA_TYPE_VIDEO = MediaType.parse("video/mp4");

    public static ShareUploadUtil getInstance(){
        if (shareUploadUtil == null) {
            shareUploadUtil = new ShareUploadUtil();
        }
        return shareUploadUtil;
    }

    /**
     * 传递String键值对，传递文件
     *
     * @param reqUrl
     * @param params    this param format : "key", "value"
     * @param mediaType
     * @param files     list of file
     * @return Observable<String> Observable
     */
    public Observable<String> sendMultipart(final String reqUrl, final Map<String, String> params,final String type, final List<File> files,final String mediaType) {
        // Observable.create defers the work, so each subscription builds and sends its own
        // request.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {

                //combine part of body include params and media file
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                multipartBuilder.setType(MultipartBody.FORM);

                // mediaType must be non-null, because equals is called on it here.
                if (mediaType.equals("3")){
                    //视频标识
                }

                // A null map adds no fields; otherwise each entry becomes a text form part, in the
                // map's iteration order.
                if (params != null) {
                    for (String key : params.keySet()) {
                        multipartBuilder.addFormDataPart(key, params.get(key));
                    }
                }

                if (files != null) {
                    // The counter is appended to the current millisecond time to give each file
                    // part its own name, e.g. a clock of 5000 ms and i = 2 gives "50002". The
                    // absolute path is sent as the part's filename.
                    int i = 0;
                    for (File file : files) {
                        Log.d("tag","tag===="+file.getName());
                        if ("3".equals(mediaType)){
                            Log.i("publishDynamic", "path==" + file.getAbsolutePath() + "  mediaType==" + mediaType);
                            // 视频
                            multipartBuilder.addFormDataPart(String.valueOf(System.currentTimeMillis()) + i, file.getAbsolutePath(), RequestBody.create(MEDIA_TYPE_VIDEO, file));
                            i++;
                        }else {
                            //图片
                            multipartBuilder.addFormDataPart(String.valueOf(System.currentTimeMillis()) + i, file.getAbsolutePath(), RequestBody.create(MEDIA_TYPE_PNG, file));
                            i++;
                        }
                    }
                }

                RequestBody requestBody = multipartBuilder.build();
                //create request
                Request.Builder builder = new Request.Builder();
                builder.url(reqUrl);
                builder.post(requestBody);
                Request request = builder.build();

                //enqueue request
                OkHttpClient okHttpClient = new OkHttpClient();
                // enqueue returns at once, and OkHttp runs these callbacks on its own worker
                // thread, so the subscriber's events arrive on that thread.
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        subscriber.onError(e);
                        subscriber.onCompleted();
                        call.cancel();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String responseStr;
                        // The body is read before the status is checked, so the error for a failed
                        // status can carry the server's text.
                        try {
                            responseStr = response.body().string();
                        } catch (IOException e) {
                            subscriber.onError(e);
                            call.cancel();
                            return;
                        }
                        // Any status outside 200–299 becomes an error, e.g. "HTTP 404: <body>",
                        // and nothing is emitted.
                        if (!response.isSuccessful()) {
                            subscriber.onError(new IOException("HTTP " + response.code() + ": " + responseStr));
                            call.cancel();
                            return;
                        }
                        // On success exactly one value, the whole response body, is emitted before
                        // completion.
                        subscriber.onNext(responseStr);
                        subscriber.onCompleted();
                        call.cancel();
                    }
                });
            }
        });
    }

}
