/*
 * Persists PrinterPerWorkstation rows as children of a workstation through PDPOChild, which
 * receives the insert, update and delete SQL from the constructor. loadAll reads every entry of
 * one workstation and load refreshes one object by its ID; both read the same five columns in the
 * same order. create and store share createOrStore, which binds the ID first for the insert and
 * last for the update, taking the workstation from the object rather than from the parentID
 * argument. Reads use the connection of the current Transaction and pass their errors to
 * ExceptionHandlerServer instead of throwing them directly.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.PrinterPerWorkstation;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDPrinterPerWorkstation extends PDPOChild<PrinterPerWorkstation> 
	implements IPDPrinterPerWorkstation {
	
	public PDPrinterPerWorkstation() {
		// The SQL builders must be static to be called in the arguments of super, since no
		// instance method can run before that call.
		super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
	}
		
	@Override
	public ArrayList loadAll(long parentID) 
		throws ServerArchipelException {
		Connection con = Transaction.getConnection();   
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		
		ArrayList al = null;
		try {
			stmtLoadAll = con.prepareStatement(loadAll);
			// parentID is the workstation ID matched by the only placeholder of the loadAll query.
			stmtLoadAll.setLong(1, parentID);
			rs = stmtLoadAll.executeQuery();
			al = new ArrayList();
			while(rs.next()) {
				long id = rs.getLong(1);
				// Column 1 holds the ID, so the fields are read from column 2 on: workstation,
				// printer name, user ID, timestamp.
				int index = 1;
				index++;
				PrinterPerWorkstation printerperworkstation = new PrinterPerWorkstation(id);

				long workstationId = rs.getLong(index++); 
				
				// wasNull separates a NULL workstation from ID 0, which getLong would also return.
				if (rs.wasNull())
					printerperworkstation.setWorkstation(null);
				else
					printerperworkstation.setWorkstation(new Workstation(workstationId));
				printerperworkstation.setPrinterName(rs.getString(index++));
				printerperworkstation.setSystemUserID(rs.getLong(index++));
				printerperworkstation.setTimestamp(rs.getTimestamp(index++));
				al.add(printerperworkstation);
			}
		}
		catch(Exception e) {
			// Failures go to the handler; if it returns, the result is the list built so far, or
			// null if preparing or running the query failed.
			ExceptionHandlerServer.handle(e);
		}
		finally {
			// Closing has its own handler so a failing close does not replace the list being
			// returned.
			try {
				DbUtils.close(rs);
			    if (stmtLoadAll != null)
			        stmtLoadAll.close();											
            } catch (Exception e) {
			  ExceptionHandlerServer.handle(e);
			}
		}
        return al;
	}
	
    @Override
    public void load(PrinterPerWorkstation po) throws ServerArchipelException {
        // Fill the values
		int index = 1;
		PrinterPerWorkstation printerperworkstation = po;

		Connection con = Transaction.getConnection();   
		getSysUserID();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {
			// Fills the object passed in rather than creating one; LOAD selects by
			// PRINTERPERWORKSTATION_ID.
			stmt = con.prepareStatement(LOAD);
			stmt.setLong(index, printerperworkstation.getID());
			index++;
			rs = stmt.executeQuery();
			// A missing row becomes an SQLException with NO_DATA_FOUND, which the catch below
			// hands to the handler.
			if(!rs.next())
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			
			index = 2;	
			
			long workstationId = rs.getLong(index++); 
			
			if (rs.wasNull())
				printerperworkstation.setWorkstation(null);
			else
				printerperworkstation.setWorkstation(new Workstation(workstationId));
			
			printerperworkstation.setPrinterName(rs.getString(index++));
			printerperworkstation.setSystemUserID(rs.getLong(index++));
			printerperworkstation.setTimestamp(rs.getTimestamp(index++));
		}
		catch(Exception e) {
			ExceptionHandlerServer.handle(e);
		}
		finally {
			DbUtils.close(rs, stmt);
		}
    }   
 
	public long createOrStore(PreparedStatement stmt, PersistentObject po,  long sysUserID, boolean createOperation) 
		throws SQLException {
		long id = 0;
		PrinterPerWorkstation printerperworkstation = (PrinterPerWorkstation)po;
		int index= 1;
		if (createOperation) {
			try {
				// A failure to get a new ID is rethrown as an SQLException with a message from the
				// resource bundle, keeping the cause, so the method only throws SQLException.
				id = getTableNextID(Transaction.getConnection(), "PRINTERPERWORKSTATION");
			} catch (Exception ex) {
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			// The new ID is set on the object before the insert is executed.
			printerperworkstation.setID(id);
			stmt.setLong(index, printerperworkstation.getID());
			index++;
		} 
                               
		// workstation
		if (printerperworkstation.getWorkstation() == null)
			stmt.setNull(index, Types.NUMERIC);
		else
			stmt.setLong(index, printerperworkstation.getWorkstation().getID() );
		// The index advances after either branch, so NULL for a missing workstation keeps the
		// later values in their positions.
		index++;

		stmt.setString(index++, printerperworkstation.getPrinterName());
		stmt.setLong (index++, sysUserID);
		stmt.setTimestamp (index++,  new Timestamp(System.currentTimeMillis()));

		// Insert order is ID, workstation, printer name, user, current time; the update uses the
		// same order without the leading ID and puts the ID last for its WHERE placeholder.
		if (!createOperation)
			stmt.setLong(index++, po.getID());

		// Execute and handle the result of the query 
		int rows = stmt.executeUpdate();
		// Throw an exception if failure
	 	if (!createOperation && rows == 0) 
	 		throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
	    // Returns the new ID on insert and 0 on update; an update that changed no row has already
	    // thrown NO_DATA_FOUND.
	    return id;
	}

	@Override
	public long create(PreparedStatement stmt, long parentID, PrinterPerWorkstation po,  long sysUserID) 
		throws SQLException {
		// parentID is not passed on; the workstation stored is the one set on the object.
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, long parentID, PrinterPerWorkstation po,  long sysUserID) 	                        
        	throws SQLException {
        	createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public long getParentID(PersistentObject po) {
		PrinterPerWorkstation printerperworkstation = 	(PrinterPerWorkstation)po;
		// Always returns -1, whatever the object holds.
		return -1; 
	}

	@Override
	public String getErrorMessage(PersistentObject po) {
		PrinterPerWorkstation printerperworkstation = (PrinterPerWorkstation)po;
		// Returns the same fixed text for every object.
		return "formatted message here";
	}
	// Sql statements
	private static final String loadAll = getSQLSelectAll();

	/**
	 * Both select strings list the columns in the order loadAll and load read them, and are built
	 * once when the class is initialized.
	 */
	private static final String LOAD = getSQLSelectOneRecord();

	private static String getSQLSelectAll()
	{
		return "select PRINTERPERWORKSTATION_ID, WORKSTATION_ID, PRINTERNAME, SYSTEMUSER_ID, TIMESTAMP " +

"from PRINTERPERWORKSTATION " +

"where WORKSTATION_ID=? " + 
"";	
	}

	private static String getSQLSelectOneRecord()
	{

	return "select PRINTERPERWORKSTATION_ID, WORKSTATION_ID, PRINTERNAME, SYSTEMUSER_ID, TIMESTAMP " +



"from PRINTERPERWORKSTATION " +


"where PRINTERPERWORKSTATION_ID = ?";

}
	
	private static String getSQLInsert()
	{
    
// The values part comes from PDPOChild.getParams with a count of five, one for each listed column.
return "insert into PRINTERPERWORKSTATION (PRINTERPERWORKSTATION_ID, WORKSTATION_ID, PRINTERNAME, SYSTEMUSER_ID, TIMESTAMP " +   
") values ( " +
                PDPOChild.getParams(5) +  " )";
	}
	
	private static String getSQLUpdate()
	{

return "update PRINTERPERWORKSTATION " +


"set WORKSTATION_ID = ?, PRINTERNAME = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +  


	" where PRINTERPERWORKSTATION_ID = ? ";
	}	

		private static String getSQLDelete()
	{
	return "delete from PRINTERPERWORKSTATION where PRINTERPERWORKSTATION_ID = ? ";
	}

	private static String getLockAndGetUpdateInfo()
		{			
		
// Selects the user and timestamp of one entry and locks the row with FOR UPDATE until the
// transaction ends.
return "select SYSTEMUSER_ID, TIMESTAMP " +
		
"from PRINTERPERWORKSTATION " +
		
"where PRINTERPERWORKSTATION_ID = ? " +
	 "for update " ;
	
	}

}
