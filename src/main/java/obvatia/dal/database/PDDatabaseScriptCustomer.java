/*
 * Stores and reads the links between database scripts and the customers they apply to, kept in
 * table DATABASESCRIPTCUSTOMER. A DatabaseScriptCustomer's own ID is the script ID, so each row is
 * identified by that ID together with the customer ID. The constructor passes the insert, update
 * and delete SQL to the PDPOChild base, and create, store and remove bind parameters on statements
 * they are given. loadAll and load run their own queries on the connection from Transaction and
 * route any failure to ExceptionHandlerServer.handle. getDatabaseScriptsForInvoice goes the other
 * way, from one customer to the active invoice scripts linked to it.
 */
package obvatia.dal.database;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.database.DatabaseScript;
import obvatia.bl.database.DatabaseScriptCustomer;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Perisistence delegate for database scripts customers
 */
@Repository
public final class PDDatabaseScriptCustomer extends PDPOChild<DatabaseScriptCustomer> implements IPDDatabaseScriptCustomer
{

    public PDDatabaseScriptCustomer()
    {
        // The three SQL strings are built once per instance, and their placeholder order must
        // match the binding order in createOrStore and remove.
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
    }

    @Override
    public ArrayList<DatabaseScriptCustomer> loadAll(long parentID) throws ServerArchipelException
    {
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList<DatabaseScriptCustomer> al = null;
        try
        {
            // The query has one parameter, the script ID, and joins CUSTOMER so that each row also
            // carries the customer's number and name.
            String loadAll = getSQLSelectAll();
            stmtLoadAll = con.prepareStatement(loadAll);
            stmtLoadAll.setLong(1, parentID);
            rs = stmtLoadAll.executeQuery();
            al = new ArrayList<DatabaseScriptCustomer>();
            while (rs.next())
            {
                // Column 1 is DATABASESCRIPT_ID, which becomes the object's ID, and the index++
                // below moves past it so the reads start at column 2.
                long id = rs.getLong(1);
                int index = 1;
                DatabaseScriptCustomer databasescriptcustomer =
                       new DatabaseScriptCustomer(id);
                index++;
                // Reads CUSTOMER_ID from column 2, CUSTOMERNUMBER from 3, NAME from 4,
                // SYSTEMUSER_ID from 5 and TIMESTAMP from 6.
                databasescriptcustomer.setCustomer(new Customer(rs.getLong(index++)));
                databasescriptcustomer.getCustomer().setNumber(rs.getLong(index++));
                databasescriptcustomer.getCustomer().setName(rs.getString(index++));
                databasescriptcustomer.setSystemUserID(rs.getLong(index++));
                databasescriptcustomer.setTimestamp(rs.getTimestamp(index++));
                // load invoice business unit
                BusinessUnit invoiceBU = new BusinessUnit();
                // Columns 7 and 8 are the coalesce expressions. They take the code and description
                // of the customer's default invoice business unit, and if that gives null they
                // fall back to the unit named in CUSTOMERACTIVITIES. The BusinessUnit built here
                // gets only a code and a description, no ID.
                invoiceBU.setCode(rs.getString(index++));
                invoiceBU.setDescription(rs.getString(index++));
                databasescriptcustomer.getCustomer().setDefaultInvoiceBU(invoiceBU);
                al.add(databasescriptcustomer);
            }
        } catch (Exception e)
        {
            // If the failure happens before the list is created, al is still null when it is
            // returned.
            ExceptionHandlerServer.handle(e);
        } finally
        {
            try
            {
                // The result set is closed before the statement that produced it.
                if (rs != null) rs.close();
                if (stmtLoadAll != null) stmtLoadAll.close();
            } catch (Exception e)
            {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }

    @Override
    public void load(DatabaseScriptCustomer databasescriptcustomer) throws ServerArchipelException
    {
        int index = 1;
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            String sqlStatement = getSQLSelectOneRecord();
            stmt = con.prepareStatement(sqlStatement);
            // The object's ID is bound as DATABASESCRIPT_ID, and when a script has several
            // customer rows only the first row returned is used.
            stmt.setLong(1, databasescriptcustomer.getID());
            index++;
            rs = stmt.executeQuery();
            // A missing row raises a SQLException carrying NO_DATA_FOUND, which the catch below
            // hands to the handler like any other error.
            if (rs.next())
            {
                index = 2;
                // Reads column 2 as CUSTOMER_ID, 3 as SYSTEMUSER_ID and 4 as TIMESTAMP, and the
                // Customer gets only its ID.
                databasescriptcustomer.setCustomer(new Customer(rs.getLong(index++)));
                databasescriptcustomer.setSystemUserID(rs.getLong(index++));
                databasescriptcustomer.setTimestamp(rs.getTimestamp(index++));
            }
            else
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        } catch (Exception e)
        {
            ExceptionHandlerServer.handle(e);
        } finally
        {
            try
            {
                if (rs != null) rs.close();
                if (stmt != null) stmt.close();
            } catch (Exception e)
            {
                ExceptionHandlerServer.handle(e);
            }
        }
    }

    /**
     * Binds the script ID, customer ID, user and current time in the column order of getSQLInsert.
     * Updates bind only the user and current time in the order of getSQLUpdate.
     * The timestamp is always taken from the server clock, never from the object. Always returns
     * 0, because this table's key is not generated here.
     */
    public long createOrStore(PreparedStatement stmt, DatabaseScriptCustomer databasescriptcustomer, long sysUserID, boolean createOperation) throws SQLException
    {
        long id = 0;
        int index = 1;
        if (createOperation)
        {
            stmt.setLong(index++, databasescriptcustomer.getID());
            // An insert binds 1 script ID, 2 customer ID, 3 user, 4 timestamp, while an update
            // binds 1 user, 2 timestamp, 3 script ID.
            stmt.setLong(index++, databasescriptcustomer.getCustomer().getID());
        }
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        // The update's WHERE clause matches only DATABASESCRIPT_ID, so it rewrites the user and
        // timestamp on every customer row of that script.
        if (!createOperation)
            stmt.setLong(index++, databasescriptcustomer.getID());
        int rows = stmt.executeUpdate();
        // Zero rows on an update means no row has this script ID. The row count of an insert is
        // not checked.
        if (!createOperation && rows == 0)
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, long parentID, DatabaseScriptCustomer databasescriptcustomer, long sysUserID) throws SQLException
    {
        // parentID is not used, because the script ID comes from the object itself.
        return createOrStore(stmt, databasescriptcustomer, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, long parentID, DatabaseScriptCustomer databasescriptcustomer, long sysUserID) throws SQLException
    {
        createOrStore(stmt, databasescriptcustomer, sysUserID, false);
    }

    @Override
    protected void remove(PreparedStatement stmt, long parentID, DatabaseScriptCustomer po) throws SQLException
    {
        // Deletes exactly one link, with the parent ID bound as the script ID and the customer
        // taken from the object. If nothing is deleted, NO_DATA_FOUND is raised.
        stmt.setLong(1, parentID);
        stmt.setLong(2, po.getCustomer().getID());
        int result = stmt.executeUpdate();
        if (result < 1)
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    }

    @Override
    public long getParentID(PersistentObject po)
    {
         // The object's own ID is the script ID, so it serves as the parent ID. Any other
         // PersistentObject type fails with a ClassCastException.
         DatabaseScriptCustomer databasescriptcustomer = (DatabaseScriptCustomer) po;
        return databasescriptcustomer.getID();
    }

    @Override
    public String getErrorMessage(PersistentObject po)
    {
         DatabaseScriptCustomer databasescriptcustomer = (DatabaseScriptCustomer) po;
        return databasescriptcustomer.toString();
    }

    private static String getSQLSelectAll()
    {
        // loadAll reads these columns by position, so adding or moving a column means shifting its
        // indexes there.
        return " select DATABASESCRIPT_ID, DSC.CUSTOMER_ID, C.CUSTOMERNUMBER, C.NAME, DSC.SYSTEMUSER_ID, DSC.TIMESTAMP, "
                + "        coalesce((select BU.CODE from BUSINESSUNIT BU where BU.BUSINESSUNIT_ID = C.DEFAULTINVOICEBUSINESSUNIT_ID),\n"
                + "                (select BU.CODE\n"
                + "                   from BUSINESSUNIT BU, CUSTOMERACTIVITIES CA\n"
                + "                  where BU.BUSINESSUNIT_ID = CA.INVOICEBUSINESSUNIT_ID\n"
                + "                    and CA.CUSTOMER_ID = DSC.CUSTOMER_ID)),\n"
                + "       coalesce((select BU.DESCRIPTION from BUSINESSUNIT BU where BU.BUSINESSUNIT_ID = C.DEFAULTINVOICEBUSINESSUNIT_ID),\n"
                + "                (select BU.DESCRIPTION\n"
                + "                   from BUSINESSUNIT BU, CUSTOMERACTIVITIES CA\n"
                + "                  where BU.BUSINESSUNIT_ID = CA.INVOICEBUSINESSUNIT_ID\n"
                + "                    and CA.CUSTOMER_ID = DSC.CUSTOMER_ID)) "
                + "from DATABASESCRIPTCUSTOMER DSC, CUSTOMER C "
                + "where DATABASESCRIPT_ID = ? "
                + "and C.CUSTOMER_ID = DSC.CUSTOMER_ID";
    }

    private static String getSQLSelectOneRecord()
    {
        // load reads these four columns by position.
        return " select DATABASESCRIPT_ID, CUSTOMER_ID, SYSTEMUSER_ID, TIMESTAMP "
                + " from DATABASESCRIPTCUSTOMER "
                + " where DATABASESCRIPT_ID = ? ";
    }

    private static String getSQLInsert()
    {
        // The count passed to getParams matches the four columns listed.
        return " insert into DATABASESCRIPTCUSTOMER "
                + " (DATABASESCRIPT_ID, CUSTOMER_ID, SYSTEMUSER_ID, TIMESTAMP ) "
                + " values ( " + getParams(4) + " )";
    }

    private static String getSQLUpdate()
    {
        return " update DATABASESCRIPTCUSTOMER "
                + " set  SYSTEMUSER_ID = ?, TIMESTAMP = ? "
                + " where DATABASESCRIPT_ID = ? ";
    }

    private static String getSQLDelete()
    {
        return " delete from DATABASESCRIPTCUSTOMER where DATABASESCRIPT_ID = ? and CUSTOMER_ID = ?";
    }

    private static String getLockAndGetUpdateInfo()
    {
        return " select SYSTEMUSER_ID, TIMESTAMP from DATABASESCRIPTCUSTOMER where DATABASESCRIPT_ID = ? for update ";
    }

    @Override
    public String getDBColumnByProperty(String property)
    {
        // Only the exact string "databasescript_id" is mapped. Any other name, including a
        // different case, throws IllegalArgumentException, and a null property throws
        // NullPointerException.
        if (property.equals("databasescript_id")) return "DATABASESCRIPT_ID";
        throw new IllegalArgumentException("Wrong property : " + property);
    }

    @Override
    public List<DatabaseScript> getDatabaseScriptsForInvoice(long customerID) throws ServerArchipelException
    {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List<DatabaseScript> dsList = new ArrayList<>();
        try
        {
            // Joins the script table to this customer's link rows and keeps only scripts with the
            // given usage and active flag.
            String sqlStatement = "select DS.DATABASESCRIPT_ID, DS.CODE, DS.DESCRIPTION, DS.STORELOCATION, DS.SCRIPT, DS.SPECIFICLOCATION, DS.FILENAMEPREFIX, DS.FILENAMEEXTENSION, DS.EXECUTIONHISTORY " +
                                            "\t\tfrom DATABASESCRIPT DS, DATABASESCRIPTCUSTOMER DSC " +
                                            " where DS.DATABASESCRIPT_ID = DSC.DATABASESCRIPT_ID " +
                                            "\t\tand DSC.CUSTOMER_ID = ? " +
                                            "\t\tand DS.USAGE = ? and DS.ACTIVE = ? ";
            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            stmt.setLong(index++, customerID);
            // usage code of scripts run for invoices
            stmt.setLong(index++, 4L);
            // The ACTIVE flag is stored as the string "Y".
            stmt.setString(index++, "Y");
            rs = stmt.executeQuery();
            while(rs.next())
            {
                index = 1;
                DatabaseScript ds = new DatabaseScript(rs.getLong(index++));
                ds.setCode(rs.getString(index++));
                ds.setDescription(rs.getString(index++));
                ds.setStoreLocation(rs.getInt(index++));
                // The SCRIPT column is read as a character stream, copied to text by saveReader,
                // and the reader is closed right after.
                Reader reader = rs.getCharacterStream(index++);
                ds.setScript(saveReader(reader));
                if (reader != null) reader.close();
                ds.setSpecificLocation(rs.getString(index++));
                ds.setFileNamePrefix(rs.getString(index++));
                ds.setFileNameExtension(rs.getString(index++));
                // Only "Y" counts as true, and any other value, including NULL, gives false.
                ds.setExecutionHistory("Y".equals(rs.getString(index++)));
                dsList.add(ds);
            }
        } catch(Exception e)
        {
            // dsList is created before the try, so unlike loadAll this method never returns null.
            ExceptionHandlerServer.handle(e);
        }
        finally
        {
            // Closes the result set and the statement together once the loop ends.
            DbUtils.close(rs, stmt);
        }
        return dsList;
    }
}
