/*
 * Turns one coordinate into a readable Chinese address through Baidu's reverse-geocoding web API.
 * The constructor fixes the coordinate, setOnResultListener registers the callback and start sends
 * the request asynchronously. The listener is read only when the reply or failure arrives, so it
 * must be set before then; without one the outcome is dropped. On success the JSONP wrapper is
 * stripped, then the address components are joined with the first nearby place name.
 */
package com.selrelin.jiading.utils.gps;

import android.text.TextUtils;

import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @function 坐标转成中文地址
 */
public class Gps2Address {

    //百度地图APP KEY
    private static String BAIDU_APP_KEY = "YOUR_BAIDU_APP_KEY";

    //百度地图app SHA1   安全码
    private static String MCODE = "YOUR_BAIDU_MCODE";

    /**
     * Receives either the composed address or a failure message, called from inside the HttpUtils
     * callbacks.
     */
    public interface OnResultListener {
        void onSuccess(String address);

        void onFail(String message);
    }

    private double lat;
    private double lng;
    private OnResultListener onResultListener;

    public Gps2Address(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    //请求获取地址
    public void start() {

        // callback=renderReverse makes the service wrap its JSON as renderReverse(...), which the
        // success handler unwraps. The location is latitude first, then longitude, each formatted
        // to 8 decimals.
        String url = "http://api.map.baidu.com/geocoder/v2/?callback=renderReverse"
                + "&location=" + NumberUtils.formatDecimal(lat, 8) + "," + NumberUtils.formatDecimal(lng, 8)
                + "&output=json&pois=1&ak=" + BAIDU_APP_KEY + "&mcode=" + MCODE;

        HttpUtils httpUtils = new HttpUtils(0);

        httpUtils.setOnFailListener(((httpUtils1, errorCode, message) -> {
            if (onResultListener != null) {
                onResultListener.onFail(message);
            }
        }));

        httpUtils.setOnSuccessListener(((httpUtils1, result) -> {
            if (onResultListener != null) {
                // The JSON runs from just after the first '(' through the '}' of the first "})";
                // for renderReverse({"status":0,...}) that yields {"status":0,...}. If either
                // marker is missing, the reply counts as malformed.
                if (result.indexOf('(') == -1 || result.indexOf("})") == -1) {
                    onResultListener.onFail("应答格式错误");
                    return;
                }
                JSONObject jsonObject = ToolUtils.parseJsonObject(result.substring(result.indexOf('(') + 1, result.indexOf("})") + 1));

                // Only the presence of status and result is checked; the status value itself is
                // not inspected.
                if (jsonObject != null && jsonObject.has("status") && jsonObject.has("result")) {
                    JSONObject jsonResult = ToolUtils.getJsonObject(jsonObject, "result");
                    if (jsonResult != null) {
                        String _address = "";
                        JSONObject jsonAddressComponent = ToolUtils.getJsonObject(jsonResult, "addressComponent");
                        if (jsonAddressComponent != null && jsonAddressComponent.length() >= 1) {
                            //门牌号，追加“号”
                            String street_number = "";
                            if (jsonAddressComponent.has("street_number")) {
                                street_number = ToolUtils.getJsonString(jsonAddressComponent, "street_number");
                                if (!TextUtils.isEmpty(street_number)) {
                                    // Removing any existing 号 before appending one keeps a single
                                    // suffix: "12号" and "12" both become "12号".
                                    street_number = street_number.replace("号", "") + "号";
                                }
                            }

                            // Parts are concatenated with no separators, in the order province,
                            // city, district, street, number.
                            _address += ToolUtils.getJsonString(jsonAddressComponent, "province") + ToolUtils.getJsonString(jsonAddressComponent, "city") + ToolUtils.getJsonString(jsonAddressComponent, "district") + ToolUtils.getJsonString(jsonAddressComponent, "street") + street_number;
                        }

                        JSONArray jsonArray = ToolUtils.getJsonArray(jsonResult, "pois");
                        if (jsonArray != null && jsonArray.length() >= 1) {
                            JSONObject jsonObjectPosition = ToolUtils.getJsonObject(jsonArray, 0);
                            if (jsonObjectPosition != null && jsonObjectPosition.has("name")) {
                                // Only the first pois entry is used, appended after the street
                                // part. If there are neither components nor pois, onSuccess
                                // receives an empty string.
                                _address += ToolUtils.getJsonString(jsonObjectPosition, "name");
                            }
                        }

                        onResultListener.onSuccess(_address);
                    } else {
                        onResultListener.onFail("应答格式错误");
                    }
                } else {
                    onResultListener.onFail("应答格式错误");
                }
            }
        }));

        httpUtils.postAsync(url, "{}", 3000L, false);
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }
}
