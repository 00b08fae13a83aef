/*
 * Persists regions, each a code with audit columns in the REGION table plus language descriptions
 * handled by a DescriptionObjectPDHelper bound to REGION_DESC. The constructor fills the inherited
 * CREATE, LOAD, STORE and REMOVE statements, and create, store and loadInfo bind parameters in
 * their order. create and store write the REGION row first and then the descriptions under the
 * same ID, while loadInfo reads the row and then all of its descriptions. getCollection builds a
 * filtered query from SelectionCriteria and gives each region one description in the session's
 * current language.
 */
package obvatia.dal.plant;

import obvatia.bl.DescriptionObject;
import obvatia.bl.plant.Region;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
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

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * 
 * <p>Title: PDRegion </p>
 * <p>Description: PDRegion Persistence Delegate Class </p>
 */
@Repository
public final class PDRegion extends PersistenceDelegate<Region> implements IPDRegion {
	
	/**
	 * Reads and writes the description rows. postConstruct sets it up with the REGION_DESC table
	 * name after injection.
	 */
	private final DescriptionObjectPDHelper	pdDescriptionObject;

	@Autowired
	public PDRegion(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		CREATE = "insert into REGION (region_id, code, systemuser_id, timestamp) values (?, ?, ?, ?)";
		LOAD = "select region_id, code, systemuser_id, timestamp from REGION where region_id = ? ";
		STORE = "update REGION set code = ?, systemuser_id = ?, timestamp = ?  " +
				" where region_id = ?";
		REMOVE = "delete from REGION where region_id = ?";
	}

	/**
	 * Runs after construction and injection, so the helper is initialized before create, store or
	 * load use it.
	 */
	@PostConstruct
	public void postConstruct() 
	{
		pdDescriptionObject.initialize("REGION_DESC");
	}


	// Create Region object
	public long create(PreparedStatement stmt, Region obj, long sysUserID) throws Exception {
		Region region=obj;
		long id = 0;
		// The new ID comes from getTableNextID for REGION and is bound at position 1, ahead of
		// code, user and time, as CREATE lists them.
		id = getTableNextID(Transaction.getConnection(),"REGION");

		stmt.setLong(1, id);
		stmt.setString(2, region.getCode());
		stmt.setLong(3, sysUserID);
		stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
		stmt.execute();
		// Descriptions are stored only after the row insert returns, under the new ID.
		pdDescriptionObject.storeDescriptions(id,sysUserID,region.getAllDescriptions());
		return id;
	}

	//  Store Region object

	public void store(PreparedStatement stmt, Region obj, long sysUserID) throws Exception {
		Region region=obj;
		int i = 1;
		stmt.setString(i++, region.getCode());
		stmt.setLong(i++, sysUserID);
		stmt.setTimestamp(i++, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(i++, obj.getID());
		int rows = stmt.executeUpdate();
		// Zero updated rows means no region has this ID. The error is thrown before any
		// descriptions are written.
		if (rows == 0){
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		pdDescriptionObject.storeDescriptions(region.getID(),sysUserID,region.getAllDescriptions());	
	}

	// Load Region Entityt object
	public void loadInfo(PreparedStatement stmt, Region obj) throws Exception {
		// Binds the region's ID into the caller's LOAD statement and closes only its result set,
		// leaving the statement to the caller.
		Region region=obj;
		stmt.setLong(1, region.getID());
		ResultSet rs = null;
		try
		{
			rs = stmt.executeQuery();
			
			if (rs.next() == false) {
				throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
	
			//region_id, code, systemuser_id, timestamp
			region.setCode(rs.getString(2));
			region.setSystemUserID(rs.getLong(3));
			region.setTimestamp(rs.getTimestamp(4));
			region.setAllDescriptions(pdDescriptionObject.loadDescriptions(region.getID()));
		} 
		finally 
		{
			DbUtils.close(rs);
		}
	}



	// Create ArrayList of Region objects with whose attributes are 
	// initialized  which are defined WHERE clause parameters/   
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// The WHERE 0=0 clause lets the clause from getSQLWhere be appended with a plain AND. When
		// getSQLWhere returns null, every region is selected and no variables are bound. Column 3
		// is the description, taken from a subselect for the current language.
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
					
		try {
			// description is taken in the session's current language
			String sqlStatement = "SELECT REGION_ID, CODE, " + getCFsDescriptionSubSelect("REGION.REGION_ID", "REGION", "" + getSession().getCurrentLanguage().getID()) + " DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP" +
			" FROM REGION WHERE 0=0 ";			
			String sqlWhere=getSQLWhere(sc);
			if(sqlWhere!=null)
			{
				sqlStatement=sqlStatement.concat("AND " + sqlWhere);
			}
			stmt = con.prepareStatement(sqlStatement);
			if(sqlWhere!=null)
			{
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			// getFetchSize only sets the list's starting capacity; the list still grows to hold
			// every row.
			al = new ArrayList(rs.getFetchSize());
			while (rs.next()) {
				long id = rs.getLong(1);
				String code=rs.getString(2);
				Region reg = new Region(id);
				reg.setCode(code);
				reg.setSystemUserID(rs.getLong(4));
				reg.setTimestamp(rs.getTimestamp(5));
				//Add description from CFsDescription
				ArrayList allDescriptions=new ArrayList();
				// Each region gets just one description, in the session's current language and
				// marked 'U'; descriptions in other languages are not read here.
				allDescriptions.add(new DescriptionObject('U', getSession().getCurrentLanguage(), rs.getString(3)));
				reg.setAllDescriptions(allDescriptions);
				al.add(reg);
			}
		}	
		catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}
		finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}
	
	
	/**
	 * Only the property name "code" maps to a column. Any other name throws
	 * IllegalArgumentException, and a null property throws NullPointerException.
	 */
	public String getDBColumnByProperty(String property) {
		if (property.equals("code")) {
			return "code";
		}
		else {
			throw new IllegalArgumentException("Wrong instance variable name : " + property);
		}
	}

}
// End of class
