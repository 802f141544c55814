/*
 * Binds TableDbRole to the pmnum table; every operation comes from the base class.
 */
package com.galnovo.vdoortr.core.database.roles;

import com.galnovo.vdoortr.core.database.VdoorSQL;

/** The VdoorSQL.TABLE_PMNUM table. */
public class PmnDbRole extends TableDbRole {
    public PmnDbRole() {
        super(VdoorSQL.TABLE_PMNUM);
    }
}
