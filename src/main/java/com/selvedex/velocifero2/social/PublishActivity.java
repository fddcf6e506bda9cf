/*
 * Builds and sends a post made of text plus up to nine photos or one video, with a location,
 * privacy scope, topic labels and people to remind, or reposts an existing post passed in an
 * intent bundle. Picker and settings screens are opened with startActivityForResult, and
 * onActivityResult copies their answers into fields such as imagePaths, imageUrl, scopeType and
 * remindIDArray. publishDynamic later packs those fields into one multipart upload. imagePaths
 * drives the grid and ends with a "paizhao" marker shown as the add-picture tile, while imageUrl
 * holds the files actually uploaded. The is_pulicing flag blocks a second send until an upload
 * callback resets it.
 */
package com.selvedex.velocifero2.social;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lidong.photopicker.SelectModel;
import com.lidong.photopicker.intent.PhotoPickerIntent;
import com.lidong.photopicker.intent.PhotoPreviewIntent;
import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.Utils;
import com.selvedex.velocifero2.utils.toolUtil;
import com.selvedex.velocifero2.view.CircleImageView;
import com.selvedex.velocifero2.view.GridImageView;
import com.selvedex.velocifero2.view.ShareUploadUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 朋友圈分享页面 PublishActivity
 */


public class PublishActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for the combined storage and camera permission request made in onCreate, and
     * matched again in onRequestPermissionsResult.
     */
    private int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 1;
    private static final int REQUEST_CAMERA_CODE = 10;
    private static final int REQUEST_PREVIEW_CODE = 20;
    private static final int REQUEST_VIDEO_CHOOSE = 1011;
    private static final int videoPlayRequestCode = 1013;
    /**
     * Backing list for the grid, also handed to the photo picker as the preselected paths; real
     * file paths come first and the "paizhao" marker, when present, is last.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private String token;
    private String uid;
    private String TAG = PublishActivity.class.getSimpleName();
    private TextView bar_title;
    private TextView tv_click;
    private ImageView bar_image;
    private String share_text;
    private ImageView videoBtn;
    private RelativeLayout pub_pb;
    private List<Uri> mSelected;
    private GridImageView former_first_pic;
    private LinearLayout publish_linear;
    private LinearLayout share_publish_linear;
    /**
     * Post type sent as "type": "1" for text only, "2" with photos, "3" with a video, recomputed
     * on each send in onClick.
     */
    private String dynamicType = "1";

    private TextView locationTv,remindTv,scopeTv,labelTv,former_content,former_name;

    private LinearLayout avatar_Linear01,avatar_Linear02;

    private boolean isLogin;
    /**
     * Set from the size of the last photo picker or preview result; together with hasVideo it
     * selects dynamicType.
     */
    private boolean hasPic = false;
    private boolean hasVideo = false;
    /**
     * Null or empty means no video is chosen, so the video button opens the chooser; otherwise the
     * button opens the player screen for this path.
     */
    private String videoRealFilePath; //本地视频

    //动态隐私范围默认1 公开、2 私密、3 好友可见
    private String scopeType = "1";
    //标签
    private String labelIDArray = "[]";
    //提醒人
    private String remindIDArray = "[]";
    //默认空
    private String publishLoc = "";
    /**
     * Stays empty for a normal post; filled from "formerDynamicID" when the screen opens as a
     * repost, and sent as "shareDid".
     */
    private String shareDid = "";

    //默认未发送
    private boolean is_pulicing = false;

    //存放图片路径
    private ArrayList<File> imageUrl = new ArrayList<>();

    //位置、范围、标签、提醒人页面的请求code
    private static final int dynamicLocCODE = 101;
    private static final int dynamicScopeCODE = 102;
    private static final int dynamicLabelCODE = 103;
    private static final int dynamicRemindCODE = 104;

    private EditText contextEt;
    private GridView imgGridView;
    //初始化适配器
    private GridAdapter gridAdapter;
    /**
     * Wires the views, then sets up the photo grid only if storage and camera permissions are both
     * held, otherwise asks for them and defers the grid to onRequestPermissionsResult. A
     * "shareDynamicBundle" extra switches the screen into repost mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publier);
        ViewUtils.inject(this);
        MyApplication.addActivity(this);
        initView();

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED)
            set_select_image();
        else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
        }
        Intent intent = getIntent();
        if (intent != null) {
            Bundle shareExtrasBundle = intent.getBundleExtra("shareDynamicBundle");
            if (shareExtrasBundle != null) {
                // Repost mode hides the normal editing block and shows a preview of the original
                // post instead.
                publish_linear.setVisibility(View.GONE);
                share_publish_linear.setVisibility(View.VISIBLE);
                boolean needRemind = shareExtrasBundle.getBoolean("needRemind");
                String dynamicUName = shareExtrasBundle.getString("dynamicUname");
                String dynamicDContent = shareExtrasBundle.getString("dynamicDContent");
                String firstPicUrl = shareExtrasBundle.getString("firstPicUrl");
                String formerName = shareExtrasBundle.getString("formerName");
                String formerDContent = shareExtrasBundle.getString("formerDContent");
                String formerDynamicID = shareExtrasBundle.getString("formerDynamicID");

                if (!TextUtils.isEmpty(formerDynamicID)){
                    shareDid=formerDynamicID;
                }
                // An original post with no text hides the content line rather than showing it
                // empty; with no first picture URL, the thumbnail is hidden too.
                if (TextUtils.isEmpty(formerDContent)){
                    former_content.setVisibility(View.GONE);
                }else {
                    former_content.setText(formerDContent);
                }
                former_name.setText(formerName);
                if (!TextUtils.isEmpty(firstPicUrl))
                    ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + firstPicUrl, former_first_pic, Utils.getImageOptions());
                else
                    former_first_pic.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Installs the grid click handler and seeds the grid with only the "paizhao" marker, so an
     * empty post shows just the add tile. Tapping that tile opens the multi-select picker, capped
     * at 9 with the camera option and the current picks preselected. Tapping any other tile opens
     * the preview at that position, and both results come back through onActivityResult.
     */
    private void set_select_image() {
        imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String tag = (String) parent.getItemAtPosition(position);
                Log.d("tag", "tag===" + tag);
                if ("paizhao".equals(tag)) {
                    PhotoPickerIntent intent = new PhotoPickerIntent(PublishActivity.this);
                    intent.setSelectModel(SelectModel.MULTI);
                    intent.setShowCarema(true); // 是否显示拍照
                    intent.setMaxTotal(9); // 最多选择照片数量
                    intent.setSelectedPaths(imagePaths); // 已选中的照片地址， 用于回显选中状态
                    startActivityForResult(intent, REQUEST_CAMERA_CODE);
                } else {
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(PublishActivity.this);
                    intent.setCurrentItem(position);
                    intent.setPhotoPaths(imagePaths);
                    startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                }
            }
        });
        imagePaths.add("paizhao");
        gridAdapter = new GridAdapter(imagePaths);
        imgGridView.setAdapter(gridAdapter);
    }

    /**
     * Only grantResults[0], the storage permission, decides whether the grid is set up; on refusal
     * a toast is shown and the grid keeps no adapter or click handler.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                set_select_image();
            } else {
                Toast.makeText(this, R.string.pub_select_image_toast, Toast.LENGTH_SHORT).show();
            }
            return;
        }
    }

    /**
     * Finds and wires the views and reads the login state, token and user id from the shared
     * preferences; the token is later sent with each post.
     */
    private void initView() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mSelected = new ArrayList<Uri>();
        imgGridView = (GridView) findViewById(R.id.img_gridView);
        former_first_pic = (GridImageView) findViewById(R.id.former_first_pic);
        tv_click = (TextView)findViewById(R.id.confirm_publish_btn);
        contextEt = (EditText)findViewById(R.id.et_context);
        bar_title = (TextView)findViewById(R.id.circle_bar_title);
        bar_image = (ImageView)findViewById(R.id.circle_bar_image);

        videoBtn = (ImageView)findViewById(R.id.video_btn);

        pub_pb = (RelativeLayout)findViewById(R.id.pub_pb);

        LinearLayout publish_loc_linear = (LinearLayout)findViewById(R.id.publish_loc_linear);

        publish_linear = (LinearLayout)findViewById(R.id.publish_linear);
        avatar_Linear01 = (LinearLayout)findViewById(R.id.avatar_Linear01);
        avatar_Linear02 = (LinearLayout)findViewById(R.id.avatar_Linear02);

        share_publish_linear = (LinearLayout)findViewById(R.id.share_publish_linear);
        LinearLayout remind_linear = (LinearLayout)findViewById(R.id.remind_linear);
        LinearLayout dynamic_linear = (LinearLayout)findViewById(R.id.dynamic_linear);
        LinearLayout topic_linear = (LinearLayout)findViewById(R.id.topic_linear);

        locationTv = (TextView)findViewById(R.id.location_tv);
        remindTv = (TextView)findViewById(R.id.remind_tv);
        former_name = (TextView)findViewById(R.id.former_name);
        former_content = (TextView)findViewById(R.id.former_content);
        scopeTv =(TextView)findViewById(R.id.scope_tv);
        labelTv = (TextView)findViewById(R.id.topic_tv);


        tv_click.setText(R.string.circle_publier_btn);
        bar_title.setText(R.string.circle_publier_title);

        findViewById(R.id.circle_bar_image).setOnClickListener(this);
        tv_click.setOnClickListener(this);

        SharedPreferences preferences = MyApplication.preferences;
        isLogin = preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false);
        token = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        uid=preferences.getString(Constants.PREFERENCES_USER_ID,"");

        publish_loc_linear.setOnClickListener(this);
        remind_linear.setOnClickListener(this);
        dynamic_linear.setOnClickListener(this);
        topic_linear.setOnClickListener(this);
        videoBtn.setOnClickListener(this);
    }

    /**
     * Central click handler for the back icon, the send button, the video button and the four
     * settings rows; each settings row opens its own screen with a distinct request code that
     * onActivityResult later switches on.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_btn:
                // With no video chosen yet, the button opens the video chooser; once a path
                // exists, it opens the player screen, which can return a delete request.
                if (TextUtils.isEmpty(videoRealFilePath)) getLocalVideo();
                else if (!TextUtils.isEmpty(videoRealFilePath)) {

                    Intent videoPlayIntent = new Intent(this, CirclePlayVideoActivity.class);
                    videoPlayIntent.putExtra("videoRealPath", videoRealFilePath);
                    startActivityForResult(videoPlayIntent, videoPlayRequestCode);

                }
                break;
            case R.id.circle_bar_image:
                this.finish();
                break;
            case R.id.confirm_publish_btn:
                //判断网络是否可用
                if (!toolUtil.isNetworkConnected(getApplicationContext()))
                {
                    Toast.makeText(this, R.string.net_toast, Toast.LENGTH_SHORT).show();
                    return;
                }
                //判断是否正在发送
                if (is_pulicing) return;
                share_text = contextEt.getText().toString();
                Log.i("pubdebug","share_text=="+share_text);
                // Refuses to send when the text is blank, no files are queued (imageUrl prints as
                // "[]" only when empty) and no video is set.
                if (TextUtils.isEmpty(share_text.trim())&&
                        "[]".equals(imageUrl.toString().trim())&&!hasVideo)
                {
                    Toast.makeText(this, R.string.circle_publier_text_hint, Toast.LENGTH_SHORT).show();
                    break;
                }

                // Video takes priority over photos: hasVideo true gives "3" even if hasPic is also
                // true; otherwise photos give "2" and plain text gives "1".
                if (hasVideo) dynamicType = "3";
                else if (hasPic)
                    dynamicType = "2";
                else dynamicType = "1";
                is_pulicing = true;
                pub_pb.setVisibility(View.VISIBLE);
                publishDynamic();
                break;
            case R.id.publish_loc_linear://同城位置
                startActivityForResult(new Intent(this, PublishLocActivity.class), dynamicLocCODE);
                break;
            case R.id.dynamic_linear://范围
                startActivityForResult(new Intent(this, DynamicSettingActivity.class), dynamicScopeCODE);
                break;
            case R.id.topic_linear://标签
                startActivityForResult(new Intent(this, PublishTopicActivity.class), dynamicLabelCODE);
                break;
            case R.id.remind_linear://提醒人
                startActivityForResult(new Intent(this, PublishRemindActivity.class), dynamicRemindCODE);
                break;
            default:
                break;
        }
    }

    /**
     * 选择本地视频
     */
    private void getLocalVideo() {
        Matisse.from(this)
                .choose(MimeType.ofVideo())
                .countable(true)
                .maxSelectable(1)
                .showSingleMediaType(true)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .showPreview(true)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new PicassoEngine())
                .forResult(REQUEST_VIDEO_CHOOSE);
    }

    /**
     * Sends every post setting as form fields plus the files in imageUrl under "pictureFile", with
     * releaseTime in whole seconds, for example 1700000000123 ms becoming "1700000000". The work
     * is subscribed on a new thread and observed on the main thread, so the callbacks can touch
     * views.
     */
    private void publishDynamic() {
        long releaseTime = System.currentTimeMillis()/1000;
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("content", share_text);
        params.put("labelid", labelIDArray);
        params.put("scope", scopeType);
        params.put("type", dynamicType);
        params.put("location", publishLoc);
        params.put("remind", remindIDArray);
        params.put("shareDid",
                shareDid);
        params.put("releaseTime", String.valueOf(releaseTime));
        params.put("method", "publishingDynamics");
        ShareUploadUtil.getInstance().sendMultipart(Constants.BASE_URL + "dynamic/dynamic.php",
                params,
                "pictureFile",
                imageUrl, dynamicType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                        Log.i("publishDynamic", "onCompleted22222");
                        //发布成功
                        pub_pb.setVisibility(View.INVISIBLE);
                        is_pulicing = false;
                        PublishActivity.this.finish();
                    }

                    @Override
                    public void onError(Throwable e) {

                        pub_pb.setVisibility(View.INVISIBLE);
                        is_pulicing = false;
                        Log.i("publishDynamic", "onError==" + e.toString());

                    }

                    @Override
                    public void onNext(String response) {
                        Log.i("publishDynamic", "onNext==" + response);
                        pub_pb.setVisibility(View.INVISIBLE);
                        try {
                            JSONObject resultObj=new JSONObject(response);
                            if("0".equals(resultObj.getString("status")))
                                ForYouFragment. publishRefresh = true;

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                        is_pulicing = false;
                        PublishActivity.this.finish();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Handles results when resultCode is RESULT_OK or equals one of the four settings request
     * codes, and always for the video chooser and video player requests whatever their result
     * code. Each branch reads the extras its screen returned and updates both the stored field and
     * its label.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK
                || resultCode == dynamicScopeCODE
                || dynamicRemindCODE == resultCode
                || resultCode == dynamicLabelCODE
                || dynamicLocCODE == resultCode
                || REQUEST_VIDEO_CHOOSE == requestCode
                || videoPlayRequestCode == requestCode )
            switch (requestCode) {
                // A picker result replaces the whole selection; any photo hides the video button
                // so photos and video are not mixed.
                case REQUEST_CAMERA_CODE:
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    loadImgAdapter(list);

                    if(list.size()>0){
                        videoBtn.setVisibility(View.GONE);
                        hasPic=true;
                    }else{
                        videoBtn.setVisibility(View.VISIBLE);
                        // An empty pick narrows the grid to one column for the lone add tile;
                        // loadImgAdapter widens it again on the next non-empty pick because it
                        // checks for exactly one column.
                        imgGridView.setNumColumns(1);
                        hasPic=false;
                    }
                    Log.i("ListExtra", "CAMERA=" + list.size());
                    break;

                case REQUEST_PREVIEW_CODE:
                    ArrayList<String> ListExtra = data.getStringArrayListExtra("preview_result");
                    loadImgAdapter(ListExtra);

                    if(ListExtra.size()>0){
                        videoBtn.setVisibility(View.GONE);
                        hasPic=true;
                    }else{
                        videoBtn.setVisibility(View.VISIBLE);
                        imgGridView.setNumColumns(1);
                        hasPic=false;
                    }
                    Log.i("ListExtra", "PREVIEW=" + ListExtra.size());

                    break;

                case videoPlayRequestCode://删除视频操作

                    // Only "delete" resets the video; any other answer keeps the chosen video as
                    // it is.
                    if (null != data) {
                        String videoDeleteOrSave =data.getStringExtra("videoDeleteOrSave");
                        if ("delete".equals(videoDeleteOrSave)){
                            hasVideo=false;
                            // Clearing imageUrl drops the video file from the upload and brings
                            // the photo grid back.
                            imageUrl.clear();
                            videoBtn.setImageDrawable(getResources().getDrawable(R.mipmap.find_add_video));
                            videoRealFilePath = "";
                            imgGridView.setVisibility(View.VISIBLE);
                        }
                        Log.i("publishLoc0002", "videoDeleteOrSave==" + videoDeleteOrSave);

                    }
                    break;

                case dynamicLocCODE://定位
                    //同城位置：
                    publishLoc = data.getStringExtra("publishLocTxt");
                    // An empty location restores the default gray prompt; any other text is shown
                    // as selected.
                    if(publishLoc.equals("")){
                        locationTv.setSelected(false);
                        locationTv.setText(getString(R.string.publish_location));
                        locationTv.setTextColor(getColor(R.color.text_gray));
                    }else{
                        locationTv.setSelected(true);
                        locationTv.setText(publishLoc);
                        locationTv.setTextColor(getColor(R.color.main_item_color));
                    }
                    Log.i("publishLoc0002", "publishLoc==" + publishLoc);
                    break;
                case dynamicScopeCODE://隐私范围
                    //范围
                    scopeType = data.getStringExtra("scopeType");
                    // Only "1", "2" and "3" change the label; any other value is still stored and
                    // sent, but the label keeps its previous text.
                    if (scopeType.equals("1")){
                        scopeTv.setText(getString(R.string.txt_open));
                        scopeTv.setSelected(true);
                        scopeTv.setTextColor(getColor(R.color.main_item_color));
                    }else if (scopeType.equals("2")){
                        scopeTv.setText(getString(R.string.txt_private));
                        scopeTv.setSelected(true);
                        scopeTv.setTextColor(getColor(R.color.main_item_color));
                    }else if (scopeType.equals("3")){
                        scopeTv.setText(getString(R.string.txt_friends));
                        scopeTv.setSelected(true);
                        scopeTv.setTextColor(getColor(R.color.main_item_color));
                    }

                    Log.i("scopeType", "scopeType==" + scopeType);
                    break;
                case dynamicLabelCODE://标签
                    labelIDArray = data.getStringExtra("labelIDArray");
                    ArrayList<String> labelTXTArray= data.getStringArrayListExtra("labelTxtArray");
                    // "[]" means no labels were chosen, so the default prompt returns; otherwise
                    // the label texts are shown in list form, for example "[a, b]".
                    if(labelIDArray.equals("[]")){
                        labelTv.setText(getString(R.string.txt_topics));
                        labelTv.setSelected(false);
                        labelTv.setTextColor(getColor(R.color.text_gray));
                    }else{
                        Log.i("labelArray", "labelTXTArray==" + labelTXTArray.toString());
                        labelTv.setText(labelTXTArray.toString());
                        labelTv.setSelected(true);
                        labelTv.setTextColor(getColor(R.color.main_item_color));
                    }
                    Log.i("labelArray", "labelArray==" + labelIDArray);
                    break;
                case dynamicRemindCODE://提醒人
                    remindIDArray = data.getStringExtra("remindIDArray");
                    ArrayList<String> remindPICArray= data.getStringArrayListExtra("remindPICArray");
                    // Both avatar rows are emptied before refilling, so picking again replaces the
                    // avatars instead of appending to them.
                    avatar_Linear02.removeAllViews();
                    avatar_Linear01.removeAllViews();
                    if (remindPICArray.size()>0){
                        setRemindAvatar(remindPICArray);
                        remindTv.setTextColor(getColor(R.color.main_item_color));
                        remindTv.setSelected(true);
                    }else {
                        remindTv.setTextColor(getColor(R.color.text_gray));
                        remindTv.setSelected(false);
                    }
                    break;
                case REQUEST_VIDEO_CHOOSE://选择视频后的处理
                    // Only the first returned URI is used, matching the chooser's one-item limit.
                    if (null != data) {
                        imgGridView.setVisibility(View.GONE);
                        mSelected = Matisse.obtainResult(data);
                        hasVideo = true;
                        Uri videoUri = mSelected.get(0);
                        videoRealFilePath = getRealFilePath(this, videoUri);
                        // A URI that cannot be resolved to a file path undoes the pick: hasVideo
                        // goes back to false and the grid reappears.
                        if (videoRealFilePath == null) {
                            hasVideo = false;
                            videoRealFilePath = "";
                            imgGridView.setVisibility(View.VISIBLE);
                            break;
                        }
                        // The video replaces any queued photo files, leaving exactly one file to
                        // upload.
                        imageUrl.clear();
                        File videoFile = new File(videoRealFilePath);
                        imageUrl.add(videoFile);

                        Log.i("share_text", "videoUri==" + videoUri + "  real==" + videoRealFilePath);
                        Bitmap videoBitmap = null;
                        try {
                            videoBitmap = getLocalVideoBitmap(videoRealFilePath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The video button shows a frame of the chosen video as its thumbnail; if
                        // no frame can be read, the button keeps its current image.
                        if (null != videoBitmap) videoBtn.setImageBitmap(videoBitmap);
                    }
                    break;
            }
    }

    /**
     * Adds a 100 by 100 pixel round avatar with a 10 pixel left margin for each URL; indexes 0 to
     * 4 go in the first row and index 5 onward in the second, so seven people give five and two.
     */
    private void setRemindAvatar(ArrayList<String> remindPICArray) {

        if (remindPICArray.size() > 0)
            for (int i = 0; i < remindPICArray.size(); i++) {
                CircleImageView avatar_image = new CircleImageView(this);
                LinearLayout.LayoutParams avatar2 = new LinearLayout.LayoutParams(
                        100, 100);
                avatar2.leftMargin = 10;
                avatar_image.setLayoutParams(avatar2);
                ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + remindPICArray.get(i),
                        avatar_image, Utils.getImageOptions());
                if (i >= 5)
                    avatar_Linear02.addView(avatar_image);
                else
                    avatar_Linear01.addView(avatar_image);
            }
    }

    /**
     * 获取本地视频第一帧
     *
     * @param url
     * @return
     * @throws IOException
     */
    public static Bitmap getLocalVideoBitmap(String url) throws IOException {
        // An IllegalArgumentException from setDataSource yields null instead of a bitmap; the
        // retriever is released on every path through the finally block.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(url);
            Bitmap bitmap = media.getFrameAtTime();
            return bitmap;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            media.release();
        }
        return null;
    }

    /**
     * get real file path from uri
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Rebuilds both imagePaths and imageUrl from a fresh picker or preview result. Before each
     * image is queued for upload, it is rewritten in place as JPEG at quality 80. The columns
     * become screen width divided by density, but at least 3; for example, 1080 px at 420 dpi
     * gives 2, raised to 3, and 1440 px at 320 dpi gives 4.
     */
    private void loadImgAdapter(ArrayList<String> imgPath) {
        if (imgGridView.getNumColumns() == 1) {
            imgGridView.setNumColumns(Math.max(getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().densityDpi, 3));
        }
        //提交前清空原来图片路径，下面循环添加
        if(imagePaths!=null && imagePaths.size() >0){
            imagePaths.clear();
        }
        // The result list can carry the marker back from the picker; only its first occurrence is
        // removed before the paths are copied.
        if (imgPath.contains("paizhao"))imgPath.remove("paizhao");
        imageUrl.clear();
        for (int i = 0; i < imgPath.size(); i++) {
            try {
                //按JPEG质量80重新压缩并覆盖原文件
                Log.i("share_text", "imgPath==" + imgPath.get(i));
                File realFile = new File(imgPath.get(i));
                imageUrl.add(realFile);
                imagePaths.add(imgPath.get(i));

                // Each chosen file is decoded and rewritten in place as JPEG quality 80 before
                // upload. A decode failure skips the rewrite and leaves the file untouched. In that
                // case the path has already been added and stays in the list.
                Bitmap realPhoto = BitmapFactory.decodeFile(imgPath.get(i));
                if (realPhoto == null) continue;
                BufferedOutputStream bot = new BufferedOutputStream(new FileOutputStream(imgPath.get(i)));
                try {
                    if (realPhoto.compress(Bitmap.CompressFormat.JPEG, 80, bot))
                        bot.flush();
                } finally {
                    bot.close();
                }
                // Removing and re-adding the file after the rewrite leaves it at the end of both
                // lists, which is where it already was.
                imageUrl.remove(realFile);
                imagePaths.remove(realFile.getPath());

                imageUrl.add(realFile);
                imagePaths.add(realFile.getPath());
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(realFile.getPath(), options);
                String mimeType = options.outMimeType;       //获取图片的类型
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The add tile is appended only while fewer than 9 photos are shown, so a full set of nine
        // has no add tile.
        if(imagePaths.size()<9 ) imagePaths.add("paizhao");
        gridAdapter = new GridAdapter(imagePaths);
        imgGridView.setAdapter(gridAdapter);
    }

    /**
     * Reads a whole file into memory in 1024-byte chunks and returns its bytes; any open or read
     * error is thrown to the caller.
     */
    public byte[] readStream(String inPath) throws Exception {
        FileInputStream inStream = new FileInputStream(inPath);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }


    /**
     * Shows one tile per entry of the list it was built with, keeping a reference to that list
     * rather than a copy; the "paizhao" entry shows the add-picture drawable and every other entry
     * is loaded as an image URI.
     */
    private class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater; // 视图容器
        private ArrayList<String> listUrls;

        public GridAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
            inflater = LayoutInflater.from(PublishActivity.this);
        }

        @Override
        public int getCount() {
            return listUrls.size();
        }

        @Override
        public String getItem(int position) {
            return listUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses a recycled tile's holder when one is passed in, so the layout is inflated
            // only for new tiles.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.add_pic_item, parent,
                        false);
                holder.image02 = (GridImageView) convertView
                        .findViewById(R.id.imageView02);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String path = listUrls.get(position);
            if(path.equals("paizhao")){
                holder.image02.setImageResource(R.mipmap.find_add_img);
            }else{
                // Entries are bare file paths, so Uri.parse yields a URI with no scheme that is
                // loaded by its path.
                holder.image02.setImageURI(Uri.parse(path));
            }
            return convertView;
        }

        /**
         * GridView Item设置
         */
        class ViewHolder {

            GridImageView image02;
        }
    }


    /**
     * On ACTION_DOWN, hides the soft keyboard when the focused view is an EditText and the touch
     * lands outside it, and then dispatches as usual. Other actions go to the window first and
     * fall back to onTouchEvent when the window does not consume them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the touch point with the view's rectangle in window coordinates; the bounds are
     * exclusive, so a touch exactly on an edge counts as outside. A null view or one that is not
     * an EditText always gives false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

}
