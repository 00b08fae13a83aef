/*
 * Persists the months in which a customer is visited as child rows of a customer in VISITINGMONTH,
 * keyed by CUSTOMER_ID and MONTH with no generated ID. The constructor hands the insert, update
 * and delete SQL to PDPOChild. Create, store and remove bind their parameters in the order those
 * statements expect, while loadAll and load read rows back on the transaction's connection. An
 * update changes only the user and timestamp columns, since the key columns identify the row.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.VisitingMonth;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDVisitingMonth extends PDPOChild<VisitingMonth> implements IPDVisitingMonth 
{
	/**
	 * Selects one row by customer ID and month; load binds both.
	 */
	private static final String LOAD =getSQLSelectOneRecord();

	public PDVisitingMonth() {
		super(getSQLInsert(),  getSQLUpdate(), getSQLDelete());
	}
	
	@SuppressWarnings("rawtypes")
	public ArrayList loadAll(long parentID)throws ServerArchipelException {
	
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList al = null;	
		
		try {	
			stmtLoadAll = con.prepareStatement(getSQLSelectAll());
			stmtLoadAll.setLong(1,  parentID);
			rs = stmtLoadAll.executeQuery();
				
			
			VisitingMonth visitingmonth = null;			
			
			al = new ArrayList();
				
			while (rs.next()){
				int index = 1;
				visitingmonth = new VisitingMonth();
					
				// The Customer built here carries only its ID, and each loaded month is flagged
				// 'X' before it is returned.
				visitingmonth.setCustomer(new Customer(rs.getLong(index++)));
				visitingmonth.setMonth (rs.getInt(index++));
				visitingmonth.setSystemUserID (rs.getLong(index++));
				visitingmonth.setTimestamp (rs.getTimestamp(index++));
				visitingmonth.setDbFlag('X');
					
				al.add(visitingmonth);	
			}
		}
		catch(Exception e) {ExceptionHandlerServer.handle(e);}
		finally {
			// Errors while closing are also passed to the handler instead of escaping the finally
			// block.
			try {			
				DbUtils.close(rs);
				if(stmtLoadAll !=null) {stmtLoadAll.close();}
			}
			catch(Exception e) {ExceptionHandlerServer.handle(e);}
				
		}
		return al;
	}
	public void load(VisitingMonth po) 	throws ServerArchipelException 
	{	VisitingMonth visitingmonth = po;

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
		
			stmt = con.prepareStatement(LOAD);
			int index = 1;
			// Both key parts come from the object, so its customer and month must be set before
			// calling load.
			stmt.setLong      (  index++      ,  visitingmonth.getCustomer().getID()      );
			stmt.setInt      (  index++      ,  visitingmonth.getMonth()      );
			
			rs = stmt.executeQuery();
			// A missing row raises NO_DATA_FOUND, which goes to the handler and leaves the object
			// unchanged.
			if( ! rs.next()) {throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);}			
			index = 1;
			visitingmonth.setCustomer(new Customer(rs.getLong(index++)));
			visitingmonth.setMonth (rs.getInt(index++));
			visitingmonth.setSystemUserID (rs.getLong(index++));
			visitingmonth.setTimestamp (rs.getTimestamp(index++));
		} 
		catch(Exception e) {ExceptionHandlerServer.handle(e);}
		finally {
			DbUtils.close( rs, stmt);			
		}
	}
	public long createOrStore(PreparedStatement stmt, long parentID, PersistentObject po, long sysUserID, boolean createOperation)  throws SQLException {			

		long id=0;		
		VisitingMonth visitingmonth = (VisitingMonth) po;
		int index = 1;	
		
		// The insert binds customer and month before user and timestamp, while the update binds
		// user and timestamp first and the key last, matching the SET-then-WHERE order of
		// getSQLUpdate.
		if(createOperation) {	
			stmt.setLong(index++, visitingmonth.getCustomer().getID());
			stmt.setInt(index++, visitingmonth.getMonth());
		}
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
	
		if( ! createOperation) {
			
			// The update key takes the customer from parentID, while the insert takes it from the
			// object's own customer.
			stmt.setLong (  index++      ,  parentID );			
			stmt.setInt      (  index++      ,  visitingmonth.getMonth()      );
		}
		
		int rows = stmt.executeUpdate();
		// Only an update is checked for zero rows; a zero-row update means no row has this
		// customer and month.
		if( ! createOperation && rows==0) {throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);}

		// The result is always 0, because rows are keyed by customer and month and no ID is
		// generated.
		return id;
	}
	public long create(PreparedStatement stmt, long parentID, VisitingMonth po, long sysUserID) throws SQLException 
	{
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}
		
	public void store(PreparedStatement stmt, long parentID, VisitingMonth po, long sysUserID) throws SQLException 	
	{
		createOrStore( stmt, parentID, po, sysUserID, false);
	}

	
	protected void remove( PreparedStatement stmt, long parentID, VisitingMonth po) throws SQLException 
	{
		VisitingMonth visitingmonth = po;
		int result;
		// Binds the parent customer and then the month to the delete's two placeholders; fewer
		// than one deleted row raises NO_DATA_FOUND.
		stmt.setLong (  1,  parentID  );
		stmt.setLong (  2,  visitingmonth.getMonth()  );
		
		result = stmt.executeUpdate();
		if(result<1) {throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);}
	}
	public long getParentID(PersistentObject po) 
	{	VisitingMonth visitingmonth = (VisitingMonth) po;
		// Returns -1 when the object or its customer is null.
		if(visitingmonth !=null && visitingmonth.getCustomer()!=null){return visitingmonth.getCustomer().getID();}
		return -1;
	}
	
	public String getErrorMessage(PersistentObject po) 	{
		VisitingMonth visitingmonth = (VisitingMonth) po;
		// The message uses the string form of VisitingMonth.
		return "VisitingMonth: " + visitingmonth;	
	}
	
	private static String getSQLSelectAll()	{
		
		return (
			"select CUSTOMER_ID, MONTH, SYSTEMUSER_ID, TIMESTAMP "+
			"from VISITINGMONTH where CUSTOMER_ID = ? ");
	}
	
	private static String getSQLSelectOneRecord()	{
		
		return (
			"select CUSTOMER_ID, MONTH, SYSTEMUSER_ID, TIMESTAMP "+
			"from VISITINGMONTH "+
			" where CUSTOMER_ID = ? and MONTH = ? ");
		}

	

	private static String getSQLInsert() 
	{	return (
				"insert into VISITINGMONTH ("+
					"CUSTOMER_ID, "+
					"MONTH, "+
					"SYSTEMUSER_ID, "+
					"TIMESTAMP "+
				") values ( "+  getParams(4)   +" )"
			);
	}


	private static String getSQLUpdate() 
	{	return (
				"update VISITINGMONTH set "+
					
					"SYSTEMUSER_ID = ?, "+
					"TIMESTAMP = ? "+
				" where CUSTOMER_ID = ? and MONTH = ? ");
	}

	private static String getSQLDelete() 
	{	return (
				"delete from VISITINGMONTH where CUSTOMER_ID = ? and MONTH = ? "
			);
	}

	@SuppressWarnings("unused")
	private static String getLockAndGetUpdateInfo() 
	{	return (
				"select SYSTEMUSER_ID, TIMESTAMP from VISITINGMONTH where  CUSTOMER_ID = ? and MONTH = ? for update ");
	}
	
}
