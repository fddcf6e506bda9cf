/*
 * Installs itself as the process-wide uncaught exception handler and, on a crash, reports it. It
 * builds a report of the crashing thread, the exception and the top activity class, stores it in
 * shared preferences, and posts it with device details to the user endpoint through Volley. It
 * then waits briefly and kills the process. getInstance hands out the single instance, and init
 * must run before any crash, since it sets the context, preferences and device info that the
 * report path reads.
 */
package com.selvedex.velocifero2.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//catches app crashes and reports them to the server
public class CrashHandlers implements Thread.UncaughtExceptionHandler {

    /**
     * Handler that was installed before init; it is used only when handleException declines a
     * crash.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    public static final String TGA = "CrashHandlers";
    private static CrashHandlers instance;
    private Context mContext;
    private GetPhoneInfo phone;
    private SharedPreferences preferences;

    private CrashHandlers() {

    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized CrashHandlers getInstance() {
        if (instance == null) {
            instance = new CrashHandlers();
            Log.i("bugcode收集", "instance");
        }
        return instance;
    }
    //install this as the default uncaught exception handler
    public void init(Context ctx) {
        preferences = MyApplication.preferences;
        mContext = ctx;
        // Captured before replacing the default; reading it afterwards would return this handler
        // itself.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //将当前处理器设为默认
        Thread.setDefaultUncaughtExceptionHandler(this);
        phone = new GetPhoneInfo(ctx);
        Log.i("bugcode收集", "init开启");
    }
    //how to deal with the collapse information
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, so every real exception takes
        // the report-and-kill branch. That branch is also taken when no previous handler exists.
        if (!handleException(thread, ex) && mDefaultHandler != null) {
            //render default handle
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // wait for app collapse catching
            try {
                Log.i("shahoutai", "error  shahoutai");
                // Volley sends the report asynchronously, so this 2000 ms pause gives the request
                // a chance to go out before the process dies; nothing confirms it finished.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                Log.e(TGA, e.toString());
            }
            //kill current process
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
    //self define the erro catch
    private boolean handleException(Thread thread, Throwable ex) {
        Log.i("bugcode收集", "handleException");
        // A null throwable has nothing to report, so the previous handler is asked to deal with
        // it.
        if (ex == null) {
            return false;
        } else {
            Log.i("bugcode收集", "handleException02");
            subMitThreadAndDeviceInfo(mContext, thread, ex);

            return true;
        }
    }
    public void subMitThreadAndDeviceInfo(Context context, Thread thread, Throwable ex) {
        String model = phone.PhoneModel; //phone model
        String phoneVersion = phone.PhoneVersion; //phone version
        String phoneSize = phone.PhoneResolution;// phone resolution
        String appVersion = phone.ZcmVersion;//app version
        String romRemain = phone.AvailableRom;//rom avilable number
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Takes the first entry of the running task list and appends its top activity's class name
        // to the report; this assumes the list is not empty.
        ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
        ComponentName cn = info.topActivity;//top activity of the current task
        String content = "thread: " + thread + " , name: " + thread.getName() + ", id: " + thread.getId()
                + ", exception: " + ex + ", " + cn.getClassName();
        Log.i("content", "content=content" + content.toString());
        Log.i("bugcode收集", "subMitThreadAndDeviceInfo");
        // Keeps the last report under the key "content"; apply writes to disk asynchronously, so
        // the kill that follows may come before the write completes.
        preferences.edit().putString("content", content).apply();
        // The user id falls back to an empty string when none is stored.
        appCollapse(preferences.getString(Constants.PREFERENCES_USER_ID, ""), model, phoneVersion, appVersion, content);

    }

    //send the collapse info to server
    private void appCollapse(final String uid,final String model,final String phoneEdition,final String APPEdition,final String collapseDescribe) {
        String url = Constants.USER_URL;
        Map<String, String> maps = new HashMap<>();
        Log.i("bugcode收集", "uid="+uid+" model="+model+"  "+"phoneEdition="+phoneEdition+"  "+"APPEdition="+APPEdition+"  "+"collapseDescribe="+collapseDescribe);

        maps.put("uid", uid);
        maps.put("model", model);
        maps.put("phoneEdition", phoneEdition);
        maps.put("APPEdition", APPEdition);
        maps.put("collapseDescribe", collapseDescribe);
        maps.put("platform", "Android");
        // The method field names the APPCollapse action within the posted form, since the generic
        // user URL is the target.
        maps.put("method", "APPCollapse");
        final Map<String, String> map = maps;
        Log.v("appCollapse", "appCollapse=   zzzz");
        // A reply whose JSON status is "0" is only logged; malformed JSON is printed, and network
        // errors are dropped by the empty error listener.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {       
                Log.v("appCollapse", "appCollapse=" + s);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                        Log.i("bugcode收集", jsonObject.getString("status"));
                        if (jsonObject.getString("status").equals("0")){
                            Log.i("bugcode收集", "chenggong");
                            }
                            } catch (JSONException e) {
                        e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // These form fields become the POST body Volley sends.
                return map;
            }
        };
        // Queued on the shared request queue; the call returns at once without waiting for the
        // send.
        VolleySingleton.getVolleySingleton(mContext).addToRequestQueue(request);
    }
}
