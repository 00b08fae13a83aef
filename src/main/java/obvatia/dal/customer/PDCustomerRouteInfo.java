/*
 * Persists one route info row per customer in table CUSTOMERROUTEINFO, keyed by customer_id, so a
 * CustomerRouteInfo's ID is its customer's ID. Reads and writes cover the route description,
 * system user and timestamp. The routemap column is only set to an empty BLOB on insert and is not
 * read here. createOrStore closes the statement it receives and prepares its own from
 * CREATE_ORACLE or STORE, so CREATE is not the SQL run on insert.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerRouteInfo;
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
public final class PDCustomerRouteInfo extends PersistenceDelegate<CustomerRouteInfo> implements IPDCustomerRouteInfo {

	/**
	 * Insert run by createOrStore on create; empty_blob() is an Oracle function, so this statement
	 * needs an Oracle database.
	 */
	private final String CREATE_ORACLE;
	
	public PDCustomerRouteInfo() {
		CREATE           = "dummy";
		CREATE_ORACLE    = "insert into CUSTOMERROUTEINFO " +
			               "(customer_id, routedescription, routemap, " +
			               "systemuser_id, timestamp)" +
			               " values (?,?,empty_blob()," + 
			               "?,?)";
			               
		STORE            = "update CUSTOMERROUTEINFO " +
			               "set routedescription = ?, " +
			               "systemuser_id = ?, timestamp = ? " +
						   "  where customer_id = ? ";
				
		LOAD             = "select customer_id, routedescription, systemuser_id, timestamp " +
				           "from CUSTOMERROUTEINFO where customer_id = ? ";
			
		REMOVE           = "delete from CUSTOMERROUTEINFO where customer_id = ?";
	}
	
	/**
	 * Returns the route infos matching the criteria, with CUSTOMER_ID as each object's ID; where
	 * 0=0 lets a clause from getSQLWhere always be appended with AND.
	 */
	@SuppressWarnings("resource")
	public ArrayList<CustomerRouteInfo> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerRouteInfo> al = null;
		try{
			String sqlStatement = "SELECT CUSTOMER_ID, ROUTEDESCRIPTION, SYSTEMUSER_ID, TIMESTAMP " + 
					"FROM CUSTOMERROUTEINFO WHERE 0=0 ";
			String sqlWhere = getSQLWhere(sc);
			if(sqlWhere != null)
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			
			stmt = con.prepareStatement(sqlStatement);
			if(sqlWhere != null){
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			al = new ArrayList<CustomerRouteInfo>(rs.getFetchSize());
			while(rs.next()){
				long id = rs.getLong(1);
				// The index skips column 1, the ID: 2 description, 3 system user, 4 timestamp.
				int index = 1;
				index++;
				CustomerRouteInfo customerrouteinfo = new CustomerRouteInfo(id);
				customerrouteinfo.setRouteDescription(rs.getString(index++));
				customerrouteinfo.setSystemUserID(rs.getLong(index++));
				customerrouteinfo.setTimestamp(rs.getTimestamp(index++));
				al.add(customerrouteinfo);
			}	
			
		} catch(Exception e) {
			ExceptionHandlerServer.handle(e);
		}
		finally{
			DbUtils.close(rs, stmt);
		}
		return al;	
	}
	
	
	/**
	 * Prepares LOAD on the transaction connection and delegates to the two-argument loadInfo;
	 * errors go to handle with false, and the statement is closed either way.
	 */
	public void loadInfo(CustomerRouteInfo obj)
			throws ServerArchipelException {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = Transaction.getConnection();
			stmt = conn.prepareStatement(LOAD);
			loadInfo(stmt, obj);
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex, false);
		} finally{
			DbUtils.close(stmt);
		}
	}

	public void loadInfo(PreparedStatement stmt, CustomerRouteInfo po) throws Exception {
		ResultSet rs = null;
		try {
			CustomerRouteInfo customerrouteinfo = po;
			stmt.setLong(1, customerrouteinfo.getID());
			rs = stmt.executeQuery();
			if (rs.next()) {
				customerrouteinfo.setRouteDescription(rs.getString(2));
				customerrouteinfo.setSystemUserID(rs.getLong(3));
				customerrouteinfo.setTimestamp(rs.getTimestamp(4));
			} else {
				// A missing row raises an SQLException with NO_DATA_FOUND as its vendor code.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} finally {
			DbUtils.close(rs);
		}
	}

	public void loadDetails(CustomerRouteInfo po) throws ServerArchipelException {
	}
	
	
	/**
	 * Callers must not use the passed statement afterwards, since it is closed here. Create binds
	 * customer ID, description, user and timestamp to its four placeholders; update binds
	 * description, user and timestamp, then the customer ID. It returns the object's existing ID
	 * in both cases, because no new ID is generated.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
		// the passed statement is replaced by one built here
		stmt.close();
		try{
			String sql = createOperation? this.CREATE_ORACLE : this.STORE;
			stmt = Transaction.getConnection().prepareStatement(sql);
			int index = 1;
			CustomerRouteInfo customerrouteinfo = (CustomerRouteInfo) po;
			if(createOperation)
				stmt.setLong(index++, customerrouteinfo.getID());
			stmt.setString(index++, customerrouteinfo.getRouteDescription());
			stmt.setLong(index++, sysUserID);
			stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
			if(!createOperation){
			  stmt.setLong(index++, po.getID());
			}
			int rows = stmt.executeUpdate();
			// An update matching no customer row is reported as NO_DATA_FOUND.
			if(!createOperation && rows==0)
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			
			return customerrouteinfo.getID();	
		}
		finally{
			DbUtils.close(stmt);
		}
	}
	
	public long create(PreparedStatement stmt, CustomerRouteInfo po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
		
	}
	
	public void store(PreparedStatement stmt, CustomerRouteInfo po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}
}
