package com.selrelin.jiading.model.manage;

import com.selrelin.jiading.model.statistic.TaskBean;
import java.io.Serializable;
import java.util.List;

public class UserManageInfo implements Serializable {
    private AttendanceInfo attendance;
    private ManagerInfo manage;
    private List<TaskBean> task;

    public AttendanceInfo getAttendance() {
        return attendance;
    }

    public ManagerInfo getManage() {
        return manage;
    }

    public List<TaskBean> getTask() {
        return task;
    }
}
