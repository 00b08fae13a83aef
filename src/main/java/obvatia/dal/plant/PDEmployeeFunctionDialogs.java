/*
 * Persists the link between employee functions and dialogs in EMPLOYEEFUNCTIONDIALOG, whose rows
 * are keyed by the pair of employee function id and dialog id. The SQL strings set in the
 * constructor are bound by createOrStore and loadInfo in the same column order. getCollection
 * builds its own join with DIALOGS, drops dialogs not licensed for the current session's plant,
 * and relies on getDBColumnByProperty to turn selection criteria into columns. A new employee
 * function gets its first dialog set by copying the dialog ids of the lowest-numbered other
 * employee function that has any, either stored directly or returned as unsaved objects.
 */
package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.ServerMgr;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.plant.EmployeeFunction;
import obvatia.bl.plant.EmployeeFunctionDialogs;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.UniqueConstrainedException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Persistence Delegate for EmployeeFunctionDialogs
 * 
 */
@Repository
public final class PDEmployeeFunctionDialogs extends PersistenceDelegate<EmployeeFunctionDialogs> implements IPDEmployeeFunctionDialogs
{
    /**
     * Supplies the dialogs licensed for a plant; getCollection uses it to filter rows, so it must
     * be set before that method runs.
     */
    private ServerMgr serverMgr;

    /**
     * No generated id exists here: every statement identifies a row by both key columns.
     */
    public PDEmployeeFunctionDialogs()
    {
        // Five placeholders in column order; on create, createOrStore binds employee function id,
        // dialog id, selectable flag, user id and timestamp in that order.
        CREATE =
            "insert into EMPLOYEEFUNCTIONDIALOG (EMPLOYEEFUNCTION_ID, DIALOG_ID, SELECTABLE, " +
            "systemuser_id, timestamp) values (" + getParams(5) + ")";
        // The key columns come last here, which is why createOrStore binds them after the data on
        // update.
        STORE =
            "update EMPLOYEEFUNCTIONDIALOG set SELECTABLE = ?, systemuser_id = ?, timestamp = ? " +
            "where EMPLOYEEFUNCTION_ID = ? and DIALOG_ID = ? ";
        // loadInfo binds the two key values and skips the first two returned columns, reading from
        // the third.
        LOAD =
            "select EMPLOYEEFUNCTION_ID, DIALOG_ID, SELECTABLE, " +
            "systemuser_id, timestamp from EMPLOYEEFUNCTIONDIALOG " + "where EMPLOYEEFUNCTION_ID = ? and DIALOG_ID = ? ";

        REMOVE = "delete from EMPLOYEEFUNCTIONDIALOG where EMPLOYEEFUNCTION_ID = ? and DIALOG_ID = ?";
    }

    /**
     * @see obvatia.dal.PersistenceDelegate#getCollection
     */
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException
    {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        try
        {
            // all dialogs assigned with all employee functions.
            String sqlStatement =
                "SELECT EMPLOYEEFUNCTIONDIALOG.EMPLOYEEFUNCTION_ID, EMPLOYEEFUNCTIONDIALOG.DIALOG_ID, " +
                " EMPLOYEEFUNCTIONDIALOG.SELECTABLE, " +
                " EMPLOYEEFUNCTIONDIALOG.SYSTEMUSER_ID, EMPLOYEEFUNCTIONDIALOG.TIMESTAMP " +
                " FROM EMPLOYEEFUNCTIONDIALOG, DIALOGS " +
                " WHERE EMPLOYEEFUNCTIONDIALOG.DIALOG_ID = DIALOGS.DIALOG_ID ";
            // The join with DIALOGS lets criteria refer to DIALOGS columns such as the dialog
            // code; any extra condition is appended with AND.
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null)
            {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            // Bind variables only exist when a where clause was added, so binding is skipped
            // otherwise.
            if (sqlWhere != null)
            {
                doBindVariables(stmt, sc);
            }

            rs = stmt.executeQuery();
            // The fetch size is only the initial capacity; the list grows as rows are added.
            al = new ArrayList(rs.getFetchSize());
            // Licensed dialogs for the plant of the session's current business unit, fetched once
            // per call rather than once per row.
            List<Dialogs> licensedDialogs = serverMgr.getDialogsPerPlant((getSession().getCurrentBusinessUnit().getPlant().getID()));            
            EmployeeFunctionDialogs efd = null;
            int idx = -1;
            while (rs.next())
            {
                idx = 1;
                efd = new EmployeeFunctionDialogs();
                efd.setEmployeeFunction(new EmployeeFunction(rs.getLong(idx++)));
                efd.setDialogs(new Dialogs(rs.getLong(idx++)));
                boolean bIsLicensed = false;
                // Linear scan per row comparing dialog ids; a dialog id missing from the licensed
                // list causes the row to be skipped entirely.
                for(Iterator it = licensedDialogs.iterator(); it.hasNext(); )
                {
                    Dialogs d = (Dialogs)it.next();
                    if( d.getID() == efd.getDialogs().getID() )
                    {
                        bIsLicensed = true;
                        break;
                    }

                }
                // For a licensed row the remaining columns 3 to 5 are read and the dialog's own
                // data is loaded; unlicensed rows never reach the list.
                if (bIsLicensed)
                { 
                	    genericLoadInfo(efd.getDialogs());
                    // SELECTABLE holds "Y" for true; any other value, including null, gives false.
                    efd.setSelectable("Y".equals(rs.getString(idx++)));
                    efd.setSystemUserID(rs.getLong(idx++));
                    efd.setTimestamp(rs.getTimestamp(idx++));
                    al.add(efd);
                }
            }
        }
        catch (Exception e)
        {
            // If the handler returns instead of throwing, the method returns the list built so
            // far, or null if the failure came before the list was created.
            ExceptionHandlerServer.handle(e);
        }
        finally
        {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    /**
     * Binds the two key values of po into the LOAD statement, then fills the selectable flag, user
     * id and timestamp; a missing row raises an SQLException carrying NO_DATA_FOUND.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, EmployeeFunctionDialogs po) throws Exception
    {
        EmployeeFunctionDialogs efd = po;
        ResultSet rs = null;
        int idx = 1;
        stmt.setLong(idx++, efd.getEmployeeFunction().getID());
        stmt.setLong(idx++, efd.getDialogs().getID());
        try
        {
            rs = stmt.executeQuery();
            if (!rs.next())
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
           
            // Columns 1 and 2 are the keys already present in po, so reading starts at the third
            // column.
            idx = 3;
            efd.setSelectable("Y".equals(rs.getString(idx++)));
            efd.setSystemUserID(rs.getLong(idx++));
            efd.setTimestamp(rs.getTimestamp(idx++));
        }
        finally
        {
            DbUtils.close(rs);
        }
    }

    /**
     * Only the dialog's own data is completed; the employee function reference stays an id-only
     * object.
     */
    public void loadDetails(EmployeeFunctionDialogs po) throws ServerArchipelException
    {
        EmployeeFunctionDialogs efd = po;
        genericLoadInfo(efd.getDialogs());

    }
    
    /**
     * Shared body for create and store. The binding order differs because CREATE lists the keys
     * first and STORE lists them last: on update, index 1 is SELECTABLE and indexes 4 and 5 are
     * the keys. Returns 0 in both cases since the row has no single generated id.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation)
        throws Exception
    {
        long id = 0;
        EmployeeFunctionDialogs efd = (EmployeeFunctionDialogs)po;
        int idx = 1;
		if (createOperation)
		{			
            stmt.setLong(idx++, efd.getEmployeeFunction().getID());
            stmt.setLong(idx++, efd.getDialogs().getID());
		}
        stmt.setString(idx++, (efd.isSelectable() ? "Y" : "N"));
        stmt.setLong(idx++, sysUserID);
        // The stored timestamp is the server's current time, not the object's own timestamp.
        stmt.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation)
		{
            stmt.setLong(idx++, efd.getEmployeeFunction().getID());
            stmt.setLong(idx++, efd.getDialogs().getID());
		}

        int rows = stmt.executeUpdate();
        // An update touching zero rows means the key pair does not exist; inserts leave any
        // failure to the database.
        if ( !createOperation && (rows == 0))
        {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    public long create(PreparedStatement stmt, EmployeeFunctionDialogs po, long sysUserID) throws Exception
    {
        return createOrStore(stmt, po, sysUserID, true);
    }

    public void store(PreparedStatement stmt, EmployeeFunctionDialogs po, long sysUserID) throws Exception
    {
        createOrStore(stmt, po, sysUserID, false);
    }

    /**
     * Maps selection-criteria property names to qualified columns. DIALOGCODE and DIALOG_ID point
     * at DIALOGS, so they only work with the joined query in getCollection. Unknown names throw
     * IllegalArgumentException.
     */
    public String getDBColumnByProperty(String property)
    {
        if (property.equals("EMPLOYEEFUNCTION_ID"))
            return "EMPLOYEEFUNCTIONDIALOG.EMPLOYEEFUNCTION_ID";
        else if (property.equals("SELECTABLE"))
            return "EMPLOYEEFUNCTIONDIALOG.SELECTABLE";
        else if (property.equals("DIALOGCODE"))
            return "DIALOGS.CODE";
        else if (property.equals("DIALOG_ID"))
            return "DIALOGS.DIALOG_ID";
        else 
            throw new IllegalArgumentException("Wrong property : " + property + " in class PDEmployeeFunctionDialogs");

    }

    /**
     * Stores one selectable assignment per dialog id copied from the template function; nothing is
     * written if there is no template or it has no dialogs.
     */
    public void fillDialogsPerEmployeeFunctionTable(long employeeFunctionID) throws ServerArchipelException
    {
        
        ArrayList dialogs = getDialogIDsForNewEmployeeFunction(employeeFunctionID);
        
        if( dialogs == null || dialogs.isEmpty() ) return;       
            
        for( Iterator it = dialogs.iterator(); it.hasNext();)
        {
            long id = -1;
            id = ((Long)it.next()).longValue();
            
            EmployeeFunctionDialogs efd = new EmployeeFunctionDialogs();
            efd.setEmployeeFunction(new EmployeeFunction(employeeFunctionID));
            efd.setDialogs(new Dialogs(id));
            efd.setSelectable(true);
            // A duplicate key means the pair already exists, so that dialog is skipped and the
            // loop continues with the next id.
            try
            {
                create(efd, false);
            }
            catch (UniqueConstrainedException e)
            {
                // dialog already assigned to this employee function; skip it
            }
        }
    }


    /**
     * @param employeeFunctionID employee function id
     * 
	 * @return ArrayList of EmployeeFunctionDialogs objects for an employee function 
	 * with id = employeeFunctionID whose dialog properties have been loaded,
	 * null if no dialogs were found.
	 */
    public ArrayList getDialogsForNewEmployeeFunction(long employeeFunctionID) throws ServerArchipelException
    {
        // Builds the same assignments as fillDialogsPerEmployeeFunctionTable but does not store
        // them, loading each dialog's data so callers get complete objects.
        ArrayList dialogs = getDialogIDsForNewEmployeeFunction(employeeFunctionID);
         
        ArrayList dlgs = null;
         
        if( dialogs == null || dialogs.isEmpty() ) return dlgs;       
        
        for( Iterator it = dialogs.iterator(); it.hasNext();)
        {
            long id = -1;
            id = ((Long)it.next()).longValue();
            Dialogs d = new Dialogs(id);
            genericLoadInfo(d);
            EmployeeFunctionDialogs efd = new EmployeeFunctionDialogs();
            efd.setEmployeeFunction(new EmployeeFunction(employeeFunctionID));
            efd.setDialogs(d);
            efd.setSelectable(true);
            // The list is created lazily, so null rather than an empty list is returned when there
            // is nothing to copy.
            if( dlgs == null ) dlgs = new ArrayList();
            dlgs.add(efd);
        }
        return dlgs;
        
    }    

    /**
	 * @param employeeFunctionID employee function id
	 * 
	 * @return ArrayList a list of the dialog ids assigned to the lowest other employee
	 * function that has dialogs, null if there is no such employee function.
	 */
    private ArrayList getDialogIDsForNewEmployeeFunction(long employeeFunctionID) throws ServerArchipelException
    {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
         
        ArrayList dialogs = null;
         
        try
        {
            // Picks the smallest employee function id other than the given one that has at least
            // one dialog row; for example, with dialog rows for functions 3, 5 and 7 and input 3,
            // the result is 5.
            String sqlStatement = " select min(e.employeefunction_id) from employeefunction e" + 
            " where e.employeefunction_id <> ? " +
            "       and " +
            " exists (select d.dialog_id from employeefunctiondialog d" +
            "                where d.employeefunction_id = e.employeefunction_id) ";
    
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, employeeFunctionID);
            rs = stmt.executeQuery();
            if (rs.next())
            {
                long id = rs.getLong(1);
    
                // MIN over no rows yields one row holding SQL NULL, which getLong reports as 0;
                // wasNull turns that into -1 so the id > 0 test fails.
                if (rs.wasNull()) id = -1;               
                    
                if ( id > 0)
                {
                    // The first statement and result set are closed before their variables are
                    // reused, so the finally block only closes the second pair.
                    DbUtils.close(rs, stmt);	
                    sqlStatement = " select d.dialog_id from employeefunctiondialog d where d.employeefunction_id = ? ";
                    stmt = con.prepareStatement(sqlStatement);
                    stmt.setLong(1, id);
                    rs = stmt.executeQuery();
                    dialogs = new ArrayList();
                    while (rs.next())
                    {
                        // Ids are boxed as Long, which is what both callers cast each element back
                        // to.
                        dialogs.add(Long.valueOf(rs.getLong(1)));
                    }
    
                }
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
        return dialogs;
    }

}
