/*
 * Binds TableDbRole to the lock table; every operation comes from the base class.
 */
package com.galnovo.vdoortr.core.database.roles;

import com.galnovo.vdoortr.core.database.VdoorSQL;

/** The VdoorSQL.TABLE_LOCK table. */
public class LockDbRole extends TableDbRole {
    public LockDbRole() {
        super(VdoorSQL.TABLE_LOCK);
    }
}
