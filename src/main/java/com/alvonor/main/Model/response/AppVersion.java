/*
 * Response model for the latest-version check. GET /app_versions/lastest with a release_type query
 * returns a single AppVersion, with each field filled from the JSON key of the same name. The
 * caller gets the texts to show the user, a version name and number, and a url.
 */
package com.alvonor.main.Model.response;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

/**
 * 版本更新信息
 */
public class AppVersion {
    private int platform_type;
    private String update_text;
    private String fix_text;
    private String app_name;
    private String text;
    private String version_name;
    /**
     * Integer version, kept separate from the display string version_name. Because it is an int it
     * can be compared numerically, which version_name cannot.
     */
    private int version;
    private String url;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUpdate_text() {
        return update_text;
    }

    public void setUpdate_text(String update_text) {
        this.update_text = update_text;
    }

    public String getFix_text() {
        return fix_text;
    }

    public void setFix_text(String fix_text) {
        this.fix_text = fix_text;
    }

    public int getPlatform_type() {
        return platform_type;
    }

    public void setPlatform_type(int platform_type) {
        this.platform_type = platform_type;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * release_type goes out as a query parameter, and the reply is parsed into one AppVersion
     * object, not a list.
     */
    public interface Action {
        @GET("/app_versions/lastest")
        public Observable<AppVersion> getVersion(@Query("release_type") int release_type);
    }

}
