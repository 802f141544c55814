package com.galnovo.tygsmart.network.body;

/**
 * Request body: GetLatestSoftwareVersionBody
 */
public class GetLatestSoftwareVersionBody extends ReqBody2 {
    private String version;
    private String name;
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
