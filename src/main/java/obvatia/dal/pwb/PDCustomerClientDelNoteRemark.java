package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.pwb.CustomerClientDelNoteRemark;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Persistent delegate class for CustomerClientDelNoteRemark class.
 */
@Repository
public final class PDCustomerClientDelNoteRemark extends PDPOChild<CustomerClientDelNoteRemark> implements IPDCustomerClientDelNoteRemark {

    /** Constructor */
    public PDCustomerClientDelNoteRemark() {
        // The base class receives the insert, update and delete SQL here, so createOrStore's bind
        // order must follow the column order of these statements.
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
    }

    /**
     * Get parent's collection by selection criteria. This does not take into account possible optimistic locking conditions.
     * 
     * @param sc the selection criteria
     * @return the array list
     * @exception ServerArchipelException
     */
    @Override
    public ArrayList<CustomerClientDelNoteRemark> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<CustomerClientDelNoteRemark> al = null;
        try {
            // Construct SQL statement
            String sqlStatement = "select CUSTOMER_ID, STARTDATE, ENDDATE, REMARK, SYSTEMUSER_ID, TIMESTAMP from CUSTOMERCLIENTDELNOTEREMARK where 0=0 ";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null)
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            // Rows come back grouped per customer and ordered by start date within each customer.
            sqlStatement += " order by  CUSTOMER_ID, STARTDATE ";
            stmt = con.prepareStatement(sqlStatement);
            // Do Bind Variables by the SelectionCriteria
            if (sqlWhere != null)
                doBindVariables(stmt, sc);
            // Execute the statement and process the results
            rs = stmt.executeQuery();
            al = new ArrayList<CustomerClientDelNoteRemark>(rs.getFetchSize());
            while (rs.next()) {
                CustomerClientDelNoteRemark cdn = new CustomerClientDelNoteRemark();
                cdn.setCustomerID(rs.getLong(1));
                cdn.setStartDate(rs.getDate(2));
                cdn.setEndDate(rs.getDate(3));
                cdn.setRemark(rs.getString(4));
                cdn.setSystemUserID(rs.getLong(5));
                cdn.setTimestamp(rs.getTimestamp(6));
                al.add(cdn);
            }
        }
        catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        }
        finally {
            DbUtils.close(rs, stmt);
        }
        // return collection
        return al;
    }

    /**
     * Loads all records for the given parent ID
     * 
     * @param parentID the ID of parent
     * @return the array list
     * @exception ServerArchipelException
     */
    @Override
    public ArrayList<CustomerClientDelNoteRemark> loadAll(long parentID) throws ServerArchipelException {
        // Construct SQL Where statement
        SelectionCriteria sc = new SelectionCriteria();
        // Filters by the parent customer. The result is ordered by start date, as getCollection
        // sorts it.
        sc.addCondition("customer_id", 1, Long.valueOf(parentID), 9);
        return getCollection(sc);
    }

    /**
     * Load specific record by customer ID and start date and fill the given object.
     * 
     * @param po object to be filled
     * @exception ServerArchipelException
     */
    @Override
    public void load(CustomerClientDelNoteRemark po) throws ServerArchipelException {
        final CustomerClientDelNoteRemark customerclientdelnoteremark = po;
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // Construct SQL statement
            String sqlStatement = getSQLSelectOneRecord();

            stmt = con.prepareStatement(sqlStatement);
            // The two binds follow the placeholders of getSQLSelectOneRecord: customer ID first,
            // then start date.
            stmt.setLong(1, customerclientdelnoteremark.getCustomerID());
            // Bind in fields
            stmt.setDate(2, customerclientdelnoteremark.getStartDate());
            // Execute the statement and process the results
            rs = stmt.executeQuery();
            // Ensure record does exist
            if (!rs.next()) {
                // throw no data found
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            // The customer ID is not copied back because it was the lookup key and already matches
            // the row.
            customerclientdelnoteremark.setStartDate(rs.getDate(2));
            customerclientdelnoteremark.setEndDate(rs.getDate(3));
            customerclientdelnoteremark.setRemark(rs.getString(4));
            customerclientdelnoteremark.setSystemUserID(rs.getLong(5));
            customerclientdelnoteremark.setTimestamp(rs.getTimestamp(6));
        }
        catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        }
        finally {
            DbUtils.close(rs, stmt);
        }
        return;
    }

    /**
     * CreateOrStore is used by create and store. It just fills the parameters for base persistency methods and execute them.
     * 
     * @param stmt the prepared statement
     * @param parentID the ID of parent (ID of the customer)
     * @param po the object
     * @param sysUserID the ID of user initializing the operation
     * @param createOperation true if this is create operation
     * @return always 0
     */
    public long createOrStore(PreparedStatement stmt, long parentID, PersistentObject po, long sysUserID, boolean createOperation) throws SQLException {
        // The key is the pair (customer ID, start date) rather than a generated ID, so there is no
        // new ID to report and this always returns 0.
        long id = 0;
        CustomerClientDelNoteRemark customerclientdelnoteremark = (CustomerClientDelNoteRemark) po;
        // Bind positions are counted from 1. On create they run 1..6 in the insert's column order.
        // On update, the key moves to positions 5 and 6 to match the WHERE clause.
        int index = 1;
        // Single reference key
        if (createOperation) {
            // On create, the object takes the parent's customer ID so the object in memory matches
            // the inserted row.
            customerclientdelnoteremark.setCustomerID(parentID);
            stmt.setLong(index++, parentID);
            stmt.setDate(index++, customerclientdelnoteremark.getStartDate());
        }
        // The end date and remark go through setDate and setString, so a null value is bound as it
        // is.
        stmt.setDate(index++, customerclientdelnoteremark.getEndDate());
        // Other fields
        stmt.setString(index++, customerclientdelnoteremark.getRemark());
        // System fields
        stmt.setLong(index++, sysUserID);
        // The timestamp is always the server's current time at write, never a value carried on the
        // object.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        // For update conditions
        if (!createOperation) {
            // Update identifies the row by the object's own customer ID and start date. Changing
            // the start date on the object therefore targets a different row rather than moving
            // this one.
            stmt.setLong(index++, customerclientdelnoteremark.getCustomerID());
            stmt.setDate(index++, customerclientdelnoteremark.getStartDate());
        }
        // Execute statement
        int rows = stmt.executeUpdate();
        // Only an update that matched no row is treated as missing data. An insert that affects no
        // row is not checked here.
        if (!createOperation && rows == 0) {
            // throw no data found
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    /**
     * Delete the CustomerClient DelNote remark for the given customer (id) and start date.
     * 
     * @param customerID CustomerID
     * @param startdate the start date of the record
     * @exception ServerArchipelException
     */
    @Override
    public void deleteCustomerClientDelNoteForOneCustomer(long customerID, Date startdate) throws ServerArchipelException {
        // Zero deleted rows is not treated as an error here, unlike store.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            // get statement
            stmt = con.prepareStatement(getSQLDelete());
            // Bind in parent id
            stmt.setLong(1, customerID);
            // Customer ID and start date are bound in the order of the placeholders in
            // getSQLDelete.
            stmt.setDate(2, startdate);
            // execute
            stmt.executeUpdate();
        }
        catch (SQLException sqle) {
            ExceptionHandlerServer.handle(sqle);
        }
        finally {
            DbUtils.close(stmt);
        }
    }

    /**
     * Create an object.
     * 
     * @param stmt the prepared statement
     * @param po the object
     * @param parentID the ID of parent
     * @param sysUserID the ID of user initializing the operation
     * @return always 0
     */
    @Override
    public long create(PreparedStatement stmt, long parentID, CustomerClientDelNoteRemark po, long sysUserID) throws SQLException {
        return createOrStore(stmt, parentID, po, sysUserID, true);
    }

    /**
     * Store the object.
     * 
     * @param stmt the prepared statement
     * @param po the object
     * @param parentID the ID of parent
     * @param sysUserID the ID of user initializing the operation
     */
    @Override
    public void store(PreparedStatement stmt, long parentID, CustomerClientDelNoteRemark po, long sysUserID) throws SQLException {
        createOrStore(stmt, parentID, po, sysUserID, false);
    }

    /**
     * Gets the ID of parent object (ID of the customer)
     * 
     * @param po object from which ID of the parent is got
     * @return ID of the parent
     */
    @Override
    public long getParentID(PersistentObject po) {
        CustomerClientDelNoteRemark customerclientdelnoteremark = (CustomerClientDelNoteRemark) po;
        // For this child type, the parent is the customer, so the parent ID is the customer ID.
        return customerclientdelnoteremark.getCustomerID();
    }

    /**
     * Get message for Access exception or not unique exception
     * 
     * @param po the object
     * @return message
     */
    @Override
    public String getErrorMessage(PersistentObject po) {
        CustomerClientDelNoteRemark customerclientdelnoteremark = (CustomerClientDelNoteRemark) po;
        return "formatted message here";
    }

    /** Select all records SQL statement */
    private static String getSQLSelectAll() {
        return "select CUSTOMER_ID, STARTDATE, ENDDATE, REMARK, SYSTEMUSER_ID, TIMESTAMP from CUSTOMERCLIENTDELNOTEREMARK where 0=0";
    }

    /** Select one record SQL statement */
    private static String getSQLSelectOneRecord() {
        return "select CUSTOMER_ID, STARTDATE, ENDDATE, REMARK, SYSTEMUSER_ID, TIMESTAMP from CUSTOMERCLIENTDELNOTEREMARK where CUSTOMER_ID = ? and STARTDATE = ? ";
    }

    /** Insert SQL statement */
    private static String getSQLInsert() {
        return "insert into CUSTOMERCLIENTDELNOTEREMARK (CUSTOMER_ID, STARTDATE, ENDDATE, REMARK, SYSTEMUSER_ID, TIMESTAMP ) values ( ?,?,?,?,?,? )";
    }

    /** Update SQL statement */
    private static String getSQLUpdate() {
        return "update CUSTOMERCLIENTDELNOTEREMARK set ENDDATE = ?, REMARK = ? , SYSTEMUSER_ID = ?, TIMESTAMP = ?  where CUSTOMER_ID = ? AND STARTDATE = ? ";
    }

    /** Delete SQL statement */
    private static String getSQLDelete() {
        return "delete from CUSTOMERCLIENTDELNOTEREMARK where CUSTOMER_ID = ? and STARTDATE = ? ";
    }

    /** Select for update SQL statement can be used for "optimistic locking technique" */
    private static String getLockAndGetUpdateInfo() {
        return "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERCLIENTDELNOTEREMARK where CUSTOMER_ID = ?   for update ";
    }

    /** returns DB column for property. */
    @Override
    public String getDBColumnByProperty(String property) {
        // Only "customer_id" is mapped to a column. Any other property name throws
        // IllegalArgumentException, so selection criteria can only filter on the customer.
        if (property.equals("customer_id")) {
            return "CUSTOMER_ID";
        }
        else {
            throw new IllegalArgumentException("Wrong property : " + property);
        }
    }

}
