/*
 * Keeps the USRGRPPERUSERDEFINEDRPT link table, which lists which user groups belong to a
 * user-defined report, with the report ID as the parent key and the group ID as the second key.
 * The constructor gives the PDPOChild base class its insert, update and delete statements plus the
 * statement that deletes all rows for one report. loadAll builds a group object for each linked
 * row, and create, store and remove bind the two keys in the order each statement expects.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.UserGroup;
import obvatia.bl.applicationaccess.UserGroupPerUserDefinedRpt;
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
public final class PDUserGroupPerUserDefinedRpt extends PDPOChild<UserGroupPerUserDefinedRpt> implements IPDUserGroupPerUserDefinedRpt {

    @Override
    public ArrayList loadAll(long parentID) throws ServerArchipelException {
        // Returns the groups linked to one report; parentID is the report ID.
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        try {
            stmtLoadAll = con.prepareStatement(getLoadAllStatement());
            stmtLoadAll.setLong(1, parentID);
            rs = stmtLoadAll.executeQuery();
            ArrayList<PersistentObject> objectList = new ArrayList<PersistentObject>();
            while (rs.next()) {
                // Column 2 is the group ID, which becomes the object's ID; genericLoadInfo then
                // fills the object before the row's own audit columns are set.
                UserGroupPerUserDefinedRpt group = new UserGroupPerUserDefinedRpt(rs.getLong(2));
                genericLoadInfo(group, UserGroup.class);
                group.setSystemUserID(rs.getLong(3));
                group.setTimestamp(rs.getTimestamp(4));
                objectList.add(group);
            }
            return objectList;
        } catch (SQLException sqle) {
            ExceptionHandlerServer.handle(sqle);
            // If the handler returns after a SQL error, the caller gets null rather than an empty
            // list.
            return null;
        } finally {
            try {
                DbUtils.close(rs);
                if (stmtLoadAll != null) {
                    stmtLoadAll.close();
                }
            } catch (SQLException sqle) {
                ExceptionHandlerServer.handle(sqle);
            }
        }
    }

    private String getLoadAllStatement() {
        return "select usrgrpperuserdefinedrpt.userdefinedrpt_id, usrgrpperuserdefinedrpt.usergroup_id, usrgrpperuserdefinedrpt.systemuser_id, usrgrpperuserdefinedrpt.timestamp  from usrgrpperuserdefinedrpt where usrgrpperuserdefinedrpt.userdefinedrpt_id=?";

    }

    @Override
    protected long create(PreparedStatement stmt, long parentID, UserGroupPerUserDefinedRpt po, long sysUserID) throws SQLException {
        UserGroupPerUserDefinedRpt group = po;
        Timestamp sysDate = new Timestamp(System.currentTimeMillis());
        stmt.setLong(1, parentID);
        stmt.setLong(2, group.getID());
        stmt.setLong(3, sysUserID);
        stmt.setTimestamp(4, sysDate);
        stmt.execute();
        return -1;
    }

    @Override
    protected void store(PreparedStatement stmt, long parentID, UserGroupPerUserDefinedRpt po, long sysUserID) throws SQLException {
        // Only the audit columns change. The set values come first (1 user, 2 time), then the
        // WHERE keys (3 report ID, 4 group ID), and no row matched raises no-data-found.
        UserGroupPerUserDefinedRpt group = po;
        stmt.setLong(1, sysUserID);
        stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
        stmt.setLong(3, parentID);
        stmt.setLong(4, group.getID());
        int rows = stmt.executeUpdate();
        if (rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

    }

    @Override
    public void removeUserGroupPerUserDefinedRpt(long parentID, long userGroupID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            stmt = con.prepareStatement(REMOVE);
            stmt.setLong(1, parentID);
            stmt.setLong(2, userGroupID);
            stmt.execute();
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

    @Override
    protected String getErrorMessage(PersistentObject po) {
        UserGroupPerUserDefinedRpt group = (UserGroupPerUserDefinedRpt) po;
        // Names the group in error messages.
        return "User Group Name " + group.getGroupName();
    }

    @Override
    protected long getParentID(PersistentObject po) {
        UserGroupPerUserDefinedRpt group = (UserGroupPerUserDefinedRpt) po;
        return (-1);
    }

    @Override
    protected void remove(PreparedStatement stmt, long parentID, UserGroupPerUserDefinedRpt po) throws SQLException {

        // Binds report ID then group ID, the order of the two placeholders in the delete statement
        // given to the constructor.
        UserGroupPerUserDefinedRpt group = po;
        stmt.setLong(1, parentID);
        stmt.setLong(2, group.getID());
        stmt.execute();
    }

    /**
     * Default constructor for
     * <code>PDUserGroupPerUserDefinedRpt</code> object.
     * Call super class constructor that defines proper SQL statements for
     * inserting, storing, and removing class
     * <code>UserGroupPerUserDefinedRpt</code>.
     *
     */
    public PDUserGroupPerUserDefinedRpt() {
        super("insert into USRGRPPERUSERDEFINEDRPT (userdefinedrpt_id, usergroup_id, systemuser_id, timestamp) values (?, ?, ?, ?) ",
                "update USRGRPPERUSERDEFINEDRPT set " + "systemuser_id = ?, " + "timestamp = ? where " + "userdefinedrpt_id = ? and " + "usergroup_id = ? ",
                "delete from USRGRPPERUSERDEFINEDRPT where " + "USERDEFINEDRPT_ID=? and USERGROUP_ID=? ");
        // Deletes every group link for one report ID.
        REMOVE_ALL = "delete from USRGRPPERUSERDEFINEDRPT where " + "userdefinedrpt_id = ? ";
    }

}
