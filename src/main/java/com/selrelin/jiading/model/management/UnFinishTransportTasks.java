/*
 * Holds the unfinished transport task list and the selected task, shared through a lazily created
 * singleton. setTasks renumbers task ids to list indexes, then init recomputes hasTask and
 * selectTaskId. With no tasks, getTask returns null and getTaskName returns an empty string.
 */
package com.selrelin.jiading.model.management;

import java.util.ArrayList;
import java.util.List;

/**
 * 混凝土运输的任务管理
 */
public class UnFinishTransportTasks {
    private static volatile UnFinishTransportTasks instance;
    private boolean hasTask;
    private int selectTaskId = 0;
    private List<TransportTask> tasks = new ArrayList<>();
    public UnFinishTransportTasks(){
        init();
    }

    /**
     * Double-checked locking: the volatile field lets the outer check see a fully built instance,
     * and the inner check stops two threads from each creating one.
     */
    public static UnFinishTransportTasks getInstance(){
        if (instance == null) {
            synchronized (UnFinishTransportTasks.class){
                if (instance == null) {
                    instance = new UnFinishTransportTasks();
                }
            }
        }
        return instance;
    }

    /**
     * The list must be non-null. Ids are rewritten on the caller's objects, and the list is stored
     * as is, so getTasks returns that same list.
     */
    public void setTasks(List<TransportTask> tasks){
        for (int i=0;i<tasks.size();i++){
            tasks.get(i).setId(i);
        }
        this.tasks = tasks;
        init();
    }

    private void init() {
        if (tasks == null || tasks.size() < 1) {
            hasTask = false;
            selectTaskId = 0;
        } else {
            hasTask = true;
            if(tasks.size() >= 2){
                // The reference time is read once; the selection then moves to the last task in
                // list order that sorts earlier. For example, ids 0, 1, 2 at 09:00, 08:00, 07:00
                // with old id 0 end at id 2. If no task is earlier, the old id stays.
                String acceptFormTime = getSelectTask().getAcceptFormTime();
                for(int i=0;i<tasks.size();i++){
                    TransportTask task = tasks.get(i);
                    if(task.getAcceptFormTime().compareTo(acceptFormTime)<0){
                        selectTaskId = task.getId();
                    }
                }
            }else{
                selectTaskId = tasks.get(0).getId();
            }
        }
    }

    public boolean isHasTask() {
        return hasTask;
    }

    public int getSelectTaskId() {
        return selectTaskId;
    }

    public TransportTask getSelectTask() {
        return getTask(selectTaskId);
    }

    public TransportTask getTask(int taskId){
        if (!hasTask) {
            return null;
        }

        // Any id outside 0..size-1 falls back to the first task; ids inside that range are matched
        // by scanning.
        if(taskId >= tasks.size() || taskId < 0){
            return tasks.get(0);
        }else{
            TransportTask task = null ;
            for(TransportTask transportTask:tasks){
                if(taskId == transportTask.getId()){
                    task = transportTask;
                    break;
                }
            }
            return task;
        }
    }

    public String getTaskName(int taskId){
        TransportTask task = getTask(taskId);
        if (task == null) {
            return "";
        }

        return task.getTaskName();
    }

    public List<TransportTask> getTasks(){
        return this.tasks;
    }
}
