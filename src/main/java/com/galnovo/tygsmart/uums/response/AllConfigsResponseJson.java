/*
 * Extends the common response with lists of server configs and device accounts.
 */
package com.galnovo.tygsmart.uums.response;

import com.galnovo.tygsmart.model.bean.DeviceAccount;
import com.galnovo.tygsmart.model.bean.ServerConfig;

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
        // Prints both lists inside braces, then appends whatever ResponseJson.toString returns
        // with no separator, giving AllConfigsResponseJson{serverConfigs=..., accounts=...}
        // followed by the parent text.
        return "AllConfigsResponseJson{" +
                "serverConfigs=" + serverConfigs +
                ", accounts=" + accounts +
                '}'+super.toString();
    }
}
