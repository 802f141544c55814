package com.galnovo.tygsmart.network.response;

/**
 * Answer: DoorBtnDataCache
 */
public class DoorBtnDataCache extends ResponseJson {
}
