/*
 * Persists the statement settings of a form layout, its usage and charge-statement handling, in
 * FORMLAYOUTSTATEMENT, one row per layout keyed by FORMLAYOUT_ID. The constructor fills the
 * inherited SQL fields from the static builders. Create and store share createOrStore, which binds
 * the key first for an insert and last for an update. No key is generated here: the object's ID
 * must already equal its layout's ID, as PDFormLayout sets it before writing.
 */
package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.FormLayout;
import obvatia.bl.plant.FormLayoutStatement;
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

import org.springframework.stereotype.Repository;

@Repository
public final class PDFormLayoutStatement extends PersistenceDelegate<FormLayoutStatement> implements IPDFormLayoutStatement
{
    /**
     * Binding order in createOrStore and read order in loadInfo and getCollection depend on the
     * column lists these builders produce.
     */
    public PDFormLayoutStatement()
    {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
    }

    @Override
    public ArrayList<FormLayoutStatement> getCollection(SelectionCriteria sc) throws ServerArchipelException
    {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        try
        {
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null)
            {
                // The base select already has an always-true where clause, so further criteria
                // are appended with AND; their placeholders are bound by
                // doBindVariables.
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null)
            {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            al = new ArrayList(rs.getFetchSize());
            while (rs.next())
            {
                // Column 1 is read twice: once as this object's ID and once, with index restarting
                // at 1, as the ID of the linked FormLayout, because both share FORMLAYOUT_ID.
                long id = rs.getLong(1);
                int index = 1;

                FormLayoutStatement formLayoutStatement = new FormLayoutStatement(id);
                // The linked FormLayout carries only its ID; none of its other fields are loaded.
                formLayoutStatement.setFormLayout(new FormLayout(rs.getLong(index++)));
                formLayoutStatement.setUsage(rs.getInt(index++));
                formLayoutStatement.setChargeStatementHandling("Y".equals(rs.getString(index++)));

                formLayoutStatement.setSystemUserID(rs.getLong(index++));
                formLayoutStatement.setTimestamp(rs.getTimestamp(index++));

                al.add(formLayoutStatement);
            }
        }
        catch (Exception e)
        {
            ExceptionHandlerServer.handle(e);
        }
        finally
        {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    @Override
    public long create(PreparedStatement stmt, FormLayoutStatement formLayoutStatement, long sysUserID) throws Exception
    {
        // Returns the object's own ID from createOrStore, because no new key is generated.
        return createOrStore(stmt, formLayoutStatement, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, FormLayoutStatement formLayoutStatement, long sysUserID) throws Exception
    {
        createOrStore(stmt, formLayoutStatement, sysUserID, false);
    }
    /**
     * Example: on insert the parameters are 1 ID, 2 USAGE, 3 charge handling, 4 user, 5 timestamp;
     * on update, USAGE to timestamp take 1 to 4 and the ID moves to 5 for the where clause.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception
    {
        int index = 1;

        FormLayoutStatement formLayoutStatement = (FormLayoutStatement) po;
        if (createOperation)
        {
            stmt.setLong(index++, formLayoutStatement.getID());
        }
        stmt.setLong(index++, formLayoutStatement.getUsage());
        // Charge handling is stored as 'Y' or 'N' and read back as true only for 'Y'.
        stmt.setString(index++, formLayoutStatement.isChargeStatementHandling() ? "Y" : "N");
        stmt.setLong(index++, sysUserID);
        // The timestamp is always the server clock at write time.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        if (!createOperation)
        {
            stmt.setLong(index++, formLayoutStatement.getID());
        }
        int rows = stmt.executeUpdate();
        // Only an update that matched no row is treated as an error; the row count of an insert is
        // not checked.
        if (!createOperation && rows == 0)
        {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return formLayoutStatement.getID();
    }
    @Override
    public void loadInfo(PreparedStatement stmt, FormLayoutStatement po) throws Exception
    {
        ResultSet rs = null;
        try
        {
            // Columns are read in the order of getSQLSelectOneRecord, starting with FORMLAYOUT_ID
            // for the linked layout.
            int index = 1;
            FormLayoutStatement formLayoutStatement = po;
            stmt.setLong(1, formLayoutStatement.getID());
            rs = stmt.executeQuery();
            if (!rs.next())
            {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

            formLayoutStatement.setFormLayout(new FormLayout(rs.getLong(index++)));
            formLayoutStatement.setUsage(rs.getInt(index++));
            formLayoutStatement.setChargeStatementHandling("Y".equals(rs.getString(index++)));

            formLayoutStatement.setSystemUserID(rs.getLong(index++));
            formLayoutStatement.setTimestamp(rs.getTimestamp(index++));
        }
        finally
        {
            // Only the result set is closed; the statement belongs to the caller.
            DbUtils.close(rs);
        }
    }

    private static String getSQLSelectAll()
    {
        return " select FORMLAYOUT_ID, USAGE, CHARGESTATEMENTHANDLING, SYSTEMUSER_ID, TIMESTAMP "
                + " from FORMLAYOUTSTATEMENT "
                + " where 1 = 1";
    }

    private static String getSQLSelectOneRecord()
    {
        return " select FORMLAYOUT_ID, USAGE, CHARGESTATEMENTHANDLING, SYSTEMUSER_ID, TIMESTAMP "
                + " from FORMLAYOUTSTATEMENT "
                + " where FORMLAYOUT_ID = ?";
    }

    private static String getSQLInsert()
    {
        // Five columns are listed in this order, and createOrStore binds five values in the same
        // order for an insert.
        return " insert into FORMLAYOUTSTATEMENT (FORMLAYOUT_ID, USAGE, CHARGESTATEMENTHANDLING, SYSTEMUSER_ID, TIMESTAMP) "
                + " values ( " + getParams(5) + " )";
    }

    private static String getSQLUpdate()
    {
        // The key comes last here, matching the final bind in createOrStore for updates.
        return " update FORMLAYOUTSTATEMENT "
                + " set USAGE = ?, CHARGESTATEMENTHANDLING = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
                + " where FORMLAYOUT_ID = ?";
    }

    private static String getSQLDelete()
    {
        return "delete from FORMLAYOUTSTATEMENT "
                + "where FORMLAYOUT_ID = ?";
    }
}
