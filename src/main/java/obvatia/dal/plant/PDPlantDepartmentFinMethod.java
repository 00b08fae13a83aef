/*
 * Maintains the link rows in PLANTDEPARTMENTFINMETHOD that attach finishing methods to a plant
 * department. Each PlantDepartmentFinMethod's own ID is the finishing-method ID, and the parent ID
 * is the plant department. The constructor hands insert, update and delete SQL to PDPOChild, and
 * the create, store and remove hooks here bind those statements positionally. loadAll, load and
 * the query methods prepare their statements on the current transaction's connection. Each write
 * stamps the link with the caller's system user ID and the current time.
 */
package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.PlantDepartmentFinMethod;
import obvatia.bl.product.FinishingMethod;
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
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDPlantDepartmentFinMethod extends PDPOChild<PlantDepartmentFinMethod> implements IPDPlantDepartmentFinMethod {

	public PDPlantDepartmentFinMethod() {
		super( "insert into PLANTDEPARTMENTFINMETHOD (PLANTDEPARTMENT_ID, FINISHINGMETHOD_ID, systemuser_id, timestamp) values (?, ?, ?, ?) ",
					 "update PLANTDEPARTMENTFINMETHOD set systemuser_id = ?, timestamp = ?  " + 
					 " where  FINISHINGMETHOD_ID = ? and PLANTDEPARTMENT_ID = ? ",
					 "delete from PLANTDEPARTMENTFINMETHOD where PLANTDEPARTMENT_ID=? and FINISHINGMETHOD_ID=? "
					);
	}
	
	/**
	 * Lists a department's links: column 1 becomes the object's ID, and columns 2 and 3 become its
	 * audit fields.
	 */
	private static final String LOAD_ALL = 
		"select FINISHINGMETHOD_ID, SYSTEMUSER_ID, TIMESTAMP " +
		" from PLANTDEPARTMENTFINMETHOD where PLANTDEPARTMENT_ID = ? ";

	@Override
	public ArrayList<PlantDepartmentFinMethod> loadAll( long parentID ) throws ServerArchipelException {
		final Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		final ArrayList<PlantDepartmentFinMethod> objectList = new ArrayList<>();
		int index = 1;

		try {
			stmtLoadAll = con.prepareStatement( LOAD_ALL );
			stmtLoadAll.setLong( index, parentID );
			rs = stmtLoadAll.executeQuery();
			while ( rs.next() ) {
				// index is reset for each row so every row is read from column 1; the single query
				// parameter was bound at index 1 before the loop.
				index = 1;
				final PlantDepartmentFinMethod pdfm = new PlantDepartmentFinMethod( rs.getLong(index++) );
				// genericLoadInfo gets the new object and the FinishingMethod class before the
				// audit fields are set from the row.
				genericLoadInfo( pdfm, FinishingMethod.class );
				pdfm.setSystemUserID( rs.getLong(index++) );
				pdfm.setTimestamp( rs.getTimestamp(index) );
				objectList.add ( pdfm );
			}
		} catch ( SQLException sqle ) {
			ExceptionHandlerServer.handle(sqle);			
		} finally {
			DbUtils.close( rs, stmtLoadAll );
		}
		return objectList;
	}

	@Override
	public void load(PlantDepartmentFinMethod obj) throws ServerArchipelException  {
		final PlantDepartmentFinMethod pdfm = obj;
		try {
			genericLoad( pdfm, FinishingMethod.class );
		} catch ( Exception e ){
			ExceptionHandlerServer.handle( e );
		}
	}

	@Override
	protected long create( PreparedStatement stmt, long parentID, PlantDepartmentFinMethod po, long sysUserID ) throws SQLException {
		final PlantDepartmentFinMethod pdfm = po;
		final Timestamp sysDate = new Timestamp(System.currentTimeMillis());
    stmt.setLong( 1, parentID );  
    stmt.setLong( 2, pdfm.getID() );  
    stmt.setLong( 3, sysUserID );  
    stmt.setTimestamp( 4, sysDate );  
    stmt.execute();
		return pdfm.getID();
	}

	@Override
	protected void store( PreparedStatement stmt, long parentID, PlantDepartmentFinMethod po, long sysUserID ) throws SQLException {
		final PlantDepartmentFinMethod pdfm = po;
		final Timestamp sysDate = new Timestamp(System.currentTimeMillis());
    stmt.setLong( 1, sysUserID );      
    stmt.setTimestamp( 2, sysDate );      
    stmt.setLong( 3, pdfm.getID() );      
    stmt.setLong( 4, parentID );      
		int rows = stmt.executeUpdate();
	  if ( rows == 0 ) {
		  throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
		}
	}

	@Override
	protected String getErrorMessage( PersistentObject po ) {		
  	final PlantDepartmentFinMethod pdfm = (PlantDepartmentFinMethod)po;
		// The message is the localized label for PlantDepartmentFinMethod followed by the object's
		// code.
		return getResourceBundle().getString("PlantDepartmentFinMethod") + " " + pdfm.getCode();
	}
		
  /** Returns -1 because link objects have no parent ID */
  @Override
	protected long getParentID( final PersistentObject po ) {
		return -1;
	}	
	
	@Override
	protected void remove( PreparedStatement stmt, long parentID, PlantDepartmentFinMethod po ) throws SQLException {
        stmt.setLong( 1, parentID  );
        stmt.setLong( 2, po.getID() );
    		int result = stmt.executeUpdate();
    		if ( result < 1 ){
    			throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
    		}        
	}

	@Override
	public void removePlantDepartmentFinMethod( long parentID, long finishingMethodId) throws ServerArchipelException {
		final Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		try {
			stmt = con.prepareStatement( REMOVE );
        stmt.setLong( 1, parentID  );
        stmt.setLong( 2, finishingMethodId );
    		int result = stmt.executeUpdate();
    		if ( result < 1 ){
    			throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
    		}        
		} catch ( Exception e ) {
	    ExceptionHandlerServer.handle( e );		
		} finally {
			try {
				DbUtils.close( stmt );		
			} catch (Exception e) {
				ExceptionHandlerServer.handle( e );		
			}
		}
	}

	@Override
	public List<FinishingMethod> getAllBusinessUnitFinishingMethodsForWorkstation(final long workstationID) throws ServerArchipelException {
		final Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		final List<FinishingMethod> result = new ArrayList<>(); 
		String sqlStatement = null;
		try {
			sqlStatement = 
					"select PDFM.FINISHINGMETHOD_ID\r\n" + 
					"  from PLANTDEPARTMENTFINMETHOD PDFM, WORKSTATION W\r\n" + 
					" where W.PLANTDEPARTMENT_ID = PDFM.PLANTDEPARTMENT_ID\r\n" + 
					"   and W.WORKSTATION_ID = ?";
			stmt = con.prepareStatement( sqlStatement );
			stmt.setLong( 1, workstationID  );
			rs =	stmt.executeQuery();
			while ( rs.next() )	{
				result.add(new FinishingMethod(rs.getLong(1)));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close( rs, stmt );
		}

		return result; 
  }
	
	@Override
	public List<Long> getAllFinishingMethodIDsForPlantDepartment(long plantDepartmentID) throws ServerArchipelException {
		final Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		final List<Long> result = new ArrayList<>(); 
		String sqlStatement = null;
		try {
			sqlStatement = 
					"select PDFM.FINISHINGMETHOD_ID\r\n" + 
					"  from PLANTDEPARTMENTFINMETHOD PDFM\r\n" + 
					" where PDFM.PLANTDEPARTMENT_ID = ?";
			stmt = con.prepareStatement( sqlStatement );
			stmt.setLong( 1, plantDepartmentID  );
			rs =	stmt.executeQuery();
			while ( rs.next() )	{
				result.add(rs.getLong(1));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close( rs, stmt );
		}

		return result; 
  }

}
