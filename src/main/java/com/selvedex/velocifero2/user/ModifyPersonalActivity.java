/*
 * Shows the signed-in user's profile from shared preferences and lets the user edit it, change the
 * avatar, sign out or delete the account. onResume re-reads the profile fields and the token from
 * MyApplication.preferences each time the screen returns to the front. Gender, birthday, weight
 * and height are picked in dialogs and sent through postChange, whose success callback writes the
 * value back to preferences and to the matching TextView. A new avatar goes from the gallery pick
 * through onActivityResult, getPath and getPic into UploadTask, which posts it off the main thread
 * and stores the returned URL. Sign-out and successful deletion both clear the stored account with
 * resetAccountData.
 */
package com.selvedex.velocifero2.user;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.user.country.CountryActivity;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.DensityUtils;
import com.selvedex.velocifero2.utils.MultipartEntity;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.Utils;
import com.selvedex.velocifero2.utils.VolleySingleton;
import com.selvedex.velocifero2.vehicle.ChangeMottoActivity;
import com.selvedex.velocifero2.vehicle.ChangeUnitActivity;
import com.selvedex.velocifero2.vehicle.PrivacyActivity;
import com.selvedex.velocifero2.view.CircleImageView;
import com.selvedex.velocifero2.view.PickerView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个人信息
 */
public class ModifyPersonalActivity extends Activity {
    private static final String TAG = "ModifyPersonalActivity";
    @ViewInject(value = R.id.personal_avatar_iv)
    CircleImageView avatarIv;
    @ViewInject(value = R.id.personal_name_tv)
    TextView nameTv;
    @ViewInject(value = R.id.personal_birth_tv)
    TextView birthTv;
    @ViewInject(value = R.id.personal_weight_tv)
    TextView weightTv;
    @ViewInject(value = R.id.personal_height_tv)
    TextView heightTv;
    @ViewInject(value = R.id.personal_country_tv)
    TextView countryTv;
    @ViewInject(value = R.id.personal_gender_tv)
    TextView genderTv;
    @ViewInject(value = R.id.personal_Biography_tv)
    TextView biographyTv;
    @ViewInject(value = R.id.account_info_title)
    TextView accountInfoTitle;
    @ViewInject(value = R.id.account_info)
    TextView accountInfo;
    @ViewInject(value = R.id.delete_account)
    TextView delete_account;
    @ViewInject(value = R.id.personal_exit)
    TextView personal_exit;

    /**
     * token and id are reloaded from preferences in every onResume. token is sent by postChange,
     * postDeleteAccount and UploadTask, and id by postChangePwd, so these requests always use the
     * values read at the last resume.
     */
    private String path,token,pwd,id;
    /**
     * Result code passed to setResult when the user signs out. It goes together with the boolean
     * extra "flagLogout" so the calling screen can tell a sign-out apart from a plain back press.
     */
    private int RESULTCODE = 1001;
    /**
     * Hold the last value the PickerView reported for each dialog type. If OK is pressed before
     * any selection is reported, these starting values are posted. They also survive after a
     * cancel, so a later dialog of the same type can post an earlier pick.
     */
    private String newWeight = "90kg",newHeight = "160cm";
    /**
     * Date string posted by the birthday picker. initEvent sets it to today, and the picker
     * listener replaces it. Neither pads with zeros, so month index 2 and day 7 become "...-3-7".
     */
    private String newBirthday;
    /**
     * Form parameter maps for the password and profile requests. Each call replaces the map with a
     * fresh one.
     */
    private Map<String, String> changePwdMap,changeMap;
    /**
     * The app-wide preferences object and one editor created in initEvent. Every writer in this
     * class puts values through this editor and then calls apply or commit.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        MyApplication.addActivity(this);//添加Activity
        ViewUtils.inject(this);
        initEvent();
    }

    /**
     * 初始化
     */
    private void initEvent() {
        TextView title = (TextView) findViewById(R.id.top_back_title);
        title.setText(getString(R.string.personal_title));
        // preferences must be assigned here, in onCreate, because onResume reads it at once and
        // runs after onCreate.
        preferences = MyApplication.preferences;
        editor= preferences.edit();

        // The same asset font is applied to the title and to the sign-out and delete labels.
        title.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/airstrike.ttf"));
        personal_exit.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/airstrike.ttf"));
        delete_account.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/airstrike.ttf"));
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so one is added to give the usual month number.
        newBirthday = calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH);//初始化当前时间
        Log.i("birthda","newBirthday=="+newBirthday);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a token stored while this screen was in the background is
        // used by the next request.
        token = preferences.getString(Constants.PREFERENCES_USER_TOKEN,"");
        // Only whether a token is present is logged. The value itself is masked.
        Log.i("token0005","token=="+(TextUtils.isEmpty(token) ? "" : "***"));
        id = preferences.getString(Constants.PREFERENCES_USER_ID,"");//获取用户Id
        nameTv.setText(preferences.getString(Constants.PREFERENCES_USERNAME, "--"));//获取用户名
        birthTv.setText(preferences.getString(Constants.PREFERENCES_USER_BIRTHDAY, "--"));//获取生日
        weightTv.setText(preferences.getString(Constants.PREFERENCES_USER_WEIGHT, "--"));//获取体重
        heightTv.setText(preferences.getString(Constants.PREFERENCES_USER_HEIGHT, "--"));//获取身高
        countryTv.setText(preferences.getString(Constants.PREFERENCES_USER_COUNTRY, "--"));//获取国家
        //判断为邮箱登录还是电话登录
        if(preferences.getString(Constants.PREFERENCES_USER_EMAIL, "--").equals("--") || preferences.getString(Constants.PREFERENCES_USER_EMAIL, "--").equals("")){
            // Reached when the email key is missing (default "--") or blank, which is the value
            // resetAccountData writes. The account row then shows the phone number instead.
            accountInfoTitle.setText(R.string.txt_phone_num);
            accountInfo.setText(preferences.getString(Constants.PREFERENCES_PHONE_NUMBER, "--"));
        }else{
            accountInfoTitle.setText(R.string.login_email);
            accountInfo.setText(preferences.getString(Constants.PREFERENCES_USER_EMAIL, "--"));
        }
        biographyTv.setText(preferences.getString(Constants.PREFERENCES_USER_PROFILE,"--"));//个性签名
        // Gender codes are "1" male, "2" female and "3" undisclosed, and a missing key counts as
        // "3". Any other stored value, such as the "--" written by resetAccountData, matches no
        // branch and leaves the previous text in place.
        String sex = preferences.getString(Constants.PREFERENCES_USER_SEX,"3");
        if(sex.equals("3")){//显示性别
            genderTv.setText(getString(R.string.personal_secret));
        }else if(sex.equals("2")){
            genderTv.setText(getString(R.string.personal_female));
        }else if(sex.equals("1")){
            genderTv.setText(getString(R.string.personal_male));
        }
        // The portrait is stored as a path relative to Constants.ABSOLUTE_URL. When it is empty,
        // nothing is loaded and the avatar view keeps its current image.
        String url = preferences.getString(Constants.PREFERENCES_USER_PORTRAIT,"");
        Log.i("testAllMsg", "网上保存onResume==   " +
                " url=="+url);
        if(!TextUtils.isEmpty(url)) ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL+url,avatarIv, Utils.getPortraitImageOptions());
    }

    /**
     * 按钮点击
     * @param view 点击项
     */
    @OnClick(value = {2131363275, 2131362900, 2131362912, 2131362908, 2131362902, 2131362916, 2131362906, 2131362901,
            2131362898, 2131362899, 2131362904, 2131362169, 2131362022, 2131362914, 2131363351})
    public void onClick(View view){
        // xUtils delivers clicks from the views listed in the annotation to this method. The
        // switch dispatches on the view id, and an id without a case does nothing.
        switch (view.getId()){
            case R.id.personal_avatar_iv://修改头像
                changeAvator();
                break;
            case R.id.personal_name://修改名字
                // Name, country, motto, password, unit and privacy are edited in separate
                // activities. This screen only picks up stored changes when onResume re-reads
                // preferences.
                startActivity(new Intent(this,ChangeNameActivity.class));
                break;
            case R.id.personal_birth://修改生日
                showTimePicker();
                break;
            case R.id.personal_weight://修改体重
                changeWeight("weight");
                break;
            case R.id.personal_Height://修改身高
                changeWeight("height");
                break;
            case R.id.personal_country://修改国家
                startActivity(new Intent(this,CountryActivity.class));
                break;
            case R.id.personal_gender://修改性别
                changeGender();
                break;
            case R.id.personal_biography://修改个性签名
                startActivity(new Intent(this,ChangeMottoActivity.class));
                break;
            case R.id.change_password:
                startActivity(new Intent(this, ChangeUserPwdActivity.class));//修改密码
                break;
            case R.id.personal_exit://退出登录
                userLogout();
                break;
            case R.id.delete_account://删除账号
                deleteDialog();
                break;
            case R.id.top_back_btn://返回键
                finish();
                break;
            case R.id.unit_settings://修改单位
                startActivity(new Intent(this, ChangeUnitActivity.class));
                break;
            case R.id.personal_setting://隐私设置
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
        }
    }

    /**
     * 修改头像
     */
    private void changeAvator(){
        // The network check comes first, so an offline user gets a toast and no permission prompt.
        if(DensityUtils.isNetworkAvailable(this)){
            int writeExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(writeExternalStoragePermission!= PackageManager.PERMISSION_GRANTED){
                // The answer arrives later in onRequestPermissionsResult under request code 1011.
                // The gallery opens there only if the first entry, the write permission, is
                // granted.
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},1011);
            }else{
                choosePhoto();
            }
        }else {
            Toast.makeText(this,getText(R.string.homefragment_check_network).toString(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 从相册中选择照片
     */
    private void choosePhoto(){
        // ACTION_PICK limited to image MIME types. The chosen image comes back in onActivityResult
        // under request code 2.
        Intent getAlbum = new Intent(Intent.ACTION_PICK);// 从系统相册中选取图片
        getAlbum.setType("image/*");
        startActivityForResult(getAlbum, 2);
    }

    /**
     * 退出登录
     */
    private void userLogout(){
        // Full-width confirmation dialog centered on screen. Touching outside does not close it,
        // so the user must choose OK or cancel.
        final Dialog dialog = new Dialog(this, R.style.dialog_warn);
        dialog.setContentView(R.layout.dialog_user_logout);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }

        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply updates the in-memory preferences at once, so anything reading them after
                // finish sees the cleared account even before the disk write completes.
                resetAccountData();
                dialog.dismiss();
                Intent changePwdIntent = new Intent();
                // The caller receives RESULTCODE with flagLogout set to true.
                changePwdIntent.putExtra("flagLogout",true);
                setResult(RESULTCODE, changePwdIntent);
                finish();
            }
        });
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 退出登录，重置账户数据
     */
    private void resetAccountData() {
        // Text fields shown on this screen get "--", which onResume displays as is. Identifiers,
        // credentials and the portrait get "". Both values make the email check in onResume fall
        // back to the phone number.
        String noData = "--";
        String blankData = "";
        editor.putString(Constants.PREFERENCES_USER_ID,blankData);//ID
        editor.putString(Constants.PREFERENCES_USERNAME,blankData);//用户名
        editor.putString(Constants.PREFERENCES_PHONE_NUMBER,blankData);//电话号码
        editor.putString(Constants.PREFERENCES_USER_EMAIL,blankData);//邮箱
        editor.putString(Constants.PREFERENCES_USER_SEX,noData);//性别
        editor.putString(Constants.PREFERENCES_PASSWORD,blankData);//密码
        editor.putString(Constants.PREFERENCES_USER_PORTRAIT,blankData);//头像
        editor.putString(Constants.PREFERENCES_USER_PROFILE,noData);//个性签名
        editor.putString(Constants.PREFERENCES_USER_BIRTHDAY,noData);//生日
        editor.putString(Constants.PREFERENCES_USER_WEIGHT,noData);//体重
        editor.putString(Constants.PREFERENCES_USER_HEIGHT,noData);//身高
        editor.putString(Constants.PREFERENCES_USER_COUNTRY,noData);//国家
        editor.putString(Constants.PREFERENCES_USER_COUNTRY_FLAG,blankData);//国旗
        editor.putString(Constants.PREFERENCES_USER_LEVEL,blankData);//用户级别
        editor.putString(Constants.PREFERENCES_USER_TOKEN,blankData);//用户token
        editor.putBoolean(Constants.PREFERENCES_ISLOGIN, false);//退出登录
        // All the resets go out in one asynchronous batch, together with the logged-in flag set to
        // false.
        editor.apply();
    }

    /**
     * Google登出
     */
    private void logoutGoogle() {
        // Builds a Google Sign-In client and signs out only when a last signed-in account is
        // present on the device.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            mGoogleSignInClient.signOut();
        }
    }

    /**
     * Facebook登出
     */
    private void logoutFaceBook() {
        // A Facebook logout is issued only when a current access token exists and has not expired.
        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = currentAccessToken != null && !currentAccessToken.isExpired();
        if (isLoggedIn) LoginManager.getInstance().logOut();
    }

    /**
     * 修改性别
     */
    private void changeGender(){
        // Each gender option posts its code and closes the dialog at once. The label changes only
        // later, in postChange's success callback.
        final Dialog dialog = new Dialog(this, R.style.dialog_warn);
        dialog.setContentView(R.layout.dialog_user_gender);
        setDialogParams(dialog);

        dialog.findViewById(R.id.personal_male).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes sent: "1" for male, "2" for female, "3" for undisclosed, matching the
                // codes onResume reads back.
                ModifyPersonalActivity.this.postChange("sex","1");
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.personal_female).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyPersonalActivity.this.postChange("sex","2");
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.gender_secret).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyPersonalActivity.this.postChange("sex","3");
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 对话框参数统一设置
     * @param dialog 对话框
     */
    private void setDialogParams(Dialog dialog) {
        // Sizes the dialog window to its content and anchors it to the bottom center of the
        // screen. If the dialog has no window, nothing is changed.
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null ) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * 修改生日
     */
    public void showTimePicker(){
        // The listener keeps newBirthday in step with the wheels, and OK posts whatever it holds.
        // If the date was never changed, that is today's date from initEvent or the last date
        // picked in an earlier dialog.
        final Dialog PickerDialog = new Dialog(this, R.style.dialog_warn);
        View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_date_picker, null);
        PickerDialog.setContentView(view);
        setDialogParams(PickerDialog);
        DatePicker picker = (DatePicker) PickerDialog.findViewById(R.id.date_pick);
        picker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the +1, matching the format initEvent uses.
                newBirthday = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
                Log.i("changeUserData","birthday=="+newBirthday);
            }
        });
        PickerDialog.findViewById(R.id.picker_cancel).setOnClickListener(new View.OnClickListener() {//点击取消
            @Override
            public void onClick(View v) {
                PickerDialog.dismiss();
            }
        });
        PickerDialog.findViewById(R.id.picker_ok).setOnClickListener(new View.OnClickListener() {//点击确定
            @Override
            public void onClick(View v) {
                postChange("birthday",newBirthday);
                PickerDialog.dismiss();
            }
        });
        PickerDialog.setCanceledOnTouchOutside(true);
        PickerDialog.setCancelable(true);
        PickerDialog.show();
    }

    /**
     * 修改体重或身高
     */
    private void changeWeight(final String type){
        // type chooses both the list and the field that is posted. Weight offers "30kg" to "150kg"
        // (121 entries) and height offers "80cm" to "240cm" (161 entries). Any other type leaves
        // the list empty and posts nothing on OK.
        final Dialog dialog = new Dialog(this, R.style.dialog_warn);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_user_weight,null);
        setDialogParams(dialog);
        dialog.setContentView(view);

        List<String> list = new ArrayList<>();
        if(type.equals("weight")){//体重
            for(int i = 30; i <= 150; i++){
                list.add(i+"kg");
            }
        }else if(type.equals("height")){//身高
            for(int i = 80; i <= 240; i++){
                list.add(i+"cm");
            }
        }

        PickerView pickerView = (PickerView) dialog.findViewById(R.id.weight_pv);
        pickerView.setData(list);
        pickerView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Only the field that matches this dialog's type is overwritten, so the other
                // dimension keeps its last selection.
                if(type.equals("weight")){
                    ModifyPersonalActivity.this.newWeight = text;//获取体重
                }else if(type.equals("height")){
                    ModifyPersonalActivity.this.newHeight = text;//获取身高
                }
                Log.i("changeWeight","select=="+newWeight+"   newHeight=="+newHeight);
            }
        });
        // Posts the held selection and closes the dialog right away. The on-screen value changes
        // only if the server reports success.
        dialog.findViewById(R.id.weight_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type.equals("weight")){
                    postChange("weight",newWeight);
                }else if(type.equals("height")){
                    postChange("height",newHeight);
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.weight_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 删除账号对话框
     */
    private void deleteDialog(){
        // Reuses the sign-out layout and replaces its prompt text with the delete warning.
        // Touching outside does not close it.
        final Dialog deleteDialog = new Dialog(this,R.style.dialog_warn);
        deleteDialog.setContentView(R.layout.dialog_user_logout);
        Window dialogWindow = deleteDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }
        TextView tip_title = (TextView) deleteDialog.findViewById(R.id.dialog_tip);
        tip_title.setText(getString(R.string.delete_account_tip));
        deleteDialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {//确定
            @Override
            public void onClick(View v) {
                // Uses the token from the last onResume. The dialog closes before the server
                // replies.
                postDeleteAccount(token);
                deleteDialog.dismiss();
            }
        });
        deleteDialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();
    }

    /**
     * 删除账号用户请求
     * @param token 用户token
     */
    private void postDeleteAccount(final String token) {
        // Sends token and method as form fields to USER_URL. Status "0" clears local account data
        // and closes this screen without calling setResult. Any other status shows a failure
        // toast. A reply that is not JSON is only logged, and a transport error shows the network
        // toast.
        final String delete_user_url = Constants.USER_URL;
        final Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("method","delete_user");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, delete_user_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("stringRequest_s=", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("0")) {//删除成功
                        Toast.makeText(ModifyPersonalActivity.this, getString(R.string.delete_success_1), Toast.LENGTH_SHORT).show();
                        //清除用户数据
                        resetAccountData();
                        ModifyPersonalActivity.this.finish();
                    } else {//删除失败
                        Toast.makeText(ModifyPersonalActivity.this, getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ModifyPersonalActivity.this, getText(R.string.homefragment_check_network), Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley calls this to build the form-encoded POST body.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // Requests are queued on the shared Volley queue. The listeners run on the main thread, so
        // they can touch views directly.
        VolleySingleton.getVolleySingleton(ModifyPersonalActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * 修改密码http请求
     */
    private void postChangePwd(final String oldPwd,final String newPwd){
        // Sends the user id with the old and new passwords. On status "0" the new password is
        // stored locally. Either way the server's "result" text is shown as the toast message.
        changePwdMap = new HashMap<>();
        changePwdMap.put("id",id);
        changePwdMap.put("oldPassword",oldPwd);
        changePwdMap.put("newPassword",newPwd);
        changePwdMap.put("method","modifyPassword");
        StringRequest changePwdRequest = new StringRequest(Request.Method.POST, Constants.USER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("0")) {//修改成功
                        editor.putString(Constants.PREFERENCES_PASSWORD,newPwd).apply();
                        Toast.makeText(ModifyPersonalActivity.this,jsonObject.getString("result"),Toast.LENGTH_SHORT).show();
                    } else {//修改失败
                        Toast.makeText(ModifyPersonalActivity.this, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ModifyPersonalActivity.this, getText(R.string.homefragment_check_network), Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return changePwdMap;
            }
        };
        VolleySingleton.getVolleySingleton(ModifyPersonalActivity.this).addToRequestQueue(changePwdRequest);
    }

    /**
     * 修改用户信息请求
     */
    private void postChange(final String type, final String inputValue){
        // The map is rebuilt on every call, and each request keeps its own map for getParams.
        changeMap = new HashMap<>();
        // Form fields are token, the profile field name in "type", the new value in "data", and
        // the method name.
        changeMap.put("token",token);
        changeMap.put("type",type);
        changeMap.put("data",inputValue);
        changeMap.put("method","updateUserInfor");
        final Map<String, String> changeParams = changeMap;
        StringRequest changeRequest = new StringRequest(Request.Method.POST, Constants.USER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // On status "0" only sex, birthday, weight and height update a local
                    // preference and label. Other types still apply and show the success toast but
                    // store nothing.
                    if (status.equals("0")) {//修改成功
                        // Example: postChange("weight","72kg") succeeding stores "72kg" under
                        // PREFERENCES_USER_WEIGHT and puts "72kg" in weightTv. For sex, the label
                        // comes from the male, female or secret strings.
                        if(type.equals("sex")){
                            editor.putString(Constants.PREFERENCES_USER_SEX,inputValue);
                            if(inputValue.equals("1")){
                                genderTv.setText(getText(R.string.male));
                            }else if(inputValue.equals("2")){
                                genderTv.setText(getText(R.string.female));
                            }else{
                                genderTv.setText(getText(R.string.secret));
                            }
                        }else if(type.equals("birthday")){
                            editor.putString(Constants.PREFERENCES_USER_BIRTHDAY,inputValue);//生日
                            birthTv.setText(inputValue);
                        }else if(type.equals("weight")){
                            editor.putString(Constants.PREFERENCES_USER_WEIGHT,inputValue);//体重
                            weightTv.setText(inputValue);
                        }else if(type.equals("height")){
                            editor.putString(Constants.PREFERENCES_USER_HEIGHT,inputValue);//身高
                            heightTv.setText(inputValue);
                        }
                        // One apply commits whichever put ran in the branches above.
                        editor.apply();
                        Toast.makeText(ModifyPersonalActivity.this, getString(R.string.modify_successfully), Toast.LENGTH_SHORT).show();
                    } else {//修改失败
                        Toast.makeText(ModifyPersonalActivity.this, getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed is shown to the user as a failed change.
                    Toast.makeText(ModifyPersonalActivity.this, getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ModifyPersonalActivity.this, getText(R.string.homefragment_check_network), Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return changeParams;
            }
        };
        VolleySingleton.getVolleySingleton(ModifyPersonalActivity.this).addToRequestQueue(changeRequest);

    }

    /**
     * Both request codes decode the image, show it in the avatar view right away as a preview, and
     * then start UploadTask with the bitmap. Results that are not RESULT_OK, and other request
     * codes, are ignored.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // 返回图片地址或data中的缩略图
            case 1:
                if (resultCode == RESULT_OK) {
                    try {
                        Bundle bd = data.getExtras();
                        Uri uri = data.getData();
                        Bitmap mbitmap = null;
                        // When the result carries a Uri, the image is decoded from its file path.
                        // Otherwise the bitmap in the "data" extra is used.
                        if (uri != null){
                            String path = getPath(this, uri);
                            Log.i("path002","path="+bd);
                            mbitmap = getPic(path);
                        }else {
                            mbitmap = (Bitmap) bd.get("data");
                        }
                        if (mbitmap != null) {
                            Log.i("path002", "path=bitmap != null");
                            avatarIv.setImageBitmap(mbitmap);
                            new UploadTask().execute(mbitmap);//上传照片事务
                        }
                    } catch (Exception e) {
                    }
                }
                break;

            // 从相册选择的图片
            case 2:
                if (resultCode == RESULT_OK) {
                    try {
                        // If the pick returns no Uri or no path can be resolved, getPath or getPic
                        // returns null and nothing is shown or uploaded.
                        String path = getPath(this, data.getData());
                        Bitmap mbitmap = getPic(path);
                        Log.i("path0001","path="+path+"   picSize=="+(mbitmap == null ? 0 : mbitmap.getRowBytes()));
                        if(mbitmap != null){
                            Log.i("path002","path=bitmap != null");
                            avatarIv.setImageBitmap(mbitmap);
                            new UploadTask().execute(mbitmap);//上传照片事务
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * 获取照片路径
     * @param context 上下文
     * @param uri 地址
     * @return 路径
     */
    public static String getPath(Activity context, Uri uri) {
        // Resolves an image Uri to a file path. A Uri with no scheme or with the file scheme
        // yields its own path. A content Uri is looked up in the MediaStore DATA column. Any other
        // scheme returns null.
        if (null == uri) {
            return null;
        }
        String scheme = uri.getScheme();
        String path = null;
        if (scheme == null) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = null;
            // Document Uris carry an id such as "image:42". The part after the colon, "42", is
            // matched against the _ID of external images.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
                String wholeID = DocumentsContract.getDocumentId(uri);
                String id = wholeID.split(":")[1];
                String[] column = {MediaStore.Images.Media.DATA};
                String sel = MediaStore.Images.Media._ID + "=?";
                cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[] { id }, null);
                int columnIndex = cursor.getColumnIndex(column[0]);
                // If no row matches, path stays null and the caller ends up with no bitmap.
                if (cursor.moveToFirst()) {
                    path = cursor.getString(columnIndex);
                }
                cursor.close();
            } else {
                String[] projection = { MediaStore.Images.Media.DATA };
                // Other content Uris are queried directly for their DATA column, and the first row
                // is read.
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                try {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    path = cursor.getString(column_index);
                } finally {
                    if (cursor != null) cursor.close();
                }
            }
            // Both branches have normally closed the cursor by now; this check covers any left
            // open.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * 通过全路径名获取bitmap对象
     * @param fileName 全路径名称
     * @return Bitmap对象
     */
    public Bitmap getPic(String fileName) {
        // Decodes in two passes: the first pass reads only the image size, and the second decodes
        // a smaller copy scaled toward 320×480. An empty or null name returns null without
        // touching the file system.
        if (TextUtils.isEmpty(fileName)){//路径名为空时返回null
            return null;
        }else {
            BitmapFactory.Options opts = new BitmapFactory.Options();

            // 先只读取图片尺寸，再按320x480计算采样率
            opts.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth
            // and outHeight.
            Bitmap avaterbm = BitmapFactory.decodeFile(fileName, opts);
            int h = opts.outHeight;
            int w = opts.outWidth;
            opts.inSampleSize = 1;
            // Integer division picks the larger of the two reduction ratios. For example,
            // 1280×1920 gives max(4, 4) = 4, which decodes to 320×480. An image smaller than
            // 320×480 gives 0, which BitmapFactory treats like 1, so it decodes at full size.
            opts.inSampleSize = Math.max(opts.outWidth / 320, opts.outHeight / 480);
            opts.inJustDecodeBounds = false;
            avaterbm = BitmapFactory.decodeFile(fileName, opts);
            return avaterbm;
        }
    }

    /**
     * doInBackground encodes and uploads the bitmap on a worker thread and returns the response
     * body, or null. onPostExecute runs on the main thread and reads status and url from that
     * body.
     */
    private class UploadTask extends AsyncTask<Bitmap, Void, String> {
        @Override
        protected String doInBackground(Bitmap... params) {
            // A null bitmap ends the task before any network work, and onPostExecute then returns
            // immediately.
            if(params[0] == null){//未选择图片
                return null;
            }
            Bitmap bitmap = params[0];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();//实例化字节输出流
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);//将图片解析为PNG格式压缩

            // 将图片控制在150M以内
            int i = 100;
            // The size is measured in whole megabytes, so 150.9 MB counts as 150 and skips the
            // loop. Otherwise the image is re-encoded as JPEG at quality 90, 80 and so on until it
            // fits.
            while(byteArrayOutputStream.size()/1024/1024 > 150){
                i -= 10;
                byteArrayOutputStream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG,i,byteArrayOutputStream);//将图片按JPEG格式压缩
            }

            ByteArrayInputStream fileInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());//实例化字节输入流
            DefaultHttpClient httpClient = new DefaultHttpClient();
            Log.i("path002","path="+"网上保存");
            Log.i("testAllMsg", "网上保存==");
            HttpPost httpPost = new HttpPost(Constants.UPLOAD_URL);
            // The multipart boundary is set by hand in the header instead of being taken from the
            // entity.
            httpPost.setHeader("Content-Type", "multipart/form-data; boundary=AaB03x");
            MultipartEntity reqEntity = new MultipartEntity();
            // The encoded bytes are added as the "upfile" part, named after the current time in
            // milliseconds plus ".png".
            reqEntity.addPart(token, "upfile", System.currentTimeMillis() + ".png", fileInputStream);
            httpPost.setEntity(reqEntity);
            Log.i(TAG, "request " + httpPost.getRequestLine());
            HttpResponse response = null;
            try {
                // On a protocol or I/O failure the exception is logged and response stays null,
                // which leads to the cleanup path and a null result.
                response = httpClient.execute(httpPost);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The request streams are closed only when there is no response or reading it fails. A
            // successful read closes the response and returns early.
            if (response != null) {
                Log.i(TAG, "response " + response.getStatusLine().toString());
                try {
                    // Reads the whole response body in 4 KB chunks into one string, which becomes
                    // the task result.
                    InputStream inputStream = response.getEntity().getContent();
                    int temp = 0;
                    StringBuffer sb = new StringBuffer();
                    byte[] b = new byte[4096];
                    while ((temp = inputStream.read(b)) != -1) {
                        sb.append(new String(b, 0, temp));
                    }
                    Log.d(TAG, "------" + sb.toString());
                    inputStream.close();
                    httpClient.getConnectionManager().shutdown();
                    return sb.toString();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Releases the client's connections on the failure path before returning null.
            httpClient.getConnectionManager().shutdown();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d(TAG, "result=" + result);

            // A null result means no bitmap, no response or a failed read. In that case the local
            // preview stays and nothing is stored.
            if (result == null) {
                return;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // Only status "0" updates anything. Any other status leaves the preview image
                    // and the stored portrait unchanged.
                    if (status.equals("0")) {
                        //网上保存成功
                        Log.i("skakakak", "url==" + jsonObject.getString("url"));
                        if (jsonObject.getString("url") != null) {
                            // commit writes synchronously. The relative URL is stored and then
                            // shown with the same ABSOLUTE_URL prefix that onResume uses.
                            editor.putString(Constants.PREFERENCES_USER_PORTRAIT, jsonObject.getString("url")).commit();
                            ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + jsonObject.getString("url"), avatarIv, Utils.getPortraitImageOptions());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 请求权限回调
     * @param requestCode 请求码
     * @param permissions 权限内容
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1011 is the code changeAvator passes to requestPermissions. An empty grantResults array,
        // which can happen when the request is interrupted, counts as a denial.
        if(requestCode == 1011){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){//若同意授权
                choosePhoto();
            }else {
                Toast.makeText(this, R.string.permission_denied_text, Toast.LENGTH_SHORT).show();
            }
        }
        // super receives every request code, including 1011.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
