/*
 * Stores and reads records of database script runs in table DATABASESCRIPTEXECUTION. The
 * constructor puts the insert, update, delete, single-row load and row-lock SQL into fields of the
 * PersistenceDelegate base, and loadInfo and create/store bind parameters on statements prepared
 * from them. getCollection builds its own query with outer joins to CUSTOMER and INVOICEHEADER and
 * appends a filter taken from SelectionCriteria. On create, a new ID is taken from getTableNextID
 * and written back into the object before the insert runs. The links to a customer and to an
 * invoice are optional, and they are stored as NULL and loaded as null when absent.
 */
package obvatia.dal.database;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.bl.database.DatabaseScript;
import obvatia.bl.database.DatabaseScriptExecution;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.io.Reader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Perisistence delegate for database scripts executions
 */
@Repository
public final class PDDatabaseScriptExecution extends PersistenceDelegate<DatabaseScriptExecution> implements IPDDatabaseScriptExecution
{

    public PDDatabaseScriptExecution()
    {
        // These base fields hold the SQL used for each operation. Their placeholder order must
        // match createOrStore and loadInfo.
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException
    {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        try
        {
            // The select ends in "where 0=0", so any criteria text can be appended with " AND "
            // without checking whether a WHERE clause exists.
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null)
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            stmt = con.prepareStatement(sqlStatement);
            // Variables are bound only when a filter was added, because the bare query has no
            // placeholders.
            if (sqlWhere != null)
                doBindVariables(stmt, sc);
            rs = stmt.executeQuery();
            // The fetch size serves only as the list's starting capacity, and the list grows as
            // rows are added.
            al = new ArrayList<DatabaseScriptExecution>(rs.getFetchSize());
            while (rs.next())
            {
                // Column 1 is the execution ID, and the index++ below moves past it to column 2.
                long id = rs.getLong(1);
                int index = 1;
                DatabaseScriptExecution databasescriptexecution =
                       new DatabaseScriptExecution(id);
                index++;
                // Columns 2 to 8 are the script ID, timestamp, user, result, reference, comments
                // and script text.
                databasescriptexecution.setDatabaseScript(new DatabaseScript(rs.getLong(index++)));
                databasescriptexecution.setTimestamp(rs.getTimestamp(index++));
                databasescriptexecution.setSystemUserID(rs.getLong(index++));
                databasescriptexecution.setResult(rs.getInt(index++));
                databasescriptexecution.setReference(rs.getString(index++));
                databasescriptexecution.setComment(rs.getString(index++));
                Reader reader = rs.getCharacterStream(index++);
                databasescriptexecution.setScript(saveReader(reader));
                if (reader != null) reader.close();
                // customer data
                long customerID = rs.getLong(index++);
                // CUSTOMER_ID is column 9, and wasNull tells a real NULL apart from the 0 that
                // getLong returns for it. When it is NULL the index skips CUSTOMERNUMBER and NAME.
                // For example, index goes from 10 to 12, so the invoice column is still read from
                // 12.
                if (!rs.wasNull())
                {
                    databasescriptexecution.setCustomer(new Customer(customerID));
                    databasescriptexecution.getCustomer().setNumber(rs.getLong(index++));
                    databasescriptexecution.getCustomer().setName(rs.getString(index++));
                }
                else
                {
                    databasescriptexecution.setCustomer(null);
                    index ++;
                    index ++;
                }
                // invoice data
                long invoiceID = rs.getLong(index++);
                // INVOICEHEADER_ID is column 12 and INVOICENUMBER is 13. A NULL invoice skips one
                // column, so STATUSMESSAGE is always read from 14.
                if (!rs.wasNull())
                {
                    databasescriptexecution.setInvoiceHeader(new InvoiceHeader(invoiceID));
                    databasescriptexecution.getInvoiceHeader().setInvoiceNumber(rs.getLong(index++));
                }
                else
                {
                    databasescriptexecution.setInvoiceHeader(null);
                    index ++;
                }
                databasescriptexecution.setStatusMessage(rs.getString(index++));
                al.add(databasescriptexecution);
            }
        } catch (Exception e)
        {
            // al is still null if the failure happens before the list is created.
            ExceptionHandlerServer.handle(e);
        } finally
        {
            try
            {
                DbUtils.close(rs, stmt);
            } catch (Exception e)
            {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, DatabaseScriptExecution po) throws Exception
    {
        int index = 1;
        DatabaseScriptExecution databasescriptexecution = po;
        ResultSet rs = null;
        try
        {
            // Unlike getCollection, this query has no customer number, name or invoice number. So
            // the customer is at column 9, the invoice at 10 and the status at 11, and the linked
            // objects get only their IDs.
            stmt.setLong(1, databasescriptexecution.getID());
            rs = stmt.executeQuery();
            // There is no catch here, so the NO_DATA_FOUND exception for a missing row and any
            // other error reach the caller. Only the result set is closed, because the caller owns
            // the statement.
            if (rs.next())
            {
                index = 2;
                databasescriptexecution.setDatabaseScript(new DatabaseScript(rs.getLong(index++)));
                databasescriptexecution.setTimestamp(rs.getTimestamp(index++));
                databasescriptexecution.setSystemUserID(rs.getLong(index++));
                databasescriptexecution.setResult(rs.getInt(index++));
                databasescriptexecution.setReference(rs.getString(index++));
                databasescriptexecution.setComment(rs.getString(index++));
                Reader reader = rs.getCharacterStream(index++);
                databasescriptexecution.setScript(saveReader(reader));
                if (reader != null) reader.close();
                long customerID = rs.getLong(index++);
                databasescriptexecution.setCustomer(rs.wasNull() ? null : new Customer(customerID));
                long invoiceID = rs.getLong(index++);
                databasescriptexecution.setInvoiceHeader(rs.wasNull() ? null : new InvoiceHeader(invoiceID));
                databasescriptexecution.setStatusMessage(rs.getString(index++));
            } else
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        } finally
        {
            DbUtils.close(rs);
        }
    }

    @Override
    public long create(DatabaseScriptExecution obj, long sysUserID) throws ServerArchipelException
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        // -1 is returned only if the create step fails and the handler returns normally.
        long id = -1;
        try
        {
            conn = Transaction.getConnection();
            stmt = getPrepareStatement(conn, obj, true);
            id = create(stmt, obj, sysUserID);
        } catch (Exception ex)
        {
            ExceptionHandlerServer.handle(ex);
        } finally
        {
            // Only the statement is closed here, and the connection stays open for the Transaction
            // that supplied it.
            DbUtils.close(stmt);
        }
        return id;
    }

    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception
    {
        long id = 0;
        int index = 1;
        DatabaseScriptExecution databasescriptexecution = (DatabaseScriptExecution) po;
        if (createOperation)
        {
            try
            {
                // The new ID is taken from the table's ID source on the Transaction connection. A
                // failure is wrapped in a SQLException whose message comes from the resource
                // bundle. The ID is set on the object before binding, so the caller can read it
                // afterwards.
                id = getTableNextID(Transaction.getConnection(), "DATABASESCRIPTEXECUTION");
            } catch (Exception ex)
            {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            databasescriptexecution.setID(id);
            stmt.setLong(index, databasescriptexecution.getID());
            index++;
        }
        // An insert binds 1 ID, 2 script, 3 timestamp, 4 user, 5 result, 6 reference, 7 comments,
        // 8 script text, 9 invoice, 10 customer, 11 status. An update binds the same values
        // shifted down by one, with the ID last at 11.
        stmt.setLong(index++, databasescriptexecution.getDatabaseScript().getID());
        // The timestamp always comes from the server clock, not from the object.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        stmt.setLong(index++, sysUserID);
        stmt.setInt(index++, databasescriptexecution.getResult());
        stmt.setString(index++, databasescriptexecution.getReference());
        stmt.setString(index++, databasescriptexecution.getComment());
        // The execution's own script text is used when it is set, and otherwise the text of the
        // script definition. If both are null a NullPointerException occurs.
        String script = databasescriptexecution.getScript() != null ? databasescriptexecution.getScript().substring(0) :
                            databasescriptexecution.getDatabaseScript().getScript().substring(0);
        StringReader stringReader = new StringReader(script);
        int length = script.length();
        // The stream length is given in characters, taken from the whole script string.
        stmt.setCharacterStream(index++, stringReader, length);
        // A missing invoice or customer is stored as a NUMERIC NULL, so later loads see wasNull
        // and give null links.
        if (databasescriptexecution.getInvoiceHeader() != null)
            stmt.setLong(index++, databasescriptexecution.getInvoiceHeader().getID());
        else
            stmt.setNull(index++, Types.NUMERIC);
        if (databasescriptexecution.getCustomer() != null)
            stmt.setLong(index++, databasescriptexecution.getCustomer().getID());
        else
            stmt.setNull(index++, Types.NUMERIC);
        stmt.setString(index++, databasescriptexecution.getStatusMessage());
        if (!createOperation)
            stmt.setLong(index, po.getID());
        int rows = stmt.executeUpdate();
        // An update that matches no row raises NO_DATA_FOUND. An insert returns the new ID, and an
        // update returns 0.
        if (!createOperation && rows == 0)
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, DatabaseScriptExecution po, long sysUserID) throws Exception
    {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, DatabaseScriptExecution po, long sysUserID) throws Exception
    {
        createOrStore(stmt, po, sysUserID, false);
    }

    @Override
    public String getDBColumnByProperty(String property)
    {
        // Maps property names to DSE-qualified columns for the aliased query in getCollection, and
        // any other name throws IllegalArgumentException.
        if (property.equals("databasescript_id")) return "DSE.DATABASESCRIPT_ID";
        if (property.equals("timestamp")) return "DSE.TIMESTAMP";
        throw new IllegalArgumentException("Wrong property : " + property);
    }

    private static String getSQLSelectAll()
    {
        // getCollection reads these fourteen columns by position, and "where 0=0" lets filters be
        // appended with AND.
        return " select DSE.DATABASESCRIPTEXECUTION_ID, DSE.DATABASESCRIPT_ID, DSE.TIMESTAMP, DSE.SYSTEMUSER_ID, DSE.RESULT, DSE.REFERENCE, DSE.COMMENTS, DSE.SCRIPT, "
                + " \t\t\t\tDSE.CUSTOMER_ID, C.CUSTOMERNUMBER, C.NAME, DSE.INVOICEHEADER_ID, IH.INVOICENUMBER, DSE.STATUSMESSAGE "
                + " from DATABASESCRIPTEXECUTION DSE left outer join CUSTOMER C on C.CUSTOMER_ID = DSE.CUSTOMER_ID "
                + " \t\t\t\tleft outer join INVOICEHEADER IH on IH.INVOICEHEADER_ID = DSE.INVOICEHEADER_ID "
                + " where 0=0";
    }

    private static String getSQLSelectOneRecord()
    {
        // loadInfo reads these eleven columns by position.
        return " select DATABASESCRIPTEXECUTION_ID, DATABASESCRIPT_ID, TIMESTAMP, SYSTEMUSER_ID, RESULT, REFERENCE, COMMENTS, SCRIPT, "
                + " CUSTOMER_ID, INVOICEHEADER_ID, STATUSMESSAGE "
                + " from DATABASESCRIPTEXECUTION "
                + " where DATABASESCRIPTEXECUTION_ID = ? ";
    }

    private static String getSQLInsert()
    {
        // The count passed to getParams matches the eleven columns listed.
        return " insert into DATABASESCRIPTEXECUTION "
                + " (DATABASESCRIPTEXECUTION_ID, DATABASESCRIPT_ID, TIMESTAMP, SYSTEMUSER_ID, RESULT, REFERENCE, COMMENTS, SCRIPT, INVOICEHEADER_ID, CUSTOMER_ID, STATUSMESSAGE ) "
                + " values ( " + getParams(11) + " )";
    }

    private static String getSQLUpdate()
    {
        return " update DATABASESCRIPTEXECUTION "
                + " set DATABASESCRIPT_ID = ?, TIMESTAMP = ?, SYSTEMUSER_ID = ?, RESULT = ?, REFERENCE = ?, COMMENTS = ?, SCRIPT = ?, INVOICEHEADER_ID = ?, "
                + " CUSTOMER_ID = ?, STATUSMESSAGE = ? "
                + " where DATABASESCRIPTEXECUTION_ID = ? ";
    }

    private static String getSQLDelete()
    {
        return " delete from DATABASESCRIPTEXECUTION where DATABASESCRIPTEXECUTION_ID = ? ";
    }

    private static String getLockAndGetUpdateInfo()
    {
        // "for update" locks the selected row until the current transaction ends.
        return " select DATABASESCRIPT_ID, SYSTEMUSER_ID, TIMESTAMP from DATABASESCRIPTEXECUTION where DATABASESCRIPTEXECUTION_ID = ? for update ";
    }
}
