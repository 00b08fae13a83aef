/*
 * Reads and writes customer-specific service event prices in the CUSTOMERSERVICEEVENTPRICE table,
 * each owned by a customer as its parent. The constructor hands insert, update and delete SQL to
 * PDPOChild, while create and store both funnel into createOrStore, whose positional binding must
 * match those statements. Every read takes the connection from Transaction.getConnection, maps
 * columns by a running index, passes any exception to ExceptionHandlerServer.handle and closes
 * only the result set and statement. The active-price queries join PRICELISTPERCUSTOMER rows with
 * PRICETYPE 16 and no general price list, and keep the newest STARTDATE that is not after the
 * reference date.
 */
package obvatia.dal.customer.serviceevent;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.serviceevent.CustomerServiceEventPrice;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class PDCustomerServiceEventPrice extends PDPOChild<CustomerServiceEventPrice> implements IPDCustomerServiceEventPrice {

    /**
     * Every SQL string comes from a static helper, because Java forbids instance calls in the
     * super(...) arguments; LOCK_AND_GET_UPD_INFO locks the row by ID with for update and reads
     * its last user and timestamp.
     */
    public PDCustomerServiceEventPrice() {
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = " select SYSTEMUSER_ID, TIMESTAMP from "
                + "CUSTOMERSERVICEEVENTPRICE where CUSTOMERSERVICEEVENTPRICE_ID = ? for update ";
    }

    /**
     * Loads all prices of one customer. The select has no CUSTOMER_ID column, so each object gets
     * parentID, which the where clause guarantees matches; columns are read in select order from
     * index 1. No rows yield an empty list; the list stays null only if an exception is raised
     * before it is created and handle returns.
     */
    @Override
    public ArrayList<CustomerServiceEventPrice> loadAll(long parentID)
            throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList<CustomerServiceEventPrice> al = null;
        try {

            String loadAll = getSQLSelectAll();
            stmtLoadAll = con.prepareStatement(loadAll);
            stmtLoadAll.setLong(1, parentID);
            rs = stmtLoadAll.executeQuery();
            al = new ArrayList<>();

            while (rs.next()) {
                int index = 1;
                //CUSTOMERSERVICEEVENTPRICE_ID, TYPE, PRICE, STARTDATE, SYSTEMUSER_ID, TIMESTAMP
                CustomerServiceEventPrice customerServiceEventPrice = new CustomerServiceEventPrice(rs.getLong(index++));
                customerServiceEventPrice.setType(rs.getInt(index++));
                customerServiceEventPrice.setPrice(rs.getDouble(index++));
                customerServiceEventPrice.setStartDate(rs.getDate(index++));
                customerServiceEventPrice.setSystemUserID(rs.getLong(index++));
                customerServiceEventPrice.setTimestamp(rs.getTimestamp(index++));
                customerServiceEventPrice.setCustomerID(parentID);
                al.add(customerServiceEventPrice);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmtLoadAll);
        }

        return al;
    }

    /**
     * Fills the given object in place from the row with its ID, so the object must already carry
     * that ID. A missing row raises an SQLException whose vendor code is NO_DATA_FOUND, which goes
     * to ExceptionHandlerServer.handle like any other failure.
     */
    @Override
    public void load(CustomerServiceEventPrice customerServiceEventPrice)
            throws ServerArchipelException {
        int index = 1;

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            String sqlStatement = getSQLSelectOneRecord();
            stmt = con.prepareStatement(sqlStatement);

            stmt.setLong(1, customerServiceEventPrice.getID());

            rs = stmt.executeQuery();

            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            } else {
                // Starts at column 2 because column 1 is the ID the object already holds.
                index = 2; //CUSTOMERSERVICEEVENTPRICE_ID, CUSTOMER_ID, TYPE, PRICE, STARTDATE, SYSTEMUSER_ID, TIMESTAMP 
                customerServiceEventPrice.setCustomerID(rs.getLong(index++));
                customerServiceEventPrice.setType(rs.getInt(index++));
                customerServiceEventPrice.setPrice(rs.getDouble(index++));
                customerServiceEventPrice.setStartDate(rs.getDate(index++));
                customerServiceEventPrice.setSystemUserID(rs.getLong(index++));
                customerServiceEventPrice.setTimestamp(rs.getTimestamp(index++));
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Binds and runs the statement prepared from getSQLInsert or getSQLUpdate. For an insert the
     * seven parameters are ID, customer, type, price, start date, user and timestamp. For an
     * update the same values without the ID fill parameters 1 to 6, and the ID goes to 7 for the
     * where clause. Returns the new ID on create and 0 on store.
     */
    public long createOrStore(PreparedStatement stmt, long parentID, CustomerServiceEventPrice customerServiceEventPrice, long sysUserID, boolean createOperation)
            throws SQLException {
        long id = 0;
        int index = 1;
        if (createOperation) { //CUSTOMERSERVICEEVENTPRICE_ID, CUSTOMER_ID, TYPE, PRICE, STARTDATE, SYSTEMUSER_ID, TIMESTAMP 
            try {
                // Failure to obtain the next ID is rewrapped as an SQLException with a localized
                // message, so callers only deal with the declared exception type.
                id = getTableNextID("CUSTOMERSERVICEEVENTPRICE");
            } catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            customerServiceEventPrice.setID(id);
            stmt.setLong(index++, customerServiceEventPrice.getID());
        }//end if(create operation)
        stmt.setLong(index++, parentID);
        stmt.setInt(index++, customerServiceEventPrice.getType());
        stmt.setDouble(index++, customerServiceEventPrice.getPrice());
        stmt.setDate(index++, customerServiceEventPrice.getStartDate());
        // The stored user is the sysUserID argument and the timestamp is the current system time,
        // not the values held on the object.
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index, customerServiceEventPrice.getID());
        }

        int rows = stmt.executeUpdate();

        // Only an update checks the row count: zero rows means no price has that ID, reported with
        // vendor code NO_DATA_FOUND; insert results are not checked.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    /**
     * Insert path; the generated ID, also set on the object, is returned.
     */
    @Override
    public long create(PreparedStatement stmt,
            long parentID, CustomerServiceEventPrice posessionCharge, long sysUserID)
            throws SQLException {
        return createOrStore(stmt, parentID, posessionCharge, sysUserID, true);
    }

    /**
     * Update path; the 0 returned by createOrStore is discarded.
     */
    @Override
    public void store(PreparedStatement stmt,
            long parentID, CustomerServiceEventPrice customerServiceEventPrice, long sysUserID)
            throws SQLException {
        createOrStore(stmt, parentID, customerServiceEventPrice, sysUserID, false);
    }

    /**
     * Lists a customer's prices with their price-list priority and inactive date. With
     * showOnlyActive false, every price comes back once per matching price-list row. With true,
     * only the newest price per type active today survives. Parameter 1 is always the customer ID,
     * and the active filter adds three date parameters.
     */
    @Override
    public List<CustomerServiceEventPrice> getCustomerSpecificServiceEventPricesForCustomer(long customerID, boolean showOnlyActive)
            throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List<CustomerServiceEventPrice> result = new ArrayList<>();
        try {
            String sqlStatement = getSQLCustomerSpecificServiceEventPricesForCustomer(showOnlyActive);
            int index = 1;

            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(index, customerID);
            if (showOnlyActive) {
                // Fills parameters 2, 3 and 4 with today's date, matching the STARTDATE,
                // DATEACTIVE and DATEINACTIVE comparisons that
                // getSQLCustomerSpecificServiceEventPricesForCustomer appends only in the active
                // case.
                for (int i = 0; i < 3; i++) {
                    ++index;
                    stmt.setDate(index, Date.valueOf(LocalDate.now()));
                }
            }

            rs = stmt.executeQuery();

            while (rs.next()) {
                // Reads nine columns; the ROW_NUMBER column selected by the unfiltered query is
                // never read.
                index = 1; // CUSTOMERSERVICEEVENTPRICE_ID, CUSTOMER_ID, TYPE, PRICE, STARTDATE, SYSTEMUSER_ID, TIMESTAMP, PRIORITY, DATEINACTIVE
                CustomerServiceEventPrice customerServiceEventPrice = new CustomerServiceEventPrice(rs.getLong(index++));
                customerServiceEventPrice.setCustomerID(rs.getLong(index++));
                customerServiceEventPrice.setType(rs.getInt(index++));
                customerServiceEventPrice.setPrice(rs.getDouble(index++));
                customerServiceEventPrice.setStartDate(rs.getDate(index++));
                customerServiceEventPrice.setSystemUserID(rs.getLong(index++));
                customerServiceEventPrice.setTimestamp(rs.getTimestamp(index++));
                customerServiceEventPrice.setPriority(rs.getInt(index++));
                // DATEINACTIVE comes from the price-list row, not the price, and is stored as the
                // price's end date.
                customerServiceEventPrice.setEndDate(rs.getDate(index));
                result.add(customerServiceEventPrice);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return result;
    }

    /**
     * Builds the base query, which joins each of the customer's PRICELISTPERCUSTOMER rows with
     * PRICETYPE 16 and no general price list, and numbers rows per TYPE by STARTDATE, newest
     * first. In the active case the date filters sit inside the CTE, so numbering happens after
     * filtering. With prices of one type starting 40 and 10 days ago and another starting
     * tomorrow, tomorrow's row is dropped and the 10-day row gets number 1. Ties on STARTDATE keep
     * an arbitrary one of the tied rows.
     */
    private String getSQLCustomerSpecificServiceEventPricesForCustomer(boolean showOnlyActive) {
        String sqlStatement = " select CSEP.CUSTOMERSERVICEEVENTPRICE_ID,\n"
                + "       CSEP.CUSTOMER_ID,\n"
                + "       CSEP.TYPE,\n"
                + "       CSEP.PRICE,\n"
                + "       CSEP.STARTDATE,\n"
                + "       CSEP.SYSTEMUSER_ID,\n"
                + "       CSEP.TIMESTAMP,\n"
                + "       PLC.PRIORITY,\n"
                + "       PLC.DATEINACTIVE,\n"
                + "       ROW_NUMBER() OVER(partition by CSEP.TYPE order by CSEP.STARTDATE desc) as ROW_NUMBER\n"
                + "  from CUSTOMERSERVICEEVENTPRICE CSEP\n"
                + "  join PRICELISTPERCUSTOMER PLC\n"
                + "    on PLC.CUSTOMER_ID = CSEP.CUSTOMER_ID\n"
                + " where CSEP.CUSTOMER_ID = ?\n"
                + "   and PLC.PRICETYPE = 16\n"
                + "   and PLC.GENERALPRICELIST_ID is null\n";
        // Here a price list whose DATEINACTIVE equals today counts as inactive because the test is
        // strict, while the date-parameter queries below accept equality.
        if (showOnlyActive) {
            // keep only the most recent price per type among the currently active ones
            return "with SERVICEEVENTPRICES as (" + sqlStatement
                    + "   and CSEP.STARTDATE <= ?\n"
                    + "   and PLC.DATEACTIVE <= ?\n"
                    + "   and PLC.DATEINACTIVE > ?)\r\n"
                    + "select CSP.CUSTOMERSERVICEEVENTPRICE_ID,\n"
                    + "       CSP.CUSTOMER_ID,\n"
                    + "       CSP.TYPE,\n"
                    + "       CSP.PRICE,\n"
                    + "       CSP.STARTDATE,\n"
                    + "       CSP.SYSTEMUSER_ID,\n"
                    + "       CSP.TIMESTAMP,\n"
                    + "       CSP.PRIORITY,\n"
                    + "       CSP.DATEINACTIVE\n"
                    + "  from SERVICEEVENTPRICES CSP\n"
                    + " where CSP.ROW_NUMBER = 1\n";
        }
        // Without the filter, the ROW_NUMBER column is still selected but excludes no row.
        return sqlStatement;
    }

    /**
     * The customer ID is the parent key of a price.
     */
    @Override
    public long getParentID(PersistentObject po) {
        return ((CustomerServiceEventPrice) po).getCustomerID();
    }

    @Override
    public String getErrorMessage(PersistentObject po) {
        return ((CustomerServiceEventPrice) po).toString();
    }

    /**
     * Omits CUSTOMER_ID because loadAll already knows it from its parent argument.
     */
    private static String getSQLSelectAll() {
        return " select CUSTOMERSERVICEEVENTPRICE_ID, TYPE, "
                + "PRICE, STARTDATE, SYSTEMUSER_ID, TIMESTAMP "
                + " from CUSTOMERSERVICEEVENTPRICE "
                + " where CUSTOMER_ID = ? ";
    }

    /**
     * Column 1 is the ID; load reads from column 2 onward.
     */
    private static String getSQLSelectOneRecord() {
        return " select CUSTOMERSERVICEEVENTPRICE_ID, CUSTOMER_ID, TYPE,"
                + " PRICE, STARTDATE, SYSTEMUSER_ID, TIMESTAMP "
                + " from CUSTOMERSERVICEEVENTPRICE "
                + " where CUSTOMERSERVICEEVENTPRICE_ID = ? ";
    }

    //CUSTOMERSERVICEEVENTPRICE_ID, CUSTOMER_ID, TYPE, PRICE, STARTDATE, SYSTEMUSER_ID, TIMESTAMP
    //						7 params
    private static String getSQLInsert() {
        // The placeholder count must stay equal to the seven values createOrStore binds when
        // createOperation is true.
        return " insert into CUSTOMERSERVICEEVENTPRICE "
                + " (CUSTOMERSERVICEEVENTPRICE_ID, CUSTOMER_ID, "
                + "TYPE, PRICE, STARTDATE, SYSTEMUSER_ID, TIMESTAMP ) "
                + " values ( " + getParams(7) + " )";
    }

    /**
     * The six set placeholders come first and the ID last, the order createOrStore follows when
     * createOperation is false.
     */
    private static String getSQLUpdate() {
        return " update CUSTOMERSERVICEEVENTPRICE "
                + " set  CUSTOMER_ID = ?, TYPE = ?, PRICE = ?, STARTDATE = ?, SYSTEMUSER_ID = ?, "
                + "TIMESTAMP = ? "
                + " where CUSTOMERSERVICEEVENTPRICE_ID = ? ";
    }

    /**
     * The only placeholder is the price ID.
     */
    private static String getSQLDelete() {
        return " delete from CUSTOMERSERVICEEVENTPRICE "
                + " where CUSTOMERSERVICEEVENTPRICE_ID = ? ";
    }

    /**
     * Returns every price of one type for a customer, in no defined order. There is no price-list
     * join, so no active-date filter applies. Type and customer come from the arguments rather
     * than the result, and priority and end date stay unset. No rows give an empty list.
     */
    @Override
    public List<CustomerServiceEventPrice> loadCustomerServiceEventPricesForType(int eventType, long customerId) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List<CustomerServiceEventPrice> customerPricesList = new ArrayList<>();
        try {
            String sql = "select CSEP.CUSTOMERSERVICEEVENTPRICE_ID, CSEP.PRICE, CSEP.STARTDATE, CSEP.TIMESTAMP, CSEP.SYSTEMUSER_ID from CUSTOMERSERVICEEVENTPRICE CSEP\n"
                    + " where CSEP.TYPE = ?\n"
                    + "   and CSEP.CUSTOMER_ID = ?\n";

            stmt = con.prepareStatement(sql);
            int index = 1;
            stmt.setInt(index++, eventType);
            stmt.setLong(index, customerId);
            rs = stmt.executeQuery();
            while (rs.next()) { // CUSTOMERSERVICEEVENTPRICE_ID, PRICE, STARTDATE, TIMESTAMP, SYSTEMUSER_ID
                index = 1;
                CustomerServiceEventPrice custServiceEventPrice = new CustomerServiceEventPrice(rs.getLong(index++));
                custServiceEventPrice.setCustomerID(customerId);
                custServiceEventPrice.setType(eventType);
                custServiceEventPrice.setPrice(rs.getDouble(index++));
                custServiceEventPrice.setStartDate(rs.getDate(index++));
                // Column order here differs from the other queries: TIMESTAMP is read before
                // SYSTEMUSER_ID.
                custServiceEventPrice.setTimestamp(rs.getTimestamp(index++));
                custServiceEventPrice.setSystemUserID(rs.getLong(index));

                customerPricesList.add(custServiceEventPrice);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return customerPricesList;
    }

    /**
     * Builds a map from event type to the customer-specific price in effect on startDate, with one
     * entry per type that has one. The CTE keeps rows whose start is not after startDate and whose
     * price list is active on that date. ROW_NUMBER = 1 then leaves only the newest start per
     * type. No match gives an empty map.
     */
    @Override
    public Map<Integer, CustomerServiceEventPrice> getAllActivePricesFromCustomerSpecificPerEventType(long customerId, Date startDate) throws ServerArchipelException {
        Map<Integer, CustomerServiceEventPrice> customerPricePerEventTypeMap = new HashMap<>();
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String sql = "with PRICES as\n"
                    + " (select CSEP.CUSTOMERSERVICEEVENTPRICE_ID,\n"
                    + "         CSEP.TYPE,\n"
                    + "         CSEP.PRICE,\n"
                    + "         CSEP.STARTDATE,\n"
                    + "         CSEP.SYSTEMUSER_ID,\n"
                    + "         CSEP.TIMESTAMP,\n"
                    + "         PLC.PRIORITY,\n"
                    + "         row_number() over(partition by CSEP.TYPE order by CSEP.STARTDATE desc) as ROW_NUMBER\n"
                    + "    from CUSTOMERSERVICEEVENTPRICE CSEP\n"
                    + "    join PRICELISTPERCUSTOMER PLC\n"
                    + "      on PLC.CUSTOMER_ID = CSEP.CUSTOMER_ID\n"
                    + "   where CSEP.CUSTOMER_ID = ?\n"
                    + "     and CSEP.STARTDATE <= ?\n"
                    + "     and PLC.DATEACTIVE <= ?\n"
                    + "     and PLC.DATEINACTIVE >= ?\n"
                    + "     and PLC.PRICETYPE = 16\n"
                    + "     and PLC.GENERALPRICELIST_ID is null)\n"
                    + " select P.CUSTOMERSERVICEEVENTPRICE_ID,\n"
                    + "       P.TYPE,\n"
                    + "       P.PRICE,\n"
                    + "       P.STARTDATE,\n"
                    + "       P.SYSTEMUSER_ID,\n"
                    + "       P.TIMESTAMP,\n"
                    + "       P.PRIORITY\n"
                    + "  from PRICES P\n"
                    + " where P.ROW_NUMBER = 1";

            stmt = con.prepareStatement(sql);
            // Parameter 1 is the customer; parameters 2 to 4 all take startDate, for the
            // STARTDATE, DATEACTIVE and DATEINACTIVE tests in that order.
            int index = 1;
            stmt.setLong(index++, customerId);
            stmt.setDate(index++, startDate);
            stmt.setDate(index++, startDate);
            stmt.setDate(index, startDate);
            rs = stmt.executeQuery();
            while (rs.next()) { // CUSTOMERSERVICEEVENTPRICE_ID, TYPE, PRICE, STARTDATE, SYSTEMUSER_ID, TIMESTAMP, PRIORITY
                index = 1;
                CustomerServiceEventPrice customerPrice = new CustomerServiceEventPrice(rs.getLong(index++));
                customerPrice.setType(rs.getInt(index++));
                customerPrice.setPrice(rs.getDouble(index++));
                customerPrice.setStartDate(rs.getDate(index++));
                customerPrice.setSystemUserID(rs.getLong(index++));
                customerPrice.setTimestamp(rs.getTimestamp(index++));
                customerPrice.setPriority(rs.getInt(index));
                // Keyed by TYPE; since only one row per type remains, no entry is overwritten. The
                // customer ID is not set on these objects.
                customerPricePerEventTypeMap.put(customerPrice.getType(), customerPrice);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return customerPricePerEventTypeMap;
    }

    /**
     * Returns the newest customer-specific price of one type whose start is not after the given
     * date, under a price list active on that date, or null when none matches. Example: with
     * starts 30 and 5 days before the date and one 2 days after it, the row starting after the
     * date is excluded and the 5-day row wins the descending sort.
     */
    @Override
    public CustomerServiceEventPrice getActivePriceFromCustomerSpecific(long customerId, int eventType, Date startDate) throws ServerArchipelException {
        CustomerServiceEventPrice custServiceEventPrice = null;
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String sql = "select CSEP.CUSTOMERSERVICEEVENTPRICE_ID,\n"
                    + "       CSEP.PRICE,\n"
                    + "       CSEP.STARTDATE,\n"
                    + "       PLC.PRIORITY,\n"
                    + "       CSEP.SYSTEMUSER_ID,\n"
                    + "       CSEP.TIMESTAMP\n"
                    + "  from CUSTOMERSERVICEEVENTPRICE CSEP\n"
                    + "  join PRICELISTPERCUSTOMER PLC\n"
                    + "    on PLC.CUSTOMER_ID = CSEP.CUSTOMER_ID\n"
                    + " where CSEP.TYPE = ?\n"
                    + "   and CSEP.CUSTOMER_ID = ?\n"
                    + "   and CSEP.STARTDATE <= ?\n"
                    + "   and PLC.DATEACTIVE <= ?\n"
                    + "   and PLC.DATEINACTIVE >= ?\n"
                    + "   and PLC.PRICETYPE = 16\n"
                    + "   and PLC.GENERALPRICELIST_ID is null "
                    + " order by CSEP.STARTDATE desc\n"
                    + " fetch first row only\n";

            stmt = con.prepareStatement(sql);
            // Binding order is type, then customer, then the date three times for the STARTDATE,
            // DATEACTIVE and DATEINACTIVE tests.
            int index = 1;
            stmt.setInt(index++, eventType);
            stmt.setLong(index++, customerId);
            stmt.setDate(index++, startDate);
            stmt.setDate(index++, startDate);
            stmt.setDate(index, startDate);
            rs = stmt.executeQuery();
            // At most one row comes back because of fetch first row only; type and customer ID are
            // not set on the result.
            if (rs.next()) { // CUSTOMERSERVICEEVENTPRICE_ID, PRICE, STARTDATE, PRIORITY, SYSTEMUSER_ID, TIMESTAMP
                index = 1;
                custServiceEventPrice = new CustomerServiceEventPrice(rs.getLong(index++));
                custServiceEventPrice.setPrice(rs.getDouble(index++));
                custServiceEventPrice.setStartDate(rs.getDate(index++));
                custServiceEventPrice.setPriority(rs.getInt(index++));
                custServiceEventPrice.setSystemUserID(rs.getLong(index++));
                custServiceEventPrice.setTimestamp(rs.getTimestamp(index));
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return custServiceEventPrice;
    }
}
