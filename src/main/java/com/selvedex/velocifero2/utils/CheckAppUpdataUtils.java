/*
 * Checks in the background for a newer app version and, if one exists, shows a dialog that sends
 * the user to the store listing. checkUpdate reads the installed versionName, fetches the given
 * URL with OkHttp and passes the body to showUpdaDialog. showUpdaDialog pulls out a version number
 * with a regex and compares it through compareVersions and leadingNumber. It then posts the dialog
 * to the UI thread, where the dialog's button calls updateApp.
 */
package com.selvedex.velocifero2.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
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

            // enqueue sends the request off the calling thread and runs these callbacks on an
            // OkHttp worker thread, which is why the dialog is later posted with runOnUiThread.
            call.enqueue(new Callback() {
                // A failed request is ignored: no dialog appears and nothing is logged.
                @Override
                public void onFailure(Call call, IOException e) {

                }

                // The whole body is read into a string here, on the worker thread.
                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    //解析
                    showUpdaDialog(response.body().string(), packageName, info, activity);
                }


            });

        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the app's own package cannot be found, and then no request is sent.
            e.printStackTrace();

        }

    }

    /**
     * 显示提示更新对话框
     */
    private static void showUpdaDialog(String response, String packageName, PackageInfo info, Activity activity) {
        Log.i("responseJSON", "responseJSON---------" + response);
        // Matches the quoted key, then any non-word characters such as quotes, a colon or spaces,
        // then captures digits and dots. For "softwareVersion": "2.3.1", group 1 is 2.3.1. Only
        // the first match counts, and no match means no dialog.
        Pattern p = Pattern.compile("\"softwareVersion\"\\W*([\\d\\.]+)");
        Matcher m = p.matcher(response);
        if (m.find()) {
            Log.v("ids", "ver.:" + m.group(1) + "".compareTo(info.versionName));

            // Dot-separated parts are compared numerically, so "1.10" sorts after "1.9"; the
            // dialog shows only when the server version is newer than the installed versionName.
            if (compareVersions(m.group(1), info.versionName) > 0) {

                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // The activity may have closed while the request ran, and showing a dialog
                        // on it would then fail, so the prompt is dropped.
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyDialog);
                        builder.setTitle("Update");
                        builder.setMessage("App have update,please update!");
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                updateApp(activity, packageName);
                            }
                        });
                        // With cancel disabled, back presses and outside touches do not close the
                        // dialog, so the single button is the only way out.
                        builder.setCancelable(false);
                        AlertDialog dialog = builder.create();


                        dialog.show();
                    }
                });

            }
        }
    }

    /**
     * Only the sign of the result matters: positive means a is newer. Missing parts count as
     * empty, so "1.2" equals "1.2.0". Digit strings compare by length before text, so 10 beats 9.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int k = 0; k < Math.max(pa.length, pb.length); k++) {
            String x = k < pa.length ? leadingNumber(pa[k]) : "";
            String y = k < pb.length ? leadingNumber(pb[k]) : "";
            int c = x.length() != y.length() ? x.length() - y.length() : x.compareTo(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static String leadingNumber(String s) {
        // Drops leading zeros and everything after the first non-digit: "007" gives "7" and "5rc"
        // gives "5". Both "0" and "beta" give an empty string, which compares equal to a missing
        // part.
        Matcher d = Pattern.compile("0*(\\d*)").matcher(s);
        return d.lookingAt() ? d.group(1) : "";
    }

    /**
     * 进入应用市场更新
     */
    private static void updateApp(Activity activity, String packageName) {
        Log.i("ids", "packageName--" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the store listing through the market scheme. If no app on the device handles that
        // scheme, the store's web page is opened instead.
        intent.setData(Uri.parse("market://details?id=" + packageName));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse(Constants.PREFERENCES_UPDATE_URL + packageName));
            activity.startActivity(intent);
        }
    }


}
