package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.UserGroup;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.bl.customer.PriceListUserGroup;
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
 * Persistence for the link rows between a general price list and a user group. The key is the pair
 * of those two ids; there is no id column of its own.
 */
@Repository
public final class PDPriceListUserGroup 
							extends PDPOChild<PriceListUserGroup>										   
							implements IPDPriceListUserGroup 
{	
/* ---------------------------------------------------------------------- *
   PUBLIC SECTION STARTS HERE											  		  
   ---------------------------------------------------------------------- */
	/** 
	 * Default constructor
	**/
	public PDPriceListUserGroup() {
		// The insert, update and delete texts are handed to the parent class, which binds them
		// through create, store and remove.
		super(getSQLInsert(),
			  getSQLUpdate(),
			  getSQLDelete());
		// LOAD is set here from the single-row select, which is keyed by both ids.
		LOAD = getSQLSelectOneRecord();
	}

	/**
	* Get an arraylist of the user groups assigned to a general price list
	*
	* @param parentID  ID of the general price list. 
	* @throws ServerArchipelException
	**/
	@Override
	public ArrayList<PriceListUserGroup> loadAll(long parentID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList<PriceListUserGroup> al = null;
		
		try {
			// The select joins USERGROUP, so each row also carries the group's name and
			// description; a link whose group row is absent is not returned.
			String loadAll = getSQLSelectAll();
			stmtLoadAll = con.prepareStatement(loadAll);
			stmtLoadAll.setLong(1, parentID);

			rs = stmtLoadAll.executeQuery();
				
			// The list is created only after the query runs, so if the query fails the method
			// returns null unless the handler throws.
			al = new ArrayList<PriceListUserGroup>();
			while (rs.next()) {
				PriceListUserGroup pricelistusergroup = new PriceListUserGroup();
				int index = 1;
				
				// Column order must match getSQLSelectAll: price list id, group id, group name,
				// description, user, timestamp.
				pricelistusergroup.setGeneralPriceList(new GeneralPriceList(rs.getLong(index++))); //GENERALPRICELIST_ID   Number,
				pricelistusergroup.setUserGroup(new UserGroup(rs.getLong(index++)));  			   //USERGROUP_ID  Number,
				pricelistusergroup.getUserGroup().setGroupName(rs.getString(index++));  		       //USERGROUP_NAME
				pricelistusergroup.getUserGroup().setDescription(rs.getString(index++));  		   //USERGROUP_DESCRIPTION
				pricelistusergroup.setSystemUserID(rs.getLong(index++));		   				   //SYSTEMUSER_ID number
				pricelistusergroup.setTimestamp(rs.getTimestamp(index++));		    			   //TIMESTAMP Date

				al.add(pricelistusergroup);
			}	
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);	
		} finally {
			DbUtils.close(rs, stmtLoadAll);
		}	
		return al;
	}

	/** 
	* The load method will search for the primary key values of the passed in pricelistusergroup in the
	* associated database table and populate the passed in pricelistusergroup accordingly.
	*
	* @throws ServerArchipelException
	*/
	@Override
	public void load(PriceListUserGroup pricelistusergroup) throws ServerArchipelException {
			int index = 1;
			Connection con = Transaction.getConnection();
			PreparedStatement stmt= null;
			ResultSet rs = null;
			try {
					String sqlStatement = getSQLSelectOneRecord();
					stmt = con.prepareStatement(sqlStatement);
					// Both key parts must already be set on the passed object; they are bound in
					// the order of the where clause.
					stmt.setLong(1, pricelistusergroup.getGeneralPriceList().getID());
					stmt.setLong(2, pricelistusergroup.getUserGroup().getID());
	
					rs =  stmt.executeQuery();
					// A missing row is reported as an SQLException carrying the no-data-found
					// code.
					if (!rs.next()) {
						throw new SQLException("", "",
								ExceptionHandlerServer.NO_DATA_FOUND);
					}
					// Only the four columns of getSQLSelectOneRecord are read, so group name and
					// description are not filled in here.
					pricelistusergroup.setGeneralPriceList(new GeneralPriceList(rs.getLong(index++)));  	//GENERALPRICELIST_ID   Number,
					pricelistusergroup.setUserGroup(new UserGroup(rs.getLong(index++))); 				//USERGROUP_ID  Number,
					pricelistusergroup.setSystemUserID(rs.getLong(index++)); 							//SYSTEMUSER_ID number,
					pricelistusergroup.setTimestamp(rs.getTimestamp(index++));							//TIMESTAMP Date
			} catch (Exception  e) {
				ExceptionHandlerServer.handle(e);	 
			} finally {
				DbUtils.close(rs, stmt);
			}		
	}
	
	/**
	* Create or update a record in the database
	* Always returns 0, since the key is made of the parent and user group ids
	*
	* @param stmt Executable statement with placeholders for the values received 
	* by "load" or "new"
	* @param parentID The parent id of the PO (if any)
	* @param pricelistusergroup The current PO
	* @param sysUserID The Id of the user that create/update the PO
	* @param createOperation Boolean value that indicate if it is a create Operation
	* @throws SQLException
	**/
	public long createOrStore(PreparedStatement stmt, long parentID, PriceListUserGroup pricelistusergroup, long sysUserID, 
		boolean createOperation) throws SQLException 
	{
		// No generated id exists for this table, so zero is always returned.
		long id = 0000000000;
		int index = 1;	
		
		// On insert, the first two placeholders are the key columns, and the user and timestamp
		// then move to positions 3 and 4.
		if (createOperation) {
			// The parent id argument is used, not the price list held by the object.
			stmt.setLong(1, parentID); 				  //idx_GeneralPriceListID
			stmt.setLong(2, pricelistusergroup.getUserGroup().getID()); 		//idx_UserGroupID
			index++;
			index++;
		}
		
		stmt.setLong(index++, sysUserID);												//idx_SystemUserID
		// The timestamp is always the server's current time, whatever the object holds.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));		   	//idx_Timestamp
	
		// On update, the key is bound last, after the two set values, as the update's where clause
		// expects; it is read from the object, not from parentID.
		if (!createOperation) {
			stmt.setLong(index++, pricelistusergroup.getGeneralPriceList().getID());
			stmt.setLong(index++, pricelistusergroup.getUserGroup().getID());	
		}
		
		int rows = stmt.executeUpdate();
	
		// An update that matches no row counts as a failure. An insert returning zero rows is not
		// checked.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, long parentID, PriceListUserGroup pricelistusergroup, long sysUserID)
		throws SQLException {
		return createOrStore(stmt, parentID, pricelistusergroup, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, long parentID, PriceListUserGroup pricelistusergroup, long sysUserID)
		throws SQLException {
		createOrStore(stmt, parentID, pricelistusergroup, sysUserID, false);
	}
	
	/** 
	* Remove a record from the database
	*
	* @param stmt
	* @param parentID id of the general price list for which is called
	* @throws SQLException
	*/
	@Override
	protected void remove(PreparedStatement stmt, long parentID, PriceListUserGroup po)
		throws SQLException {
			stmt.setLong(1, parentID);
			stmt.setLong(2, po.getUserGroup().getID());
			int result = stmt.executeUpdate();
			// Deleting a row that does not exist throws no-data-found.
			if (result < 1) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
	}

	/**
	* Retrieves the ID of the parent of the inputed PO.
	*
	* @param po  PO for which is called
	**/
	@Override
	public long getParentID(PersistentObject po) {
		PriceListUserGroup pricelistusergroup = (PriceListUserGroup)po;
		return pricelistusergroup.getGeneralPriceList().getID();
	}



	/** 
	 * Gives info about the current PO in the PD (used when there is an error while 
	 * trying to insert the PO into the database) 
	 * 
	 * @param po  PO for which is called
	 */
	@Override
	public String getErrorMessage(PersistentObject po) { 
		PriceListUserGroup pricelistusergroup = (PriceListUserGroup) po;
		return pricelistusergroup.toString();
	}
	
	/* ---------------------------------------------------------------------- *
	   PRIVATE SECTION STARTS HERE											  		    
	   ---------------------------------------------------------------------- */
	private static String getSQLSelectAll() {
		return " select PLUG.GENERALPRICELIST_ID, " + 
			   "\t\t\t\tPLUG.USERGROUP_ID, " +
			   "\t\t\t\tUG.GROUPNAME, " +
			   "\t\t\t\tUG.DESCRIPTION, " +
			   "\t\t\t\tPLUG.SYSTEMUSER_ID, " + 
			   "\t\t\t\tPLUG.TIMESTAMP " +
			   " from PRICELISTUSERGROUP PLUG, USERGROUP UG " +
			   " where PLUG.GENERALPRICELIST_ID = ? " + 
			   "\t and PLUG.USERGROUP_ID = UG.USERGROUP_ID";
	}

	private static String getSQLSelectOneRecord() {
		return " select GENERALPRICELIST_ID, USERGROUP_ID, SYSTEMUSER_ID, TIMESTAMP " +
			   " from PRICELISTUSERGROUP " +
			   " where GENERALPRICELIST_ID = ? and USERGROUP_ID = ?";
	}
	
	private static String getSQLInsert() {
		StringBuffer st = new StringBuffer();
		st.append(" insert into PRICELISTUSERGROUP " );
		st.append(" (GENERALPRICELIST_ID, USERGROUP_ID, SYSTEMUSER_ID, TIMESTAMP) ");
		// Four placeholders, in the column order bound by createOrStore.
		st.append(" values (" + getParams(4) + ")");
		return st.toString();
	}

	private static String getSQLUpdate() {
		StringBuffer st = new StringBuffer();
		st.append(" update PRICELISTUSERGROUP "); 
		st.append(" set SYSTEMUSER_ID = ?, TIMESTAMP = ? ");
		st.append(" where GENERALPRICELIST_ID = ? and USERGROUP_ID = ? ");
		return st.toString();
	}

	private static String getSQLDelete() {
		return " delete from PRICELISTUSERGROUP where GENERALPRICELIST_ID = ? and USERGROUP_ID = ? ";
	}
}
