/*
 * Converts between the app's request and response JSON strings and Java objects, using Gson to map
 * beans and org.json to build or inspect trees. encodeJsonFormat and encodeJsonFormatByBean build
 * request bodies: the data goes under "content" beside "version" and "client" keys, except a
 * ValueHolder, whose value is written bare. isRightFormat, decodeArrayFormat and the two-argument
 * decodeJsonFormat accept a response only when "success" is true and then read "data", while
 * decodeArrayData and decodeData map JSON that is already extracted. The decode methods catch
 * parse errors and return null, so callers must check for null.
 */
package com.selrelin.jiading.model.cls;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.ValueHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** json封装、解析
 */
@SuppressWarnings("unchecked")
public class JsonFormat {

    /** 生成请求json
     * @param data 值
     * @return
     */
    public static String encodeJsonFormat(Object data) {
        // A ValueHolder's value is sent without the envelope: a JSONObject or JSONArray is written
        // as is, and a Map or ArrayList is converted the same way as in the envelope branch below.
        // Any other value type, or a null value, falls through to the final "{}".
        if (data instanceof ValueHolder) {
            Object value = ((ValueHolder) data).getValue();

            if (value instanceof JSONObject) {
                JSONObject resultContents = (JSONObject) value;
                if(null == resultContents){
                    return "{}";
                }
                return resultContents.toString();
            }
            if (value instanceof JSONArray) {
                JSONArray resultContents = (JSONArray) value;
                if(null == resultContents){
                    return "[]";
                }
                return resultContents.toString();
            }

            if (value instanceof Map) {
                JSONObject resultContents;
                // When any value, at any depth of nested maps, is already an org.json object or
                // array, the map goes to the JSONObject constructor, which keeps those values as
                // JSON; Gson would treat them as ordinary objects and write out their fields. This
                // path needs the map to be a HashMap, or the cast throws ClassCastException.
                if (hasJSONArray((Map) value)) {
                    resultContents = new JSONObject((HashMap) value);
                } else {
                    // Plain maps make a Gson string and are parsed back, so bean values inside the
                    // map become nested JSON objects; the null check below turns a null parse
                    // result into "{}".
                    resultContents = ToolUtils.parseJsonObject(new Gson()
                            .toJson(value));
                }
                if(null == resultContents){    //特殊处理
                    return "{}";
                }
                return resultContents.toString();
            }
            // Only ArrayList is matched, so another List type such as LinkedList reaches the final
            // return and yields "{}".
            if (value instanceof ArrayList) {
                JSONArray resultContents = ToolUtils.parseJsonArray(new Gson()
                        .toJson(value));
                if(null == resultContents){
                    return "[]";
                }
                return resultContents.toString();
            }

        }else {
            // Everything else is wrapped as {"version": app version name, "client": "android",
            // "content": ...}; for example a HashMap holding id 5 gives content {"id":5}. Null or
            // unsupported data yields the envelope with no "content" key, since none of the type
            // checks below matches.
            JSONObject jsonObject = ToolUtils.newJsonObject();
            ToolUtils.putJsonString(jsonObject, "version",
                    ToolUtils.getVersionName(SelrelinApplication.getInstance()
                            .getApplicationContext()));
            ToolUtils.putJsonString(jsonObject, "client", "android");
            if (data instanceof JSONObject) {
                ToolUtils.putJsonObject(jsonObject, "content", (JSONObject) data);
            }
            if (data instanceof JSONArray) {
                ToolUtils.putJsonArray(jsonObject, "content", (JSONArray) data);
            }
            if (data instanceof Map) {
                JSONObject resultContents;
                if (hasJSONArray((Map) data)) {
                    resultContents = new JSONObject((HashMap) data);
                } else {
                    resultContents = ToolUtils.parseJsonObject(new Gson()
                            .toJson(data));
                }
                ToolUtils.putJsonObject(jsonObject, "content", resultContents);
            }

            if (data instanceof ArrayList) {
                JSONArray resultContents = ToolUtils.parseJsonArray(new Gson()
                        .toJson(data));
                ToolUtils.putJsonArray(jsonObject, "content", resultContents);
            }
            return jsonObject.toString();
        }

        return "{}";
    }

    /** 判断是否含有JSONArray
     * @param resultContent
     * @return
     */
    private static boolean hasJSONArray(Map resultContent) {
        // Walks the map's values depth first and stops at the first org.json object or array; list
        // values are not searched, so a JSONObject inside a List is not found and the map takes
        // the Gson path.
        Collection collection = resultContent.values();
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            Object o = it.next();
            if (o instanceof JSONArray || o instanceof JSONObject) {
                return true;
            } else if (o instanceof Map) {
                if (hasJSONArray((Map) o)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 生成请求json
     * @param data  实体值
     * @param cls       值类
     * @return
     */
    public static String encodeJsonFormatByBean(Object data, Class cls) {
        // Serializes data as the declared class cls, so Gson writes the fields of cls rather than
        // those of data's runtime subclass, then wraps the result in the same version, client and
        // content envelope as encodeJsonFormat.
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "version", ToolUtils
                .getVersionName(SelrelinApplication.getInstance()
                        .getApplicationContext()));
        ToolUtils.putJsonString(jsonObject, "client", "android");
        JSONObject jsonObject1 = ToolUtils.parseJsonObject(new Gson().toJson(
                data, cls));
        ToolUtils.putJsonObject(jsonObject, "content", jsonObject1);
        return jsonObject.toString();
    }

    /** List转String
     * @param list  list值
     * @return
     */
    public static <T> String list2String(List<T> list) {
        // A null list gives the empty string, not "[]", while an empty list gives "[]". Each
        // element becomes a JSON object through a Gson round trip and is appended in list order.
        if (list == null) {
            return "";
        }
        JSONArray result = new JSONArray();
        for (T t : list) {
            String jrecord = new Gson().toJson(t);
            JSONObject jsonO = ToolUtils.parseJsonObject(jrecord);
            ToolUtils.appendJsonObject(result, jsonO);
        }
        return result.toString();
    }

    /** 判断jsonString是否格式正确
     * @param responseJson
     * @return
     */
    public static boolean isRightFormat(String responseJson) {
        // Passes only a parseable JSON object that has a "success" key read as true; each
        // rejection is logged together with the raw response.
        JSONObject js = ToolUtils.parseJsonObject((responseJson));
        if (js == null) {
            ToolUtils.logError("not json " + responseJson);
            return false;
        }
        if (!js.has("success")) {
            ToolUtils.logError("not has success in json " + responseJson);
            return false;
        }
        if (!ToolUtils.getJsonBoolean(js, "success")) {
            ToolUtils.logError("server response error " + responseJson);
            return false;
        }

        return true;
    }

    /** json解析
     * @param responseJson  响应的JsonString
     * @param cls           类
     * @return
     */
    public static <T> ArrayList<T> decodeArrayFormat(String responseJson,
                                                     Class cls) {
        JSONArray jsonArray = null;
        try {
            // Any JSONException, from malformed text, a missing "data" key or a "success" value
            // that org.json can't read as a boolean, ends the call with null.
            JSONObject js = new JSONObject(responseJson);
            if (!js.has("success")) {
                ToolUtils.logError("not has success in json " + responseJson);
                return null;
            }
            if (!js.getBoolean("success")) {
                ToolUtils.logError("server response error " + responseJson);
                return null;
            }
            Object data = js.get("data");
            // Only an array under "data" goes on; an object, a JSON null or a scalar there returns
            // null.
            if (data instanceof JSONObject) {
                return null;
            }

            if (data instanceof JSONArray) {
                jsonArray = (JSONArray) data;
            }
            if (jsonArray != null) {
                js.remove("data");
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        // Built fresh on each call with the same settings as the other decoders; setLenient lets
        // Gson accept loosely formed JSON such as unquoted names.
        GsonBuilder builder = new GsonBuilder();
        builder.setLenient();
        builder.enableComplexMapKeySerialization();
        builder.serializeNulls();
        builder.setPrettyPrinting();
        builder.disableHtmlEscaping();
        Gson gson = builder.create();

        ArrayList<T> resultContent = new ArrayList();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element must be a JSON object: a single non-object element, as the 1 in
                // [{...},1], aborts the loop and the whole call returns null, not a partial list.
                // Elements that Gson maps to null are skipped.
                JSONObject obj = jsonArray.getJSONObject(i);

                Object valueBean = gson.fromJson(obj.toString(), cls);
                if (valueBean != null) {
                    resultContent.add((T) (valueBean));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return resultContent;
    }

    /**
     * @param responseJson json
     * @param cls 值类
     * @return
     */
    public static <T> List<T> decodeArrayData(String responseJson,
                                                     Class cls) {
        // Null, empty text and the literal "null" all return null, while "{}" is read as an empty
        // array, so it yields an empty list instead of null.
        if (responseJson == null || "".equals(responseJson) || "null".equals(responseJson)) {
            return null;
        }
        if("{}".equals(responseJson)){
            responseJson="[]";
        }
        JSONArray jsonArray = ToolUtils.parseJsonArray(responseJson);

        if (jsonArray == null) {
            return null;
        }

        GsonBuilder builder = new GsonBuilder();
        builder.setLenient();
        builder.enableComplexMapKeySerialization();
        builder.serializeNulls();
        builder.setPrettyPrinting();
        builder.disableHtmlEscaping();
        Gson gson = builder.create();

        ArrayList<T> resultContent = new ArrayList();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                if(jsonArray.get(i) !=null){
                    // A non-object element, including a JSON null, makes getJSONObject throw, so
                    // the whole decode is reported and returns null rather than a shorter list.
                    JSONObject obj = jsonArray.getJSONObject(i);
                    Object valueBean = gson.fromJson(obj.toString(), cls);
                    if (valueBean != null) {
                        resultContent.add((T) (valueBean));
                    }
                }
            }
        } catch (Exception e) {
            // Unlike decodeArrayFormat, failures here are also sent to ToolUtils.reportException,
            // not only printed.
            ToolUtils.reportException(e, "JsonFormat");
            e.printStackTrace();
            return null;
        }
        return resultContent;
    }


    /**
     * Takes a JSON array of arrays and wraps each non-empty inner array as an object under "data",
     * dropping empty ones: [[1],[],[2,3]] becomes [{"data":[1]},{"data":[2,3]}]. If an element is
     * not an array, the exception is printed and the items wrapped before it are returned.
     */
    public static  String  reCode2ArrayData(String responseJson){
        JSONArray jsonArray = ToolUtils.parseJsonArray(responseJson);
        JSONArray resultArray=ToolUtils.newJsonArray();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray array=jsonArray.getJSONArray(i);
                if(array.length()!=0){
                    JSONObject json=ToolUtils.newJsonObject();
                    ToolUtils.putJsonArray(json,"data", array);
                    ToolUtils.appendJsonObject(resultArray,json);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultArray.toString();
    }

    /**
     * 解析为单个对象，数组对象也解析为单个对象
     * @param responseJson
     * @param cls
     * @param <T>
     * @return
     */
    public static <T>  T decodeJsonFormat(String responseJson,Class cls) {
        JSONObject jsonObject = null;
        JSONArray jsonArray = null;
        try {
            // Same success checks as decodeArrayFormat, but an object under "data" is mapped
            // straight to cls, and an array is wrapped under a "list" key, so cls then needs a
            // field named list to receive the elements.
            JSONObject js = new JSONObject(responseJson);
            if (!js.has("success")) {
                ToolUtils.logError("not has success in json " + responseJson);
                return null;
            }
            if (!js.getBoolean("success")) {
                ToolUtils.logError("server response error " + responseJson);
                return null;
            }
            // A scalar or JSON null under "data" leaves jsonObject null, and the call returns
            // null.
            Object data = js.get("data");
            if (data instanceof JSONObject) {
                jsonObject = (JSONObject) data;
            } else if (data instanceof JSONArray) {
                jsonArray = (JSONArray) data;
                // For example data [{"id":1}] is mapped from {"list":[{"id":1}]}.
                jsonObject = new JSONObject("{\"list\":" + jsonArray.toString()
                        + "}");
            }
            if (jsonObject != null) {
                js.remove("data");
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        GsonBuilder builder = new GsonBuilder();
        builder.setLenient();
        builder.enableComplexMapKeySerialization();
        builder.serializeNulls();
        builder.setPrettyPrinting();
        builder.disableHtmlEscaping();
        Gson gson = builder.create();

        T resultContent;
        try {
            // Mapping errors from Gson are printed and give a null result.
            resultContent =(T) gson.fromJson(jsonObject.toString(), cls);
        } catch (Exception e) {
            e.printStackTrace();
            resultContent = null;
        }
        return resultContent;
    }

    /**
     * 单实体解析json
     *
     * @param responseJson
     *            json
     * @param cls 类
     * @return
     */
    public static <T>  T decodeData(String responseJson,Class cls) {
        // Null returns null, and "[]" is swapped for "{}", so an empty array decodes to an
        // instance of cls with no fields set from the JSON instead of failing. An empty string
        // makes Gson return null.
        if(responseJson==null){
            return null;
        }
        if("[]".equals(responseJson)){
            responseJson="{}";
        }
        GsonBuilder builder = new GsonBuilder();
        builder.setLenient();
        builder.enableComplexMapKeySerialization();
        builder.serializeNulls();
        builder.setPrettyPrinting();
        builder.disableHtmlEscaping();
        Gson gson = builder.create();

        T resultContent;
        try {
            // Mapping errors are passed to ToolUtils.reportException, printed, and returned as
            // null.
            resultContent = (T) gson.fromJson(responseJson, cls);
        } catch (Exception e) {
            ToolUtils.reportException(e, "JsonFormat");
            e.printStackTrace();
            resultContent = null;
        }
        return resultContent;
    }

    /**
     * Parses the whole response into ResponseFormat without checking "success"; a missing "data"
     * key throws JSONException and returns null, as does a "data" value that is neither object nor
     * array.
     */
    public static Object decodeJsonFormat(String responseJson) {
        JSONObject jsonObject=null;
        try {
            jsonObject =new JSONObject(responseJson);
            Object data = jsonObject.get("data");
            // data只做校验，解析的是去掉data后的外层json
            JSONObject dataObject = null;
            if (data instanceof JSONObject) {
                dataObject = (JSONObject) data;
            } else if (data instanceof JSONArray) {
                dataObject = new JSONObject("{\"list\":" + data.toString()
                        + "}");
            }
            if (dataObject != null) {
               jsonObject.remove("data");
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        GsonBuilder builder = new GsonBuilder();
        builder.setLenient();
        builder.enableComplexMapKeySerialization();
        builder.serializeNulls();
        builder.setPrettyPrinting();
        builder.disableHtmlEscaping();
        Gson gson = builder.create();

        Object resultContent;
        try {
            // Gson maps the remaining outer keys onto ResponseFormat, so "data" never reaches it.
            resultContent = gson.fromJson(jsonObject.toString(),
                    ResponseFormat.class);
        } catch (Exception e) {
            e.printStackTrace();
            resultContent = null;
        }
        return resultContent;
    }
}
