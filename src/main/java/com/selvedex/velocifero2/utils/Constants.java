package com.selvedex.velocifero2.utils;

/**
 * Constant Class
 */

public class Constants {
    public static String BASE_URL = "http://www.app-backend.example/app2/Model/";
    //******************************NET_LINK*******************************
    public static String NET_LINK_BASE_URL = "http://www.app-backend.example/app2/Model/";
    //******************************PREFERENCES_KEY*******************************
    public static String PREFERENCES_APP_NAME = "Velocifero";//application name, Preferences key
    public static final String PREFERENCES_PREFERENCE_NAME = "Velocifero2"; //SharedPreferences name
    public static String PREFERENCES_DEVICES_SIZE = "devices_size";//devices count,Preferences key
    public static String PREFERENCES_DEVICE = "vehicle_device";//device mark, Preferences key
    public static String PREFERENCES_DEVICE_NAME = "device_name";//device name, Preferences key
    public static String PREFERENCES_ISLOGIN = "isLogin";//is login,Preferences key
    public static String PREFERENCES_IS_CONNECT = "isConnect";//is bluetooth connect,Preferences key
    public static String PREFERENCES_USERNAME = "username";//username, Preferences key
    public static String PREFERENCES_PASSWORD = "password";//password, Preferences key
    public static String PREFERENCES_MAC = "mac";//mac address, Preferences key
    public static String PREFERENCES_SCOPE_TYPE = "scope_type";//distance unit, Preferences key
    public static String PREFERENCES_TEMP_UNIT = "tempUnit";//temp unit, Preferences key
    public static String PREFERENCES_PERSONAL_MODE = "mode"; //personal mode,Preferences
    public static String PREFERENCES_USER_PROFILE = "biography"; //biography,Preferences key
    public static String PREFERENCES_USER_ID = "user id";//user id number,Preferences key
    public static String PREFERENCES_USER_TOKEN = "user token";//user token number,Preferences key
    public static String PREFERENCES_USER_TYPE = "user_type";//user type,Preferences key
    public static String PREFERENCES_USER_SEX = "user sex";//user sex, Preferences key
    public static String PREFERENCES_USER_AGE = "user_age";//user age,Preferences key
    public static String PREFERENCES_USER_BIRTHDAY = "user_birthday";//user birthday,Preferences key
    public static String PREFERENCES_USER_HEIGHT = "height";//user height,Preferences key
    public static String PREFERENCES_USER_WEIGHT = "weight";//user weight,Preferences key
    public static String PREFERENCES_USER_EMAIL = "email";//user email,Preferences key
    public static String PREFERENCES_USER_PORTRAIT = "picture path";//picture paht, Preferences key
    public static String PREFERENCES_USER_GENDER = "user gender";//user gender, Preferences key
    public static String PREFERENCES_USER_COUNTRY = "country";//user country, Preferences key
    public static String PREFERENCES_USER_LEVEL = "level";//user level,Preferences key
    public static String PREFERENCES_USER_COUNTRY_FLAG = "country_flag";//user coutry picture number
    public static String PREFERENCES_LATITUDE = "area_latitude";//latitude, Preferences key
    public static String PREFERENCES_LONGITUDE = "area_longitude";//longitude, Preferences key
    public static String PREFERENCES_START_TIME = "startTime";//start time,Preferences key
    public static String PREFERENCES_SPEND_TIME = "timeLong"; //conut time,Preferences key
    public static String PREFERENCES_DISTANCE = "distance"; //distance,Preferences key
    public static String PREFERENCES_START_LOC = "startLocation"; //start location, Preferences key
    public static String PREFERENCES_END_LOC = "endLocation"; //end loaction, Preferences key
    public static String PREFERENCES_PAUSE_LOCATION_ARR = "pauseLocArr"; //pause list, Preferences key
    public static String PREFERENCES_TRACK_LOCATION_ARR = "trackLocArr";//coordinate list,Preferences key
    public static String PREFERENCES_MAX_SPEED = "max_speed";//max speed,Preferences key
    public static String PREFERENCES_TOP_SPEED = "topSpeed";//top speed,Preferences key
    public static String PREFERENCES_START_DATE = "startDate";//start date,Preferences key
    public static final String PREFERENCES_BRIGHTNESS = "brightness"; // brightness,Preferences key
    public static String PREFERENCES_BEAM_LIGHT_ON="beamLightOn"; //beam light,Preferences key
    public static String PREFERENCES_HEAD_LIGHT_ON = "headLightOn";//head light,Preferences key
    public static String PREFERENCES_PHONE_NUMBER = "phone_number";//phone number,Preferences key
    public static String PREFERENCES_CAR_STYLE = "carStyle";//car style,Preferences key
    public static String PREFERENCES_BLUETOOTH_NAME = "bluetooth_name";//bluetooth name,Preferences key
    public static String PREFERENCES_BLUETOOTH_ADDRESS = "bluetooth_address"; //bluetooth address,
    // Preferences key
    public static String PREFERENCES_BLUETOOTH_PASSWORD = "bluetooth_password";//bluetooth password,Preferences key
    public static String PREFERENCES_NEED_UPLOAD = "upload_trip_data02";
    public static String PREFERENCES_FIRST_IN = "first_in";
    public static String PREFERENCES_SAVE_TRIP_DATA = "save_trip_data";
    public static String PREFERENCES_SHOW_ACCEL = "show_accel";
    public static String PREFERENCES_OLD_SUBJECT_TXT = "old_subject_txt";//old subject,Preferences key
    public static String PREFERENCES_OLD_CONTENT_TXT = "old_content_txt";//old content,Preferences key
    public static String PREFERENCES_THIRD_ID = "third_id";//third-party id,Preferences key
    public static String PREFERENCES_CHECKINFO_TIME = "checkinfo_time";
    public static String PREFERENCES_PAGE_TYPE = "page_type";//page type,Preferences key
    public static String PREFERENCES_INSPORTS = "inSports"; // is in sports,Preferences key
    public static String PREFERENCES_LIANGDU_BEAM = "liangdu_beam";
    public static String PREFERENCES_SEEKBAR_BEAM = "mSeekBar_beam";
    public static String PREFERENCES_COLOR_RGB_BEAM = "color_rgb_beam";
    public static final String PREFERENCES_LIGHTS_ON = "light_on";//lights switch
    public static final String PREFERENCES_LIGHTS_COLOR = "light_color";//lights color
    public static final String PREFERENCES_LIGHTS_COLOR_JIAODU = "color_jiaodu";//lights color for jiaodu
    public static final String PREFERENCES_LIGHT_MODE = "lightMode";//light mode
    public static final String PREFERENCES_LIGHT_TYPE = "lightType";//light type
    public static String  PREFERENCES_UPDATE_URL = "https://play.google.com/store/apps/details?id=";
    public static String PREFERENCES_THIS_TRIP_TIME = "this_trip_time";
    public static String PREFERENCES_THIS_TRIP_DIS = "this_trip_distance";
    public static String PREFERENCES_TOTAL_DIS = "total_distance";

    public static String GEAR_ONE_LIMIT = "gear_one_limit";
    public static String GEAR_TWO_LIMIT = "gear_two_limit";
    public static String GEAR_THREE_LIMIT = "gear_three_limit";
    public static String GEAR_FOUR_LIMIT = "gear_four_limit";

    public static String PREFERENCES_PREFERENCE_IS_KMH = "is_KMH";
    public static String PREFERENCES_PREFERENCE_IS_ZERO_START = "is_zero_start";
    public static String PREFERENCES_PREFERENCE_BRIGHTNESS = "bright_lv";
    public static String PREFERENCES_SPORTS_SHOW_VALUE = "sports_show_value";//sports details table display
    //******************************API URL*******************************
    public static String UPLOAD_URL = NET_LINK_BASE_URL + "user/upload.php";
    public static String DYNAMIC_URL = NET_LINK_BASE_URL + "dynamic/dynamic.php";
    public static String USER_URL = NET_LINK_BASE_URL + "user/user.php";
    public static String ABSOLUTE_URL = "http://www.app-backend.example/app2/";
    public static String UPDATE_ACTIVITY_ROUTE = NET_LINK_BASE_URL + "activityRoute.php";
    public static String VERIFY_URL = NET_LINK_BASE_URL + "user/verify.php";
    //******************************PAGE KEYS*******************************
    public static String HOMEPAGE_ACTIVITY = "homepage_activity";//homepage activity
    public static String HOME_PAGE_ID = "home_page_id";//home page id
    public static String FOR_YOU_FRAGMENT = "for_you_fragment";//for you fragment(dynamic)
    public static String CAROUSEL_DISCOVER = "carousel_discover";
    public static String CAROUSEL_MAIN = "carousel_main";
    public static String CAROUSEL_FOR_YOU = "carousel_for_you";
    public static String DISCOVER_PAGE_POPULAR = "popular_page";
    public static String DISCOVER_PAGE_RECOGNITION = "recognition_page";
    public static String DISCOVER_RAKING_SOCIAL = "social_ranking";
    public static String DISCOVER_RAKING_ODO = "odo_ranking";

    public static final String PREFERENCES_COUNTRY_POS = "country_pos";

}
