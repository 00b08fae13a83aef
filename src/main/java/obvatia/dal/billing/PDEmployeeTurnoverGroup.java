/*
 * Persists links between an employee and a turnover group, each with a commission percentage, in
 * EMPLOYEETURNOVERGROUP, keyed by the pair of employee and turnover group IDs. The constructor
 * fills the inherited CREATE, STORE, LOAD and REMOVE statements. create and store both go through
 * createOrStore, which binds parameters in the order each statement expects, and loadInfo binds
 * LOAD's two keys. getCollection and getEmployeeForTurnoverGroup build objects the same way from
 * rows read by position. Each method takes its connection from Transaction.getConnection() and
 * passes failures to ExceptionHandlerServer.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.EmployeeTurnoverGroup;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.plant.Employee;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDEmployeeTurnoverGroup extends PersistenceDelegate<EmployeeTurnoverGroup> implements IPDEmployeeTurnoverGroup {

    /**
     * The key columns sit at the start of CREATE's placeholders but at the end of STORE's, and
     * createOrStore binds in matching order.
     */
    public PDEmployeeTurnoverGroup() {
        CREATE = "insert into EMPLOYEETURNOVERGROUP (employee_id, turnovergroup_id, commissionpercentage, systemuser_id, timestamp) values (?, ?, ?, ?, ?)";
        STORE = "update EMPLOYEETURNOVERGROUP set commissionpercentage = ?, systemuser_id = ?, timestamp = ?  "
                + " where employee_id = ? and turnovergroup_id = ?";
        LOAD = "select employee_id, turnovergroup_id, commissionpercentage, systemuser_id, timestamp from EMPLOYEETURNOVERGROUP where employee_id = ? and turnovergroup_id = ? ";
        REMOVE = "delete from EMPLOYEETURNOVERGROUP where employee_id = ? and turnovergroup_id = ?";
    }

    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        EmployeeTurnoverGroup employeeturnovergroup;
        ArrayList al = null;
        try {
            // The 0=0 condition makes a WHERE clause always present, so the criteria fragment can
            // be appended with AND whether or not earlier conditions exist.
            String sqlStatement = "SELECT EMPLOYEE_ID,TURNOVERGROUP_ID,COMMISSIONPERCENTAGE,SYSTEMUSER_ID,TIMESTAMP FROM EMPLOYEETURNOVERGROUP "
                    + "WHERE 0=0 ";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            // Variables are bound only when a fragment was appended, because without one the
            // statement has no placeholders to fill.
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            // The fetch size is only a starting capacity; the list grows as rows are added and
            // stays empty when nothing matches.
            al = new ArrayList(rs.getFetchSize());
            while (rs.next()) {
                // Column 1 is the employee ID, and it becomes both the link object's own ID and
                // its Employee's ID, so two links for one employee carry the same ID.
                long id = rs.getLong(1);
                employeeturnovergroup = new EmployeeTurnoverGroup(id);
                employeeturnovergroup.setEmployee(new Employee(id));
                employeeturnovergroup.setTurnoverGroup(new TurnoverGroup(rs.getLong(2)));
                employeeturnovergroup.setCommissionPercentage(rs.getDouble(3));
                employeeturnovergroup.setSystemUserID(rs.getLong(4));
                employeeturnovergroup.setTimestamp(rs.getTimestamp(5));
                // Each row's turnover group is handed to the inherited genericLoadInfo, so every
                // row costs one extra call.
                genericLoadInfo(employeeturnovergroup.getTurnoverGroup());
                al.add(employeeturnovergroup);
            }
        } catch (Exception e) {
            // If the handler returns instead of throwing, the list built so far is returned, or
            // null when the failure came before the query ran.
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, EmployeeTurnoverGroup po) throws Exception {
        ResultSet rs = null;
        try {
            EmployeeTurnoverGroup empturnovergroup = po;
            stmt.setLong(1, empturnovergroup.getEmployee().getID());
            stmt.setLong(2, empturnovergroup.getTurnoverGroup().getID());
            rs = stmt.executeQuery();
            // A missing row is signalled as an SQLException whose vendor code is NO_DATA_FOUND,
            // the same signal store and remove use.
            if (!rs.next()) {
                throw new java.sql.SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            // Columns 1 and 2 are the keys already on the object, so only columns 3 to 5 are
            // copied.
            empturnovergroup.setCommissionPercentage(rs.getDouble(3));
            empturnovergroup.setSystemUserID(rs.getLong(4));
            empturnovergroup.setTimestamp(rs.getTimestamp(5));
        } finally {
            DbUtils.close(rs);
        }
    }

    @Override
    public void loadDetails(EmployeeTurnoverGroup po) throws ServerArchipelException {
        EmployeeTurnoverGroup empturnovergroup = po;

    }

    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
        EmployeeTurnoverGroup empturnovergroup = (EmployeeTurnoverGroup) po;
        // Example: on create the two keys take indexes 1 and 2, then commission, user and
        // timestamp take 3 to 5; on store those values take 1 to 3 and the keys take 4 and 5 for
        // STORE's where clause.
        int index = 1;
        if (createOperation) {
            stmt.setLong(index++, empturnovergroup.getEmployee().getID());
            stmt.setLong(index++, empturnovergroup.getTurnoverGroup().getID());
        }
        stmt.setDouble(index++, empturnovergroup.getCommissionPercentage());
        stmt.setLong(index++, sysUserID);
        // The timestamp written is the server clock at write time, not the timestamp held on the
        // object.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index++, empturnovergroup.getEmployee().getID());
            stmt.setLong(index++, empturnovergroup.getTurnoverGroup().getID());
        }
        int rows = stmt.executeUpdate();
        // Only store checks the count: zero updated rows means no link exists for this key pair.
        if (!createOperation && rows == 0) {
            throw new java.sql.SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        // The employee ID is returned as the result of create; store ignores it.
        return empturnovergroup.getEmployee().getID();
    }

    @Override
    public long create(PreparedStatement stmt, EmployeeTurnoverGroup po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, EmployeeTurnoverGroup po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    @Override
    public void removeEmployeeTurnoverGroup(long empID, long turnovergroupID)
            throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            stmt = con.prepareStatement(REMOVE);
            stmt.setLong(1, empID);
            stmt.setLong(2, turnovergroupID);
            int rows = stmt.executeUpdate();
            // Deleting nothing means the pair was not linked, reported as NO_DATA_FOUND through
            // the handler.
            if (rows == 0) {
                throw new java.sql.SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            // Closing has its own handler so a failure while closing is reported as well.
            try {
                DbUtils.close(stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
    }

    @Override
    public String getDBColumnByProperty(String property) {
        // Only the employee property maps to a column; any other name is rejected with
        // IllegalArgumentException, and a null property fails on equals.
        if (property.equals("employee")) {
            return "EMPLOYEE_ID";
        } else {
            throw new IllegalArgumentException("Wrong property : " + property);
        }
    }

    @Override
    public ArrayList getEmployeeForTurnoverGroup(long employeeID, long turnoverGroupID)
            throws ServerArchipelException {

        // Reads rows with the same mapping as getCollection, but filtered on both keys instead of
        // on selection criteria.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        EmployeeTurnoverGroup employeeturnovergroup;
        ArrayList al = null;
        try {
            String sqlStatement = "SELECT EMPLOYEE_ID,TURNOVERGROUP_ID,COMMISSIONPERCENTAGE,SYSTEMUSER_ID,TIMESTAMP FROM EMPLOYEETURNOVERGROUP "
                    + "WHERE EMPLOYEE_ID = ? "
                    + "AND TURNOVERGROUP_ID = ?";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, employeeID);
            stmt.setLong(2, turnoverGroupID);

            rs = stmt.executeQuery();
            al = new ArrayList(rs.getFetchSize());
            while (rs.next()) {
                long id = rs.getLong(1);
                employeeturnovergroup = new EmployeeTurnoverGroup(id);
                employeeturnovergroup.setEmployee(new Employee(id));
                employeeturnovergroup.setTurnoverGroup(new TurnoverGroup(rs.getLong(2)));
                employeeturnovergroup.setCommissionPercentage(rs.getDouble(3));
                employeeturnovergroup.setSystemUserID(rs.getLong(4));
                employeeturnovergroup.setTimestamp(rs.getTimestamp(5));
                genericLoadInfo(employeeturnovergroup.getTurnoverGroup());
                al.add(employeeturnovergroup);
            }
        } catch (Exception e) {
            // If the handler returns, the list built so far, or null, is returned.
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }
}
