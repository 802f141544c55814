/*
 * Single shared access point to the module's stored data: six table roles for the downloaded door
 * data, plus SharedPreferenceUtil keys for the SIP configuration and the user. Each insert method
 * turns a model list into ContentValues and bulk-inserts it in one transaction. Each query method
 * reads the matching rows back into models. The delete methods empty one table each, and
 * deleteAllData empties all six and then clears the preferences.
 */
package com.galnovo.vdoortr.managers;

import android.content.ContentValues;
import android.database.Cursor;

import com.galnovo.vdoortr.core.controller.UserController;
import com.galnovo.vdoortr.core.database.VdoorSQL;
import com.galnovo.vdoortr.core.database.roles.AreaDbRole;
import com.galnovo.vdoortr.core.database.roles.DiviceDbRole;
import com.galnovo.vdoortr.core.database.roles.DoorGroupDbRole;
import com.galnovo.vdoortr.core.database.roles.LockDbRole;
import com.galnovo.vdoortr.core.database.roles.LockGroupDbRole;
import com.galnovo.vdoortr.core.database.roles.PmnDbRole;
import com.galnovo.vdoortr.core.database.roles.TableDbRole;
import com.galnovo.vdoortr.models.AreaModel;
import com.galnovo.vdoortr.models.DoorGroupModel;
import com.galnovo.vdoortr.models.LockGroupModel;
import com.galnovo.vdoortr.models.LockModel;
import com.galnovo.vdoortr.models.PmnDeviceModel;
import com.galnovo.vdoortr.models.SipConfiguration;
import com.galnovo.vdoortr.models.TerminalModel;
import com.galnovo.vdoortr.models.User;
import com.galnovo.vdoortr.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/** The module's data: the downloaded door tables and the saved SIP configuration. */
public class VdoorDataManager {
    /**
     * Created lazily by getManager, which is synchronized so two threads cannot make two
     * instances.
     */
    private static VdoorDataManager mManager;

    /**
     * One role per table; they share TableDbRole's static helper and so use the same database.
     */
    private final TableDbRole area = new AreaDbRole();
    private final TableDbRole device = new DiviceDbRole();
    private final TableDbRole doorGroup = new DoorGroupDbRole();
    private final TableDbRole lock = new LockDbRole();
    private final TableDbRole lockGroup = new LockGroupDbRole();
    private final TableDbRole pmn = new PmnDbRole();

    public static synchronized VdoorDataManager getManager() {
        if (mManager == null) {
            mManager = new VdoorDataManager();
        }
        return mManager;
    }

    /**
     * Reads each value from preferences with a default for a missing key: 6000 for the proxy port,
     * 6001 for the backup port, and an empty string for the rest.
     */
    public SipConfiguration getSipConfiguration() {
        SipConfiguration c = new SipConfiguration(
                SharedPreferenceUtil.getString("key_sip_account", ""),
                SharedPreferenceUtil.getString("key_sip_password", ""),
                SharedPreferenceUtil.getString("key_sip_domain", ""),
                SharedPreferenceUtil.getString("key_sip_proxy", ""),
                SharedPreferenceUtil.getString("key_sip_proxy_port", "6000"),
                SharedPreferenceUtil.getString("key_sip_backup_port", "6001"),
                SharedPreferenceUtil.getString("key_cif_rate", ""),
                SharedPreferenceUtil.getString("key_terminal_name", ""),
                SharedPreferenceUtil.getString("key_dedicated_number", ""));
        // Video size is set after construction because the constructor takes no such argument; it
        // too defaults to an empty string.
        c.setVideoSize(SharedPreferenceUtil.getString("key_video_size", ""));
        return c;
    }

    /**
     * Delegates to UserController, which clears the stored preferences first when the account
     * differs from the saved one, dropping the old SIP data.
     */
    public void saveUser(User user) {
        UserController.saveUser(user);
    }

    /**
     * selection and selectionArgs go unchanged into the WHERE clause, so null for both returns
     * every device row. A null or empty sortOrder leaves SQLite's own order.
     */
    public List<TerminalModel> queryDeviceData(String selection, String[] selectionArgs, String sortOrder) {
        List<TerminalModel> list = new ArrayList<>();
        // A null projection asks for every column, so each column looked up below can be found by
        // name.
        Cursor c = device.query(null, selection, selectionArgs, sortOrder);
        try {
            while (c.moveToNext()) {
                // Arguments reach TerminalModel's constructor by position, so a new device column
                // means changing this list, the constructor and insertDeviceData together.
                list.add(new TerminalModel(getString(c, VdoorSQL.KEY_DEVICE_NAME), getString(c, VdoorSQL.KEY_DEVICE_CODE),
                        getString(c, VdoorSQL.KEY_DEVICE_AREASERIAL), getString(c, VdoorSQL.KEY_DEVICE_AREANAME),
                        getString(c, VdoorSQL.KEY_DEVICE_IMSACCOUNT), getString(c, VdoorSQL.KEY_DEVICE_CORNET), getString(c, VdoorSQL.KEY_DEVICE_TYPE),
                        getString(c, VdoorSQL.KEY_DEVICE_LOCATIONNAME), getString(c, VdoorSQL.KEY_DEVICE_SMALLNAME),
                        getString(c, VdoorSQL.KEY_DEVICE_DOORGROUP), c.getInt(c.getColumnIndex(VdoorSQL.KEY_DEVICE_ORDER)),
                        getString(c, VdoorSQL.KEY_DEVICE_FACE_ACTIVATE_STATUS), getString(c, VdoorSQL.KEY_STATUS), getString(c, VdoorSQL.KEY_MONITOR_STATUS)));
            }
        } finally {
            // Closed in finally, so the cursor is released even if a column read throws.
            c.close();
        }
        return list;
    }

    /**
     * Same pattern as queryDeviceData for the pmnum rows; the arguments follow PmnDeviceModel's
     * constructor order: name, number, area serial, area name, filename.
     */
    public List<PmnDeviceModel> queryAllPmnData(String selection, String[] selectionArgs, String sortOrder) {
        List<PmnDeviceModel> list = new ArrayList<>();
        Cursor c = pmn.query(null, selection, selectionArgs, sortOrder);
        try {
            while (c.moveToNext()) {
                list.add(new PmnDeviceModel(getString(c, VdoorSQL.KEY_PMN_NAME), getString(c, VdoorSQL.KEY_PMN_NUMBER),
                        getString(c, VdoorSQL.KEY_PMN_AREASERIAL), getString(c, VdoorSQL.KEY_PMN_AREANAME), getString(c, VdoorSQL.KEY_PMN_FILENAME)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Finds the column by name on every call, so callers need not know its position in the cursor.
     */
    private static String getString(Cursor c, String column) {
        return c.getString(c.getColumnIndex(column));
    }

    /**
     * Builds one ContentValues per model in list order and bulk-inserts them, returning the number
     * of rows inserted. Existing rows are kept, so a fresh table needs deleteAllDataByArea first.
     */
    public int insertAreaData(List<AreaModel> list) {
        // An empty list gives an empty array; bulkInsert then commits an empty transaction and
        // returns 0.
        ContentValues[] v = new ContentValues[list.size()];
        for (int i = 0; i < v.length; i++) {
            AreaModel m = list.get(i);
            v[i] = new ContentValues();
            v[i].put(VdoorSQL.KEY_AREA_AREASERIAL, m.getAreaSerial());
            v[i].put(VdoorSQL.KEY_AREA_AREANAME, m.getAreaName());
        }
        return area.bulkInsert(v);
    }

    /**
     * Copies fourteen device fields per row; queryDeviceData reads the same fourteen keys back, so
     * a key added here must be added there too.
     */
    public int insertDeviceData(List<TerminalModel> list) {
        ContentValues[] v = new ContentValues[list.size()];
        for (int i = 0; i < v.length; i++) {
            TerminalModel m = list.get(i);
            v[i] = new ContentValues();
            v[i].put(VdoorSQL.KEY_DEVICE_NAME, m.getName());
            v[i].put(VdoorSQL.KEY_DEVICE_CODE, m.getCode());
            v[i].put(VdoorSQL.KEY_DEVICE_AREASERIAL, m.getAreaSerial());
            v[i].put(VdoorSQL.KEY_DEVICE_AREANAME, m.getAreaName());
            v[i].put(VdoorSQL.KEY_DEVICE_IMSACCOUNT, m.getImsAccount());
            v[i].put(VdoorSQL.KEY_DEVICE_CORNET, m.getCornet());
            v[i].put(VdoorSQL.KEY_DEVICE_TYPE, m.getType());
            v[i].put(VdoorSQL.KEY_DEVICE_LOCATIONNAME, m.getLocationName());
            v[i].put(VdoorSQL.KEY_DEVICE_SMALLNAME, m.getSmallName());
            v[i].put(VdoorSQL.KEY_DEVICE_DOORGROUP, m.getDoorGroup());
            // Stored in the order column, which queryDeviceData reads with getInt.
            v[i].put(VdoorSQL.KEY_DEVICE_ORDER, m.getOrderValue());
            v[i].put(VdoorSQL.KEY_DEVICE_FACE_ACTIVATE_STATUS, m.getFaceActivateStatus());
            v[i].put(VdoorSQL.KEY_STATUS, m.getStatus());
            v[i].put(VdoorSQL.KEY_MONITOR_STATUS, m.getMonitorStatus());
        }
        return device.bulkInsert(v);
    }

    /**
     * Nine door-group fields per row, inserted in one transaction like the other tables; returns
     * how many rows went in.
     */
    public int insertDoorGroupData(List<DoorGroupModel> list) {
        ContentValues[] v = new ContentValues[list.size()];
        for (int i = 0; i < v.length; i++) {
            DoorGroupModel m = list.get(i);
            v[i] = new ContentValues();
            v[i].put(VdoorSQL.KEY_DOORGROUP_NAME, m.getName());
            v[i].put(VdoorSQL.KEY_DOORGROUP_AREA_SEARIAL, m.getAreaSerial());
            v[i].put(VdoorSQL.KEY_DOORGROUP_ID, m.getDoorgroupId());
            v[i].put(VdoorSQL.KEY_DOORGROUP_NUMBER, m.getNumber());
            v[i].put(VdoorSQL.KEY_DOORGROUP_SHOW, m.getShow());
            v[i].put(VdoorSQL.KEY_DOORGROUP_EXIT, m.getExit());
            v[i].put(VdoorSQL.KEY_DOORGROUP_TYPE, m.getType());
            v[i].put(VdoorSQL.KEY_DOORGROUP_SORT_ID, m.getSort_id());
            v[i].put(VdoorSQL.KEY_DOORGROUP_CODE, m.getCode());
        }
        return doorGroup.bulkInsert(v);
    }

    /**
     * Five lock-group fields per row, including the door-group id from getDoorgroupId; returns the
     * inserted count.
     */
    public int insertLockGroupData(List<LockGroupModel> list) {
        ContentValues[] v = new ContentValues[list.size()];
        for (int i = 0; i < v.length; i++) {
            LockGroupModel m = list.get(i);
            v[i] = new ContentValues();
            v[i].put(VdoorSQL.KEY_LOCKGROUP_NAME, m.getName());
            v[i].put(VdoorSQL.KEY_LOCKGROUP_SHOW, m.getShow());
            v[i].put(VdoorSQL.KEY_LOCKGROUP_TYPE, m.getType());
            v[i].put(VdoorSQL.KEY_LOCKGROUP_DOORGROUP_ID, m.getDoorgroupId());
            v[i].put(VdoorSQL.KEY_LOCKGROUP_ID, m.getLockGourpId());
        }
        return lockGroup.bulkInsert(v);
    }

    /**
     * Eight lock fields per row, including both the lock-group and door-group ids; returns the
     * inserted count.
     */
    public int insertLockData(List<LockModel> list) {
        ContentValues[] v = new ContentValues[list.size()];
        for (int i = 0; i < v.length; i++) {
            LockModel m = list.get(i);
            v[i] = new ContentValues();
            v[i].put(VdoorSQL.KEY_LOCK_ID, m.getLockId());
            v[i].put(VdoorSQL.KEY_LOCK_NAME, m.getName());
            v[i].put(VdoorSQL.KEY_LOCK_NUM, m.getNumber());
            v[i].put(VdoorSQL.KEY_LOCK_EXIT, m.getExit());
            v[i].put(VdoorSQL.KEY_LOCK_CODE, m.getCode());
            v[i].put(VdoorSQL.KEY_LOCK_SHOW, m.getShow());
            v[i].put(VdoorSQL.KEY_LOCK_LOCKGROUP_ID, m.getLockgroupId());
            v[i].put(VdoorSQL.KEY_LOCK_DOORGROUP_ID, m.getDoorgroupId());
        }
        return lock.bulkInsert(v);
    }

    /**
     * The keys are put in a different order from the constructor order in queryAllPmnData;
     * ContentValues are keyed by name, so only the keys matter.
     */
    public int insertPmnData(List<PmnDeviceModel> list) {
        ContentValues[] v = new ContentValues[list.size()];
        for (int i = 0; i < v.length; i++) {
            PmnDeviceModel m = list.get(i);
            v[i] = new ContentValues();
            v[i].put(VdoorSQL.KEY_PMN_NUMBER, m.getNumber());
            v[i].put(VdoorSQL.KEY_PMN_NAME, m.getName());
            v[i].put(VdoorSQL.KEY_PMN_AREASERIAL, m.getAreaSerial());
            v[i].put(VdoorSQL.KEY_PMN_AREANAME, m.getAreaName());
            v[i].put(VdoorSQL.KEY_PMN_FILENAME, m.getFilename());
        }
        return pmn.bulkInsert(v);
    }

    /**
     * Each passes a null selection and null arguments, which makes SQLite delete every row of that
     * one table.
     */
    public int deleteAllDataByArea() { return area.delete(null, null); }
    public int deleteAllDataByDevice() { return device.delete(null, null); }
    public int deleteAllDataByDoorGroup() { return doorGroup.delete(null, null); }
    public int deleteAllDataByLock() { return lock.delete(null, null); }
    public int deleteAllDataByLockGroup() { return lockGroup.delete(null, null); }
    public int deleteAllDataByPmn() { return pmn.delete(null, null); }

    /** Wipes the door tables and the saved configuration (talkback closed). */
    public void deleteAllData() {
        // The six tables are emptied one after another, each in its own call rather than one
        // transaction.
        deleteAllDataByArea();
        deleteAllDataByDevice();
        deleteAllDataByDoorGroup();
        deleteAllDataByLock();
        deleteAllDataByLockGroup();
        deleteAllDataByPmn();
        // Runs after the table deletes, so the configuration keys and the stored account go in the
        // same call.
        SharedPreferenceUtil.clear();
    }
}
