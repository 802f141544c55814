/*
 * Response whose only own field is a house address string, null until it is set.
 */
package com.galnovo.tygsmart.uums.response;

public class QueryHouseAddrResponseJson extends ResponseJson {

	private String houseAddr;

	public String getHouseAddr() {
		return houseAddr;
	}

	public void setHouseAddr(String houseAddr) {
		this.houseAddr = houseAddr;
	}
}
