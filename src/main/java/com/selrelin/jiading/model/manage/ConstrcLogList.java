package com.selrelin.jiading.model.manage;

import java.io.Serializable;
import java.util.List;

public class ConstrcLogList implements Serializable {
    private List<LogRecord> list;

    public List<LogRecord> getList() {
        return list;
    }

    public static class LogRecord implements Serializable {
        private String path;
        private String content;

        public String getPath() {
            return path;
        }

        public String getContent() {
            return content;
        }
    }
}
