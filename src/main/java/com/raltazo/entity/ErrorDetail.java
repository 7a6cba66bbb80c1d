/*
 * A serializable data holder for one wrong-question entry: an id, note id, creation time, preview
 * URL, remark, status, content and a boolean isCHeck flag. It has only fields with plain getters
 * and setters and no other logic, so instances can be passed whole, for example as intent extras.
 */
package com.raltazo.entity;

import java.io.Serializable;

public class ErrorDetail implements Serializable {


    /**
     * id : 0
     * previewUrl : string
     * remark : string
     * status : string
     * wrongQuestionContent : string
     * wrongQuestionNoteId : 0
     */

    private int id;

    /**
     * A boxed Long, so it stays null when no time is set, unlike the int ids, which default to 0.
     */
    private Long createTime;

    private String previewUrl;
    private String remark;
    private String status;
    private String wrongQuestionContent;
    private int wrongQuestionNoteId;

    /**
     * Not in the field list of the comment above; it defaults to false and is read through
     * isCHeck() and written through setCHeck().
     */
    private boolean isCHeck;

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public boolean isCHeck() {
        return isCHeck;
    }

    /**
     * The accessor names keep the field's odd capitalisation, so bean-style tools see a property
     * named after "CHeck" rather than "check".
     */
    public void setCHeck(boolean CHeck) {
        isCHeck = CHeck;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWrongQuestionContent() {
        return wrongQuestionContent;
    }

    public void setWrongQuestionContent(String wrongQuestionContent) {
        this.wrongQuestionContent = wrongQuestionContent;
    }

    public int getWrongQuestionNoteId() {
        return wrongQuestionNoteId;
    }

    public void setWrongQuestionNoteId(int wrongQuestionNoteId) {
        this.wrongQuestionNoteId = wrongQuestionNoteId;
    }


}
