/*
 * Stores and queries customer smart barcode history rows in CUSTOMERSBCHISTORY, each tying a plant
 * and a customer to a barcode prefix string with an optional inactive date. The constructor fills
 * the inherited CREATE, STORE, REMOVE, LOAD and LOCK_AND_GET_UPD_INFO statements. create, store
 * and loadInfo receive an already prepared statement and only bind and execute it; create and
 * store share createOrStore, which stamps the user and current time. The other query methods
 * prepare their own SQL on the transaction's connection. They list active or recently deactivated
 * prefixes, derive prefixes from route data, test for an active prefix, deactivate a customer's
 * active rows and find customers by prefix.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerSBCHistory;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.customer.DTOCustomerSBCHistory;
import obvatia.dto.ra.CustomerSBCHistoryDTO;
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

@Repository
public class PDCustomerSBCHistory extends PersistenceDelegate<CustomerSBCHistory> implements IPDCustomerSBCHistory {

    /**
     * The column order in CREATE and LOAD is the order createOrStore binds and loadInfo reads, so
     * a column change has to be made in all three places.
     */
    public PDCustomerSBCHistory() {
        CREATE = "insert into CUSTOMERSBCHISTORY (" +
                "CUSTOMERSBCHISTORY_ID" +
                ", PLANT_ID" +
                ", CUSTOMER_ID" +
                ", FIRSTFIVECHAROFSMARTBARCODE" +
                ", INACTIVEDATE" +
                ", SYSTEMUSER_ID" +
                ", TIMESTAMP" +
                ")  values (" + getParams(7) + ")";
        STORE = " update CUSTOMERSBCHISTORY " +
                " set PLANT_ID = ?" +
                ", CUSTOMER_ID = ?" +
                ", FIRSTFIVECHAROFSMARTBARCODE = ?" +
                ", INACTIVEDATE = ?" +
                ", SYSTEMUSER_ID = ?" +
                ", TIMESTAMP = ? " +
                " where CUSTOMERSBCHISTORY_ID = ? ";
        REMOVE = " delete from CUSTOMERSBCHISTORY where CUSTOMERSBCHISTORY_ID = ? ";
        LOAD = " select" +
                " CUSTOMERSBCHISTORY_ID" +
                ", PLANT_ID" +
                ", CUSTOMER_ID" +
                ", FIRSTFIVECHAROFSMARTBARCODE" +
                ", INACTIVEDATE" +
                ", SYSTEMUSER_ID" +
                ", TIMESTAMP " +
                " from CUSTOMERSBCHISTORY " +
                " where CUSTOMERSBCHISTORY_ID = ? ";
        // Reads the audit columns while taking a row lock with for update; it is set here for the
        // base class, and no method in this class runs it.
        LOCK_AND_GET_UPD_INFO = " select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERSBCHISTORY where CUSTOMERSBCHISTORY_ID = ? for update ";
    }

    @Override
    public ArrayList<CustomerSBCHistory> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        throw new UnsupportedOperationException("Method getCollection() not yet implemented!");
    }

    @Override
     public long create(PreparedStatement stmt, CustomerSBCHistory obj, long sysUserID) throws Exception {
        // Delegates with createOperation true, so the returned value is the ID drawn for the new
        // row.
        return createOrStore(stmt, obj, sysUserID, true);
    }

    @Override
    public void loadInfo(PreparedStatement stmt, CustomerSBCHistory obj) throws Exception {
        ResultSet rs = null;
        try {
            CustomerSBCHistory csh = obj;
            // Binds the object's own ID to the single placeholder of LOAD and fills that same
            // object in place; column 1 only repeats the ID and is skipped.
            stmt.setLong(1, csh.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                // A missing row is reported as an SQLException carrying
                // ExceptionHandlerServer.NO_DATA_FOUND as its vendor code, rather than leaving the
                // object half filled.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            csh.setPlantID(rs.getLong(2));
            csh.setCustomerID(rs.getLong(3));
            csh.setFirstFiveCharOfSmartBarcode(rs.getString(4));
            csh.setInactiveDate(rs.getDate(5));
            csh.setSystemUserID(rs.getLong(6));
            csh.setTimestamp(rs.getTimestamp(7));
        } finally {
            // Only the result set is closed here; the statement came from the caller and is left
            // open.
            DbUtils.close(rs);
        }
    }

    @Override
    public void store(PreparedStatement stmt, CustomerSBCHistory obj, long sysUserID) throws Exception {
        createOrStore(stmt, obj, sysUserID, false);
    }

    /**
     * Binds in INSERT column order: on create, parameter 1 gets a fresh ID from getTableNextID and
     * the fields follow at 2 to 7, plant at 2 through the current time at 7. Without
     * createOperation, binding starts at 1 with PLANT_ID. SYSTEMUSER_ID comes from sysUserID, not
     * from the object, and TIMESTAMP is the application clock at call time.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {

        long id = 0L;
        int index = 1;
        CustomerSBCHistory csh = ((CustomerSBCHistory) po);

        if (createOperation) {
            id = getTableNextID(Transaction.getConnection(), "CUSTOMERSBCHISTORY");
            stmt.setLong(index++, id);
        }
        stmt.setLong(index++, csh.getPlantID());
        stmt.setLong(index++, csh.getCustomerID());
        stmt.setString(index++, csh.getFirstFiveCharOfSmartBarcode());
        stmt.setDate(index++, csh.getInactiveDate());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index, new java.sql.Timestamp(System.currentTimeMillis()));

        int rows = stmt.executeUpdate();
        // An update that matches no row is raised as NO_DATA_FOUND; an insert's row count is not
        // checked.
        if ((!createOperation) && (rows == 0)) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        // Store returns 0, since id is only assigned on create.
        return id;
    }

    @Override
    public List<CustomerSBCHistoryDTO> getCustomerSmartBarcodeHistoryForRA(List<Long> routeControlIDList, int daysKept) throws ServerArchipelException {

        List<CustomerSBCHistoryDTO> customerSBCHistoryDTOList = new ArrayList();
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // Lists distinct customer and barcode prefix pairs for stops on the given route
            // controls. A history row counts if still active or deactivated within the last
            // daysKept days; for example 7 keeps rows deactivated less than seven days
            // before now.
            String sqlStatement = "select distinct CSH.CUSTOMER_ID, CSH.FIRSTFIVECHAROFSMARTBARCODE "
                    + " from CUSTOMERSBCHISTORY CSH "
                    + " join CUSTOMER C "
                    + "   on C.CUSTOMER_ID = CSH.CUSTOMER_ID "
                    + " join STOP S "
                    + "   on S.CUSTOMER_LINK_ID = C.CUSTOMER_ID"
                    + " where (CSH.INACTIVEDATE is null or CSH.INACTIVEDATE > sysdate - ?)"
                    + "   and C.CUSTOMERTYPE != ?"
                    + "   and " + prepareConditionsForSqlInSplitted("S.ROUTECONTROL_ID ", routeControlIDList, routeControlIDList.size())
                    + "   and S.STATUS in (?, ?, ?)";

            // The five bind values below line up with the five ? written in the statement, which
            // holds only while the spliced route control condition contains no ? of its own.
            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            // The database subtracts this value from sysdate as a number of days.
            stmt.setLong(index++, daysKept);
            // excluded customer type
            stmt.setLong(index++, 3L);
            // accepted stop statuses
            stmt.setLong(index++, 0L);
            stmt.setLong(index++, 3L);
            stmt.setLong(index++, 4L);
            rs = stmt.executeQuery();

            // Each row yields one DTO; distinct in the SQL removes the repeats that several
            // matching stops or history rows would otherwise produce.
            while (rs.next()) {
                index = 1;

                CustomerSBCHistoryDTO customerSBCHistoryDTO = new CustomerSBCHistoryDTO();
                customerSBCHistoryDTO.setCustomerID(rs.getLong(index++));
                customerSBCHistoryDTO.setFirstFiveCharOfSmartBarcode(rs.getString(index));
                customerSBCHistoryDTOList.add(customerSBCHistoryDTO);
            }
        } catch (Exception e) {
            // Failures go to ExceptionHandlerServer.handle; if it returns instead of throwing, the
            // rows read so far are returned.
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return customerSBCHistoryDTOList;
    }

    @Override
    public List<DTOCustomerSBCHistory> getCustomerAndSmartBarcodeFirstFiveChar() throws ServerArchipelException {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List<DTOCustomerSBCHistory> customerAndSmartBarcodeFirstFiveCharList = new ArrayList();

        try {
            con = Transaction.getConnection();
            // Builds each prefix from route data: the route number as two digits with a leading 0
            // below 10, one character of GETROUTESTOPCODE (the third when ROUTECODE is longer than
            // one character, else the second), then the sort sequence as two digits. For example,
            // route 7 with a two-character route code, stop code character X and sequence 12 gives
            // 07X12. The distinct applies to the whole select list, so a customer appears once per
            // different prefix. Only route stops whose DATEINACTIVE lies after now qualify.
            String sqlStatement = "select distinct(CT.CUSTOMER_ID), "
                    + "       CT.CUSTOMERNUMBER, "
                    + "       CT.NAME, "
                    + "       (case "
                    + "                 when R.ROUTENUMBER < 10 then "
                    + "                  CONCAT(0, R.ROUTENUMBER) "
                    + "                 else "
                    + "                  cast(R.ROUTENUMBER as varchar(2)) "
                    + "               end) || (case "
                    + "                 when LENGTH(R.ROUTECODE) > 1 then "
                    + "                  SUBSTR(GETROUTESTOPCODE(RS.ROUTESTOP_ID), 3, 1) "
                    + "                 else "
                    + "                  SUBSTR(GETROUTESTOPCODE(RS.ROUTESTOP_ID), 2, 1) "
                    + "               end) || (case "
                    + "                 when RS.SORTSEQUENCE < 10 then "
                    + "                  CONCAT(0, RS.SORTSEQUENCE) "
                    + "                 else "
                    + "                  cast(RS.SORTSEQUENCE as varchar(2)) "
                    + "               end) "
                    + " from ROUTE R "
                    + "  join ROUTESTOP RS "
                    + "    on R.ROUTE_ID = RS.ROUTE_ID "
                    + "  join CUSTOMER CT "
                    + "    on RS.CUSTOMER_ID = CT.CUSTOMER_ID "
                    + "  join BUSINESSUNIT BU "
                    + "    on CT.DEFAULTBUSINESSUNIT_ID = BU.BUSINESSUNIT_ID "
                    + "   and BU.PLANT_ID = ? "
                    + "   and exists (select CDD.CUSTOMER_ID "
                    + "          from CUSTOMERDELIVERYDAY CDD "
                    + "         where CT.CUSTOMER_ID = CDD.CUSTOMER_ID "
                    + "           and CDD.TYPEOFMERCHADISE = ?) "
                    + "   and RS.DATEINACTIVE > sysdate "
                    + "  order by CT.CUSTOMER_ID";

            stmt = con.prepareStatement(sqlStatement);
            // Asks the driver to fetch 100 rows per round trip, since the query can cover every
            // qualifying customer of the plant.
            stmt.setFetchSize(100);
            int index = 1;
            // The plant comes from the session, so the result follows the caller's current plant.
            long plantID = getSession().getCurrentPlantID();
            stmt.setLong(index++, plantID);
            // type of merchandise of the delivery day
            stmt.setLong(index++, 2L);
            rs = stmt.executeQuery();

            while (rs.next()) {
                index = 1;
                DTOCustomerSBCHistory customerSBCHistoryDTO = new DTOCustomerSBCHistory();
                customerSBCHistoryDTO.setCustomerID(rs.getLong(index++));
                customerSBCHistoryDTO.setCustomerNumber(rs.getLong(index++));
                customerSBCHistoryDTO.setCustomerName(rs.getString(index++));
                // Column 4 is the computed prefix expression, read as a string.
                customerSBCHistoryDTO.setFirstFiveSmartBarcodeChar(rs.getString(index++));
                customerAndSmartBarcodeFirstFiveCharList.add(customerSBCHistoryDTO);
            }
        } catch (Exception ex) {
            ExceptionHandlerServer.handle(ex);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return customerAndSmartBarcodeFirstFiveCharList;
    }

    @Override
    public boolean existsCustomerSBCHistoryForCustomerIDAndCharSeq(long customerID, String idCodeCharSeq) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // Counts only active rows (no inactive date) for this customer and prefix, in any
            // plant, so a deactivated row with the same prefix gives false.
            String sqlStatement = "select count(1) "
                    + "  from CUSTOMERSBCHISTORY CSH "
                    + " where CSH.CUSTOMER_ID = ? "
                    + "   and CSH.INACTIVEDATE is null "
                    + "   and CSH.FIRSTFIVECHAROFSMARTBARCODE = ?";

            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, customerID);
            stmt.setString(2, idCodeCharSeq);
            rs = stmt.executeQuery();

            if (rs.next()) {
                // count(1) returns one row, so the answer is whether that count is above zero.
                return rs.getLong(1) > 0;
            }
            return false;

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        // Reached only when the handler returns after a failure, which then reads as no match.
        return false;
    }

    @Override
    public void updateCustomerSBCHistoryInactiveDate(long customerID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            // Deactivates all still-active rows of this customer in the current plant in one
            // statement. INACTIVEDATE takes the database clock but TIMESTAMP the application
            // clock. Rows that are already inactive keep their date, and matching no row is not an
            // error.
            String sqlStatement = "update CUSTOMERSBCHISTORY CSH "
                    + "   set CSH.INACTIVEDATE = sysdate, TIMESTAMP = ?, SYSTEMUSER_ID = ? "
                    + " where CSH.CUSTOMER_ID = ? "
                    + "   and CSH.INACTIVEDATE is null "
                    + "   and CSH.PLANT_ID = ?";

            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
            // The recorded user is this delegate's getSysUserID(), not a parameter.
            stmt.setLong(index++, getSysUserID());
            stmt.setLong(index++, customerID);
            stmt.setLong(index, getSession().getCurrentPlantID());
            stmt.executeUpdate();

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }

    @Override
    public List<Long> getCustomerIDForRouteReturns(int daysKept, String idCode) throws ServerArchipelException {

        List<Long> customerIDist = new ArrayList();

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // Selects customers whose history carries this prefix in the current plant and is
            // active or was deactivated within daysKept days. There is no distinct, so a customer
            // with several qualifying rows appears more than once in the list.
            String sqlStatement = "select CSBH.CUSTOMER_ID "
                    + "  from CUSTOMERSBCHISTORY CSBH "
                    + " where CSBH.FIRSTFIVECHAROFSMARTBARCODE = ? "
                    + "   and CSBH.PLANT_ID = ? "
                    + "   and (CSBH.INACTIVEDATE is null or CSBH.INACTIVEDATE > sysdate - ?)";

            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            stmt.setString(index++, idCode);
            stmt.setLong(index++, getSession().getCurrentPlantID());
            stmt.setLong(index, daysKept);
            rs = stmt.executeQuery();

            while (rs.next()) {
                index = 1;
                customerIDist.add(rs.getLong(index));
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return customerIDist;
    }
}
