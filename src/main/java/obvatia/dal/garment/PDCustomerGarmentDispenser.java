/*
 * Maps the rows of CUSTOMERGARMENTDISPENSER, a customer's settings per dispenser interface type
 * and sequence number, to CustomerGarmentDispenser objects and back. The constructor fills the
 * inherited CREATE, LOAD, STORE, REMOVE and LOCK_AND_GET_UPD_INFO statements, and create, store,
 * loadInfo and lockAndGetUpdateInfo bind their parameters in the order those statements expect,
 * through bindKey and bindValues. readRow turns one row, in COLUMNS order, into an object for
 * every read path. The private select, count and execute helpers run ad hoc statements on the
 * transaction's connection for the query methods and pass SQL errors to ExceptionHandlerServer. A
 * row is keyed by customer, interface and sequence number, but the object ID is the customer ID,
 * so several rows share one ID.
 */
package obvatia.dal.garment;

import obvatia.bl.POUpdateInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.garment.CustomerGarmentDispenser;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the settings of the customers for their garment dispensers
 * (CUSTOMERGARMENTDISPENSER), known by customer, interface type and sequence number (the columns
 * INTERFACE and SEQUENCENUMBER as in GARMENTDISPENSER). The ID of the object is the customer's;
 * an object without interface type (0) stands for the first settings of the customer.
 */
@Repository
public class PDCustomerGarmentDispenser extends PersistenceDelegate<CustomerGarmentDispenser> implements IPDCustomerGarmentDispenser {

    /**
     * The interface type of the Walk 'n Closet dispensers.
     */
    private static final int INTERFACE_WNC = 6;

    /**
     * The order here is the contract for readRow, which reads by position, and for create, which
     * binds the three key columns and then the eight value columns: 3 + 8 = 11, matching
     * getParams(11).
     */
    private static final String COLUMNS = "CUSTOMER_ID, INTERFACE, SEQUENCENUMBER, IMPORTWEARERTRANS, USEDISPENSEROBLIGATED, GENERALPOOLORDERING,"
            + " LASTIMPORT, NUMBERTRANSIMPORTED, NUMBERERRORS, SYSTEMUSER_ID, TIMESTAMP";

    /**
     * The helpers append their own text to this, so each appended part must begin with a space, as
     * in " where ...".
     */
    private static final String SELECT = "select " + COLUMNS + " from CUSTOMERGARMENTDISPENSER";

    /**
     * Always bound in the order customer, interface, sequence number, which is the order bindKey
     * uses.
     */
    private static final String KEY = "CUSTOMER_ID = ? and INTERFACE = ? and SEQUENCENUMBER = ?";

    public PDCustomerGarmentDispenser() {
        CREATE = "insert into CUSTOMERGARMENTDISPENSER (" + COLUMNS + ") values (" + getParams(11) + ")";
        // With interface 0 the test "? = 0" is true, so every row of the customer matches and the
        // ordering puts the lowest interface and sequence number first; loadInfo reads only that
        // first row. With interface 6 and sequence 2 only that one row matches.
        LOAD = SELECT + " where CUSTOMER_ID = ? and (? = 0 or (INTERFACE = ? and SEQUENCENUMBER = ?)) order by INTERFACE, SEQUENCENUMBER";
        // The eight values come before the three key parameters here, which is why store binds
        // values first and key second, the reverse of create.
        STORE = "update CUSTOMERGARMENTDISPENSER set IMPORTWEARERTRANS = ?, USEDISPENSEROBLIGATED = ?, GENERALPOOLORDERING = ?, LASTIMPORT = ?,"
                + " NUMBERTRANSIMPORTED = ?, NUMBERERRORS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where " + KEY;
        // the ID of the object is the customer's: all the settings of the customer
        REMOVE = "delete from CUSTOMERGARMENTDISPENSER where CUSTOMER_ID = ?";
        // Locks the one row given by the full key for the rest of the transaction and returns the
        // user and timestamp of its last change.
        LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERGARMENTDISPENSER where " + KEY + " for update";
    }

    /**
     * Maps object property names to columns; ID, customer and customer.ID all become CUSTOMER_ID
     * because the object's ID is the customer's, and names not listed are returned as they are.
     */
    @Override
    public String getDBColumnByProperty(String property) {
        switch (property) {
        case "ID":
        case "customer":
        case "customer.ID":
            return "CUSTOMER_ID";
        case "interfaceI":
            return "INTERFACE";
        case "sequenceNumber":
            return "SEQUENCENUMBER";
        default:
            return property;
        }
    }

    /**
     * Prefers the ID of the attached customer and falls back to the object's own ID when no
     * customer is set.
     */
    private long customerID(CustomerGarmentDispenser cgd) {
        return cgd.getCustomer() != null ? cgd.getCustomer().getID() : cgd.getID();
    }

    private void readRow(ResultSet rs, CustomerGarmentDispenser cgd) throws SQLException {
        int index = 1;
        long customerID = rs.getLong(index++);
        cgd.setID(customerID);
        // An attached Customer with the same ID is kept, so a customer already loaded is not
        // replaced by a bare one.
        if (cgd.getCustomer() == null || cgd.getCustomer().getID() != customerID) {
            cgd.setCustomer(new Customer(customerID));
        }
        cgd.setInterfaceI(rs.getInt(index++));
        cgd.setSequenceNumber(rs.getInt(index++));
        // The flag columns hold "Y" or "N"; any other value, including NULL, reads as false.
        cgd.setImportWearerTrans("Y".equals(rs.getString(index++)));
        cgd.setUseDispenserObligated("Y".equals(rs.getString(index++)));
        cgd.setGeneralPoolOrdering(rs.getInt(index++));
        cgd.setLastImport(rs.getDate(index++));
        cgd.setNumberTransImported(rs.getInt(index++));
        cgd.setNumberErrors(rs.getInt(index++));
        cgd.setSystemUserID(rs.getLong(index++));
        cgd.setTimestamp(rs.getTimestamp(index++));
    }

    /**
     * Returns the next free parameter index so the caller can continue binding after the three key
     * values.
     */
    private int bindKey(PreparedStatement stmt, int index, CustomerGarmentDispenser cgd) throws SQLException {
        stmt.setLong(index++, customerID(cgd));
        stmt.setInt(index++, cgd.getInterfaceI());
        stmt.setInt(index++, cgd.getSequenceNumber());
        return index;
    }

    private int bindValues(PreparedStatement stmt, int index, CustomerGarmentDispenser cgd, long sysUserID) throws SQLException {
        stmt.setString(index++, cgd.isImportWearerTrans() ? "Y" : "N");
        stmt.setString(index++, cgd.isUseDispenserObligated() ? "Y" : "N");
        stmt.setInt(index++, cgd.getGeneralPoolOrdering());
        stmt.setDate(index++, cgd.getLastImport());
        stmt.setInt(index++, cgd.getNumberTransImported());
        stmt.setInt(index++, cgd.getNumberErrors());
        stmt.setLong(index++, sysUserID);
        // The timestamp is always the current time, not the object's value, and becomes the update
        // info read back by lockAndGetUpdateInfo.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        return index;
    }

    @Override
    public long create(PreparedStatement stmt, CustomerGarmentDispenser cgd, long sysUserID) throws Exception {
        // Key at parameters 1 to 3 and values at 4 to 11, the same order as COLUMNS in CREATE.
        int index = bindKey(stmt, 1, cgd);
        bindValues(stmt, index, cgd, sysUserID);
        stmt.executeUpdate();
        // No ID is generated: the row is known by its key, so the object's ID becomes the customer
        // ID, which is also returned.
        cgd.setID(customerID(cgd));
        return cgd.getID();
    }

    @Override
    public void store(PreparedStatement stmt, CustomerGarmentDispenser cgd, long sysUserID) throws Exception {
        int index = bindValues(stmt, 1, cgd, sysUserID);
        bindKey(stmt, index, cgd);
        // Zero updated rows means no row has this key; it is reported as NO_DATA_FOUND instead of
        // passing silently.
        if (stmt.executeUpdate() == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    /**
     * Reads the settings of the customer for the interface type and sequence number of the
     * object, or without interface type the first settings of the customer.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, CustomerGarmentDispenser cgd) throws Exception {
        ResultSet rs = null;
        try {
            int index = 1;
            stmt.setLong(index++, customerID(cgd));
            // The interface type is bound twice: once for the "? = 0" test in LOAD and once for
            // the INTERFACE comparison.
            stmt.setInt(index++, cgd.getInterfaceI());
            stmt.setInt(index++, cgd.getInterfaceI());
            stmt.setInt(index++, cgd.getSequenceNumber());
            rs = stmt.executeQuery();
            // With interface 0 this is reached only when the customer has no settings at all.
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            readRow(rs, cgd);
        } finally {
            DbUtils.close(rs);
        }
    }

    @Override
    public POUpdateInfo lockAndGetUpdateInfo(CustomerGarmentDispenser cgd) throws ServerArchipelException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = Transaction.getConnection().prepareStatement(LOCK_AND_GET_UPD_INFO);
            bindKey(stmt, 1, cgd);
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            return new POUpdateInfo(rs.getLong(1), rs.getTimestamp(2));
        } catch (SQLException e) {
            // The null is returned only if handle returns without throwing.
            ExceptionHandlerServer.handle(e);
            return null;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Binds the values in order with setObject and reads each row into a new object; on an error
     * handled without a throw, the rows read so far are returned, possibly none.
     */
    private ArrayList<CustomerGarmentDispenser> select(String rest, Object... values) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<CustomerGarmentDispenser> al = new ArrayList<CustomerGarmentDispenser>();
        try {
            stmt = con.prepareStatement(SELECT + rest);
            for (int i = 0; i < values.length; i++) {
                stmt.setObject(i + 1, values[i]);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                CustomerGarmentDispenser cgd = new CustomerGarmentDispenser();
                readRow(rs, cgd);
                al.add(cgd);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    /**
     * Returns 0 both when nothing matches and when an error is handled without a throw.
     */
    private int count(String where, Object... values) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        int count = 0;
        try {
            stmt = con.prepareStatement("select count(1) from CUSTOMERGARMENTDISPENSER where " + where);
            for (int i = 0; i < values.length; i++) {
                stmt.setObject(i + 1, values[i]);
            }
            rs = stmt.executeQuery();
            if (rs.next()) {
                count = rs.getInt(1);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return count;
    }

    /**
     * The number of affected rows is ignored, so a statement that matches nothing is not an error.
     */
    private void execute(String sql, Object... values) throws ServerArchipelException {
        PreparedStatement stmt = null;
        try {
            stmt = Transaction.getConnection().prepareStatement(sql);
            for (int i = 0; i < values.length; i++) {
                stmt.setObject(i + 1, values[i]);
            }
            stmt.executeUpdate();
        } catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }

    @Override
    public ArrayList<CustomerGarmentDispenser> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<CustomerGarmentDispenser> al = new ArrayList<CustomerGarmentDispenser>();
        try {
            // "0=0" lets the criteria clause always be joined with "and"; variables are bound only
            // when there is a clause.
            String sqlStatement = SELECT + " where 0=0";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement + " and " + sqlWhere;
            }
            stmt = con.prepareStatement(sqlStatement + " order by CUSTOMER_ID, INTERFACE, SEQUENCENUMBER");
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                CustomerGarmentDispenser cgd = new CustomerGarmentDispenser();
                readRow(rs, cgd);
                al.add(cgd);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    /**
     * The settings of the customer for the interface type and sequence number.
     */
    @Override
    public CustomerGarmentDispenser load(long customerID, int interfaceType, int sequenceNumber) throws ServerArchipelException {
        // Uses the select helper with the full key rather than LOAD, so interface 0 is taken
        // literally here and does not mean the first settings.
        List<CustomerGarmentDispenser> found = select(" where " + KEY, customerID, interfaceType, sequenceNumber);
        if (found.isEmpty()) {
            // NO_DATA_FOUND is passed with the delegate's setting for logging it; null follows
            // only if handle returns.
            ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
            return null;
        }
        return found.get(0);
    }

    @Override
    public boolean existsGarmentDispenserForCustomer(long customerID) throws ServerArchipelException {
        return count("CUSTOMER_ID = ?", customerID) > 0;
    }

    /**
     * True when the settings say that pool items are ordered for the general pool.
     */
    @Override
    public boolean isGeneralPoolCustomerGarmentDispenser(long customerID, int interfaceType, int sequenceNumber) throws ServerArchipelException {
        // True only when GENERALPOOLORDERING is exactly 1 for that key; a missing row gives false.
        return count(KEY + " and GENERALPOOLORDERING = 1", customerID, interfaceType, sequenceNumber) > 0;
    }

    @Override
    public boolean existsCGDForCustomer(long customerID, int interfaceType) throws ServerArchipelException {
        return count("CUSTOMER_ID = ? and INTERFACE = ?", customerID, interfaceType) > 0;
    }

    /**
     * The number of settings of the customer for Walk 'n Closet dispensers.
     */
    @Override
    public int hasCGDInterfaceWalkNCloset(long customerID) throws ServerArchipelException {
        // Returns the count itself; 0 means the customer has no Walk 'n Closet settings.
        return count("CUSTOMER_ID = ? and INTERFACE = ?", customerID, INTERFACE_WNC);
    }

    /**
     * The customers with settings for the interface type; with a customer ID above 0 only that
     * customer.
     */
    @Override
    public ArrayList<Customer> getCustomersForImportingGarmentDispenser(int interfaceType, long customerID) throws ServerArchipelException {
        ArrayList<Long> ids = new ArrayList<Long>();
        // A customer can have several sequence numbers for one interface, so IDs are kept once
        // each, in ascending order: rows (5,6,1), (5,6,2) and (7,6,1) give [5, 7].
        for (CustomerGarmentDispenser cgd : customerID > 0 ? select(" where INTERFACE = ? and CUSTOMER_ID = ? order by CUSTOMER_ID", interfaceType,
                customerID) : select(" where INTERFACE = ? order by CUSTOMER_ID", interfaceType)) {
            if (!ids.contains(cgd.getID())) {
                ids.add(cgd.getID());
            }
        }
        ArrayList<Customer> customers = new ArrayList<Customer>();
        for (long id : ids) {
            // Each customer is loaded by a separate genericLoadInfo call.
            customers.add(genericLoadInfo(new Customer(id)));
        }
        return customers;
    }

    @Override
    public List<CustomerGarmentDispenser> getAllDispensersForCustomer(long customerID, int interfaceType) throws ServerArchipelException {
        // Ordered by sequence number, which getLinkedSeqNumbersForCustomer relies on for its
        // order.
        return select(" where CUSTOMER_ID = ? and INTERFACE = ? order by SEQUENCENUMBER", customerID, interfaceType);
    }

    @Override
    public void remove(long customerID, int interfaceType, int sequenceNumber) throws ServerArchipelException {
        // Deletes one row by its full key, unlike REMOVE and removeAllCGDForCustomer, which delete
        // every row of the customer.
        execute("delete from CUSTOMERGARMENTDISPENSER where " + KEY, customerID, interfaceType, sequenceNumber);
    }

    @Override
    public List<Integer> getLinkedInterfaceTypeForCustomer(long customerID) throws ServerArchipelException {
        List<Integer> types = new ArrayList<Integer>();
        // Rows come in interface order and each type is kept once: interfaces 2, 6, 6 give [2, 6].
        for (CustomerGarmentDispenser cgd : select(" where CUSTOMER_ID = ? order by INTERFACE", customerID)) {
            if (!types.contains(cgd.getInterfaceI())) {
                types.add(cgd.getInterfaceI());
            }
        }
        return types;
    }

    @Override
    public List<Integer> getLinkedSeqNumbersForCustomer(long customerID, int interfaceType) throws ServerArchipelException {
        List<Integer> sequenceNumbers = new ArrayList<Integer>();
        for (CustomerGarmentDispenser cgd : getAllDispensersForCustomer(customerID, interfaceType)) {
            sequenceNumbers.add(cgd.getSequenceNumber());
        }
        return sequenceNumbers;
    }

    @Override
    public void removeAllCGDForCustomer(long customerID) throws ServerArchipelException {
        execute("delete from CUSTOMERGARMENTDISPENSER where CUSTOMER_ID = ?", customerID);
    }

    // ---- pools and exported master data: not recorded in CUSTOMERGARMENTDISPENSER

    /**
     * The customers of the plant that have a garment dispenser of the interface type (with the
     * sequence number when it is positive), in the order of their numbers, loaded.
     */
    @Override
    public ArrayList<Customer> getCustomersToExport(long plantID, int interfaceType, int sequenceNumber) throws ServerArchipelException {
        // Customers belong to the plant through their default business unit; with a sequence
        // number of 0 or less the "? <= 0" test matches any sequence, and with 3 only sequence 3
        // matches.
        ArrayList<Customer> customers = new ArrayList<>();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = Transaction.getConnection().prepareStatement("select C.CUSTOMER_ID from CUSTOMER C, BUSINESSUNIT BU where BU.BUSINESSUNIT_ID = C.DEFAULTBUSINESSUNIT_ID and BU.PLANT_ID = ? and exists (select 1"
                    + " from CUSTOMERGARMENTDISPENSER CGD where CGD.CUSTOMER_ID = C.CUSTOMER_ID and CGD.INTERFACE = ? and (? <= 0 or CGD.SEQUENCENUMBER = ?))"
                    + " order by C.CUSTOMERNUMBER");
            stmt.setLong(1, plantID);
            stmt.setInt(2, interfaceType);
            // The sequence number is bound twice, for the "<= 0" test and for the comparison.
            stmt.setInt(3, sequenceNumber);
            stmt.setInt(4, sequenceNumber);
            rs = stmt.executeQuery();
            while (rs.next()) {
                customers.add(new Customer(rs.getLong(1)));
            }
        } catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        // The customers are loaded only after the result set and statement are closed, and only
        // with the IDs gathered before any handled error.
        for (Customer customer : customers) {
            genericLoadInfo(customer);
        }
        return customers;
    }

    @Override
    public boolean isRelatedPoolCustomerGarmentDispenser(long customerID, int interfaceType, int sequenceNumber) throws ServerArchipelException {
        throw new UnsupportedOperationException("isRelatedPoolCustomerGarmentDispenser");
    }

    @Override
    public ArrayList<Department> getDepartmentsNotExported(long cgdID) throws ServerArchipelException {
        throw new UnsupportedOperationException("getDepartmentsNotExported");
    }

    @Override
    public ArrayList<DistributionPoint> getDistributionPointsNotExported(long cgdID) throws ServerArchipelException {
        throw new UnsupportedOperationException("getDistributionPointsNotExported");
    }

    @Override
    public boolean isNoRegularOutscan(long customerID) throws ServerArchipelException {
        throw new UnsupportedOperationException("isNoRegularOutscan");
    }

    @Override
    public boolean isNoRegularOutscanPool(long customerID, long distributionPoolID) throws ServerArchipelException {
        throw new UnsupportedOperationException("isNoRegularOutscanPool");
    }

    @Override
    public boolean isGarmentDispenserForPoolDefined(long poolID) throws ServerArchipelException {
        throw new UnsupportedOperationException("isGarmentDispenserForPoolDefined");
    }
}
