/*
 * A Room entity with one row per received push. Room maps the private fields to columns through
 * the getters and setters.
 */
package com.dalradex.egsapp.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A pushed message kept in tbl_message_push. type is 11 for a notification and 12 for a custom
 * message; receiveTime is when it arrived, in milliseconds.
 */
@Entity(tableName = "tbl_message_push")
public class PushMessage {
    /**
     * With autoGenerate, a row inserted with id 0 has its id assigned by Room.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    /**
     * Only the values 11 and 12 are described. Readers that branch on this field must handle any
     * other value themselves.
     */
    private int type;
    private String title;
    private String message;
    private String extra;
    private long receiveTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }
}
