/*
 * Email/password login screen that also offers Google and Facebook sign-in. onCreate binds the
 * views through xUtils, builds the clickable policy text, and registers a Facebook callback.
 * onResume shows or hides the back and skip buttons from intent extras and prefills saved
 * credentials. The login button checks the network, non-empty fields, the policy checkbox and the
 * email format, then postLogin posts to Constants.USER_URL; third-party results come back through
 * onActivityResult and go to postThirdLogin. On success, both requests write the returned profile
 * into shared preferences with the login flag set, then open MainActivity and finish.
 */
package com.selvedex.velocifero2.user;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mob.MobSDK;
import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.DensityUtils;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.VolleySingleton;
import com.selvedex.velocifero2.utils.toolUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailLoginActivity extends Activity implements CompoundButton.OnCheckedChangeListener{
	@ViewInject(R.id.back_img)
	ImageView backImg;
	@ViewInject(R.id.login_btn)
	TextView loginBtn;
	@ViewInject(R.id.login_skip_btn)
	TextView btnSkip;
	@ViewInject(R.id.progressBar)
	ProgressBar progressBar;
	
	@ViewInject(R.id.login_email_bg)
	FrameLayout emailBg;
	@ViewInject(R.id.login_pwd_bg)
	FrameLayout pwdBg;
	
	@ViewInject(R.id.login_email_et)
	EditText emailEt;
	@ViewInject(R.id.login_pwd_et)
	EditText pwdEt;
	@ViewInject(R.id.eye_box)
	CheckBox eyeBox;
	@ViewInject(R.id.policyCK)
	CheckBox policyCk;
	
	/**
	 * Index 0 is the email background and index 1 the password background, matching the arguments
	 * that onClick passes to etBgChange.
	 */
	private List<FrameLayout> etBgLists;
	private Animation operatingAnim;
	private String emailText,pwdText,email,pwd,languageType;
	private SharedPreferences preferences;
	/**
	 * One editor is shared by both login callbacks. Puts made before an exception is thrown stay
	 * pending in it until the next apply().
	 */
	private  SharedPreferences.Editor editor;
	/**
	 * isClick is true while an email login is being validated or is in flight; skip, sign-up,
	 * forgot and a second login tap are ignored until it is cleared. isClickpo mirrors the policy
	 * checkbox.
	 */
	private boolean isClick,isClickpo;
	/**
	 * Request code used to tell the Google sign-in result apart in onActivityResult; other request
	 * codes go only to the Facebook callback manager.
	 */
	private int RC_SIGN_IN = 2022;
	private CallbackManager fbCallbackManager;
	private GoogleSignInClient signInClient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		MyApplication.addActivity(this);
		ViewUtils.inject(this);
		// initData must run after injection, because it puts the injected emailBg and pwdBg views
		// into etBgLists.
		initData();
		// The locale language must be read before initPolicyTip, which picks its span offsets from
		// it.
		languageType= getResources().getConfiguration().getLocales().get(0).getLanguage();
		initPolicyTip();
		FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
		FacebookSdk.sdkInitialize(getApplicationContext());
		fbCallbackManager = CallbackManager.Factory.create();
		// The callback fires from fbCallbackManager.onActivityResult. Only the Facebook user id is
		// sent to the server, with an empty nickname and email.
		LoginManager.getInstance().registerCallback(fbCallbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				postThirdLogin("", loginResult.getAccessToken().getUserId(), "", "loginWithFB");
			}

			@Override
			public void onCancel() {}

			@Override
			public void onError(FacebookException error) {
				Log.d("facebooksign", "login failed: " + error);
			}
		});
		policyCk.setOnCheckedChangeListener(this);
		eyeBox.setOnCheckedChangeListener(this);
		loginBtn.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/airstrike.ttf"));
	}
	
	private void initPolicyTip(){
		TextView policyTv=(TextView)findViewById(R.id.policy_tip_tv);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(getText(R.string.txt_policy_tip));
		ClickableSpan clickableSpan1 = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				startActivity(new Intent(EmailLoginActivity.this, AgreementActivity.class)
						.putExtra("extra_data", "user_agreement"));
			}
		};
		ClickableSpan clickableSpan2 = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				startActivity(new Intent(EmailLoginActivity.this, AgreementActivity.class)
						.putExtra("extra_data", "privacy_policy"));
			}
		};
		// Offsets are half-open character ranges into the txt_policy_tip text and must line up
		// with the link words in each locale's string. For example, 18 to 35 covers 17 characters.
		// SpannableStringBuilder throws if an end offset goes past the text length, so a shorter
		// translation breaks this screen.
		if (languageType.equals("zh")) {
			builder.setSpan(clickableSpan1, 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(clickableSpan2, 10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fff200")), 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fff200")), 10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			builder.setSpan(clickableSpan1, 18, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(clickableSpan2, 40, 54, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fff200")), 18, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fff200")), 40, 54, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Without LinkMovementMethod, taps on the ClickableSpans are not delivered.
		policyTv.setMovementMethod(LinkMovementMethod.getInstance());
		policyTv.setText(builder);
	}
	
	private void initData() {
		preferences = MyApplication.preferences;
		editor = preferences.edit();
		etBgLists = new ArrayList<>();
		etBgLists.add(emailBg);
		etBgLists.add(pwdBg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		if (intent != null) {
			// The back button is hidden unless the caller asks for it. The skip button defaults to
			// visible.
			if (intent.getBooleanExtra("showBackBtn", false)) {
				backImg.setVisibility(View.VISIBLE);
			} else {
				backImg.setVisibility(View.GONE);
			}
			if (intent.getBooleanExtra("showSkipBtn", true)) {
				btnSkip.setVisibility(View.VISIBLE);
			} else {
				btnSkip.setVisibility(View.GONE);
			}
		}
		// Runs on every resume, so values saved by a successful login are written back into the
		// fields. The password is filled only when a saved email exists.
		emailText = preferences.getString(Constants.PREFERENCES_USER_EMAIL, "");
		pwdText = preferences.getString(Constants.PREFERENCES_PASSWORD, "");
		if (!TextUtils.isEmpty(emailText)) {
			emailEt.setText(emailText);
			pwdEt.setText(pwdText);
		}

	}

	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch(buttonView.getId()){
		case R.id.eye_box:
			if(isChecked){
				// setInputType moves the cursor, so the following setSelection puts it back at the
				// end of the text.
				pwdEt.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}else{
				pwdEt.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
			}
			pwdEt.setSelection(pwdEt.getText().length());
			break;
		case R.id.policyCK:
			isClickpo=isChecked;
			// The checkbox state is forwarded to MobSDK on every change, both granting and
			// revoking.
			MobSDK.submitPolicyGrantResult(isChecked);
			break;
		}
		
	}
	
	/**
	 * xUtils binds each listed view id to this method. Ids without a matching case below fall
	 * through the switch and do nothing.
	 */
	@OnClick({2131362627, 2131362631, 2131362636, 2131362637, 2131362629, 2131362634, 2131362657, 2131361924,
		2131362632, 2131362638, 2131362630, 2131361924})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back_img:
				finish();
				break;
			case R.id.main_view:
				DensityUtils.hideInputMethod(this, view);
				break;
			case R.id.login_skip_btn:
				if (!isClick) {
					startActivity(new Intent(this, MainActivity.class));
					finish();
				}
				break;
            // The sign-in intent is launched first; its result arrives in onActivityResult with
            // RC_SIGN_IN. Any account GoogleSignIn already has cached is then signed out on this
            // client.
            case R.id.login_google:
				signInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
						.requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
						.requestEmail()
						.build());
				Intent signInIntent = signInClient.getSignInIntent();
				startActivityForResult(signInIntent, RC_SIGN_IN);
				GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
				if (account != null) signInClient.signOut();
                break;
			case R.id.login_sign_btn:
				if(!isClick){
					startActivity(new Intent(this, EmailSignUpActivity.class));
				}
				break;
			case R.id.login_email_et:
				etBgChange(0);
				break;
			case R.id.login_pwd_et:
				etBgChange(1);
				break;
			case R.id.login_facebook:
				// A tap with a valid, unexpired token only logs out, so the next tap starts a
				// fresh login with email and public_profile permissions.
				boolean isLoggedIn = AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired();
				if (isLoggedIn) {
					LoginManager.getInstance().logOut();
				} else {
					LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email","public_profile"));
				}
				Log.i("thirdsign","login_face");
				break;
			case R.id.login_forgot_btn:
				if(!isClick){
					startActivity(new Intent(this, ForgotPwdActivity.class));
				}
				break;
			case R.id.login_btn:// 登陆
				if(!isClick) {
					// Set before any check; each failing branch below clears it again. It stays
					// set only when postLogin is called, and the request callbacks clear it.
					isClick = true;
					email=emailEt.getText().toString().trim();
					pwd=pwdEt.getText().toString().trim();
					if(DensityUtils.isNetworkAvailable(this)){
						// The checks run in this order: network, then empty fields, then policy
						// acceptance, then email format. Only the first failure is reported in a
						// toast.
						if(!TextUtils.isEmpty(email) && !TextUtils.isEmpty(pwd)){
							if(!isClickpo){
								isClick=false;
								Toast.makeText(this, getText(R.string.txt_policy_tip), Toast.LENGTH_SHORT).show();
							}else{
								if (DensityUtils.isEmail(email)) {
									postLogin(email, pwd);
									progressBar.setVisibility(View.VISIBLE);
								}else{
									isClick=false;
									Toast.makeText(this, getText(R.string.email_error_entered), Toast.LENGTH_SHORT).show();
								}
							}
						}else{
							isClick=false;
							Toast.makeText(this, getText(R.string.login_email_pwd_empty), Toast.LENGTH_SHORT).show();
						}
					}else{
						isClick=false;
						Toast.makeText(this, getText(R.string.homefragment_check_network), Toast.LENGTH_SHORT).show();
					}
				}
				break;
		}
	}
	
	private void postLogin(String loginEmail,String loginPassword){
		// Sent as form parameters through getParams; the method value tells the server which
		// operation to run.
		final Map<String, String> mapLogin = new HashMap<>();
		mapLogin.put("email",loginEmail);
		mapLogin.put("password",loginPassword);
		mapLogin.put("method", "Elogin");
		StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, Constants.USER_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject json=new JSONObject(response);
					// A missing status key throws JSONException, which lands in the catch block
					// and shows login_failed. Status "0" means success and any other value is an
					// error code.
					if (json.getString("status").equals("0")) {
						String id = json.optString("id");
						String name = json.optString("nickName");
						String phone = json.optString("phone");
						String email = json.optString("email");
						String sex = json.optString("sex");
						String password = json.optString("password");
						String portrait = json.optString("portraitUrl");
						String profile = json.optString("profile");
						String birthday = json.optString("birthday");
						String weight = json.optString("weight");
						String height = json.optString("height");
						String country = json.optString("country");
						String flagPic = json.optString("flag");
						String userLevel = json.optString("LV");
						String token = json.optString("token");

						// optString returns an empty string for a missing key, and each field is
						// written only when toolUtil.strIsNotEmpty accepts it. Fields the server
						// leaves out therefore keep their earlier stored values.
						if (toolUtil.strIsNotEmpty(id)) editor.putString(Constants.PREFERENCES_USER_ID, id);
						if (toolUtil.strIsNotEmpty(name)) editor.putString(Constants.PREFERENCES_USERNAME, name);
						if (toolUtil.strIsNotEmpty(phone)) editor.putString(Constants.PREFERENCES_PHONE_NUMBER, phone);
						if (toolUtil.strIsNotEmpty(email)) editor.putString(Constants.PREFERENCES_USER_EMAIL, email);
						if (toolUtil.strIsNotEmpty(sex)) editor.putString(Constants.PREFERENCES_USER_SEX, sex);
						if (toolUtil.strIsNotEmpty(password)) editor.putString(Constants.PREFERENCES_PASSWORD, password);
						if (toolUtil.strIsNotEmpty(portrait)) editor.putString(Constants.PREFERENCES_USER_PORTRAIT, portrait);
						if (toolUtil.strIsNotEmpty(profile)) editor.putString(Constants.PREFERENCES_USER_PROFILE, profile);
						if (toolUtil.strIsNotEmpty(token)) editor.putString(Constants.PREFERENCES_USER_TOKEN, token);
						if (toolUtil.strIsNotEmpty(birthday)) editor.putString(Constants.PREFERENCES_USER_BIRTHDAY, birthday);
						if (toolUtil.strIsNotEmpty(weight)) editor.putString(Constants.PREFERENCES_USER_WEIGHT, weight);
						if (toolUtil.strIsNotEmpty(height)) editor.putString(Constants.PREFERENCES_USER_HEIGHT, height);
						if (toolUtil.strIsNotEmpty(country)) editor.putString(Constants.PREFERENCES_USER_COUNTRY, country);
						if (toolUtil.strIsNotEmpty(flagPic)) editor.putString(Constants.PREFERENCES_USER_COUNTRY_FLAG, flagPic);
						if (toolUtil.strIsNotEmpty(userLevel)) editor.putString(Constants.PREFERENCES_USER_LEVEL, userLevel);
						// The login flag and all fields go out together in one apply() before
						// MainActivity starts.
						editor.putBoolean(Constants.PREFERENCES_ISLOGIN, true);
						editor.apply();
						isClick = false;
						startActivity(new Intent(EmailLoginActivity.this, MainActivity.class));
						finish();
					} else {
						// On failure the spinner is hidden and the user stays on this screen;
						// status 3 and status 4 get their own messages.
						progressBar.setVisibility(View.GONE);
						switch (json.getString("status")) {
							case "3"://邮箱未注册
								Toast.makeText(EmailLoginActivity.this, getString(R.string.email_not_registered), Toast.LENGTH_SHORT).show();
								break;
							case "4"://密码错误
								Toast.makeText(EmailLoginActivity.this, getString(R.string.wrong_password), Toast.LENGTH_SHORT).show();
								break;
							default://登录失败
								Toast.makeText(EmailLoginActivity.this, getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
								break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					progressBar.setVisibility(View.GONE);
					Toast.makeText(EmailLoginActivity.this, getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
				}
				// Cleared after both the success path and the error path, so another attempt is
				// possible once the response has been handled.
				isClick=false;
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On network or HTTP errors only the guard and the spinner are reset; no message
				// is shown.
				isClick = false;
				progressBar.setVisibility(View.GONE);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return mapLogin;
			}
		};
		// Volley delivers both listeners on the main thread, so they can touch views directly.
		VolleySingleton.getVolleySingleton(this).addToRequestQueue(stringRequest);
	}
	
	
	/**
	 * Selects exactly one background: the one at index id. Any other index, such as 2, deselects
	 * both backgrounds.
	 */
	private void etBgChange(int id){
		for(int i=0;i<etBgLists.size();i++){
			if(i==id){
				etBgLists.get(i).setSelected(true);
			}else{
				etBgLists.get(i).setSelected(false);
			}
		}
	}
	
	/**
	 * Loads the loading animation and gives it a linear interpolator, so it turns at constant
	 * speed; nothing here starts it.
	 */
	private void loginLoading(){
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.bluetooth_jiazai);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A Google result is parsed first. Then every result, Google included, goes to the
        // Facebook callback manager, which handles only the request codes it owns.
        if (requestCode == RC_SIGN_IN) {
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			handleSignInResult(task);
		}
		Log.i("fbthirdsign","data=="+data.toString());
		fbCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

	private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
		try {
			// getResult throws ApiException when sign-in was cancelled or failed; then only the
			// status code is logged and no server request is made.
			GoogleSignInAccount account = completedTask.getResult(ApiException.class);
			Log.d("googlesign", "handleSignInResult   get account");
			Log.d("googlesign", "accountData==" + "   email=" + account.getEmail() + "   name==" + account.getDisplayName() + "   id==" + account.getId() + "   photoUrl==" + account.getPhotoUrl());
			// The Google account id is sent as the third-party id, with the display name and email
			// as profile data.
			postThirdLogin(account.getDisplayName(), account.getId(), account.getEmail(), "SignInWithGoogle");
		} catch (ApiException e) {
			Log.d("googlesign", "signInResult:failed code=" + e.getStatusCode());
		}
	}

	private void postThirdLogin(final String nickName,final String thirdId,final String email, final String method){
		String post_url = Constants.USER_URL;
		final Map<String,String> map = new HashMap<>();
		// The method string picks the parameter name for the id: googleId, facebookId or twitter.
		// Any other method sends no id key, but it still sends nickName, email and method.
		if(method.equals("SignInWithGoogle")){
			map.put("googleId",thirdId);
		}else if(method.equals("loginWithFB")){
			Log.i("facebooksign","nickName="+nickName+"  email=="+email+"  method="+method+" facebookId="+thirdId);
			map.put("facebookId",thirdId);
		}else if(method.equals("loginWitter")){
			map.put("twitter",thirdId);
		}
		map.put("nickName",nickName);
		map.put("email",email);
		map.put("method",method);
		Log.i("thirdLogin","nickName=="+nickName+"  thirdId=="+thirdId+"  email=="+email+"  method=="+method);
		StringRequest stringRequest = new StringRequest(StringRequest.Method.POST,post_url, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				try {
					JSONObject jsonObject=new JSONObject(s);
					String result=jsonObject.getString("status");
					Log.i("thirdLogin","result0002=="+result);
					// On success, id, nickName, portraitUrl and token are read with getString,
					// which throws if any of them is absent; the catch then shows third_error
					// instead of logging in.
					if("0".equals(result)){
						editor.putString(Constants.PREFERENCES_USER_ID,jsonObject.getString("id"));
						editor.putString(Constants.PREFERENCES_USERNAME,jsonObject.getString("nickName"));
						editor.putString(Constants.PREFERENCES_USER_PORTRAIT,jsonObject.getString("portraitUrl"));
						editor.putString(Constants.PREFERENCES_USER_TOKEN,jsonObject.getString("token"));
						editor.putBoolean(Constants.PREFERENCES_ISLOGIN, true);
						// The email and third-party id come from the arguments, not the response.
						// For Facebook logins the stored email is therefore empty.
						editor.putString(Constants.PREFERENCES_USER_EMAIL, email);
						editor.putString(Constants.PREFERENCES_THIRD_ID, thirdId);
						editor.apply();

						startActivity(new Intent(EmailLoginActivity.this, MainActivity.class));
						EmailLoginActivity.this.finish();
					} else {
						Toast.makeText(EmailLoginActivity.this, getString(R.string.third_error), Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(EmailLoginActivity.this, getString(R.string.third_error), Toast.LENGTH_SHORT).show();
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Network failures show the same third_error toast as a server rejection; there is
				// no spinner or isClick state to reset on this path.
				Toast.makeText(EmailLoginActivity.this, getString(R.string.third_error), Toast.LENGTH_SHORT).show();
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return map;
			}
		};
		// Uses the application context for the singleton lookup, while postLogin passes the
		// activity.
		VolleySingleton.getVolleySingleton(getApplicationContext()).addToRequestQueue(stringRequest);
	}
	
	
}
