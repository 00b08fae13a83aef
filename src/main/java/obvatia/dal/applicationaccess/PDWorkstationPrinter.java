package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.LabelPrinter;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.applicationaccess.WorkstationPrinter;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOSequence;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@SuppressWarnings ( value =  { "unused" ,  "unchecked"  } ) 
@Repository
public final class PDWorkstationPrinter
	extends PDPOSequence < WorkstationPrinter >
	implements IPDWorkstationPrinter
{
	/**
	 *	Creates a new instance of the	class.
	 */
	public PDWorkstationPrinter()
	{
		// Parameter order is fixed by createOrStore: on insert the two key columns come first, on
		// update they come last after priority, user and timestamp. Reordering columns here
		// without changing createOrStore binds values to the wrong columns.
		super( 
			"insert into WORKSTATIONPRINTER " + 
			"(workstation_id, labelprinter_id, priority, systemuser_id, timestamp) " +
			"values (?, ?, ?, ?, ?)" ,
			"update WORKSTATIONPRINTER set " +
			"priority = ?, systemuser_id = ?, timestamp = ? " +
			"  where workstation_id = ? and labelprinter_id = ?" ,
			
			"delete from WORKSTATIONPRINTER where workstation_id = ? and labelprinter_id = ?" );
		
		LOAD = 
			"select workstation_id, labelprinter_id, priority, systemuser_id, timestamp " +
			" from workstationprinter " +
			"where workstation_id = ? and labelprinter_id = ? ";
					
	}
	
	public ArrayList  loadAll(long parentID) throws ServerArchipelException{
		return getInfoCollection(parentID);
	}

	/**
	 *	Retrieves all necessary information (from the	database)	
	 *	about the given printer.
	 *	@param	po PersistentObject-object which 
	 *		is loaded by this delegate.
	 */
	public void load(WorkstationPrinter po)
		throws ServerArchipelException
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			conn = Transaction.getConnection();
			stmt = conn.prepareStatement( LOAD );
			WorkstationPrinter workstationprinter = po;
			stmt.setLong( 1, workstationprinter.getWorkstation().getID());
			stmt.setLong( 2, workstationprinter.getID());// labelprinter_id
			rs = stmt.executeQuery();
			// The load query is keyed by workstation and label printer, so the row returned
			// supplies the system user and timestamp of this printer.
			if (!rs.next())
				throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
			workstationprinter.setSystemUserID(rs.getLong(4));
			workstationprinter.setTimestamp(rs.getTimestamp(5));
			
			genericLoadInfo( workstationprinter , LabelPrinter.class);
			genericLoadInfo( workstationprinter.getLabelPrintEngine());
		}
		catch (Exception ex) {
			ExceptionHandlerServer.handle( ex);
		}
		finally {
			DbUtils.close( rs, stmt);
		}
	}
	
	
	/**
	 *	Updates or inserts given workstation printer into the database.
	 *	@param	stmt	A PreparedStatement that should be used for 
	 *		this operation.
	 *	@param	parentID	The id of the workstation.
	 *	@param	po PersistentObject that should be created/stored in 
	 *		the database.
	 *	@param	sysUserID	The id of the user who executed the
	 *		operation.
	 *	@param	createOperation	<i>true</i> if a new object should be created,
	 *		<i>false</i> if an existing object should be stored.
	 */
	public long createOrStore( PreparedStatement stmt, long parentID, PersistentObject po, long sysUserID,	boolean createOperation)
		throws SQLException
	{
		WorkstationPrinter workstationprinter = (WorkstationPrinter)po;
		int index = 1;
		if (createOperation) {
			stmt.setLong( index++, parentID);
			// labelprinter_id is taken from the object's own ID, so a workstation printer shares
			// its ID with the label printer it wraps.
			stmt.setLong( index++, workstationprinter.getID());// labelprinter_id
		}
		
		stmt.setLong( index++, workstationprinter.getPriority());// priority
		stmt.setLong( index++, sysUserID);
		stmt.setTimestamp( index++, new Timestamp( System.currentTimeMillis()));
		
		// The update statement's where clause needs the key pair after the three set values, so
		// the keys are bound here at positions 4 and 5.
		if (!createOperation) {
			stmt.setLong( index++, parentID);
			stmt.setLong( index++, workstationprinter.getID());// labelprinter_id
		}
		int rows = stmt.executeUpdate();
		// Only an update with no matching row is an error; an insert that writes no row passes
		// silently.
		if (!createOperation
		    && rows == 0)
			// No records were stored.
			throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND);
		// The table has no own sequence column, so the workstation ID is returned in place of a
		// generated key.
		return parentID;
	}

	/**
	 *	Creates the given workstation printer and stores it into the database.
	 *	@param	stmt	A PreparedStatement that should be used for 
	 *		this operation.
	 *	@param	workstationprinter The workstation printer that should be created 
	 *		in the database.
	 *	@param	sysUserID	The id of the user who executed the
	 *		operation.
	 */ 
	public long create( PreparedStatement stmt, long parentID, WorkstationPrinter workstationprinter, long sysUserID) 
		throws SQLException
	{
		return createOrStore(  stmt, parentID, workstationprinter, sysUserID, true);
	}

	/**
	 *	Updates the given workstation printer to the database.
	 *	@param	stmt	A PreparedStatement that should be used for 
	 *		this operation.
	 *	@param	workstationprinter The workstation printer that should be stored in 
	 *		the database.
	 *	@param	sysUserID	The id of the user who executed the
	 *		operation.
	 */
	public void store(PreparedStatement stmt, long parentID, WorkstationPrinter  workstationprinter, long sysUserID) 
		throws SQLException
	{
		createOrStore( stmt, parentID, workstationprinter, sysUserID, false);
	}

	
	/**
	 * Get the parent's (workstation) ID in order that the error messages can 
	 * display properly.
	 */
	protected long getParentID(PersistentObject po) {
		WorkstationPrinter wp = (WorkstationPrinter) po;
		return wp.getWorkstation().getID();
	}

	
	/**
	 *	Gets the error message text for the delegate.
	 *	@param	po Object whose error message should be returned.
	 *	@return	The error message text.
	 */
	public String getErrorMessage( PersistentObject po) {
		WorkstationPrinter workstationprinter = (WorkstationPrinter)po;
		return "Workstation printer" ;
	}
	
	// Binds the workstation ID from the object itself, not parentID.
	protected  void remove(PreparedStatement stmt, long parentID, WorkstationPrinter po)
		throws SQLException 
	{
	
		WorkstationPrinter workstationprinter = po;
		stmt.setLong( 1, workstationprinter.getWorkstation().getID());
		stmt.setLong( 2, po .getID());
		stmt.execute();
	}

	
	// Deletes by the key pair directly, with no object load; no error is raised when no row
	// matches.
	public void removeWorkstationPrinter(long workstation_id, long labelprinter_id) 
		throws ServerArchipelException
	{
		// Get the DB Connection
		Connection con = Transaction.getConnection();

		PreparedStatement stmt = null;
		try {
			stmt = con.prepareStatement( REMOVE);
			stmt.setLong( 1, workstation_id);
			stmt.setLong( 2, labelprinter_id);
			stmt.execute();
		} catch ( Exception e) {
			ExceptionHandlerServer.handle( e);
		} finally {
			DbUtils.close( stmt);
		}
	}

	
	
	

	/**
	 *	Retrieves info objects.
	 *	@param workstationID ID of the workstation whose printers 
	 *		should be included in the collection.
	 *	@return ArrayList consistin of  objects.
	 *	@throws ServerArchipelException 
	 */
	public ArrayList getInfoCollection(long workstationID)
	throws ServerArchipelException
	{
		// Get the DB Connection
		Connection con = Transaction.getConnection();

		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		try {
			String sqlStatement = 
				"SELECT w.workstation_id, w.labelprinter_id, w.priority, w.systemuser_id, w.timestamp " +
				" FROM WORKSTATIONPRINTER w LEFT OUTER JOIN LABELPRINTER lp ON w.labelprinter_id = lp.labelprinter_id " +
				" WHERE WORKSTATION_ID = ? " + 
				" ORDER BY priority ASC  ";
			stmt = con.prepareStatement( sqlStatement );
			stmt.setLong(1, workstationID);
			rs = stmt.executeQuery();
			// getFetchSize is a driver hint and may be zero; it only sizes the list, which still
			// grows as rows are added.
			al = new ArrayList( rs.getFetchSize());
			long labelPrinterID  = 0L;
			while(rs.next()) {
				labelPrinterID = rs.getLong(2);
				WorkstationPrinter wp= new WorkstationPrinter();
				wp.setWorkstation(new Workstation(rs.getLong(1)));
				wp.setID(labelPrinterID);
				LabelPrinter lp = new LabelPrinter(labelPrinterID);
				// Each row triggers a separate load of its label printer and of that printer's
				// print engine, so a workstation with n printers costs about 2n extra loads.
				genericLoadInfo(lp);
				wp.setCode(lp.getCode());
				wp.setDescription(lp.getDescription());
				wp.setLabelPrintEngine(lp.getLabelPrintEngine());
				genericLoadInfo(wp.getLabelPrintEngine());
				// Priority is read as a short; the result list is already in ascending priority
				// order from the query.
				wp.setPriority(rs.getShort(3));
				wp.setSystemUserID(rs.getLong(4));
				wp.setTimestamp(rs.getTimestamp(5));
				wp.setActive(lp.isActiveLabelPrinter());
				al.add(wp);
			}
		}
		catch ( Exception e) {
			ExceptionHandlerServer.handle( e);
		}
		finally {
			DbUtils.close( rs, stmt);
		}
		// If an exception is handled without rethrowing, this returns null or a partly filled
		// list.
		return al;
	}
}
