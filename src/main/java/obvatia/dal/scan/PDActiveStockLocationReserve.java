package obvatia.dal.scan;

import obvatia.bl.delivery.Route;
import obvatia.bl.scan.ActiveStockLocationReserve;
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

/**
 *
 * Instances of this class are used to save ActiveStockLocationReserve objects to and 
 * retrieve ActiveStockLocationReserve objects from a data store. PDActiveStockLocationReserve belongs
 * to the Data Access Layer (DAL).
*/
@Repository
public final class PDActiveStockLocationReserve extends PersistenceDelegate<ActiveStockLocationReserve> implements IPDActiveStockLocationReserve  
{
	public PDActiveStockLocationReserve() 
	{
		// The SQL strings are assigned to inherited fields here, so their parameter order must
		// stay in step with createOrStore, loadInfo and remove.
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

    @Override
	public ArrayList<ActiveStockLocationReserve> getCollection(SelectionCriteria sc) throws ServerArchipelException  
	{
		//instantiate the connection to the DB
		Connection con = Transaction.getConnection();

		//declare needed variables
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ActiveStockLocationReserve> al = null;

		try {
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			// The base select ends in "where 0 = 0", so extra criteria can always be appended with
			// AND without checking for an existing WHERE.
			if (sqlWhere != null)
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			
			stmt = con.prepareStatement(sqlStatement);

			//apply search criteria if any
			if (sqlWhere != null)
			    doBindVariables(stmt, sc);

			//fetch the result set
			rs = stmt.executeQuery();			

			//instantiate an empty array list
			al = new ArrayList<ActiveStockLocationReserve>(rs.getFetchSize());

			//for each record in the result set we returned
			while (rs.next()) {
				//create a new empty object to be filled
				int index = 1;
				// Column reads follow the select list order: key, route, reserved date, user,
				// timestamp.
				ActiveStockLocationReserve activeStockLocationReserve = new ActiveStockLocationReserve(rs.getLong(index++));
				activeStockLocationReserve.setRoute(new Route(rs.getLong(index++)));
				activeStockLocationReserve.setReservedDate(rs.getLong(index++));
				activeStockLocationReserve.setSystemUserID(rs.getLong(index++));
				activeStockLocationReserve.setTimestamp(rs.getTimestamp(index++));
				//add the object to the array list
				al.add(activeStockLocationReserve);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}
    
	/**
	 *@see IPDActiveStockLocationReserve#loadInfo(PreparedStatement, ActiveStockLocationReserve)
	 */    
	@Override
	public void loadInfo(PreparedStatement stmt, ActiveStockLocationReserve activeStockLocationReserve) throws ServerArchipelException  
	{
		int index = 1;
		ResultSet rs = null;
		try {
		    stmt.setLong(index++, activeStockLocationReserve.getID());

			rs = stmt.executeQuery();
			if (!rs.next())
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

			// The index is shared. After binding parameter 1 it is already 2, which skips column
			// 1, the known key, and reads ROUTE_ID at 2, RESERVEDDATE at 3, user at 4 and
			// timestamp at 5.
			activeStockLocationReserve.setRoute(new Route(rs.getLong(index++)));
			activeStockLocationReserve.setReservedDate(rs.getLong(index++));
			activeStockLocationReserve.setSystemUserID(rs.getLong(index++));
			activeStockLocationReserve.setTimestamp(rs.getTimestamp(index++));
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			// Only the result set is closed; the statement is owned by the caller.
			DbUtils.close(rs);
		}

	}

	@Override
	public void loadDetails(ActiveStockLocationReserve activeStockLocationReserve) throws ServerArchipelException  
	{
		//get the connection
		Connection con = Transaction.getConnection();

		//declare neccessary variables
		PreparedStatement stmt = null;
		ResultSet rs = null;
		int index = 1;
		
		String sqlStatement = "select ASLR.RESERVEDDATE, ASLR.ROUTE_ID, R.DESCRIPTION\n" +
		                      "  from ACTIVESTOCKLOCATIONRESERVE ASLR, ROUTE R\n" + 
		                      " where ASLR.ACTIVESTOCKLOCATION_ID = ?\n" + 
		                      "   and ASLR.ROUTE_ID = R.ROUTE_ID";
		try 
		{
			//build the sql statement
			stmt = con.prepareStatement(sqlStatement);

			//apply parameters
			stmt.setLong(1, activeStockLocationReserve.getID());

			//execute the query and get the result set
			rs = stmt.executeQuery();

			//if a record is returned fill the object, otherwise set an empty route
			if (rs.next()) {
				activeStockLocationReserve.setReservedDate(rs.getLong(index++));
				activeStockLocationReserve.setRoute(new Route(rs.getLong(index++)));
				activeStockLocationReserve.getRoute().setDescription(rs.getString(index++));
			} else {
				// Both branches leave a non-null route, so after a normal return getRoute() can be
				// used without a null check, even when no reservation exists.
				activeStockLocationReserve.setRoute(new Route());
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}	
	
	//common method used in the create() & store() methods
	public long createOrStore(PreparedStatement stmt, ActiveStockLocationReserve activeStockLocationReserve, long sysUserID, boolean createOperation) throws SQLException  {
		int index = 1;

		// Insert order is 1 key, 2 route, 3 date, 4 user, 5 time. Update puts the same four values
		// first and the key last at 5, matching its WHERE clause.
		if (createOperation) {
			//Apply primary key
			stmt.setLong(index++, activeStockLocationReserve.getID());
		}

		//Apply non primary non parent null fields
		stmt.setLong(index++, activeStockLocationReserve.getRoute().getID());
		// The reserved date is written as a long and read back as one.
		stmt.setLong(index++, activeStockLocationReserve.getReservedDate());

		stmt.setLong(index++, sysUserID);
		// The timestamp is taken from the server clock at the moment of writing.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		if (!createOperation) {
			//Apply primary key
			stmt.setLong(index++, activeStockLocationReserve.getID());
		}

		int rows = stmt.executeUpdate();
		if (!createOperation) {
			// Zero updated rows means no reservation exists with this ID, which is raised as
			// NO_DATA_FOUND.
			if (rows == 0)
				//throw an exception because you are trying to store an object that does not exist
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}

		// No key is generated; the object's own ID is returned.
		return activeStockLocationReserve.getID();
	}

	@Override
	public long create(PreparedStatement stmt, ActiveStockLocationReserve activeStockLocationReserve, long sysUserID) throws SQLException  {
		return createOrStore( stmt, activeStockLocationReserve, sysUserID, true );
	}

	@Override
	public void store(PreparedStatement stmt, ActiveStockLocationReserve activeStockLocationReserve, long sysUserID) throws SQLException  {
		createOrStore( stmt, activeStockLocationReserve, sysUserID, false );
	}

	private static String getSQLSelectAll() 
	{
		return " select ACTIVESTOCKLOCATION_ID, ROUTE_ID, RESERVEDDATE, "
				+ "SYSTEMUSER_ID, TIMESTAMP "
				+ " from ACTIVESTOCKLOCATIONRESERVE "
				+ " where 0 = 0 ";
	}

	private static String getSQLSelectOneRecord() 
	{
		return " select ACTIVESTOCKLOCATION_ID, ROUTE_ID, RESERVEDDATE, "
				+ "SYSTEMUSER_ID, TIMESTAMP "
				+ " from ACTIVESTOCKLOCATIONRESERVE "
				+ " where ACTIVESTOCKLOCATION_ID = ? ";
	}

	private static String getSQLInsert() 
	{
		return " insert into ACTIVESTOCKLOCATIONRESERVE "
				+ " (ACTIVESTOCKLOCATION_ID, ROUTE_ID, RESERVEDDATE, "
				+ "SYSTEMUSER_ID, TIMESTAMP ) " + " values ("
				+ getParams(5) + ")";
	}

	private static String getSQLUpdate() 
	{
		return " update ACTIVESTOCKLOCATIONRESERVE "
				+ " set  ROUTE_ID = ?, RESERVEDDATE = ?, "
				+ "SYSTEMUSER_ID = ?, TIMESTAMP = ? "
				+ " where ACTIVESTOCKLOCATION_ID = ? ";
	}

	private static String getSQLDelete() 
	{
		return " delete from ACTIVESTOCKLOCATIONRESERVE"
				+ " where ACTIVESTOCKLOCATION_ID = ? ";
	}

	private static String getLockAndGetUpdateInfo() 
	{
		return " select SYSTEMUSER_ID, TIMESTAMP from ACTIVESTOCKLOCATIONRESERVE"
				+ " where ACTIVESTOCKLOCATION_ID = ? for update ";
	}

    /**
     *@see obvatia.dal.scan.IPDActiveStockLocationReserve#existsReservationForSelectedStockLocation(long)
    */
    @Override
    public boolean existsReservationForSelectedStockLocation(long activeStockLocationID) throws ServerArchipelException
    {
        //get the connection
        Connection con = Transaction.getConnection();

        //declare neccessary variables
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try 
        {            
            // Only the presence of a row matters, so a constant is selected instead of columns.
            String sqlStatement = "select 1\r\n" + 
                                  "  from ACTIVESTOCKLOCATIONRESERVE ASLR\r\n" + 
                                  " where ASLR.ACTIVESTOCKLOCATION_ID = ?";
            //build the sql statement
            stmt = con.prepareStatement(sqlStatement);

            //apply parameters
            stmt.setLong(1, activeStockLocationID);
            
            //execute the query and get the result set
            rs = stmt.executeQuery();
            
            //a returned record means a reservation exists for this stock location
            return rs.next();
        } 
        catch (Exception e) 
        {
            ExceptionHandlerServer.handle(e);
            // If the handler returns instead of throwing, a failed check reads as "no
            // reservation".
            return false;
        } 
        finally 
        {
            DbUtils.close(rs, stmt);
        }        
    }    
}
