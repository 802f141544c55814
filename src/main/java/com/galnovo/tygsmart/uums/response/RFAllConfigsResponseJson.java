/*
 * Response listing every server configuration along with device accounts. Both lists are read
 * under the JSON keys fixed by the Gson annotations.
 */
package com.galnovo.tygsmart.uums.response;

import com.google.gson.annotations.SerializedName;
import com.galnovo.tygsmart.network.bean.DeviceAccount;
import com.galnovo.tygsmart.network.bean.ServerConfig;

import java.util.List;

/**
 * 获取所有的服务配置信息
 */
public class RFAllConfigsResponseJson extends ResponseJson {

	/**
	 * The key equals the field name, so renaming the Java field later leaves the JSON mapping
	 * unchanged.
	 */
	@SerializedName("serverConfigs")
	private List<ServerConfig> serverConfigs;

	@SerializedName("accounts")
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
		// Prints both lists and then appends the parent's toString, under the label
		// AllConfigsResponseJson rather than this class's own name.
		return "AllConfigsResponseJson{" +
				"serverConfigs=" + serverConfigs +
				", accounts=" + accounts +
				'}' + super.toString();
	}
}
