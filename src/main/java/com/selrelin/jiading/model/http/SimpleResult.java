/*
 * Turns a raw response string into a SimpleResult holding a message, a code, a timestamp, a data
 * string and a success flag. init rejects empty text and text lacking any of the success, code,
 * data and msg keys. When the body contains "success":true it takes a text-only shortcut and cuts
 * the data value out with findClosingBracket. Every other body goes to jsonInit, which parses it
 * with org.json and keeps the server's own fields. A null return stands for any unusable response.
 */
package com.selrelin.jiading.model.http;

import android.text.TextUtils;

import com.selrelin.jiading.utils.common.DateUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 协议返回类
 * </pre>
 */
public class SimpleResult implements Serializable {
    /**
     * Given to every result built by the shortcut in init, whatever code the server sent.
     */
    public static final int SUCCESS = 10000;
    private String msg;
    private int code;
    private String sysTime;
    private String data;
    private String content;
    private boolean success;

    /**
     * success is not a constructor argument and stays false until setSuccess is called.
     */
    public SimpleResult(String msg, String data, int code, String sysTime) {
        this.msg = msg;
        this.data = data;
        this.code = code;
        this.sysTime = sysTime;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getSysTime() {
        return sysTime;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }


    public static class DataBean {


    }

    /**
     * 格式化协议数据，success、code、data、msg均要包含
     */
    public static SimpleResult init(String data) {
        // Taken before any parsing, so the shortcut path always carries local time and never a
        // server sysTime.
        String sysTime = DateUtils.getNowDateTime();
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        // These checks match substrings rather than parse the text, so each key must be followed
        // directly by its colon.
        if (!(data.contains("\"success\":") && data.contains("\"code\":") &&
                data.contains("\"data\":") && data.contains("\"msg\":"))) {
            return null;
        }
        // Only the exact text "success":true takes the shortcut. A space before true, or success
        // set to false, sends the body through jsonInit.
        if (data.contains("\"success\":true")) {//返回成功时直接截取data部分
            // An object or array value is sliced out as text. Any other data value, such as null
            // or a number, yields "{}" with the same fixed message and code.
            if (data.contains("\"data\":{") || data.contains("\"data\":[")) {//有数据
                int start = -1,
                        end = -1;
                start = data.indexOf("\"data\":");
                if (start == -1) {
                    return null;
                }
                start += "\"data\":".length();
                if (data.charAt(start) == '[') {//是数组
                    // The slice ends at the bracket that closes the one at start.
                    // For {"success":true,"code":1,"msg":"ok","data":{"a":1}} the slice is
                    // {"a":1}.
                    end = findClosingBracket(data, start);
                } else {
                    end = findClosingBracket(data, start);
                }
                if (start == -1 || end == -1) {
                    return null;
                }
                // end is inclusive, so end + 1 keeps the closing bracket in the slice.
                data = data.substring(start, end + 1);
                SimpleResult simpleResult = new SimpleResult("执行成功", data, SUCCESS, sysTime);
                simpleResult.setSuccess(true);
                return simpleResult;
            } else {//没数据
                SimpleResult simpleResult = new SimpleResult("执行成功", "{}", SUCCESS, sysTime);
                simpleResult.setSuccess(true);
                return simpleResult;
            }
        } else {
            return jsonInit(data);
        }
    }

    /**
     * Returns the index of the bracket closing the one at start, skipping string contents, or -1.
     */
    private static int findClosingBracket(String s, int start) {
        // Braces and brackets share one depth counter. For [{"t":"]"}] depth goes to 1 and then 2,
        // the quoted ] is skipped, } brings it back to 1 and the final ] to 0, and that index is
        // returned.
        int depth = 0;
        boolean inString = false;
        for (int i = start; i < s.length(); i++) {
            char c = s.charAt(i);
            if (inString) {
                if (c == '\\') {
                    // A backslash inside a string skips the next character, so an escaped quote
                    // does not end the string.
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                depth--;
                if (depth == 0) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static SimpleResult jsonInit(String data) {
        String sysTime = DateUtils.getNowDateTime();
        SimpleResult simpleResult = null;
        String msg;
        int code;
        String _data;
        boolean success;
        try {
            // A body that is not a JSON object, or whose success, code or msg can't be coerced to
            // boolean, int and string, lands in a catch block and returns null.
            JSONObject object = new JSONObject(data);
            if (!(object.has("success") && object.has("code") &&
                    object.has("data") && object.has("msg"))) {
                return null;
            } else {
                success = object.getBoolean("success");
                code = object.getInt("code");
                msg = object.getString("msg");
                // A server sysTime replaces the local time taken above.
                if (object.has("sysTime")) {
                    sysTime = object.getString("sysTime");
                }
                Object obj = object.get("data");
                if (obj instanceof JSONObject) {
                    _data = ((JSONObject) obj).toString();
                } else if (obj instanceof JSONArray) {
                    _data = ((JSONArray) obj).toString();
                } else {
                    _data = "{}";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        simpleResult = new SimpleResult(msg, _data, code, sysTime);
        simpleResult.setSuccess(success);
        return simpleResult;
    }
}
