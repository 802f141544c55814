/*
 * Binds TableDbRole to the area table; every operation comes from the base class.
 */
package com.galnovo.vdoortr.core.database.roles;

import com.galnovo.vdoortr.core.database.VdoorSQL;

/** The VdoorSQL.TABLE_AREA table. */
public class AreaDbRole extends TableDbRole {
    public AreaDbRole() {
        super(VdoorSQL.TABLE_AREA);
    }
}
