/*
 * Response holding two lists, server configs and device accounts, on top of the fields inherited
 * from ResponseJson; setters store each list reference as given.
 */
package com.galnovo.tygsmart.network.response;

import com.galnovo.tygsmart.network.bean.DeviceAccount;
import com.galnovo.tygsmart.network.bean.ServerConfig;

import java.util.List;

public class AllConfigsResponseJson extends ResponseJson {
    private List<ServerConfig> serverConfigs;
    private List<DeviceAccount> accounts;

    public List<ServerConfig> getServerConfigs() {
        return serverConfigs;
    }

    public void setServerConfigs(List<ServerConfig> serverConfigs) {
        this.serverConfigs = serverConfigs;
    }

    public List<DeviceAccount> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<DeviceAccount> accounts) {
        this.accounts = accounts;
    }

    @Override
    public String toString() {
        // The parent's text is appended after this object's closing brace, so it prints outside
        // the braces; a null list prints as null.
        return "AllConfigsResponseJson{" +
                "serverConfigs=" + serverConfigs +
                ", accounts=" + accounts +
                "}" + super.toString();
    }
}
