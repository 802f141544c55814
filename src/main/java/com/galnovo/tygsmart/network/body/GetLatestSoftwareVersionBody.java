/*
 * Carries the current version and a name, both strings, so a version such as "1.10" is compared or
 * ordered only by the server, not here.
 */
package com.galnovo.tygsmart.network.body;

/**
 * Body posted to /chims/servlet/csGetLatestSoftwareVersionServlet.
 */
public class GetLatestSoftwareVersionBody extends ReqBody2 {
    private String version;
    private String name;
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
