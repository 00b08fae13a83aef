/*
 * Persists links between a user group and an access rights list in USERGROUPACCESSRIGHTSLIST,
 * acting as a child delegate whose base class receives insert, update and delete SQL from the
 * static builders. loadAll reads every link of one user group and loads each referenced access
 * rights list in full, while removeAll deletes every link of a group. create and store share
 * createOrStore, which stamps the current user and time. remove binds the same group and list pair
 * to the delete.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.AccessRightsList;
import obvatia.bl.applicationaccess.UserGroup;
import obvatia.bl.applicationaccess.UserGroupAccessRightsList;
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

/**
 * Persistence delegate for USERGROUPACCESSRIGHTSLIST rows, keyed by usergroup_id and
 * accessrightslist_id, linking a user group to an access rights list.
 */
@Repository
public final class PDUserGroupAccessRightsList
        extends PDPOChild<UserGroupAccessRightsList> implements IPDUserGroupAccessRightsList {

    public PDUserGroupAccessRightsList() {
        // The base class gets the statements built by the static methods; REMOVE_ALL matches rows
        // on the user group alone.
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
        //inits:
        REMOVE_ALL = " delete from USERGROUPACCESSRIGHTSLIST where usergroup_id = ? ";
    }

    @Override
    public ArrayList<UserGroupAccessRightsList> loadAll(long parentID)
            throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList<UserGroupAccessRightsList> al = null;
        try {
            // The select returns columns in the order group, list, user, timestamp, and the index
            // reads below follow that order.
            stmtLoadAll = con.prepareStatement(getSQLSelectAll());
            stmtLoadAll.setLong(1, parentID);
            rs = stmtLoadAll.executeQuery();
            al = new ArrayList<>();
            while (rs.next()) {
                long id = rs.getLong(1);
                int index = 1;
                UserGroupAccessRightsList garl = new UserGroupAccessRightsList();
                garl.setUserGroup(new UserGroup(rs.getLong(index++)));
                
                AccessRightsList arl = new AccessRightsList(rs.getLong(index++));
                 // Each row triggers a separate load of its access rights list, so one call runs
                 // one extra load per link.
                 genericLoad(arl);                
                garl.setArl(arl);
                
                garl.setSystemUserID(rs.getLong(index++));
                garl.setTimestamp(rs.getTimestamp(index++));
                al.add(garl);
            }

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            // Errors raised while closing are passed to the same handler. If the handler returns
            // after a failure that happens before the list exists, null is returned.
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

    @Override
    public void removeAll(long id) throws ServerArchipelException {
	Connection con = Transaction.getConnection();
	PreparedStatement stmt = null;
	try {
            // Every link of the given user group is deleted, whichever access rights list it
            // points to.
            stmt = con.prepareStatement(REMOVE_ALL);
            stmt.setLong(1, id);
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
     * Loads genericly child of collection
     * @param po
     * @throws ServerArchipelException 
     */
    @Override
    public void load(UserGroupAccessRightsList po) throws ServerArchipelException {
	// po's id is bound to the user group placeholder, and only the user and timestamp, columns 3
	// and 4, are copied into po. A missing row raises NO_DATA_FOUND, which goes to the handler.
	int index = 1;
	UserGroupAccessRightsList garl = po;
	
	Connection con = Transaction.getConnection();
	PreparedStatement stmt = null;
	ResultSet rs = null;
	
	try {
            stmt = con.prepareStatement(getSQLSelectOneRecord());
            stmt.setLong(1, garl.getID());
            index++; 
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            // skip the key fields.
            index = 3;
            garl.setSystemUserID(rs.getLong(index++));
            garl.setTimestamp(rs.getTimestamp(index++));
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

    public long createOrStore(PreparedStatement stmt, PersistentObject po,
            long sysUserID, boolean createOperation) throws SQLException {
	// No id is generated because the row is keyed by the group and list pair, so 0 is always
	// returned.
	long id = 0;
	UserGroupAccessRightsList garl = (UserGroupAccessRightsList) po;
	int index = 1;
	
	if (createOperation) {
            // Key columns are bound first on insert; on update the user group and list are bound
            // after the user and timestamp, for the WHERE clause.
            stmt.setLong(index++, garl.getUserGroup().getID());
            stmt.setLong(index++, garl.getArl().getID());
	} // set them for store too

	// The update's WHERE parameters follow the user and timestamp.
	stmt.setLong(index++, sysUserID);
	// Traced binding: an insert uses 1 group, 2 list, 3 user, 4 time, and an update uses 1 user, 2
	// time, 3 group, 4 list.
	stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
	if (!createOperation) {
            stmt.setLong(index++, garl.getUserGroup().getID());
            stmt.setLong(index++, garl.getArl().getID());
	}
	int rows = stmt.executeUpdate();
	// An update that matches no row is turned into NO_DATA_FOUND, while an insert's row count is
	// not checked.
	if (!createOperation && rows == 0) {
           throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
	return id;
    }

    @Override
    public long create(PreparedStatement stmt, long parentID,
            UserGroupAccessRightsList po, long sysUserID) throws SQLException {
	// parentID is not bound; the user group key is taken from po itself.
	return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, long parentID,
            UserGroupAccessRightsList po, long sysUserID) throws SQLException {
	createOrStore(stmt, po, sysUserID, false);
    }

    /**
     * Deletes the link of po, bound to REMOVE by its user group and access rights list.
     */
    @Override
    protected void remove(PreparedStatement stmt, long parentID, UserGroupAccessRightsList po) throws SQLException {
	stmt.setLong(1, po.getUserGroup().getID());
	stmt.setLong(2, po.getArl().getID());
	stmt.executeUpdate();
    }

    @Override
    public long getParentID(PersistentObject po) {
	UserGroupAccessRightsList garl = (UserGroupAccessRightsList) po;
	return -1;
    }

    @Override
    public String getErrorMessage(PersistentObject po) {
	// The error text is whatever the link's toString produces.
	UserGroupAccessRightsList garl = (UserGroupAccessRightsList) po;
	return garl.toString ();
    }

    private static String getSQLSelectAll() {
	// The column order here must stay in step with the positional reads in loadAll and load.
	return " select USERGROUP_ID, ACCESSRIGHTSLIST_ID, SYSTEMUSER_ID, TIMESTAMP "
                + " from USERGROUPACCESSRIGHTSLIST "
                + " where USERGROUP_ID = ?";
    }

    private static String getSQLSelectOneRecord() {
	return " select USERGROUP_ID, ACCESSRIGHTSLIST_ID, SYSTEMUSER_ID, TIMESTAMP "
                + " from USERGROUPACCESSRIGHTSLIST "
                + " where USERGROUP_ID = ? ";
    }

    private static String getSQLInsert() {
	// The values list comes from getParams with a count of four, one for each column, matching the
	// four values createOrStore binds on create.
	return " insert into USERGROUPACCESSRIGHTSLIST "
                + " (USERGROUP_ID, ACCESSRIGHTSLIST_ID, SYSTEMUSER_ID, TIMESTAMP ) "
                + " values ( " + getParams(4) + " )";
    }

    private static String getSQLUpdate() {
	// Only the user and timestamp change; the key pair appears only in the WHERE clause.
	return " update USERGROUPACCESSRIGHTSLIST "
                + " set  SYSTEMUSER_ID = ?, TIMESTAMP = ? "
                + " where USERGROUP_ID = ? and ACCESSRIGHTSLIST_ID = ? ";
    }

    private static String getSQLDelete() {
	return " delete from USERGROUPACCESSRIGHTSLIST where USERGROUP_ID = ? and ACCESSRIGHTSLIST_ID = ? ";
    }

    private static String getLockAndGetUpdateInfo() {
	return " select SYSTEMUSER_ID, TIMESTAMP "
                + "from USERGROUPACCESSRIGHTSLIST where USERGROUP_ID = ? for update ";
    }
    
}
