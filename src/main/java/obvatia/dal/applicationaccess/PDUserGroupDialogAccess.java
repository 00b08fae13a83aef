/*
 * Reads and writes the rows of the USERGROUPDIALOGACCESS table, each holding one user group's
 * profile and add, modify and delete button settings for one dialog, keyed by group ID and dialog
 * ID. The insert, update and delete statements go to the PDPOChild base class, which calls create
 * or store back with a prepared statement, and both of those bind parameters through
 * createOrStore. loadAll joins the dialogs table so each loaded object also carries its dialog
 * code. It can also insert and commit rows for implemented dialogs the group has no row for yet.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.HelperService;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.UserGroup;
import obvatia.bl.applicationaccess.UserGroupDialogAccess;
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

import org.springframework.stereotype.Repository;

@Repository
public final class PDUserGroupDialogAccess extends PDPOChild<UserGroupDialogAccess> implements IPDUserGroupDialogAccess {

    /**
     * Built once per class; loadInfo binds the two key columns and then reads the columns after
     * them.
     */
    private final static String LOAD = getSQLSelectOneRecord();

    public PDUserGroupDialogAccess() {
        // The statements are passed in the base class's order: insert, update, delete.
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
    }

    @Override
    public ArrayList loadAll(long parentID) throws ServerArchipelException {
        // The one-argument form never adds rows for missing dialogs.
        return loadAll(parentID, false);
    }

    @Override
    public ArrayList<UserGroupDialogAccess> loadAll(long userGroupId, boolean addMissingDialogs) throws ServerArchipelException {
        // Rows are read in the SELECT's column order, so the index counter must follow it: 1 group
        // ID, 2 dialog ID, 3 to 6 profile and buttons, 7 system user, 8 timestamp, 9 dialog code.
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList<UserGroupDialogAccess> al = null;
        try {
            String sqlStatement = " select u.USERGROUP_ID, u.DIALOG_ID, u.PROFILE, u.BUTTONADD, u.BUTTONMODIFY, u.BUTTONDELETE, u.SYSTEMUSER_ID, u.TIMESTAMP \n"
                    + "        , d.code\n"
                    + " from USERGROUPDIALOGACCESS u, dialogs d \n"
                    + " where u.dialog_id = d.dialog_id \n"
                    + "      AND USERGROUP_ID = ? ";
            stmtLoadAll = con.prepareStatement(sqlStatement);
            stmtLoadAll.setLong(1, userGroupId);
            UserGroupDialogAccess usergroupdialogaccess = null;
            rs = stmtLoadAll.executeQuery();
            al = new ArrayList();
            while (rs.next()) {
                usergroupdialogaccess = new UserGroupDialogAccess();
                // Loaded rows are flagged 'X'; createMissingUserGroupDialogAccess sets the same
                // flag on the rows it inserts.
                usergroupdialogaccess.setDbFlag('X');
                int index = 1;
                usergroupdialogaccess.setUserGroup(new UserGroup(rs.getLong(index++)));
                usergroupdialogaccess.setDialog(new Dialogs(rs.getLong(index++)));
                usergroupdialogaccess.setProfile(rs.getInt(index++));
                usergroupdialogaccess.setButtonAdd(rs.getInt(index++));
                usergroupdialogaccess.setButtonModify(rs.getInt(index++));
                usergroupdialogaccess.setButtonDelete(rs.getInt(index++));
                usergroupdialogaccess.setSystemUserID(rs.getLong(index++));
                usergroupdialogaccess.setTimestamp(rs.getTimestamp(index++));
                /* Also store the dialog code */
                usergroupdialogaccess.getDialog().setCode(rs.getString(index++));
                al.add(usergroupdialogaccess);
            }
            if (addMissingDialogs) {
                /* Create missing implemented dialogs in list */
                String[] allDialogCodes = UserGroupDialogAccess.DIALOGS_IMPLEMENTED;
                if (allDialogCodes != null && allDialogCodes.length > 0) {
                    // The temporary UserGroup only holds the loaded list so its lookup by dialog
                    // code can be reused; it is never saved.
                    UserGroup dummy = new UserGroup(userGroupId);
                    dummy.setAllUserGroupDialogAccess(al);
                    UserGroupDialogAccess ugda = null;
                    String dialogCode = null;
                    /* loop dialog codes and check if exists in users group list */
                    ArrayList<UserGroupDialogAccess> missingUgda = new ArrayList();
                    for (int i = 0; i < allDialogCodes.length; i++) {
                        dialogCode = allDialogCodes[i];
                        ugda = dummy.getUserGroupDialogAccessForDialogCode(dialogCode);
                        if (ugda == null) {
                            ugda = createMissingUserGroupDialogAccess(userGroupId, dialogCode);
                            ugda.setDbFlag('X');
                            missingUgda.add(ugda);
                        }
                    } // for all dialog codes
                    if (!missingUgda.isEmpty()) {
                        al.addAll(missingUgda);
                    }
                }
            } // add missing dialogs
        } catch (Exception e) {
            // On any failure the handler is called; if it returns instead of throwing, the result
            // is null or holds only the rows read so far.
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

    /** Create Missing User Group Dialog */
    public UserGroupDialogAccess createMissingUserGroupDialogAccess(long userGroupId, String dialogCode) throws ServerArchipelException {
        UserGroupDialogAccess ugda = null;
        try {
            long dialogId = HelperService.getIDByCode("DIALOGS", "CODE", "DIALOG_ID", dialogCode);
            ugda = new UserGroupDialogAccess();
            ugda.setUserGroup(new UserGroup(userGroupId));
            ugda.setDialog(new Dialogs(dialogId));
            ugda.getDialog().setCode(dialogCode);
            // The 'I' flag marks the object for insert during create; once it is written it is
            // switched back to 'X'.
            ugda.setDbFlag('I');
            this.create(ugda);
            ugda.setDbFlag('X');
            Transaction.commit();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        }
        return ugda;
    }

    @Override
    public void loadInfo(UserGroupDialogAccess po) throws ServerArchipelException {
        int index = 1;
        UserGroupDialogAccess usergroupdialogaccess = po;
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // Only two placeholders are bound, so index is 3 after binding and the reads below
            // start at PROFILE, column 3, skipping the key columns already on the object.
            stmt = con.prepareStatement(LOAD);
            stmt.setLong(index++, usergroupdialogaccess.getUserGroup().getID());
            stmt.setLong(index++, usergroupdialogaccess.getDialog().getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                // An empty result is turned into a SQLException carrying the no-data-found code,
                // so it takes the same handler path as other database errors.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            usergroupdialogaccess.setProfile(rs.getInt(index++));
            usergroupdialogaccess.setButtonAdd(rs.getInt(index++));
            usergroupdialogaccess.setButtonModify(rs.getInt(index++));
            usergroupdialogaccess.setButtonDelete(rs.getInt(index++));
            usergroupdialogaccess.setSystemUserID(rs.getLong(index++));
            usergroupdialogaccess.setTimestamp(rs.getTimestamp(index++));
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
     * Parameter positions differ by operation. For insert: 1 parentID, 2 dialog ID, 3 to 6 profile
     * and buttons, 7 sysUserID, 8 timestamp, matching the eight placeholders of getSQLInsert. For
     * update, the six set values come first, then 7 group ID and 8 dialog ID for the WHERE clause.
     * The insert takes the group key from parentID and the update takes it from the object. The
     * result is always 0, because the table's key is made of the two IDs and no generated key is
     * read.
     */
    public long createOrStore(PreparedStatement stmt, long parentID, PersistentObject po, long sysUserID, boolean createOperation) throws SQLException {
        long id = 0;
        int index = 1;
        UserGroupDialogAccess usergroupdialogaccess = (UserGroupDialogAccess) po;
        /* on create set the key columns */
        if (createOperation) {
            stmt.setLong(index++, parentID);
            stmt.setLong(index++, usergroupdialogaccess.getDialog().getID());
        }
        stmt.setInt(index++, usergroupdialogaccess.getProfile());
        stmt.setInt(index++, usergroupdialogaccess.getButtonAdd());
        stmt.setInt(index++, usergroupdialogaccess.getButtonModify());
        stmt.setInt(index++, usergroupdialogaccess.getButtonDelete());
        stmt.setLong(index++, sysUserID);
        // The row's timestamp is always the current time, not the value held on the object.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        /* on update set the keys of the where clause */
        if (!createOperation) {
            stmt.setLong(index++, usergroupdialogaccess.getUserGroup().getID());
            stmt.setLong(index++, usergroupdialogaccess.getDialog().getID());
        }
        int rows = stmt.executeUpdate();
        if (!createOperation) {
            // An update that matched no row raises no-data-found; inserts do not check the row
            // count.
            if (rows == 0) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

            }
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, long parentID, UserGroupDialogAccess po, long sysUserID) throws SQLException {
        return createOrStore(stmt, parentID, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, long parentID, UserGroupDialogAccess po, long sysUserID) throws SQLException {
        createOrStore(stmt, parentID, po, sysUserID, false);
    }

    @Override
    public long getParentID(PersistentObject po) {
        UserGroupDialogAccess usergroupdialogaccess = (UserGroupDialogAccess) po;
        // The parent of each row is its user group.
        return usergroupdialogaccess.getUserGroup().getID();
    }

    @Override
    public String getErrorMessage(PersistentObject po) {
        UserGroupDialogAccess usergroupdialogaccess = (UserGroupDialogAccess) po;
        return usergroupdialogaccess.toString();
    }

    private static String getSQLSelectOneRecord() {
        return " select USERGROUP_ID, DIALOG_ID, PROFILE, BUTTONADD, BUTTONMODIFY, BUTTONDELETE, SYSTEMUSER_ID, TIMESTAMP "
                + " from USERGROUPDIALOGACCESS "
                + " where USERGROUP_ID = ? and DIALOG_ID = ? ";
    }

    private static String getSQLInsert() {
        // getParams(8) supplies the eight placeholders that createOrStore binds in this column
        // order.
        return " insert into USERGROUPDIALOGACCESS "
                + " (USERGROUP_ID, DIALOG_ID, PROFILE, BUTTONADD, BUTTONMODIFY, BUTTONDELETE, SYSTEMUSER_ID, TIMESTAMP ) "
                + " values ( " + getParams(8) + " )";
    }

    private static String getSQLUpdate() {
        return " update USERGROUPDIALOGACCESS "
                + " set "
                + " PROFILE = ?, BUTTONADD = ?, BUTTONMODIFY = ?, BUTTONDELETE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
                + " where USERGROUP_ID = ? and DIALOG_ID = ? ";
    }

    private static String getSQLDelete() {
        return " delete from USERGROUPDIALOGACCESS where USERGROUP_ID = ? and DIALOG_ID = ? ";
    }
}
