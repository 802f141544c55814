/*
 * Binds TableDbRole to the lock-group table; every operation comes from the base class.
 */
package com.galnovo.vdoortr.core.database.roles;

import com.galnovo.vdoortr.core.database.VdoorSQL;

/** The VdoorSQL.TABLE_LOCKGROUP table. */
public class LockGroupDbRole extends TableDbRole {
    public LockGroupDbRole() {
        super(VdoorSQL.TABLE_LOCKGROUP);
    }
}
