/*
 * Stores and reads the USERACCESSRIGHTSLIST rows that link a user to access-rights lists, and
 * turns one user's rights for a dialog into a map of named flags and field rights. Every method
 * takes its connection from Transaction and closes only its own result sets and statements, never
 * the connection. Exceptions are passed to ExceptionHandlerServer. Group operations first query
 * the group's users, then delete or insert rows per user and item through removeAccessRightsList
 * and createOrStore. The SQL strings at the end feed both the superclass constructor and the
 * direct queries, so their column order must match the binding order in createOrStore.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.AccessRightsList;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.UserAccessRightsList;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.springframework.stereotype.Repository;

@Repository
public final class PDUserAccessRightsList extends PDPOChild<UserAccessRightsList> implements IPDUserAccessRightsList {

    public PDUserAccessRightsList() {
        // The insert, update and delete strings are handed to PDPOChild; REMOVE_ALL, used by
        // removeAll, deletes every row of one user.
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
        REMOVE_ALL = " delete from USERACCESSRIGHTSLIST where user_id = ? ";
    }

    /**
     * Each row becomes a UserAccessRightsList: column 1 gives the user, column 2 the access-rights
     * list (fully loaded by genericLoad), column 3 the system user ID and column 4 the timestamp.
     * The list is created only after the query runs, so if preparing or executing fails and the
     * handler does not rethrow, null is returned.
     */
    @Override
    public ArrayList loadAll(final long parentID) throws ServerArchipelException {

        final Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList al = null;
        try {
            stmtLoadAll = con.prepareStatement(getSQLSelectAll());
            stmtLoadAll.setLong(1, parentID);
            rs = stmtLoadAll.executeQuery();
            al = new ArrayList();
            while (rs.next()) {
                final long garl_id = rs.getLong(1);
                // Reading starts again at column 1, so the user ID is read once more here to build
                // the SysUserProfile.
                int index = 1;

                final UserAccessRightsList garl = new UserAccessRightsList();
                garl.setSystemUser(new SysUserProfile(rs.getLong(index++)));
                
                final AccessRightsList arl = new AccessRightsList(rs.getLong(index++));
                genericLoad(arl);
                garl.setArl(arl);
                
                garl.setSystemUserID(rs.getLong(index++));
                garl.setTimestamp(rs.getTimestamp(index++));
                al.add(garl);

            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs);
                if (stmtLoadAll != null) {
                    stmtLoadAll.close();
                }
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }

    /**
     * Built once when the class is initialised; the same statement as getSQLSelectAll, but load
     * reads only its first row.
     */
    private final static String LOAD = getSQLSelectOneRecord();

    /**
     * @param po PO
     * @throws ServerArchipelException
     */
    @Override
    public void load(final UserAccessRightsList po) throws ServerArchipelException {
        int index = 1;
        final UserAccessRightsList garl = po;

        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = con.prepareStatement(LOAD);
            stmt.setLong(1, garl.getID());
            index++;
            rs = stmt.executeQuery();
            if (rs.next()) {
                // columns 3 and 4 are SYSTEMUSER_ID and TIMESTAMP
                index = 3;
                garl.setSystemUserID(rs.getLong(index++));
                garl.setTimestamp(rs.getTimestamp(index++));
            } else {
                // No matching row is reported as an SQLException carrying NO_DATA_FOUND, which the
                // catch block passes to the handler.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
    }

    /**
     * Deletes every row of the user whose access-rights list belongs to the same dialog as po's
     * list, so all of that user's lists for the dialog go, not just po's. po must have an
     * access-rights list with a dialog, or the ID lookup fails before anything is deleted.
     */
    public void removeAccessRightsList(final PersistentObject po, final long user_id) throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;

        try {
            final UserAccessRightsList garl = (UserAccessRightsList) po;
            stmt = con.prepareStatement("DELETE FROM useraccessrightslist uarl "
                    + "WHERE uarl.user_id = ? "
                    + "AND uarl.accessrightslist_id IN (SELECT arl.accessrightslist_id "
                    + "FROM accessrightslist arl "
                    + "WHERE arl.dialog_id = ?) ");
            stmt.setLong(1, user_id);
            stmt.setLong(2, garl.getArl().getDialog().getID());
            stmt.executeUpdate();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
    }

    /**
     * Runs one removeAccessRightsList per pair of group member and item, e.g. three users and two
     * items give six deletes. Each item is changed in place and ends up pointing at the last user
     * read.
     */
    @Override
    public void deleteRecordsFromUserGroup(final long userGroup_id, final ArrayList delItems)
            throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = con.prepareStatement("SELECT u.systemuser_id "
                    + "FROM systemuser u "
                    + "WHERE u.usergroup_id = ? ");
            stmt.setLong(1, userGroup_id);
            rs = stmt.executeQuery();

            while (rs.next()) {
                final long user_id = rs.getLong(1);
                Iterator<UserAccessRightsList> it = delItems.iterator();
                while (it.hasNext()) {
                    final UserAccessRightsList obj = it.next();
                    obj.setSystemUser(new SysUserProfile(user_id));
                    removeAccessRightsList(obj, user_id);
                }
            }
        } catch (final Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (final Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
    }

    /**
     * For every group member and every item, first removes that member's rows for the item's
     * dialog, then inserts a fresh row. The delete before each insert keeps a user with a single
     * list per dialog even when the group is saved again.
     */
    @Override
    public void storeRecordsFromUserGroup(final long userGroup_id, final ArrayList insItems)
            throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        PreparedStatement stmtInsert = null;
        ResultSet rs = null;
        try {
            stmt = con.prepareStatement("SELECT u.systemuser_id "
                    + "FROM systemuser u "
                    + "WHERE u.usergroup_id = ? ");
            stmtInsert = con.prepareStatement(getSQLInsert());
            stmt.setLong(1, userGroup_id);
            rs = stmt.executeQuery();

            while (rs.next()) {
                final long user_id = rs.getLong(1);
                Iterator<UserAccessRightsList> it = insItems.iterator();
                while (it.hasNext()) {
                    final UserAccessRightsList obj = it.next();
                    obj.setSystemUser(new SysUserProfile(user_id));
                    removeAccessRightsList(obj, user_id);
                    // parentID -1 is not positive, so createOrStore falls back to the system user
                    // set two lines above, making user_id the inserted USER_ID.
                    createOrStore(stmtInsert, -1L, obj, user_id, true);
                }
            }
        } catch (final Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
            DbUtils.close(stmtInsert);
        }
    }

    /**
     * Returns the first access-rights list ID that the user holds for any dialog whose code
     * matches dialogCode with LIKE, so % and _ in the code act as wildcards. rownum < 2 keeps a
     * single row; -1 means none was found.
     */
    private long getAccessRightsListId(final long userId, final String dialogCode)
            throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = con.prepareStatement(
                    "select uarl.accessrightslist_id\n"
                    + "  from useraccessrightslist uarl\n"
                    + " WHERE uarl.user_id = ?\n"
                    + "   and uarl.accessrightslist_id IN\n"
                    + "       (select arl.accessrightslist_id\n"
                    + "          from accessrightslist arl\n"
                    + "         where arl.dialog_id IN\n"
                    + "               (select d.dialog_id\n"
                    + "                  from dialogs d\n"
                    + "                 where d.code like ?))\n"
                    + "   AND rownum < 2\n");

            stmt.setLong(1, userId);
            stmt.setString(2, dialogCode);
            rs = stmt.executeQuery();
            if (rs.next()) {
                return rs.getLong(1);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return -1;
    }

    /**
     * Reads the add, modify and delete columns of one access-rights list and maps each to 0 when
     * it is exactly "Y" and to 1 otherwise, including null. For example, Y, N and null give [0, 1,
     * 1]. When the ID matches no row the list stays empty.
     */
    private ArrayList<Integer> getAddModifDel(final long arl_id)
            throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        final ArrayList<Integer> amd = new ArrayList<Integer>(3);
        try {
            stmt = con.prepareStatement("SELECT arl.addright, arl.modifyright,arl.deleteright "
                    + "FROM accessrightslist arl "
                    + "WHERE arl.accessrightslist_id = ? ");
            stmt.setLong(1, arl_id);
            rs = stmt.executeQuery();
            if (rs.next()) {
                amd.add("Y".equals(rs.getString(1)) ? 0 : 1);
                amd.add("Y".equals(rs.getString(2)) ? 0 : 1);
                amd.add("Y".equals(rs.getString(3)) ? 0 : 1);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return amd;
    }

    /**
     * Maps field names to the access right of their access-right field list entry. A successor
     * field from fieldsrelations takes the right of the row it appears on, and the first value
     * seen for a name wins. For example, rows (A,2,B), (A,2,C) and (B,1,null) give A=2, B=2 and
     * C=2, because B was already set by the first row.
     */
    private HashMap<String, Integer> getFields(final long arl_id)
            throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        final HashMap<String, Integer> hm = new HashMap<String, Integer>();
        final ArrayList<String> unique = new ArrayList<String>();
        try {
            stmt = con.prepareStatement("SELECT fpd.field, arfl.accessright, fr.field_successor \n"
                    + "  FROM accessrightfieldlists arfl\n"
                    + "  JOIN(fieldsperdialog fpd\n"
                    + "  LEFT OUTER JOIN fieldsrelations fr\n"
                    + "    ON fpd.fieldsperdialog_id = fr.fieldsperdialog_id) ON arfl.fieldsperdialog_id = fpd.fieldsperdialog_id\n"
                    + " WHERE arfl.accessrightslist_id = ? ");
            stmt.setLong(1, arl_id);
            rs = stmt.executeQuery();
            while (rs.next()) {
                final String field = rs.getString(1);
                final Integer value = rs.getInt(2);
                final String succesor = rs.getString(3);
                
                // The null checks keep missing successors from the outer join out of the map.
                if (!unique.contains(field) && field != null) {
                    hm.put(field, value);
                    unique.add(field);
                }
                if (!unique.contains(succesor) && succesor != null) {
                    hm.put(succesor, value);
                    unique.add(succesor);
                }
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return hm;
    }

    /**
     * Returns null when the user has no matching list. Otherwise it returns ADD, MODIFY and DELETE
     * (0 when granted as "Y", 1 otherwise) together with the field rights.
     */
    @Override
    public HashMap<String, Integer> getAccessRights(final long userId, final String dialogCode)
            throws ServerArchipelException {
        final long arl_id = getAccessRightsListId(userId, dialogCode);
        if (arl_id == -1) {
            return null;
        }

        ArrayList<Integer> addModifDel = new ArrayList<Integer>(3);
        // This expects the three entries from getAddModifDel; the gets below assume the list row
        // was found.
        addModifDel = getAddModifDel(arl_id);

        final HashMap<String, Integer> amd = new HashMap<String, Integer>(3);
        amd.put("ADD", addModifDel.get(0));
        amd.put("MODIFY", addModifDel.get(1));
        amd.put("DELETE", addModifDel.get(2));

        HashMap<String, Integer> fields = new HashMap<String, Integer>();
        fields = getFields(arl_id);
        final HashMap<String, Integer> finalList = new HashMap<String, Integer>();
        finalList.putAll(amd);
        // Fields are added after the three flags, so a field named ADD, MODIFY or DELETE would
        // replace that flag.
        finalList.putAll(fields);

        return finalList;
    }

    /**
     * The create path binds USER_ID, ACCESSRIGHTSLIST_ID, SYSTEMUSER_ID and TIMESTAMP in the order
     * of getSQLInsert. The update path binds SYSTEMUSER_ID, TIMESTAMP and then po.getID() for the
     * USER_ID condition of getSQLUpdate. The timestamp is always the current time. The returned ID
     * is always 0.
     */
    public long createOrStore(final PreparedStatement stmt
            , final long parentID
            , final PersistentObject po
            , final long sysUserID
            , final boolean createOperation) throws SQLException {
        long id = 0L;

        final UserAccessRightsList garl = (UserAccessRightsList) po;
        int index = 1;
        if (createOperation) {
            // A positive parentID becomes USER_ID; zero or negative falls back to the system user
            // on the object, which must then be set.
            stmt.setLong(index++, parentID > 0 ? parentID : garl.getSystemUser().getID());
            stmt.setLong(index++, garl.getArl().getID());
        }

        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }

        final int rows = stmt.executeUpdate();
        // Only updates are checked: an update that changes no row raises NO_DATA_FOUND, while an
        // insert's row count is ignored.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        return id;
    }
    
    @Override
    public void removeAll(final long id)
            throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;

        try {
            stmt = con.prepareStatement(REMOVE_ALL);
            stmt.setLong(1, id);
            stmt.executeUpdate();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }

    /**
     *
     * @param stmt Prepared statement create object
     * @param parentID object Parent ID
     * @param po regular PO
     * @param sysUserID system user ID
     * @return always 0
     * @throws SQLException
     */
    @Override
    public long create(final PreparedStatement stmt
            , final long parentID
            , final UserAccessRightsList po
            , final long sysUserID) throws SQLException {
        // Always uses the insert binding order of createOrStore.
        return createOrStore(stmt, parentID, po, sysUserID, true);
    }

    /**
     *
     * @param stmt Prepared statement update object
     * @param parentID object Parent ID
     * @param po regular PO
     * @param sysUserID system user ID
     * @throws SQLException
     */
    @Override
    public void store(final PreparedStatement stmt
            , final long parentID
            , final UserAccessRightsList po
            , final long sysUserID) throws SQLException {
        // Uses the update binding order, so stmt must be built from getSQLUpdate.
        createOrStore(stmt, parentID, po, sysUserID, false);
    }

    @Override
    public long getParentID(final PersistentObject po) {
        // Always -1L.
        return -1L;
    }

    @Override
    public String getErrorMessage(final PersistentObject po) {
        // The object's own toString is the whole message.
        final UserAccessRightsList garl = (UserAccessRightsList) po;
        return garl.toString();
    }

    //------------SQL statements------------------------------------------------
    private static String getSQLSelectAll() {
        // The single parameter is the USER_ID, and the column order here is what loadAll reads by
        // index.
        return " select USER_ID, ACCESSRIGHTSLIST_ID, SYSTEMUSER_ID, TIMESTAMP "
                + " from USERACCESSRIGHTSLIST "
                + " where USER_ID = ?";
    }

    private static String getSQLSelectOneRecord() {
        return " select USER_ID, ACCESSRIGHTSLIST_ID, SYSTEMUSER_ID, TIMESTAMP "
                + " from USERACCESSRIGHTSLIST "
                + " where USER_ID = ? ";
    }
    
    /**
     * getParams(4) fills the values list, whose four markers are bound in the create order of
     * createOrStore.
     */
    private static String getSQLInsert() {
        return " insert into USERACCESSRIGHTSLIST "
              +" (USER_ID, ACCESSRIGHTSLIST_ID, SYSTEMUSER_ID, TIMESTAMP )"
              +" values ( "
              + getParams(4)
              +" )";
    }

    private static String getSQLUpdate() {
        // Only the audit columns change; the user and list columns stay as they were inserted, and
        // all rows of the user are updated.
        return " update USERACCESSRIGHTSLIST "
              +" set  SYSTEMUSER_ID = ?, TIMESTAMP = ? "
              +" where USER_ID = ? ";
    }

    private static String getSQLDelete() {
        // Removes every row of one user, like REMOVE_ALL.
        return  " delete from USERACCESSRIGHTSLIST where USER_ID = ? ";
    }

    private static String getLockAndGetUpdateInfo() {
        // FOR UPDATE locks the selected rows of the user until the current transaction ends.
        return " select SYSTEMUSER_ID, TIMESTAMP from USERACCESSRIGHTSLIST where USER_ID = ? for update ";
   }

}
