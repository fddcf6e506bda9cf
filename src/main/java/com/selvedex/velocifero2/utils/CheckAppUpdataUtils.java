package com.selvedex.velocifero2.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.selvedex.velocifero2.R;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/*
 *检查app 是否有更新
 */
public class CheckAppUpdataUtils {

    public static void checkUpdate(Activity activity, String url) {
        Log.i("responseJSON", "responseJSON---------onFailure");
//        服务器请求
        try {
            //软件包名
            final String packageName = activity.getPackageName();
            //获取软件版本信息
            final PackageInfo info = activity.getPackageManager().getPackageInfo(packageName, 0);

            //json请求
            Request request1 = new Request.Builder()
                    .url(url)
                    .build();


            //进行Android 异步请求的信息，服务器请求，分线程
            OkHttpClient client = new OkHttpClient();
            Call call = client.newCall(request1);

            // Callbacks run on an OkHttp background thread, so any UI work must be posted to the
            // main thread. A failed request is silently ignored.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    //解析
                    showUpdaDialog(response.body().string(), packageName, info, activity);
                }


            });

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }

    }

    /**
     * 显示提示更新对话框
     */
    private static void showUpdaDialog(String i, String packageName, PackageInfo info, Activity activity) {
        Log.i("responseJSON", "responseJSON---------" + i);
        // Finds the first "softwareVersion" key in the response text by pattern, not by JSON
        // parsing, and captures the digits and dots that follow.
        Pattern p = Pattern.compile("\"softwareVersion\"\\W*([\\d\\.]+)");
        Matcher m = p.matcher(i);
        if (m.find()) {
            Log.v("ids", "ver.:" + m.group(1) + "".compareTo(info.versionName));

            // Plain string comparison, not numeric: "1.10" compares lower than "1.9", so the
            // dialog shows only when the server string sorts after the installed versionName.
            if (m.group(1).compareTo(info.versionName) > 0) {

                // Posted to the UI thread because the dialog cannot be created from the network
                // callback thread.
                activity.runOnUiThread(new Runnable() {
                    public void run() {

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyDialog);
                        builder.setTitle("Update");
                        builder.setMessage("App have update,please update!");
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                updateApp(activity, packageName);
                            }
                        });
                        // Not cancelable: the only way out of the dialog is the OK button, which
                        // leaves for the store.
                        builder.setCancelable(false);
                        AlertDialog dialog = builder.create();


                        dialog.show();
                    }
                });

            }
        }
    }

    /**
     * 进入应用市场更新
     */
    private static void updateApp(Activity activity, String packageName) {
        Log.i("ids", "packageName--" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the store listing through the market scheme. startActivity throws if no app on the
        // device handles that scheme.
        intent.setData(Uri.parse("market://details?id=" + packageName));
        activity.startActivity(intent);
    }


}
