/*
 * Maps rows of the BUDGET table to Budget2 objects and back. Each row is keyed by year, month,
 * week and department. The constructor hands the insert, update and delete SQL to PDPOChild and
 * sets the load, remove-all and lock statements. All key binding goes through bindKey, so the four
 * key parameters are always bound in KEY's order, and all reading goes through readRow in COLUMNS'
 * order. getCollection builds filtered, sorted lists, which loadAllBudget2s groups per department.
 * updateBudget2 writes a whole batch, trying an update first and inserting when no row matched.
 * Every statement runs on Transaction.getConnection(), and failures are passed to
 * ExceptionHandlerServer.
 */
package obvatia.dal.garment;

import obvatia.bl.POUpdateInfo;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Department;
import obvatia.bl.garment.Budget2;
import obvatia.bl.garment.DepartmentWithBudget;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the budgets of the departments (BUDGET), as children of their
 * department (DEPARTMENT_LINK_ID). A budget is known by YEAR, MONTH, WEEK and DEPARTMENT_LINK_ID:
 * monthly budgets have WEEK 0, weekly ones MONTH 0, as PDBudget reads them.
 */
@Repository
public class PDBudget2 extends PDPOChild<Budget2> implements IPDBudget2 {

    /**
     * readRow reads these seven columns by position 1 to 7, so their order here must match its
     * order of setters.
     */
    private static final String COLUMNS = "B.YEAR, B.MONTH, B.WEEK, B.DEPARTMENT_LINK_ID, B.AMOUNT, B.SYSTEMUSER_ID, B.TIMESTAMP";

    /**
     * The four key parameters, filled by bindKey in this order (year, month, week, department);
     * the update, delete and lock statements all end with this clause.
     */
    private static final String KEY = "YEAR = ? and MONTH = ? and WEEK = ? and DEPARTMENT_LINK_ID = ?";

    public PDBudget2() {
        // The insert puts the key columns first, so create fills parameters 1-4 with bindKey and
        // 5-7 with the values. The update puts the values first, so store binds the key from
        // parameter 4.
        super("insert into BUDGET (YEAR, MONTH, WEEK, DEPARTMENT_LINK_ID, AMOUNT, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(7) + ")",
                "update BUDGET set AMOUNT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where " + KEY,
                "delete from BUDGET where " + KEY);
        // Qualifies each key column with the alias B: the replace turns each " and X" into " and
        // B.X", and the leading "B." covers YEAR, giving "B.YEAR = ? and B.MONTH = ? and B.WEEK =
        // ? and B.DEPARTMENT_LINK_ID = ?".
        LOAD = "select " + COLUMNS + " from BUDGET B where B." + KEY.replace(" and ", " and B.");
        // Binds only the department ID, so all budgets of one department go at once.
        REMOVE_ALL = "delete from BUDGET where DEPARTMENT_LINK_ID = ?";
        // "for update" keeps the row locked for the rest of the transaction while its user and
        // timestamp are read.
        LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from BUDGET where " + KEY + " for update";
    }

    /**
     * Maps selection property names, compared case-insensitively, to columns under the alias B.
     * Both "department" and "DEPARTMENT_LINK_ID" give the department column; any other name is
     * returned as given.
     */
    @Override
    public String getDBColumnByProperty(String property) {
        if ("year".equalsIgnoreCase(property)) {
            return "B.YEAR";
        } else if ("month".equalsIgnoreCase(property)) {
            return "B.MONTH";
        } else if ("week".equalsIgnoreCase(property)) {
            return "B.WEEK";
        } else if ("department".equalsIgnoreCase(property) || "DEPARTMENT_LINK_ID".equalsIgnoreCase(property)) {
            return "B.DEPARTMENT_LINK_ID";
        } else if ("amount".equalsIgnoreCase(property)) {
            return "B.AMOUNT";
        }
        return property;
    }

    /**
     * Binds year, month, week and department from index on and returns the next free index. For
     * example, index 4 binds parameters 4-7 and returns 8. The department comes from the argument,
     * not from the budget.
     */
    private int bindKey(PreparedStatement stmt, int index, long departmentID, Budget2 budget) throws SQLException {
        stmt.setInt(index++, budget.getYear());
        stmt.setInt(index++, budget.getMonth());
        stmt.setInt(index++, budget.getWeek());
        stmt.setLong(index++, departmentID);
        return index;
    }

    /**
     * The timestamp is the time of binding, not one stored on the budget.
     */
    @Override
    protected long create(PreparedStatement stmt, long departmentID, Budget2 budget, long sysUserID) throws Exception {
        int index = bindKey(stmt, 1, departmentID, budget);
        stmt.setDouble(index++, budget.getAmount());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        stmt.executeUpdate();
        // the budget has no generated key
        return 0;
    }

    /**
     * Unlike updateBudget2, which inserts in this case, an update that matches no row is reported
     * as NO_DATA_FOUND.
     */
    @Override
    protected void store(PreparedStatement stmt, long departmentID, Budget2 budget, long sysUserID) throws Exception {
        int index = 1;
        stmt.setDouble(index++, budget.getAmount());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        bindKey(stmt, index, departmentID, budget);
        if (stmt.executeUpdate() == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    /**
     * Deleting a key that has no row raises no error.
     */
    @Override
    protected void remove(PreparedStatement stmt, long departmentID, Budget2 budget) throws Exception {
        bindKey(stmt, 1, departmentID, budget);
        stmt.executeUpdate();
    }

    /**
     * A budget without a department gives -1, and that value is then bound as its department ID.
     */
    @Override
    protected long getParentID(PersistentObject po) {
        Budget2 budget = (Budget2) po;
        return budget.getDepartment() != null ? budget.getDepartment().getID() : -1;
    }

    /**
     * A week other than 0 is shown as "W" plus the week, otherwise "M" plus the month. For
     * example, week 3 of department 12 gives "Budget <year>/W3 (12)".
     */
    @Override
    protected String getErrorMessage(PersistentObject po) {
        Budget2 budget = (Budget2) po;
        return "Budget " + budget.getYear() + "/" + (budget.getWeek() != 0 ? "W" + budget.getWeek() : "M" + budget.getMonth()) + " ("
                + getParentID(po) + ")";
    }

    /**
     * The Department is built from its ID alone; none of its other fields are read here.
     */
    private void readRow(ResultSet rs, Budget2 budget) throws SQLException {
        int index = 1;
        budget.setYear(rs.getInt(index++));
        budget.setMonth(rs.getInt(index++));
        budget.setWeek(rs.getInt(index++));
        budget.setDepartment(new Department(rs.getLong(index++)));
        budget.setAmount(rs.getDouble(index++));
        budget.setSystemUserID(rs.getLong(index++));
        budget.setTimestamp(rs.getTimestamp(index++));
    }

    /**
     * Reads the budget by its year, month, week and department.
     */
    @Override
    public void load(Budget2 budget) throws ServerArchipelException {
        // The key comes from the budget itself, with the department taken from getParentID. A
        // missing row is raised as NO_DATA_FOUND and handed, together with
        // isLogNoDataFoundException(), to the handler.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = con.prepareStatement(LOAD);
            bindKey(stmt, 1, getParentID(budget), budget);
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            readRow(rs, budget);
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e, isLogNoDataFoundException());
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    @Override
    public POUpdateInfo lockAndGetUpdateInfo(Budget2 budget) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = con.prepareStatement(LOCK_AND_GET_UPD_INFO);
            bindKey(stmt, 1, getParentID(budget), budget);
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            // Column 1 is SYSTEMUSER_ID and column 2 is TIMESTAMP, in the order
            // LOCK_AND_GET_UPD_INFO selects them.
            return new POUpdateInfo(rs.getLong(1), rs.getTimestamp(2));
        } catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
            // Reached only when handle returns without throwing.
            return null;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * The budgets of the department, by year, month and week.
     */
    @Override
    public List<Budget2> loadAll(long departmentID) throws ServerArchipelException {
        SelectionCriteria sc = new SelectionCriteria();
        // The rows come back in getCollection's order: by year, month and week within the
        // department.
        sc.addCondition("DEPARTMENT_LINK_ID", 1, departmentID, 9);
        return getCollection(sc);
    }

    @Override
    public ArrayList<Budget2> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<Budget2> al = new ArrayList<Budget2>();
        try {
            // "0=0" lets any criteria be appended with " and ", whether or not there are any.
            String sqlStatement = "select " + COLUMNS + " from BUDGET B where 0=0";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement + " and " + sqlWhere;
            }
            stmt = con.prepareStatement(sqlStatement + " order by B.DEPARTMENT_LINK_ID, B.YEAR, B.MONTH, B.WEEK");
            // Variables are bound only when getSQLWhere produced a clause; otherwise the statement
            // has no parameters.
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                Budget2 budget = new Budget2();
                readRow(rs, budget);
                al.add(budget);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    /**
     * The budgets that the criteria select, per department.
     */
    @Override
    public ArrayList<DepartmentWithBudget> loadAllBudget2s(SelectionCriteria sc) throws ServerArchipelException {
        // The LinkedHashMap keeps departments in first-seen order, which, given getCollection's
        // sort, is ascending department ID. Each group receives its budgets in year, month and
        // week order.
        Map<Long, DepartmentWithBudget> departments = new LinkedHashMap<Long, DepartmentWithBudget>();
        for (Budget2 budget : getCollection(sc)) {
            // readRow always sets a department, so getDepartment is not null here.
            long departmentID = budget.getDepartment().getID();
            DepartmentWithBudget department = departments.get(departmentID);
            if (department == null) {
                department = new DepartmentWithBudget(budget.getDepartment());
                departments.put(departmentID, department);
            }
            department.addBudget(budget);
        }
        return new ArrayList<DepartmentWithBudget>(departments.values());
    }

    /**
     * The budgets are kept per department only; they have no currency or budget unit to select
     * them by.
     */
    @Override
    public ArrayList<Budget2> getAllBudgetsPerYearCustomers(int year, long customerID, int numMonths, long currencyID, long budgetUnitID,
            boolean includeInactiveDepartments, boolean includeTerminatedRegistrations) throws ServerArchipelException {
        // Always throws, whatever the arguments.
        throw new UnsupportedOperationException("getAllBudgetsPerYearCustomers: BUDGET has no currency or budget unit");
    }

    /**
     * Writes the budgets of the list: those flagged 'D' are deleted, the others updated, or
     * inserted when they are not stored yet.
     */
    @Override
    public void updateBudget2(ArrayList<Budget2> budgets) throws ServerArchipelException {
        // A null or empty list returns at once, before any statement is prepared.
        if (budgets == null || budgets.isEmpty()) {
            return;
        }
        Connection con = Transaction.getConnection();
        PreparedStatement stmtCreate = null;
        PreparedStatement stmtStore = null;
        PreparedStatement stmtRemove = null;
        Budget2 current = null;
        try {
            stmtCreate = con.prepareStatement(CREATE);
            stmtStore = con.prepareStatement(STORE);
            stmtRemove = con.prepareStatement(REMOVE);
            // One user ID and one timestamp are taken for the whole batch, so every row written in
            // this call carries the same pair.
            long sysUserID = getSysUserID();
            Timestamp timestamp = new Timestamp(System.currentTimeMillis());
            for (Budget2 budget : budgets) {
                current = budget;
                long departmentID = getParentID(budget);
                // A budget flagged 'D' is deleted by its key. It skips the update and insert, and
                // its user and timestamp are left unchanged.
                if (budget.getDbFlag() == 'D') {
                    bindKey(stmtRemove, 1, departmentID, budget);
                    stmtRemove.executeUpdate();
                    continue;
                }
                int index = 1;
                stmtStore.setDouble(index++, budget.getAmount());
                stmtStore.setLong(index++, sysUserID);
                stmtStore.setTimestamp(index++, timestamp);
                bindKey(stmtStore, index, departmentID, budget);
                // When the update matches no row, the key is not stored yet, so the same values
                // are inserted. For example, a new week-3 budget updates 0 rows and is then
                // created.
                if (stmtStore.executeUpdate() == 0) {
                    index = bindKey(stmtCreate, 1, departmentID, budget);
                    stmtCreate.setDouble(index++, budget.getAmount());
                    stmtCreate.setLong(index++, sysUserID);
                    stmtCreate.setTimestamp(index++, timestamp);
                    stmtCreate.executeUpdate();
                }
                // The object takes the same user and timestamp that were written to its row.
                budget.setSystemUserID(sysUserID);
                budget.setTimestamp(timestamp);
            }
        } catch (Exception e) {
            // current names the budget being written when the failure happened, so the message
            // points at it, e.g. "Budget <year>/W3 (12) ".
            ExceptionHandlerServer.handle(e, current != null ? getErrorMessage(current) + " " : " ");
        } finally {
            // Each statement is closed in its own call.
            DbUtils.close(stmtCreate);
            DbUtils.close(stmtStore);
            DbUtils.close(stmtRemove);
        }
    }
}
