/*
 * Stores finance charges, each with a cutoff date, amount due, percentage, processing date and
 * customer link, in FINANCECHARGE, and runs the queries that find and clear unprocessed ones.
 * Create and store share createOrStore, which draws a new ID from getTableNextID only on create;
 * loadInfo fills an existing object by ID. A charge is treated as outstanding while its
 * dateprocessed equals ABSDateUtils.getABSMaxDate(): two queries read such rows, setDateProcessed
 * replaces that date, and removeFinanceChargesForCustomer deletes them for the current user's
 * plant. Each method uses the connection from Transaction.getConnection() and passes failures to
 * ExceptionHandlerServer.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.FinanceCharge;
import obvatia.bl.customer.CustomerLink;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDFinanceCharge extends PersistenceDelegate<FinanceCharge> implements IPDFinanceCharge {

    /**
     * Persistence delegate constructor
     */
    public PDFinanceCharge() {
        // CREATE and LOAD list the columns in the order the positional reads below assume, while
        // STORE moves the ID to the last placeholder.
        CREATE = "insert into FINANCECHARGE (financecharge_id, cutoffdate, amountdue, percentage, dateprocessed, customer_link_id" 
                + " \t, systemuser_id, timestamp) values (?, ?, ?, ?, ?, ?, ?, ?)";
        
        STORE = "update FINANCECHARGE set cutoffdate = ?, amountdue = ?, percentage = ?, dateprocessed = ?, " 
                + " \tcustomer_link_id = ?, systemuser_id = ?, timestamp = ?  "
                + " where financecharge_id = ?";

        LOAD = "select financecharge_id, cutoffdate, amountdue, percentage, dateprocessed, customer_link_id" 
                + " \t, systemuser_id, timestamp from FINANCECHARGE where financecharge_id = ? ";
        
        REMOVE = "delete from FINANCECHARGE where financecharge_id = ?";
    }

    /**
     * Retrieve collection of FinanceCharges
     *
     * @param sc selection criteria
     * @return ArrayList[FinanceCharges]
     * @throws obvatia.exceptions.ServerArchipelException exception
     */
    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        FinanceCharge financecharge;
        ArrayList al = null;
        try {
            // SELECT * is read by position, so the mapping below depends on the table's column
            // order matching the list in LOAD.
            String sqlStatement = "SELECT * FROM FINANCECHARGE "
                    + "WHERE 0=0 ";

            // A null fragment leaves only the 0=0 condition, so every charge is returned.
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            al = new ArrayList(rs.getFetchSize());
            while (rs.next()) {
                long id = rs.getLong(1);
                financecharge = new FinanceCharge(id);
                financecharge.setCutOffDate(rs.getDate(2));
                financecharge.setAmountDue(rs.getDouble(3));
                financecharge.setPercentage(rs.getDouble(4));
                financecharge.setDateProcessed(rs.getDate(5));
                // Only the customer link's ID is set from column 6; nothing else about the
                // customer is loaded.
                financecharge.setCustomerLink(new CustomerLink(rs.getLong(6)));
                financecharge.setSystemUserID(rs.getLong(7));
                financecharge.setTimestamp(rs.getTimestamp(8));
                al.add(financecharge);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    /**
     * Load FinanceCharge information
     *
     * @param stmt PreparedStatement
     * @param po FinanceCharge
     * @throws java.sql.SQLException
     * @throws obvatia.exceptions.ServerArchipelException
     */
    @Override
    public void loadInfo(PreparedStatement stmt, FinanceCharge po) throws Exception {
        ResultSet rs = null;
        try {
            FinanceCharge financecharge = po;
            // Only the ID is bound, matching LOAD's single placeholder; column 1 is not read back
            // since it is the ID itself.
            stmt.setLong(1, financecharge.getID());
            rs = stmt.executeQuery();
            // An unknown ID raises an SQLException with NO_DATA_FOUND as its vendor code.
            if (!rs.next()) {
                throw new java.sql.SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            financecharge.setCutOffDate(rs.getDate(2));
            financecharge.setAmountDue(rs.getDouble(3));
            financecharge.setPercentage(rs.getDouble(4));
            financecharge.setDateProcessed(rs.getDate(5));
            financecharge.setCustomerLink(new CustomerLink(rs.getLong(6)));
            financecharge.setSystemUserID(rs.getLong(7));
            financecharge.setTimestamp(rs.getTimestamp(8));
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * No further details are loaded for a FinanceCharge
     *
     * @param po FinanceCharge
     * @throws obvatia.exceptions.ServerArchipelException exception
     */
    @Override
    public void loadDetails(FinanceCharge po) throws ServerArchipelException {
        FinanceCharge financecharge = po;
    }

    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
        long id = 0;
        FinanceCharge financecharge = (FinanceCharge) po;
        int index = 1;
        if (createOperation) {
            // The new ID is written to the object before the insert executes, so the object holds
            // it even when the insert then fails.
            id = getTableNextID(Transaction.getConnection(), "FINANCECHARGE");
            stmt.setLong(index++, id);
            po.setID(id);
        }
        // Example: on create the ID takes index 1 and the seven values take 2 to 8; on store the
        // values take 1 to 7 and the ID takes 8 for STORE's where clause.
        stmt.setDate(index++, financecharge.getCutOffDate());
        stmt.setDouble(index++, financecharge.getAmountDue());
        stmt.setDouble(index++, financecharge.getPercentage());
        stmt.setDate(index++, financecharge.getDateProcessed());
        stmt.setLong(index++, financecharge.getCustomerLink().getID());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }

        int rows = stmt.executeUpdate();
        // Only store checks the count; zero updated rows means no charge has this ID.
        if (!createOperation && rows == 0) {
            throw new java.sql.SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        // id stays 0 on store, so only create returns a real ID.
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, FinanceCharge po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, FinanceCharge po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    @Override
    public Date getMaxCutOffDate() throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String sqlStatement = "select max(cutoffdate) from financecharge ";
            stmt = con.prepareStatement(sqlStatement);

            rs = stmt.executeQuery();

            // A max query yields one row, holding NULL when no charges exist, which getDate
            // returns as null.
            if (!rs.next()) {
                return null;
            }

            return rs.getDate(1);

        } catch (Exception e) {
            // If the handler returns, null comes back, the same result as when no charge exists.
            ExceptionHandlerServer.handle(e);
            return null;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    @Override
    public Date getMaxCutOffDateForCustomer(long customerID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // The customer ID is compared against customer_link_id directly, so only charges
            // linked to that exact customer count.
            String sqlStatement = "select max(cutoffdate) from financecharge where customer_link_id = ? ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, customerID);
            rs = stmt.executeQuery();

            if (!rs.next()) {
                return null;
            }

            return rs.getDate(1);

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return null;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    @Override
    public ArrayList getOutstandingFinanceChargesForCustomer(long customerID,
            boolean isStatementPerCustomer) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        
        ArrayList a = null;

        try {
            // With isStatementPerCustomer the ID is treated as a debtor and charges of every
            // customer whose debtor_id equals it are returned; otherwise only that customer's own
            // charges. Both forms keep the ID at placeholder 1.
            String sqlStatement = "select f.financecharge_id, f.cutoffdate, f.amountdue, f.percentage, f.dateprocessed, f.systemuser_id, f.timestamp, f.customer_link_id from financecharge f"
                    + " where f.customer_link_id "
                    + (isStatementPerCustomer ? " in (select c.customer_id from customer c where c.debtor_id = ?)" : "= ?")
                    + " and f.dateprocessed = ? ";

            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, customerID);
            // Binding the max date as dateprocessed restricts the result to charges not yet
            // processed.
            stmt.setDate(2, ABSDateUtils.getABSMaxDate());

            rs = stmt.executeQuery();

            a = new ArrayList(rs.getFetchSize());
            while (rs.next()) {
                FinanceCharge fc = new FinanceCharge(rs.getLong(1));
                fc.setCutOffDate(rs.getDate(2));
                fc.setAmountDue(rs.getDouble(3));
                fc.setPercentage(rs.getDouble(4));
                fc.setDateProcessed(rs.getDate(5));
                fc.setSystemUserID(rs.getLong(6));
                fc.setTimestamp(rs.getTimestamp(7));
                // This query reads customer_link_id last, so its positions differ from those used
                // by getCollection and loadInfo.
                fc.setCustomerLink(new CustomerLink(rs.getLong(8)));
                a.add(fc);
            }

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            // If the handler returns, the charges read before the failure are returned, or null
            // when the query never ran.
            return a;
        } finally {
            DbUtils.close(rs, stmt);
        }

        return a;
    }

    @Override
    public void setDateProcessed(List financeCharges, Date date) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        FinanceCharge fc;
        // One timestamp is taken before the loop so every charge updated in this call gets the
        // same value.
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        Iterator it;
        try {
            // Null or empty input returns before any statement is prepared.
            if (financeCharges == null || financeCharges.isEmpty()) {
                return;
            }

            String sqlStatement = "update FINANCECHARGE set DATEPROCESSED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
                    + " where FINANCECHARGE_ID = ? ";

            stmt = con.prepareStatement(sqlStatement);

            it = financeCharges.iterator();

            // The single statement is rebound and executed once per charge, with all four
            // parameters set each time; for example three charges give three updates by ID.
            while (it.hasNext()) {
                fc = (FinanceCharge) it.next();
                stmt.setDate(1, date);
                stmt.setLong(2, getSysUserID());
                stmt.setTimestamp(3, timestamp);
                stmt.setLong(4, fc.getID());
                stmt.executeUpdate();
            }

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }

    @Override
    public void removeFinanceChargesForCustomer() throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;

        try {
            // Deletes unprocessed charges of active customers who are their own debtor and whose
            // billing info has financechargeputon = 2, limited to customers whose default business
            // unit, or an invoice business unit listed in customeractivities, is assigned to the
            // current user's user group and lies in the session's current plant.
            String sqlStatement = "delete financecharge f "
                    + "where f.dateprocessed = ? "
                    + "  and exists (select c.customer_id "
                    + "  from customer c, customerbillinginfo cbi, businessunit b, businessunitsperusergroup bb, systemuser s "
                    + "  where f.customer_link_id = c.customer_id "
                    + "  and c.customer_id = c.debtor_id "
                    + "  and c.customer_id = cbi.customer_id "
                    + "  and cbi.financechargeputon = 2 "
                    + "  and c.active = 'Y' "
                    + "  and (c.defaultbusinessunit_id = b.businessunit_id or "
                    + "       c.customer_id in "
                    + "      (select customer_id "
                    + "       from customeractivities ca "
                    + "       where ca.invoicebusinessunit_id = b.businessunit_id)) "
                    + "  and s.systemuser_id = ? "
                    + "  and s.usergroup_id = bb.usergroup_id "
                    + "  and bb.businessunit_id = b.businessunit_id "
                    + "  and b.plant_id = ?)";

            stmt = con.prepareStatement(sqlStatement);

            // Parameters follow the query: the max date for unprocessed rows, then the system
            // user, then the plant of the session's current business unit.
            stmt.setDate(1, ABSDateUtils.getABSMaxDate());
            stmt.setLong(2, getSysUserID());
            stmt.setLong(3, getSession().getCurrentBusinessUnit().getPlant().getID());

            stmt.executeUpdate();

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }

    @Override
    public Date existOutstandingFinanceChargesForCustomer() throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Date minCutOffDate = null;

        try {
            // Applies the same customer, user and plant filter as the delete but returns the
            // earliest cutoff date among matching unprocessed charges; min over no rows gives
            // NULL, read back as null.
            String sqlStatement = "select min(f.cutoffdate) from financecharge f, customer c, customerbillinginfo cbi, businessunit b, businessunitsperusergroup bb, systemuser s"
                    + " where f.dateprocessed = ? "
                    + "  and f.customer_link_id = c.customer_id "
                    + "  and c.customer_id = c.debtor_id "
                    + "  and c.customer_id = cbi.customer_id "
                    + "  and cbi.financechargeputon = 2 "
                    + "  and c.active = 'Y'  "
                    + "  and (c.defaultbusinessunit_id = b.businessunit_id or c.customer_id in "
                    + "     (select customer_id from customeractivities ca where ca.invoicebusinessunit_id = b.businessunit_id)) "
                    + "  and s.systemuser_id = ? "
                    + "  and s.usergroup_id = bb.usergroup_id "
                    + "  and bb.businessunit_id = b.businessunit_id "
                    + "  and b.plant_id = ?";

            stmt = con.prepareStatement(sqlStatement);
            stmt.setDate(1, ABSDateUtils.getABSMaxDate());
            stmt.setLong(2, getSysUserID());
            stmt.setLong(3, getSession().getCurrentBusinessUnit().getPlant().getID());

            rs = stmt.executeQuery();

            if (rs.next()) {
                minCutOffDate = rs.getDate(1);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            // If the handler returns, the method returns null unless a date was already read.
            return minCutOffDate;
        } finally {
            DbUtils.close(rs, stmt);
        }

        return minCutOffDate;
    }
}
