/*
 * Plain mutable holder for one stored push message, filled through setters. The id can only be set
 * here, while msgid, title, content and expireTime can also be read back; expireTime is a Date
 * that the de-dup store compares against.
 */
package service.push.msgduprv.model;

import java.util.Date;

/**
 * A push message as the de-dup store keeps it: ids, title, content and when it expires.
 */
public class MsgModel {

    /**
     * Has a setter but no getter in this class.
     */
    private String id;
    private String msgid;
    private String title;
    private String content;
    private Date expireTime;

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Date expireTime) {
        this.expireTime = expireTime;
    }
}
