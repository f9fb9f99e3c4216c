package com.teltetia.qpcrproject.bean;

/**
 * Version information the update server answers (Gson maps the JSON keys onto these fields).
 * verCode is a String: a decimal number for the app, "X.Y" for the instrument firmware.
 */
public class AppUpdate {
    private String verCode;
    private String verName;
    private String updateContent;
    private String verSize;
    private String downloadUrl;

    public AppUpdate() {
    }

    public String getVerCode() {
        return verCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public String getVerName() {
        return verName;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getVerSize() {
        return verSize;
    }

    public void setVerSize(String verSize) {
        this.verSize = verSize;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
