package com.galnovo.tygsmart.network.response;

/**
 * Answer of /cpsApi/faceInfo/deleteFaceInfo, /cpsApi/faceInfo/addFaceInfo, /cpsApi/faceInfo/editFaceInfo, /cpsApi/openDoor/editFamilyInfo, /cpsApi/openD.
 */
public class DoorBtnDataCache extends ResponseJson {
}
