package com.selrelin.jiading.model.pile;

import com.selrelin.jiading.model.pouringmanage.Status;
import com.selrelin.jiading.widget.view.ProcedureView;
import java.io.Serializable;

public class ProcedureItem implements Serializable {
    private String id;
    private ProcedureView.Position2 position;
    private long processId;
    private Status status;
    private String time;
    private String title;
    private boolean showMore;

    public String getId() {
        return id;
    }

    public ProcedureView.Position2 getPosition() {
        return position;
    }

    public long getProcessId() {
        return processId;
    }

    public void setProcessId(long processId) {
        this.processId = processId;
    }

    public Status getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public ProcedureItem(String id, String title, String time, Status status, ProcedureView.Position2 position, boolean showMore) {
        this.id = id;
        this.title = title;
        this.time = time;
        this.status = status;
        this.position = position;
        this.showMore = showMore;
    }
}
