package com.selvedex.velocifero2.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Application class: app-wide preferences and context, the list of open activities, the Retrofit
 * service, and the start-up of the image loader, Hawk and the crash handler.
 */
public class MyApplication extends Application {

    public static SharedPreferences preferences;
    public static Context mContext;
    private static List<Activity> activityList = new ArrayList<>();
    private static NetLink netLink;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        preferences = getSharedPreferences(Constants.PREFERENCES_PREFERENCE_NAME, Context.MODE_PRIVATE);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Hawk.init(this).build();
        CrashHandlers.getInstance().init(this);
    }

    //keep the activity so exit() can close it; those destroyed since are let go
    public static void addActivity(Activity activity) {
        for (Iterator<Activity> kept = activityList.iterator(); kept.hasNext(); ) {
            if (kept.next().isDestroyed()) kept.remove();
        }
        activityList.add(activity);
    }

    //finish every kept activity and end the process
    public static void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Built on first use from Constants.NET_LINK_BASE_URL. Callbacks of enqueued calls are
     * delivered on the main thread, because the callers touch views in them.
     */
    public static synchronized NetLink getNetLink() {
        if (netLink == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.NET_LINK_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build();
            netLink = retrofit.create(NetLink.class);
        }
        return netLink;
    }
}
