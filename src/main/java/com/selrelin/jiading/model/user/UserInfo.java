package com.selrelin.jiading.model.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selrelin.jiading.model.company.ProjectInfo;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.ui.base.SelrelinApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user as Get_User_Info returns it (filled by Gson), plus the last GPS fix and its
 * listeners. One instance is shared; save/load keep it in the app's SharedPreferences.
 * taskType: 1 normal, 2 worker, 3 road transport, 4 road driver, 5 common transport.
 */
public class UserInfo {
    private static UserInfo instance;

    private int accountId;
    private String username;
    private String realName;
    private String headImg;
    private String idCard;
    private String idCardFrontImg;
    private String idCardBackImg;
    private String sexStr;
    private String enterTime;
    private String duration;
    private int online;
    private int deptId;
    private String deptIdTier;
    private String deptName;
    private String companyName;
    private int gpsRefreshTime;
    private int taskType;
    private boolean multProject;
    private int parentId;
    private List<Role> roles;
    private List<OrgDept> depts;
    private List<Menu> menus;
    private AccountConfigure accountConfigure;
    private ProRange proPoint;
    private ProjectInfo projectInfo;
    private Car car;
    private Device device;
    private ProdLine prodLine;

    private transient GpsData gpsData;
    private transient List<OnGpsChangeListener> gpsChangeListeners = new ArrayList<>();

    public interface OnGpsChangeListener {
        boolean onGpsChange(GpsData gpsData);
    }

    /** A menu the user may open: its id and key (perms). */
    public static class Menu {
        private int id;
        private String perms;

        public int getId() {
            return id;
        }

        public String getPerms() {
            return perms;
        }
    }

    public static synchronized UserInfo getInstance() {
        if (instance == null) instance = new UserInfo();
        return instance;
    }

    public static synchronized void setInstance(UserInfo userInfo) {
        // The GPS listeners belong to the screens, so they move to the new user object.
        if (userInfo != null && instance != null && userInfo != instance) {
            userInfo.getListeners().addAll(instance.getListeners());
            if (userInfo.gpsData == null) userInfo.gpsData = instance.gpsData;
        }
        instance = userInfo;
    }

    private static SharedPreferences prefs() {
        SelrelinApplication app = SelrelinApplication.getInstance();
        return app == null ? null : app.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    public static synchronized void save() {
        SharedPreferences sp = prefs();
        if (sp == null) return;
        sp.edit().putString("user", instance == null ? "" : instance.toString()).commit();
    }

    public static synchronized void load() {
        SharedPreferences sp = prefs();
        if (sp == null) return;
        String json = sp.getString("user", "");
        if (TextUtils.isEmpty(json)) return;
        try {
            UserInfo info = new Gson().fromJson(json, UserInfo.class);
            if (info != null) setInstance(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean hasMenu(String perms) {
        return getInstance().getMenuId(perms) != -1;
    }

    public int getMenuId(String perms) {
        if (menus == null || perms == null) return -1;
        for (Menu menu : menus) {
            if (perms.equals(menu.getPerms())) return menu.getId();
        }
        return -1;
    }

    private List<OnGpsChangeListener> getListeners() {
        if (gpsChangeListeners == null) gpsChangeListeners = new ArrayList<>();
        return gpsChangeListeners;
    }

    public synchronized void addGpsChangeListeners(OnGpsChangeListener listener) {
        if (listener != null && !getListeners().contains(listener)) getListeners().add(listener);
    }

    public synchronized void removeGpsChangeListeners(OnGpsChangeListener listener) {
        getListeners().remove(listener);
    }

    public GpsData getGpsData() {
        if (gpsData == null) gpsData = new GpsData(0, 0);
        return gpsData;
    }

    public void setGpsData(GpsData gpsData) {
        this.gpsData = gpsData;
        List<OnGpsChangeListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(getListeners());
        }
        for (OnGpsChangeListener listener : copy) {
            listener.onGpsChange(gpsData);
        }
    }

    /** The role named by the account's default role, or null when the user has no such role. */
    public Role getSelectRole() {
        if (roles == null || roles.isEmpty()) return null;
        String code = accountConfigure == null ? null : accountConfigure.getDefaultRole();
        for (Role role : roles) {
            if (role.getRoleCode() != null && role.getRoleCode().equals(code)) return role;
        }
        return null;
    }

    public String getFirstRoleName() {
        return roles == null || roles.isEmpty() ? "" : roles.get(0).getRoleName();
    }

    public String getFirstRoleCode() {
        return roles == null || roles.isEmpty() ? "" : roles.get(0).getRoleCode();
    }

    /** The user belongs to an organisation. */
    public boolean isRightDept() {
        return deptId > 0;
    }

    public boolean hasTask() {
        return taskType != 0;
    }

    public boolean isNormalTask() {
        return taskType == 1;
    }

    public boolean isWorkerTask() {
        return taskType == 2;
    }

    public boolean isRoadTransportTask() {
        return taskType == 3;
    }

    public boolean isRoadDriverTask() {
        return taskType == 4;
    }

    public boolean isCommonTransportTask() {
        return taskType == 5;
    }

    public int getAccountId() {
        return accountId;
    }

    public String getUsername() {
        return username;
    }

    public String getRealName() {
        return realName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getIdCardFrontImg() {
        return idCardFrontImg;
    }

    public String getIdCardBackImg() {
        return idCardBackImg;
    }

    public String getSexStr() {
        return sexStr;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public String getDuration() {
        return duration;
    }

    public int getOnline() {
        return online;
    }

    public int getDeptId() {
        return deptId;
    }

    public String getDeptIdTier() {
        return deptIdTier;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public int getGpsRefreshTime() {
        return gpsRefreshTime;
    }

    public boolean isMultProject() {
        return multProject;
    }

    public void setMultProject(boolean multProject) {
        this.multProject = multProject;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public List<Role> getRoles() {
        return roles;
    }

    public List<OrgDept> getDepts() {
        return depts;
    }

    public AccountConfigure getAccountConfigure() {
        return accountConfigure;
    }

    public ProRange getProPoint() {
        return proPoint;
    }

    public ProjectInfo getProjectInfo() {
        return projectInfo;
    }

    public void setProjectInfo(ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public ProdLine getProdLine() {
        return prodLine;
    }

    public void setProdLine(ProdLine prodLine) {
        this.prodLine = prodLine;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
