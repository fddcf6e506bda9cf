/*
 * Static helpers with no shared state: hex and byte conversions, phone-number checking, small JSON
 * payloads for coordinates and trip data, and network and display-unit checks. No method depends
 * on another, so they can be called in any order. The JSON builders print and swallow
 * JSONException and still return whatever was built.
 */
package com.selvedex.velocifero2.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.TypedValue;

import com.google.android.gms.maps.model.LatLng;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class toolUtil {

    //hex->binary
    public static String hexString2binaryString(String hexString) {
        // Null or one-character input returns null. Longer input is converted one hex digit at a
        // time.
        if (hexString == null || hexString.length() < 2)
            return null;
        String bString = "", tmp;
        for (int i = 0; i < hexString.length(); i++) {
            // Each hex digit becomes exactly four binary digits: "0000" is prefixed and the last
            // four characters are kept, e.g. "3A" gives "0011" + "1010" = "00111010". A non-hex
            // character makes parseInt throw NumberFormatException.
            tmp = "0000"
                    + Integer.toBinaryString(Integer.parseInt(hexString
                    .substring(i, i + 1), 16));
            bString += tmp.substring(tmp.length() - 4);
        }
        return bString;
    }

    /**
     * XORs hex byte strings from left to right, e.g. {"0F","F0"} gives 00001111 ^ 11110000 =
     * 11111111, returned as "ff". The result is lowercase hex without leading zeros, so
     * {"01","01"} returns "0". A one-element array returns its own value reparsed.
     */
    public static String xor(String[] strings) {
        String start = Integer.toBinaryString(Integer.valueOf(strings[0], 16));
        String xorString;
        for (int i = 1; i < strings.length; i++) {
            int j = Integer.valueOf(strings[i], 16);
            xorString = Integer.toBinaryString(j);
            // Both operands are left-padded with zeros to eight binary digits so that the
            // character-by-character comparison below lines up bit for bit.
            if (!(start.length() == 8)) {
                for (int k = start.length(); k < 8; k++) {
                    start = 0 + start;
                }
            }
            if (!(xorString.length() == 8)) {
                for (int k = xorString.length(); k < 8; k++) {
                    xorString = 0 + xorString;
                }
            }
            String result = "";
            for (int l = 0; l < start.length(); l++) {
                // Equal bits give 0 and differing bits give 1. The result becomes the left operand
                // for the next array element.
                if (xorString.charAt(l) == start.charAt(l)) {
                    result += "0";
                } else
                    result += "1";
            }
            start = result;
        }
        return Integer.toHexString(Integer.valueOf(start, 2));
    }

    //检验手机号码
    public static boolean isPhoneNum(String phone) {
        // Null input, or any length other than 11, returns false before the pattern is compiled.
        // The pattern then needs a leading 1, a second digit from 3 to 9 and nine more digits.
        if (phone == null || phone.length() != 11) {
            return false;
        } else {
            Pattern p = Pattern.compile("^1[3-9]\\d{9}$"); // 验证手机号
            Matcher m = p.matcher(phone);
            return m.matches();
        }
    }

    /**
     * Both coordinates are stored as JSON strings, not numbers, because the parameters are
     * strings.
     */
    public static String arrJson(String la, String lo) {
        JSONObject json = new JSONObject();
        try {
            json.put("latitude", la);
            json.put("longitude", lo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }


    public static String tripJson(String endTime, String mile, String spendTime, String topSpeed) {

        JSONObject json = new JSONObject();
        try {
            json.put("endTime", endTime);
            // The mile argument is stored under the key "distance".
            json.put("distance", mile);
            json.put("spendTime", spendTime);
            json.put("topSpeed", topSpeed);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String updateTraData(String mile, String topSpeed) {

        JSONObject json = new JSONObject();
        JSONObject js = new JSONObject();
        try {
            js.put("distance", mile);
            js.put("topSpeed", topSpeed);
            // The inner object is keyed by the current epoch time in milliseconds, so each call
            // produces a different outer key.
            json.put(String.valueOf(System.currentTimeMillis()), js);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Builds array-like text from objects that hold altitude, longitude and latitude. Keys are
     * written without quotes and values exactly as stored, e.g.
     * "[{altitude:5,longitude:2,latitude:1}]". An empty array returns "[]".
     */
    public static String changeJsonToData(JSONArray array) {
        String str = "";
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < array.length(); i++) {

            String altitude = "";
            String longitude = "";
            String latitude = "";
            try {
                JSONObject json = (JSONObject) array.get(i);
                altitude = json.getString("altitude");
                longitude = json.getString("longitude");
                latitude = json.getString("latitude");

                // The last element is appended without a trailing comma, and every earlier one
                // ends with a comma.
                if (i == array.length() - 1) {
                    builder.append("{altitude:" + altitude + ",longitude:" + longitude + ",latitude:" + latitude + "}");
                    LatLng latLng = new LatLng(Double.valueOf(json.getString("latitude")), Double.valueOf(json.getString("longitude")));

                } else {
                    builder.append("{altitude:" + altitude + ",longitude:" + longitude + ",latitude:" + latitude + "},");
                }

                if (i == 0) {
                    LatLng latLng = new LatLng(Double.valueOf(json.getString("latitude")), Double.valueOf(json.getString("longitude")));
                }

            } catch (JSONException e) {
                // An element missing any of the three keys throws JSONException, and that element
                // is skipped after the stack trace is printed.
                e.printStackTrace();
            }
        }
        builder.append("]");
        str = builder.toString();

        return str;
    }


    /**
     * Unlike arrJson, these values are stored as JSON numbers.
     */
    public static JSONObject changeDataToJson(double altitude, double longitude, double latitude) {
        JSONObject json = new JSONObject();
        try {
            json.put("altitude", altitude);
            json.put("longitude", longitude);
            json.put("latitude", latitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * Returns false when there is no active network. Otherwise it returns true if that network is
     * connected or still connecting.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }


    /**
     * Converts with the SP unit, so the user's font scale is applied, and the result
     * is truncated to int.
     */
    public static int sp2px(float spValue, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }


    /**
     * Treats null, "" and the literal text "null" in any letter case as empty.
     */
    public static boolean strIsNotEmpty(String str) {
        if (TextUtils.isEmpty(str) || str.equalsIgnoreCase("null")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Combines the bytes big-endian, so the first byte is the most significant, e.g. {0x01,0x02}
     * gives 0x0102 = 258. An empty array returns 0. Masking with 0xff keeps negative bytes from
     * sign-extending.
     */
    public static int bytesToInt(byte[] src) {
        int value = 0;
        int len = src.length;
        for (int i = 0; i < len; ++i) {
            // 由于左移操作符优于或操作符，所以不需要加括号
            value |= (src[i] & 0xff) << ((len - 1 - i) * 8);
        }
        return value;
    }

}
