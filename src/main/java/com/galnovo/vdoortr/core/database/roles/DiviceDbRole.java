/*
 * Binds TableDbRole to the device table; every operation comes from the base class.
 */
package com.galnovo.vdoortr.core.database.roles;

import com.galnovo.vdoortr.core.database.VdoorSQL;

/** The VdoorSQL.TABLE_DEVICE table. */
public class DiviceDbRole extends TableDbRole {
    public DiviceDbRole() {
        super(VdoorSQL.TABLE_DEVICE);
    }
}
