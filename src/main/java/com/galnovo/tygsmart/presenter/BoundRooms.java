package com.galnovo.tygsmart.presenter;

import com.galnovo.tygsmart.network.response.QueryBindAddress;

import java.util.ArrayList;
import java.util.List;

/** The rooms of a queryBindAddress answer, community by community, for the presenters that list bound houses. */
public final class BoundRooms {
    private BoundRooms() {
    }

    /** Every room of every community in the answer; when areas is given, each room's community is added to it at the room's index. */
    public static List<QueryBindAddress.QueryBindAddressRoomListUnit> of(QueryBindAddress result,
            List<QueryBindAddress.QueryBindAddressInfoListUnit> areas) {
        List<QueryBindAddress.QueryBindAddressRoomListUnit> rooms = new ArrayList<>();
        if (result.getList() == null) {
            return rooms;
        }
        for (QueryBindAddress.QueryBindAddressInfoListUnit area : result.getList()) {
            if (area.getList() == null) {
                continue;
            }
            for (QueryBindAddress.QueryBindAddressRoomListUnit room : area.getList()) {
                rooms.add(room);
                if (areas != null) {
                    areas.add(area);
                }
            }
        }
        return rooms;
    }
}
