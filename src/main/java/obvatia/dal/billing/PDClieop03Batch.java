/*
 * Maps CLIEOP03BATCH table rows to Clieop03Batch objects and back through plain JDBC. The
 * constructor builds the insert, update, delete, single-row select and lock statements and keeps
 * them in inherited fields. getCollection runs its own filtered select, while loadInfo, create and
 * store bind and execute statements handed in by the caller. Reads depend on the fixed column
 * order of the select strings, and writes depend on the column order of the insert and update
 * strings. A column change must therefore be made in the SQL, in both read sequences and in
 * createOrStore together. Query failures in getCollection go to ExceptionHandlerServer, while
 * loadInfo and createOrStore throw.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.Clieop03Batch;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDClieop03Batch extends PersistenceDelegate<Clieop03Batch> implements IPDClieop03Batch
{

    // All SQL statements
    public PDClieop03Batch()
    {
        super();
        // Each statement text is built once per instance; the create and update texts must keep
        // their placeholder order in step with createOrStore.
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    @Override
    public ArrayList getCollection(SelectionCriteria sc)
            throws ServerArchipelException
    {
        // The connection comes from Transaction and is not closed here; only the result set and
        // statement are released in the finally block.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;

        try
        {
            // The base select ends in "where 0=0", so a criteria clause can be appended with " AND
            // " without checking for an existing where. When getSQLWhere returns null, every row
            // of the table is returned.
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null)
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            stmt = con.prepareStatement(sqlStatement);
            // Values are bound only when a clause was added, because the bare select has no
            // placeholders.
            if (sqlWhere != null)
                doBindVariables(stmt, sc);
            rs = stmt.executeQuery();
            // The fetch size only sets the list's starting capacity; the list still grows to the
            // number of rows read.
            al = new ArrayList(rs.getFetchSize());
            while (rs.next())
            {
                // Column 1 is the ID, which goes to the constructor. Index moves to 2, so the
                // setters below read columns 2 to 20 in the order of getSQLSelectAll.
                long id = rs.getLong(1);
                int index = 1;
                index++; // skip the ID column
                Clieop03Batch clieop03batch = new Clieop03Batch(id);
                clieop03batch.setCreationDate(rs.getDate(index++));
                clieop03batch.setSequenceNumber(rs.getInt(index++));
                clieop03batch.setBatchNumber(rs.getString(index++));
                clieop03batch.setCurrencyCode(rs.getString(index++));
                clieop03batch.setBusinessUnitID(rs.getLong(index++));
                clieop03batch.setInvoiceBusinessUnits(rs.getString(index++));
                clieop03batch.setMinInvoiceNumber(rs.getLong(index++));
                clieop03batch.setMaxInvoiceNumber(rs.getLong(index++));
                clieop03batch.setMinInvoiceDate(rs.getDate(index++));
                clieop03batch.setMaxInvoiceDate(rs.getDate(index++));
                clieop03batch.setDesiredProcessDate(rs.getDate(index++));
                clieop03batch.setPathName(rs.getString(index++));
                clieop03batch.setFileName(rs.getString(index++));
                clieop03batch.setSenderID(rs.getString(index++));
                clieop03batch.setTestCode(rs.getString(index++));
                clieop03batch.setCreationUser(rs.getLong(index++));
                clieop03batch.setCreationTimeStamp(rs.getTimestamp(index++));
                clieop03batch.setSystemUserID(rs.getLong(index++));
                clieop03batch.setTimestamp(rs.getTimestamp(index++));
                al.add(clieop03batch);
            }

        } catch (Exception e)
        {
            // If the handler returns instead of throwing, al is returned as it stands: null when
            // the failure came before the list was created, otherwise holding the rows read so
            // far.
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
    public void loadInfo(PreparedStatement stmt, Clieop03Batch po)
            throws Exception
    {
        int index = 1;
        Clieop03Batch clieop03batch = po;
        ResultSet rs = null;

        try
        {
            // Only parameter 1, the ID, is bound, so the statement passed in must be a single-row
            // select keyed on CLIEOP03BATCH_ID, such as LOAD.
            stmt.setLong(index++, clieop03batch.getID());
            rs = stmt.executeQuery();
            if (!rs.next())
            {
                // A missing row is reported as an SQLException carrying the NO_DATA_FOUND vendor
                // code, so it has a code of its own apart from other SQL errors.
                throw new java.sql.SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            index = 2; // CLIEOP03BATCH_ID fetched already
            // Columns are read in the same order as in getCollection, so the two sequences must
            // change together.
            clieop03batch.setCreationDate(rs.getDate(index++));
            clieop03batch.setSequenceNumber(rs.getInt(index++));
            clieop03batch.setBatchNumber(rs.getString(index++));
            clieop03batch.setCurrencyCode(rs.getString(index++));
            clieop03batch.setBusinessUnitID(rs.getLong(index++));
            clieop03batch.setInvoiceBusinessUnits(rs.getString(index++));
            clieop03batch.setMinInvoiceNumber(rs.getLong(index++));
            clieop03batch.setMaxInvoiceNumber(rs.getLong(index++));
            clieop03batch.setMinInvoiceDate(rs.getDate(index++));
            clieop03batch.setMaxInvoiceDate(rs.getDate(index++));
            clieop03batch.setDesiredProcessDate(rs.getDate(index++));
            clieop03batch.setPathName(rs.getString(index++));
            clieop03batch.setFileName(rs.getString(index++));
            clieop03batch.setSenderID(rs.getString(index++));
            clieop03batch.setTestCode(rs.getString(index++));
            clieop03batch.setCreationUser(rs.getLong(index++));
            clieop03batch.setCreationTimeStamp(rs.getTimestamp(index++));
            clieop03batch.setSystemUserID(rs.getLong(index++));
            clieop03batch.setTimestamp(rs.getTimestamp(index++));
        } finally
        {
            // Only the result set is closed here; the statement was passed in and stays open for
            // the caller.
            DbUtils.close(rs);
        }
    }

    @Override
    public void loadDetails(Clieop03Batch po)
            throws ServerArchipelException
    {
        Clieop03Batch clieop03batch = po;


    }

    /**
     * Shared body of create and store. createOperation picks the insert layout, where the new ID
     * comes first, or the update layout, where the existing ID comes last. Insert: ID at 1, the
     * seventeen field values at 2 to 18, system user at 19 and time at 20, matching getParams(20).
     * Update: fields at 1 to 17, user at 18, time at 19 and ID at 20 for the where clause.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation)
            throws Exception
    {
        long id = 0;
        int index = 1;

        Clieop03Batch clieop03batch = (Clieop03Batch) po;

        if (createOperation)
        {
            // Get next id
            try
            {
                // The new ID is drawn before binding and written into the object, so the object
                // carries it even if the insert later fails.
                id = getTableNextID(Transaction.getConnection(), "CLIEOP03BATCH");
            } catch (Exception ex)
            {
                throw new java.sql.SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            clieop03batch.setID(id);
            // Put ID in the call
            stmt.setLong(1, clieop03batch.getID());
            // Shifts the field values to start at parameter 2.
            index++;
        }
        // EXPECTED NUMBER OF PARAMETERS !!! 
        stmt.setDate(index++, clieop03batch.getCreationDate());
        stmt.setInt(index++, clieop03batch.getSequenceNumber());
        stmt.setString(index++, clieop03batch.getBatchNumber());
        stmt.setString(index++, clieop03batch.getCurrencyCode());
        stmt.setLong(index++, clieop03batch.getBusinessUnitID());
        stmt.setString(index++, clieop03batch.getInvoiceBusinessUnits());
        stmt.setLong(index++, clieop03batch.getMinInvoiceNumber());
        stmt.setLong(index++, clieop03batch.getMaxInvoiceNumber());
        stmt.setDate(index++, clieop03batch.getMinInvoiceDate());
        stmt.setDate(index++, clieop03batch.getMaxInvoiceDate());
        stmt.setDate(index++, clieop03batch.getDesiredProcessDate());
        stmt.setString(index++, clieop03batch.getPathName());
        stmt.setString(index++, clieop03batch.getFileName());
        stmt.setString(index++, clieop03batch.getSenderID());
        stmt.setString(index++, clieop03batch.getTestCode());
        stmt.setLong(index++, clieop03batch.getCreationUser());
        stmt.setTimestamp(index++, clieop03batch.getCreationTimeStamp());
        // END OF PARAMETERS
        // Set fixed stuff ... always the same
        stmt.setLong(index++, sysUserID);
        // The write time comes from the application's clock at the moment of writing, not from the
        // object or the database.
        stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
        if (!createOperation)
        {
            // Set ID to the value it already has when doing a UPDATE operation
            stmt.setLong(index++, po.getID());
        }
        int rows = stmt.executeUpdate();

        // Only updates check the row count, where zero rows means no row had that ID. An insert
        // returns the new ID; an update returns 0.
        if (!createOperation && rows == 0)
        {
            throw new java.sql.SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        return id;
    }

    @Override
    public long create(PreparedStatement stmt, Clieop03Batch po, long sysUserID)
            throws Exception
    {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, Clieop03Batch po, long sysUserID)
            throws Exception
    {
        createOrStore(stmt, po, sysUserID, false);
    }

    private static String getSQLSelectAll()
    {
        return " select CLIEOP03BATCH_ID, CREATIONDATE, SEQUENCENUMBER, BATCHNUMBER, CURRENCYCODE, BUSINESSUNIT_ID, INVOICEBUSINESSUNITS, MININVOICENUMBER, MAXINVOICENUMBER, MININVOICEDATE, MAXINVOICEDATE, DESIREDPROCESSDATE, PATHNAME, FILENAME, SENDERID, TESTCODE, CREATIONUSER, CREATIONTIMESTAMP, SYSTEMUSER_ID, TIMESTAMP " +
                " from CLIEOP03BATCH " +
                " where 0=0";
    }

    private static String getSQLSelectOneRecord()
    {
        return " select CLIEOP03BATCH_ID, CREATIONDATE, SEQUENCENUMBER, BATCHNUMBER, CURRENCYCODE, BUSINESSUNIT_ID, INVOICEBUSINESSUNITS, MININVOICENUMBER, MAXINVOICENUMBER, MININVOICEDATE, MAXINVOICEDATE, DESIREDPROCESSDATE, PATHNAME, FILENAME, SENDERID, TESTCODE, CREATIONUSER, CREATIONTIMESTAMP, SYSTEMUSER_ID, TIMESTAMP " +
                " from CLIEOP03BATCH " +
                " where CLIEOP03BATCH_ID = ? ";
    }

    private static String getSQLInsert()
    {
        // There are twenty placeholders, one per listed column, and createOrStore fills them in
        // this column order.
        return " insert into CLIEOP03BATCH " +
                " (CLIEOP03BATCH_ID, CREATIONDATE, SEQUENCENUMBER, BATCHNUMBER, CURRENCYCODE, BUSINESSUNIT_ID, INVOICEBUSINESSUNITS, MININVOICENUMBER, MAXINVOICENUMBER, MININVOICEDATE, MAXINVOICEDATE, DESIREDPROCESSDATE, PATHNAME, FILENAME, SENDERID, TESTCODE, CREATIONUSER, CREATIONTIMESTAMP, SYSTEMUSER_ID, TIMESTAMP ) " +
                " values ( " + getParams(20) + " )";
    }

    private static String getSQLUpdate()
    {
        // Nineteen set placeholders come first, then the key, in the order createOrStore binds
        // them for an update.
        return " update CLIEOP03BATCH " +
                " set  CREATIONDATE = ?, SEQUENCENUMBER = ?, BATCHNUMBER = ?, CURRENCYCODE = ?, BUSINESSUNIT_ID = ?, INVOICEBUSINESSUNITS = ?, MININVOICENUMBER = ?, MAXINVOICENUMBER = ?, MININVOICEDATE = ?, MAXINVOICEDATE = ?, DESIREDPROCESSDATE = ?, PATHNAME = ?, FILENAME = ?, SENDERID = ?, TESTCODE = ?, CREATIONUSER = ?, CREATIONTIMESTAMP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
                " where CLIEOP03BATCH_ID = ? ";
    }

    private static String getSQLDelete()
    {
        return " delete from CLIEOP03BATCH where CLIEOP03BATCH_ID = ? ";
    }

    private static String getLockAndGetUpdateInfo()
    {
        // FOR UPDATE locks the selected row until the transaction ends; only the last writer and
        // time columns are read.
        return " select SYSTEMUSER_ID, TIMESTAMP from CLIEOP03BATCH where CLIEOP03BATCH_ID = ? for update ";
    }

}
