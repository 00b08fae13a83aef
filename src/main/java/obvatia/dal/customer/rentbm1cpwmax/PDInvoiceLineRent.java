/*
 * Maps InvoiceLineRent objects to INVOICELINERENT rows keyed by INVOICELINE_ID, by filling in the
 * SQL strings the PersistenceDelegate base class uses to create, store, remove, load and lock.
 * create and store share createOrStore, which binds the same fields in insert or update order and
 * stamps each write with the given user and the current time. getCollection and loadInfo read rows
 * back by column position, so the select builders and these readers must change together.
 */
package obvatia.dal.customer.rentbm1cpwmax;

import obvatia.bl.customer.rentbm1cpwmax.InvoiceLineRent;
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
import java.time.LocalDateTime;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDInvoiceLineRent
        extends PersistenceDelegate<InvoiceLineRent>
        implements IPDInvoiceLineRent
{
    /**
     * Sets the inherited SQL fields once; every statement, including the FOR UPDATE lock query
     * that reads SYSTEMUSER_ID and TIMESTAMP, targets one row by INVOICELINE_ID.
     */
    public PDInvoiceLineRent()
    {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = " delete from "
                + "INVOICELINERENT" + " where INVOICELINE_ID = ? ";
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO =
                " select SYSTEMUSER_ID, TIMESTAMP from "
                        + "INVOICELINERENT" + " where INVOICELINE_ID = ? for update ";
    }

    /**
     * Builds the full select, narrows it with the criteria's where clause when there is one, and
     * maps each row to an InvoiceLineRent. If ExceptionHandlerServer.handle returns instead of
     * throwing, the result is null when the failure came before the list was made.
     */
    @Override
    public ArrayList<InvoiceLineRent> getCollection(final SelectionCriteria sc) throws ServerArchipelException
    {
        Connection con = Transaction.getConnection();
        String sqlStatement;
        String sqlWhere;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<InvoiceLineRent> al = null;
        try
        {
            sqlStatement = getSQLSelectAll();
            sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null)
            {
                // The base select ends in where 0 = 0, so criteria can always be joined with AND.
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            // Variables are bound only when a where clause was added, since the bare select has no
            // placeholders.
            if (sqlWhere != null)
            {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            // The fetch size only presizes the list and does not limit how many rows are read.
            al = new ArrayList<>(rs.getFetchSize());
            while (rs.next())
            {
                // Columns follow getSQLSelectAll: ID, the three counts, user ID, timestamp, so
                // index runs from 1 to 6.
                int index = 1;
                InvoiceLineRent invoicelinerent = new InvoiceLineRent(rs.getLong(index++));
                invoicelinerent.setChangesPerWeek(rs.getInt(index++));
                invoicelinerent.setMaxInventory(rs.getInt(index++));
                invoicelinerent.setNumberOfWearerInventories(rs.getInt(index++));
                invoicelinerent.setSystemUserID(rs.getLong(index++));
                invoicelinerent.setTimestamp(rs.getTimestamp(index));
                al.add(invoicelinerent);
            }
        } catch (Exception e)
        {
            ExceptionHandlerServer.handle(e);
        } finally
        {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    /**
     * Binds the object's ID as the only parameter of the prepared load statement and copies the
     * matching row into the object.
     */
    @Override
    public void loadInfo(final PreparedStatement stmt, final InvoiceLineRent invoicelinerent) throws SQLException
    {
        int index = 1;
        ResultSet rs = null;
        try
        {
            stmt.setLong(index++, invoicelinerent.getID());
            rs = stmt.executeQuery();
            if (!rs.next())
            {
                // A missing row is raised as an SQLException carrying NO_DATA_FOUND as its vendor
                // code.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            // Binding the ID left index at 2, so reads start at column 2, skipping the
            // INVOICELINE_ID that getSQLSelectOneRecord returns first.
            invoicelinerent.setChangesPerWeek(rs.getInt(index++));
            invoicelinerent.setMaxInventory(rs.getInt(index++));
            invoicelinerent.setNumberOfWearerInventories(rs.getInt(index++));
            invoicelinerent.setSystemUserID(rs.getLong(index++));
            invoicelinerent.setTimestamp(rs.getTimestamp(index));
        } finally
        {
            DbUtils.close(rs);
        }
    }

    /**
     * Empty: nothing beyond the row itself is loaded for this type.
     */
    @Override
    public void loadDetails(final InvoiceLineRent invoicelinerent) throws ServerArchipelException
    {
    }

    /**
     * Binds fields in the placeholder order chosen by createOperation: on insert the ID is
     * parameter 1 and the timestamp 6; on update the five data values come first and the ID is
     * parameter 6.
     */
    public long createOrStore(final PreparedStatement stmt, final InvoiceLineRent invoicelinerent, long sysUserID, final boolean createOperation) throws SQLException
    {
        long id = 0;
        int index = 1;
        // the update statement takes the ID only in its where clause
        if (createOperation)
        {
            stmt.setLong(index++, invoicelinerent.getID());
        }
        stmt.setInt(index++, invoicelinerent.getChangesPerWeek());
        stmt.setInt(index++, invoicelinerent.getMaxInventory());
        stmt.setInt(index++, invoicelinerent.getNumberOfWearerInventories());
        // The caller's sysUserID and the current server time are written, not the values held on
        // the object.
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));
        if (!createOperation)
        {
            stmt.setLong(index, invoicelinerent.getID());
        }
        int rows = stmt.executeUpdate();
        // An update matching no row means the record is gone, so it is raised as NO_DATA_FOUND;
        // inserts are not checked this way.
        if (!createOperation && rows == 0)
        {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    public long create(final PreparedStatement stmt, final InvoiceLineRent invoicelinerent, long sysUserID) throws SQLException
    {
        return createOrStore(stmt, invoicelinerent, sysUserID, true);
    }

    @Override
    public void store(final PreparedStatement stmt, final InvoiceLineRent invoicelinerent, long sysUserID) throws SQLException
    {
        createOrStore(stmt, invoicelinerent, sysUserID, false);
    }

    /**
     * The trailing where 0 = 0 lets getCollection append criteria with AND; column order is what
     * getCollection reads.
     */
    private static String getSQLSelectAll()
    {
        return " select INVOICELINE_ID, CHANGESPERWEEK, MAXINVENTORY, NUMBEROFWEARERINVENTORIES, SYSTEMUSER_ID, TIMESTAMP "
                + " from INVOICELINERENT "
                + " where 0 = 0 ";
    }

    private static String getSQLSelectOneRecord()
    {
        return " select INVOICELINE_ID, CHANGESPERWEEK, MAXINVENTORY, NUMBEROFWEARERINVENTORIES, SYSTEMUSER_ID, TIMESTAMP "
                + " from INVOICELINERENT "
                + " where INVOICELINE_ID = ? ";
    }

    /**
     * Six columns, in the order createOrStore binds them in insert mode.
     */
    private static String getSQLInsert()
    {
        return " insert into INVOICELINERENT "
                + " ("
                + "INVOICELINE_ID, "
                + "CHANGESPERWEEK, "
                + "MAXINVENTORY, "
                + "NUMBEROFWEARERINVENTORIES, "
                + "SYSTEMUSER_ID, "
                + "TIMESTAMP" + " ) "
                + " values ( " + getParams(6) + " )";
    }

    /**
     * The ID is left out of the set list and bound last for the where clause, matching
     * createOrStore in update mode.
     */
    private static String getSQLUpdate()
    {
        return " update INVOICELINERENT "
                + " set "
                + " CHANGESPERWEEK = ?, "
                + "MAXINVENTORY = ?, "
                + "NUMBEROFWEARERINVENTORIES = ?, "
                + "SYSTEMUSER_ID = ?, "
                + "TIMESTAMP = ? "
                + " where INVOICELINE_ID = ? ";
    }
}
