/*
 * Maps DELIVEREDQTYPERINVENTORY rows, a delivered quantity per wearer inventory line and inventory
 * date, to DeliveredQtyPerInventory objects. createOrStore binds one parameter list for both
 * insert and update, storing a missing customer, wearer inventory or ship commit as NULL, while
 * readRow reverses that when reading. Query methods build SelectionCriteria on properties that
 * getDBColumnByProperty maps to columns, and two batch methods save a list under one inventory
 * date or mark lines invoiced by their ship commit IDs.
 */
package obvatia.dal.garment;

import obvatia.bl.customer.Customer;
import obvatia.bl.garment.DeliveredQtyPerInventory;
import obvatia.bl.garment.WearerInventory;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the quantities delivered per line of the wearer inventory and
 * inventory date (DELIVEREDQTYPERINVENTORY).
 */
@Repository
public class PDDeliveredQtyPerInventory extends PersistenceDelegate<DeliveredQtyPerInventory> implements IPDDeliveredQtyPerInventory {

    /**
     * readRow reads in this order, and create binds the ID first, then the other nine; STORE takes
     * the same nine and the ID last, in its where clause.
     */
    private static final String COLUMNS = "DELIVEREDQTYPERINVENTORY_ID, CUSTOMER_ID, WEARERINVENTORY_ID, INVENTORYDATE, DELIVEREDQUANTITY, SHIPCOMMIT_ID,"
            + " INVOICED, INVOICEDATE, SYSTEMUSER_ID, TIMESTAMP";

    private static final String SELECT = "select " + COLUMNS + " from DELIVEREDQTYPERINVENTORY";

    public PDDeliveredQtyPerInventory() {
        CREATE = "insert into DELIVEREDQTYPERINVENTORY (" + COLUMNS + ") values (" + getParams(10) + ")";
        LOAD = SELECT + " where DELIVEREDQTYPERINVENTORY_ID = ?";
        STORE = "update DELIVEREDQTYPERINVENTORY set CUSTOMER_ID = ?, WEARERINVENTORY_ID = ?, INVENTORYDATE = ?, DELIVEREDQUANTITY = ?, SHIPCOMMIT_ID = ?,"
                + " INVOICED = ?, INVOICEDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where DELIVEREDQTYPERINVENTORY_ID = ?";
        REMOVE = "delete from DELIVEREDQTYPERINVENTORY where DELIVEREDQTYPERINVENTORY_ID = ?";
        LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from DELIVEREDQTYPERINVENTORY where DELIVEREDQTYPERINVENTORY_ID = ? for update";
    }

    /**
     * Translates property names used in selection criteria into columns; names not listed are
     * returned as they are.
     */
    @Override
    public String getDBColumnByProperty(String property) {
        switch (property) {
        case "customer":
            return "CUSTOMER_ID";
        case "wearerInventory":
            return "WEARERINVENTORY_ID";
        case "inventoryDate":
            return "INVENTORYDATE";
        case "shipCommitID":
            return "SHIPCOMMIT_ID";
        case "invoiced":
            return "INVOICED";
        default:
            return property;
        }
    }

    /**
     * wasNull is checked right after each nullable getLong, since getLong itself returns 0 for
     * NULL.
     */
    private void readRow(ResultSet rs, DeliveredQtyPerInventory dq) throws SQLException {
        int index = 1;
        dq.setID(rs.getLong(index++));
        long customerID = rs.getLong(index++);
        dq.setCustomer(rs.wasNull() ? null : new Customer(customerID));
        long wearerInventoryID = rs.getLong(index++);
        dq.setWearerInventory(rs.wasNull() ? null : new WearerInventory(wearerInventoryID));
        dq.setInventoryDate(rs.getDate(index++));
        dq.setDeliveredQuantity(rs.getInt(index++));
        long shipCommitID = rs.getLong(index++);
        // A NULL ship commit becomes -1, which createOrStore writes back as NULL because it is not
        // above 0.
        dq.setShipCommitID(rs.wasNull() ? -1 : shipCommitID);
        dq.setInvoiced("Y".equals(rs.getString(index++)));
        dq.setInvoiceDate(rs.getDate(index++));
        dq.setSystemUserID(rs.getLong(index++));
        dq.setTimestamp(rs.getTimestamp(index++));
    }

    /**
     * On create a new ID is fetched and set on the object before binding and goes to parameter 1;
     * on store the ID is bound last, at 10, for the where clause. Both bind ten parameters; store
     * returns 0.
     */
    private long createOrStore(PreparedStatement stmt, DeliveredQtyPerInventory dq, long sysUserID, boolean createOperation) throws Exception {
        long id = 0;
        int index = 1;
        if (createOperation) {
            id = getTableNextID(Transaction.getConnection(), "DELIVEREDQTYPERINVENTORY");
            dq.setID(id);
            stmt.setLong(index++, id);
        }
        if (dq.getCustomer() == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, dq.getCustomer().getID());
        }
        if (dq.getWearerInventory() == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, dq.getWearerInventory().getID());
        }
        stmt.setDate(index++, dq.getInventoryDate());
        stmt.setInt(index++, dq.getDeliveredQuantity());
        // Any ship commit ID of 0 or less is stored as NULL.
        if (dq.getShipCommitID() <= 0) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, dq.getShipCommitID());
        }
        stmt.setString(index++, dq.isInvoiced() ? "Y" : "N");
        stmt.setDate(index++, dq.getInvoiceDate());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index++, dq.getID());
        }
        int rows = stmt.executeUpdate();
        // Only an update with no row is an error; an insert that affects nothing is not checked.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, DeliveredQtyPerInventory dq, long sysUserID) throws Exception {
        return createOrStore(stmt, dq, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, DeliveredQtyPerInventory dq, long sysUserID) throws Exception {
        createOrStore(stmt, dq, sysUserID, false);
    }

    @Override
    public void loadInfo(PreparedStatement stmt, DeliveredQtyPerInventory dq) throws Exception {
        ResultSet rs = null;
        try {
            stmt.setLong(1, dq.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            readRow(rs, dq);
        } finally {
            DbUtils.close(rs);
        }
    }

    @Override
    public ArrayList<DeliveredQtyPerInventory> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<DeliveredQtyPerInventory> al = new ArrayList<DeliveredQtyPerInventory>();
        try {
            // "0=0" lets the criteria clause always be joined with "and"; variables are bound only
            // when there is a clause.
            String sqlStatement = SELECT + " where 0=0";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement + " and " + sqlWhere;
            }
            stmt = con.prepareStatement(sqlStatement + " order by CUSTOMER_ID, INVENTORYDATE, WEARERINVENTORY_ID");
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                DeliveredQtyPerInventory dq = new DeliveredQtyPerInventory();
                readRow(rs, dq);
                al.add(dq);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    @Override
    public ArrayList<DeliveredQtyPerInventory> getDeliveredQuantitiesPerInventoryPerCustomer(long customerID, Date inventoryDate)
            throws ServerArchipelException {
        SelectionCriteria sc = new SelectionCriteria();
        // Both conditions use property names that getDBColumnByProperty turns into CUSTOMER_ID and
        // INVENTORYDATE.
        sc.addCondition("customer", 1, customerID, 9);
        sc.addCondition("inventoryDate", 1, inventoryDate, 9);
        return getCollection(sc);
    }

    /**
     * Stores the quantities of the list under the inventory date: those with an ID are updated,
     * the others created.
     */
    @Override
    public void updateDeliveredQuantitiesPerInventory(ArrayList<DeliveredQtyPerInventory> deliveredQuantities, Date inventoryDate)
            throws ServerArchipelException {
        // A null list does nothing; an empty list runs no statement either.
        if (deliveredQuantities == null) {
            return;
        }
        for (DeliveredQtyPerInventory dq : deliveredQuantities) {
            // The given date overrides each line's own inventory date before it is saved.
            dq.setInventoryDate(inventoryDate);
            // An ID above 0 means an existing row to update through the inherited store; 0 or less
            // means a new row, for which create fetches an ID.
            if (dq.getID() > 0) {
                store(dq);
            } else {
                create(dq);
            }
        }
    }

    /**
     * Marks the quantities of the customer delivered by the shipments of the list (their IDs) as
     * invoiced on the date.
     */
    @Override
    public void setLinesToInvoiced(long customerID, ArrayList shipCommitIDs, Date invoiceDate) throws ServerArchipelException {
        // Without ship commit IDs no statement is run.
        if (shipCommitIDs == null || shipCommitIDs.isEmpty()) {
            return;
        }
        PreparedStatement stmt = null;
        try {
            // The first four parameters are fixed, and the code then binds one value per ship
            // commit ID in list order: three IDs take parameters 5, 6 and 7.
            stmt = Transaction.getConnection().prepareStatement("update DELIVEREDQTYPERINVENTORY set INVOICED = 'Y', INVOICEDATE = ?,"
                    + " SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMER_ID = ? and " + prepareConditionsForSqlInSplitted("SHIPCOMMIT_ID", shipCommitIDs.size()));
            int index = 1;
            stmt.setDate(index++, invoiceDate);
            stmt.setLong(index++, getSysUserID());
            stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
            stmt.setLong(index++, customerID);
            for (Object shipCommitID : shipCommitIDs) {
                // Each element must be a Number; another type throws ClassCastException, which the
                // SQLException handler does not catch.
                stmt.setLong(index++, ((Number) shipCommitID).longValue());
            }
            stmt.executeUpdate();
        } catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }
}
