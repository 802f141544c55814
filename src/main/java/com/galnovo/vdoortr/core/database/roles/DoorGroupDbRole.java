/*
 * Binds TableDbRole to the door-group table; every operation comes from the base class.
 */
package com.galnovo.vdoortr.core.database.roles;

import com.galnovo.vdoortr.core.database.VdoorSQL;

/** The VdoorSQL.TABLE_DOORGROUP table. */
public class DoorGroupDbRole extends TableDbRole {
    public DoorGroupDbRole() {
        super(VdoorSQL.TABLE_DOORGROUP);
    }
}
