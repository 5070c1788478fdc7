/*
 * Holds the current user's menu permissions as one string shared through a lazily created
 * singleton. hasPermission matches names against that string; while it is empty, the check answers
 * false and fires an asynchronous request whose response later fills the string in onSuccess.
 * setPermissions lets callers set the string directly but ignores null or empty values, so it
 * never clears a loaded list.
 */
package com.selrelin.jiading.utils.date;

import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.utils.http.HttpUtils;

import java.util.HashMap;

public class MenuPermission  implements HttpUtils.FailListener, HttpUtils.SuccessListener {
    public static volatile MenuPermission instance = null;
    public static MenuPermission getInstance() {
        if (instance == null) {
            synchronized (MenuPermission.class) {
                if (instance == null)
                    instance = new MenuPermission();
            }
        }
        return instance;
    }

 private String permissions="";
   public void setPermissions(String permissions){
       if(permissions==null||"".equals(permissions))return;
       this.permissions=permissions;
    }
   public boolean hasPermission(String name){
        if(name==null||"".equals(name))return false;
       // Every check made while the string is empty sends another request until one succeeds.
       if("".equals(permissions)) {
           requestMenusIfEmpty();
           return false;
       }
       // Substring match, so a name contained in any longer entry also counts as granted.
       return permissions.contains(name);
   }
   public  boolean isEmpty(){
        return permissions==null||"".equals(permissions);
   }
    public void requestMenusIfEmpty(){
        //调用http api获取permissions
        if("".equals(permissions))
        {
            if(UserInfo.getInstance()==null)return;
            int parentId= UserInfo.getInstance().getMenuId("management");
            // A parent menu id of -1 stops the request before anything is sent.
            if(parentId==-1)return;
            HashMap<String, Object> uploadData = new HashMap<>(2);
            uploadData.put("parentId",parentId);
            uploadData.put("systemType", "3");
            sendRequest(URLManager.ObtainMenusAndPopupForRole.action, uploadData);
        }
    }
    public void sendRequest(int apiCode, Object uploadData) {
        String dataJson = JsonFormat.encodeJsonFormat(uploadData);
        HttpUtils httpUtils = new HttpUtils(apiCode);
        httpUtils.setOnSuccessListener(this);
        httpUtils.setOnFailListener(this);
        // Asynchronous: callers see the result only on later checks, after onSuccess has run.
        httpUtils.postApiAsync(apiCode, dataJson);
    }

    @Override
    public void onSuccess(HttpUtils httpUtils, String response) {

        SimpleResult result = SimpleResult.init(response);
        // A null result or null data leaves the previous string in place.
        if(result!= null  && result.getData() != null){
            permissions = result.getData();
        }
    }

    @Override
    public void onFail(HttpUtils httpUtils, int failType, String response) {
    }
}
