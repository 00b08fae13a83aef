package obvatia.dal.scan;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.scan.ActiveStockLocationDelScheme;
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

/**
 *
 * Instances of this class are used to save ActiveStockLocationDelScheme objects to 
 * and retrieve ActiveStockLocationDelScheme objects from a data store. PDActiveStockLocationDelScheme belongs
 * to the Data Access Layer (DAL).
 */
@Repository
public final class PDActiveStockLocationDelScheme extends PDPOChild<ActiveStockLocationDelScheme> implements IPDActiveStockLocationDelScheme 
{
	public PDActiveStockLocationDelScheme() 
	{
		// The four statements are built once here and handed to the base class, which prepares
		// them and passes them to create, store and remove.
		super(getSQLInsert(), getSQLUpdate(), getSQLDelete() );
	}

	/**
	 *@see obvatia.dal.scan.IPDActiveStockLocationDelScheme#loadAll(long)
	 */
    @Override
	public ArrayList<ActiveStockLocationDelScheme> loadAll(long parentID) throws ServerArchipelException 
	{
		//get the connection
		Connection con = Transaction.getConnection();

		//declare neccessary variables
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ActiveStockLocationDelScheme> al = null;

		try 
		{
			//build the sql statement
			stmt = con.prepareStatement(
"select ACTIVESTOCKLOCATIONDELSCHEME.DELIVERYSCHEME_ID, CODE, DELIVERYSCHEME_DESC.DESCRIPTION, ACTIVESTOCKLOCATIONDELSCHEME.SYSTEMUSER_ID, ACTIVESTOCKLOCATIONDELSCHEME.TIMESTAMP from DELIVERYSCHEME, ACTIVESTOCKLOCATIONDELSCHEME " +
        getCFsDescription("ACTIVESTOCKLOCATIONDELSCHEME.DELIVERYSCHEME_ID","DELIVERYSCHEME", getSession().getCurrentLanguage().getID()) + " where ACTIVESTOCKLOCATIONDELSCHEME.ACTIVESTOCKLOCATION_ID = ? and ACTIVESTOCKLOCATIONDELSCHEME.DELIVERYSCHEME_ID = DELIVERYSCHEME.DELIVERYSCHEME_ID ");

			//apply parameters
			stmt.setLong(1, parentID);

			//execute the query and get the result set
			rs = stmt.executeQuery();
			//instantiate an empty list
			al = new ArrayList<ActiveStockLocationDelScheme>(rs.getFetchSize());

			// Each row becomes one object. Code and description come from DELIVERYSCHEME and the
			// description clause for the session's current language.
			while (rs.next()) 
			{
				//create a new empty object
				ActiveStockLocationDelScheme activeStockLocationDelScheme = new ActiveStockLocationDelScheme(rs.getLong(1));
				//fill up the empty object
				activeStockLocationDelScheme.setCode(rs.getString(2));
				activeStockLocationDelScheme.setDbFlag(' ');
				activeStockLocationDelScheme.addDescription(new DescriptionObject(' ', getSession().getCurrentLanguage(), rs.getString(3)));
				activeStockLocationDelScheme.setSystemUserID(rs.getLong(4));
				activeStockLocationDelScheme.setTimestamp(rs.getTimestamp(5));
				//add the object in the list
				al.add(activeStockLocationDelScheme);
			}
		} catch (Exception e) {
			// Every exception, including NO_DATA_FOUND-style SQL errors, is routed through the
			// central handler.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// If the handler returns instead of throwing, this may be null, when the failure came
		// before the list was created.
		return al;
	}

    @Override
	public void load(ActiveStockLocationDelScheme po) throws ServerArchipelException 
	{
		int index = 1;
		ActiveStockLocationDelScheme activestocklocationdelscheme = po;

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try 
		{
			String sqlStatement = getSQLSelectOneRecord();
			stmt = con.prepareStatement(sqlStatement);

			// The single-record select filters on DELIVERYSCHEME_ID only, so only the first
			// returned row is used even if several locations use the scheme.
			stmt.setLong(1, activestocklocationdelscheme.getID());
			index++;
			rs = stmt.executeQuery();
			if (!rs.next())
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			// Reading the remaining columns must follow the select list: 3 is SYSTEMUSER_ID, 4 is
			// TIMESTAMP.
			index = 3;	//starting index in this case is 3 because the two key columns 
						//are already known from the persistent object
			activestocklocationdelscheme.setSystemUserID(rs.getLong(index++));
			activestocklocationdelscheme.setTimestamp(rs.getTimestamp(index++));
		} catch (Exception e) {
			// Errors, including the NO_DATA_FOUND raised above, go through the central handler;
			// the result set and statement are closed either way.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	//common method used in the create() & store() methods
	public long createOrStore(PreparedStatement stmt, long parentID, 
				PersistentObject po, long sysUserID, boolean createOperation) throws SQLException
	{
	    ActiveStockLocationDelScheme activestocklocationdelscheme = (ActiveStockLocationDelScheme)po;
		int index = 1;

		// Bind order must follow the SQL text. Create fills the insert columns: 1 parent, 2 scheme
		// ID, 3 user, 4 time. Store fills the SET values first and the two WHERE keys last: 1
		// user, 2 time, 3 parent, 4 scheme ID.
		if (createOperation) {
			//Apply parent ID as foreign key
			stmt.setLong(index++, parentID);
			stmt.setLong(index++, activestocklocationdelscheme.getID());
		}

		stmt.setLong(index++, sysUserID);
		// The audit timestamp always comes from the server clock at write time, never from the
		// object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		if (!createOperation) {
			//Apply parent ID as foreign key
			stmt.setLong(index++, parentID);

			//Apply primary key
			stmt.setLong(index++, activestocklocationdelscheme.getID());
		}

		int rows = stmt.executeUpdate();
		// An update touching zero rows means no row exists for this parent and scheme pair, so it
		// is reported as NO_DATA_FOUND. Create leaves failures to the driver.
		if (!createOperation) {
			if (rows == 0)
				//throw an exception because you are trying to store an object that does not exist
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}

		// No key is generated; the caller's scheme ID is returned unchanged.
		return activestocklocationdelscheme.getID();
	}
    
	/**
	 *@see obvatia.dal.scan.IPDActiveStockLocationDelScheme#create(PreparedStatement, long, ActiveStockLocationDelScheme, long)
	 */
    @Override
	public long create(PreparedStatement stmt, long parentID, ActiveStockLocationDelScheme po, long sysUserID) throws SQLException 
	{
		return createOrStore( stmt, parentID, po, sysUserID, true );
	}

	/**
	 *@see obvatia.dal.scan.IPDActiveStockLocationDelScheme#store(PreparedStatement, long, ActiveStockLocationDelScheme, long)
	 */
    @Override
	public void store(PreparedStatement stmt, long parentID, ActiveStockLocationDelScheme po, long sysUserID) throws SQLException 
	{
		createOrStore( stmt, parentID, po, sysUserID, false );
	}

	/**
	 * @see PDPOChild#getParentID(obvatia.bl.PersistentObject)
	 */
	@Override
	public long getParentID(PersistentObject po) 
	{
	    ActiveStockLocationDelScheme activestocklocationdelscheme = (ActiveStockLocationDelScheme)po;
		return -1;
	}

	/**
	 * @see PDPOChild#getErrorMessage(obvatia.bl.PersistentObject)
	 */
	@Override
	public String getErrorMessage(PersistentObject po) 
	{
	    ActiveStockLocationDelScheme activestocklocationdelscheme = (ActiveStockLocationDelScheme)po;
		return "formatted message here";
	}

	/**
	 * @see PDPOChild#remove(PreparedStatement, long, PersistentObject)
	 */
	@Override
	protected void remove(PreparedStatement stmt, long parentID, ActiveStockLocationDelScheme po) throws SQLException
	{
		// Deletion is keyed on both the parent location and the scheme ID. A result of fewer than
		// one row raises NO_DATA_FOUND.
		stmt.setLong(1, parentID);
		stmt.setLong(2, po.getID());
		int result = stmt.executeUpdate();
		if (result < 1)
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
	}

	private static String getSQLSelectOneRecord() 
	{
		return "select ACTIVESTOCKLOCATION_ID, DELIVERYSCHEME_ID, SYSTEMUSER_ID, TIMESTAMP from ACTIVESTOCKLOCATIONDELSCHEME where DELIVERYSCHEME_ID = ?";
	}

	private static String getSQLInsert() 
	{
		return "insert into ACTIVESTOCKLOCATIONDELSCHEME (ACTIVESTOCKLOCATION_ID, DELIVERYSCHEME_ID, SYSTEMUSER_ID, TIMESTAMP ) values ( " + getParams(4) + " )";
	}

	private static String getSQLUpdate() 
	{
		return "update ACTIVESTOCKLOCATIONDELSCHEME set SYSTEMUSER_ID = ?, TIMESTAMP = ?  where ACTIVESTOCKLOCATION_ID = ? AND DELIVERYSCHEME_ID = ? ";
	}

	private static String getSQLDelete() 
	{
		return "delete from ACTIVESTOCKLOCATIONDELSCHEME where ACTIVESTOCKLOCATION_ID = ? AND DELIVERYSCHEME_ID = ? ";
	}

	private static String getLockAndGetUpdateInfo() 
	{
		return "select SYSTEMUSER_ID, TIMESTAMP from ACTIVESTOCKLOCATIONDELSCHEME where ACTIVESTOCKLOCATION_ID = ? for update ";
	}	
}
