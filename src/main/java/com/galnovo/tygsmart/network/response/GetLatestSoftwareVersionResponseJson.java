/*
 * Adds six String fields straight onto the envelope, with no nested Data object: version, url,
 * description, status, isUpdate and isChannel.
 */
package com.galnovo.tygsmart.network.response;

/**
 * Answer of /chims/servlet/csGetLatestSoftwareVersionServlet.
 */
public class GetLatestSoftwareVersionResponseJson extends ResponseJson {
    /**
     * version is plain text; ordering versions needs parsing, since string comparison ranks "1.10"
     * below "1.9".
     */
    private String version;
    private String url;
    private String description;
    private String status;
    /**
     * isUpdate and isChannel are Strings rather than booleans, so callers compare their text with
     * equals, and an unset field yields null.
     */
    private String isUpdate;
    private String isChannel;
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getIsUpdate() { return isUpdate; }
    public void setIsUpdate(String isUpdate) { this.isUpdate = isUpdate; }
    public String getIsChannel() { return isChannel; }
    public void setIsChannel(String isChannel) { this.isChannel = isChannel; }
}
