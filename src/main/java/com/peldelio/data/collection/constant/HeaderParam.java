/*
 * Carries the request header values: app name, version, identifier, OS and an authorization token.
 * The no-argument constructor fills fixed defaults, and the other constructor takes the first four
 * values from the caller.
 */
package com.peldelio.data.collection.constant;

public class HeaderParam {
    public String XAppName;
    public String XAppVersion;
    public String XAppIdentifier;
    public String XOS;
    /**
     * Starts empty in both constructors, so it stays non-null until
     * DataCollectionApplication.setToken writes a token.
     */
    public String Authorization = "";   //上传后台接口需要的

    public HeaderParam() {
        XAppName = "PeldeLioCore";
        XAppVersion = "1.1.1,209902";
        XAppIdentifier = "free.collection.download.read.ebook.peldelio";
        XOS = "Android";
    }

    public HeaderParam(String XAppName, String XAppVersion, String XAppIdentifier, String XOS) {
        this.XAppName = XAppName;
        this.XAppVersion = XAppVersion;
        this.XAppIdentifier = XAppIdentifier;
        this.XOS = XOS;
    }

    @Override
    public String toString() {
        return "HeaderParam{" +
                "XAppName='" + XAppName + '\'' +
                ", XAppVersion='" + XAppVersion + '\'' +
                ", XAppIdentifier='" + XAppIdentifier + '\'' +
                ", XOS='" + XOS + '\'' +
                ", Authorization='" + Authorization + '\'' +
                '}';
    }
}
