/*
 * Immutable triple of sensor code, title and summary, set only through the constructor and read
 * back through getters.
 */
package com.bramerel.sensing.info;

/**
 * 日志写入队列中的一条记录：传感器类型、传感器名称、日志内容
 */
public class TaskRecord {
    /**
     * Boxed Integer, so a record may carry a null code.
     */
    private Integer code;
    private String title;
    private String summary;

    public TaskRecord(Integer code, String title, String summary) {
        this.code = code;
        this.title = title;
        this.summary = summary;
    }

    public Integer getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }
}
