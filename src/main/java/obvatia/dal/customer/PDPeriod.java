/*
 * Answers read-only questions about the PERIOD table, keyed by YEAR and PERIOD, through the
 * connection held by Transaction. Each query method prepares a statement on that shared connection
 * and reads the rows. It passes any exception to ExceptionHandlerServer.handle and closes its
 * result set and statement in a finally block. arePeriodsDefined tests whether any row exists,
 * getPeriodYears and getPeriodsForYear list year or period numbers, and the two date getters read
 * one column of a single year and period row.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.Period;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * This is the persistence layer implementation of IPDPeriod . This class handles queries about periods.
 * 
 */
@Repository
public final class PDPeriod extends PersistenceDelegate<Period> implements
        IPDPeriod {
    /**
     * Sets the statement texts inherited from PersistenceDelegate for insert, update, delete,
     * single-row load and lock, each taken from a private builder of this class.
     */
    public PDPeriod() {

        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    private String getLockAndGetUpdateInfo() {
        return null;
    }

    private String getSQLSelectOneRecord() {
        return null;
    }

    @Override
    @Deprecated
    public void loadInfo(PreparedStatement stmt, Period obj)
            throws Exception {

    }

    private String getSQLDelete() {
        return null;
    }

    @Override
    @Deprecated
    public void store(PreparedStatement stmt, Period obj, long sysUserID)
            throws Exception {

    }

    private String getSQLUpdate() {

        return null;
    }

    private String getSQLInsert() {

        return null;
    }

    @Override
    @Deprecated
    public long create(PreparedStatement stmt, Period po, long sysUserID)
            throws Exception {
        return -1;
    }

    @Override
    public ArrayList<Period> getCollection(SelectionCriteria sc)
            throws ServerArchipelException {
        return null;
    }

    /**
     * If ExceptionHandlerServer.handle returns instead of throwing, control falls through to
     * return result, which is still false.
     */
    @Override
    public boolean arePeriodsDefined() throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        boolean result = false;

        try {
            String sqlStatement = "select YEAR, PERIOD from PERIOD ";

            stmt = con.prepareStatement(sqlStatement);
            rs = stmt.executeQuery();

            // Only the first row is fetched, since one row is enough to answer. Returning from
            // inside try still runs the finally block, so rs and stmt are closed on both branches.
            if (!rs.next()) {
                return false;
            } else {
                return true;
            }

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            // Only the result set and statement are closed; the connection comes from Transaction
            // and is left open for the rest of the transaction.
            DbUtils.close(rs, stmt);
        }

        return result;
    }

    /**
     * Returns one Integer per distinct YEAR in a raw list; the query has no ORDER BY, so the
     * database decides the order. If an exception is handled before the list is created, null is
     * returned.
     */
    @Override
    public ArrayList getPeriodYears() throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        ArrayList al = null;
        try {
            String sqlStatement = "select distinct YEAR from PERIOD ";
            stmt = con.prepareStatement(sqlStatement);
            rs = stmt.executeQuery();
            // getFetchSize is the driver's fetch hint, not the row count; it only sizes the list
            // initially, and a value of zero still works because the list grows as rows are added.
            al = new ArrayList(rs.getFetchSize());
            while (rs.next()) {
                int iYear;
                // Read
                iYear = rs.getInt(1);
                // The int is autoboxed, so callers of the raw list receive Integer elements.
                al.add(iYear);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return al;
    }

    /**
     * Lists the PERIOD numbers stored for the given year as Integer values; a year with no rows
     * gives an empty list, not null.
     */
    @Override
    public ArrayList getPeriodsForYear(int year) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        ArrayList al = null;
        try {
            String sqlStatement = "select PERIOD from PERIOD where YEAR = ? ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setInt(1, year);
            rs = stmt.executeQuery();
            al = new ArrayList(rs.getFetchSize());
            while (rs.next()) {
                int iPeriod;
                // Read
                iPeriod = rs.getInt(1);
                al.add(iPeriod);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return al;
    }

    /**
     * Returns null when no row matches the year and period pair, or when ENDDATE is SQL NULL.
     */
    @Override
    public Date getPeriodEndDate(int year, int period)
            throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Date endDate = null;
        try {
            String sqlStatement = "select ENDDATE from PERIOD where YEAR = ? and PERIOD = ? ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setInt(1, year);
            stmt.setInt(2, period);
            rs = stmt.executeQuery();
            // Only the first matching row is read, so if several rows shared a year and period,
            // the database's first one wins.
            if (rs.next()) {
                endDate = rs.getDate(1);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return endDate;
    }

    /**
     * Mirrors getPeriodEndDate but reads STARTDATE; a missing row leaves startDate null.
     */
    @Override
    public Date getPeriodStartDate(int year, int period)
            throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Date startDate = null;

        try {
            String sqlStatement = "select STARTDATE from PERIOD where YEAR = ? and PERIOD = ? ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setInt(1, year);
            stmt.setInt(2, period);
            rs = stmt.executeQuery();
            if (rs.next()) {
                startDate = rs.getDate(1);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return startDate;
    }

}
