/*
 * Maps web user password-reset rows, keyed by the web user's id, between the WEBUSERRESETPASSWORD
 * table and WebUserResetPassword objects for the PersistenceDelegate base class. The constructor
 * fills the base class's CREATE, STORE, REMOVE, LOAD and lock statements from the private SQL
 * builders at the end of the class. loadInfo, create and store bind values in the exact
 * placeholder order of those builders. getCollection joins the webuser table so that a filter can
 * also match on the user's login name.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.WEBUser;
import obvatia.bl.customer.WebUserResetPassword;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDWebUserResetPassword extends PersistenceDelegate<WebUserResetPassword> 
    implements IPDWebUserResetPassword {

	/** CONSTRUCTOR */
	public PDWebUserResetPassword() {
		this.CREATE = getSQLInsert();
		this.STORE = getSQLUpdate();
		this.REMOVE = getSQLDelete();
		this.LOAD = getSQLSelectOneRecord();
		// Selects the row with FOR UPDATE, so the database row lock lasts until the surrounding
		// transaction ends.
		this.LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	/**
	 * The aliases returned here must match the aliases wurp and w used in getCollection's query,
	 * because getSQLWhere builds the filter with them. Any other property name throws
	 * IllegalArgumentException.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		if (property.equals("WEBUSER_ID")) {
			return "wurp.WEBUSER_ID";
		}
		if (property.equals("TOKEN")) {
			return "wurp.TOKEN";
		}
		if (property.equals("WEBUSER_LOGIN_NAME")) {
			return "w.loginname";
		}
		throw new IllegalArgumentException("Wrong column property " + property);
	}

	/**
	 * Get collection of 'WebUserResetPassword' objects.
	 * @param sc a selection criteria object specifying the filter for collection
	 * 	selection
	 * @return a collection of 'WebUserResetPassword' objects
	 * @throws ServerArchipelException
	 */
	@Override
	public ArrayList<WebUserResetPassword> getCollection(SelectionCriteria sc)
			throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<WebUserResetPassword> al = null;
		try {
			// The query ends in a WHERE clause, so a filter from the selection criteria is
			// appended with AND. The binds only happen when such a filter exists.
			String sqlStatement = "SELECT w.webuser_id, wurp.token, wurp.systemuser_id, wurp.timestamp \n" +
					"FROM webuserresetpassword wurp, webuser w \n" +
					"WHERE wurp.webuser_id = w.webuser_id \n";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null)
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);

			stmt = con.prepareStatement(sqlStatement);
			if (sqlWhere != null)
				doBindVariables(stmt, sc);
			rs = stmt.executeQuery();
			al = new ArrayList<WebUserResetPassword>(rs.getFetchSize());
			while (rs.next()) {
			    int index = 1;
				// Column 1 is w.webuser_id, which the join makes equal to wurp.webuser_id, so the
				// object's ID is the web user's id.
				WebUserResetPassword webuserresetpassword = new WebUserResetPassword(
						rs.getLong(index++));
				genericLoadInfo(webuserresetpassword, WEBUser.class);
				genericLoadInfo(webuserresetpassword.getPlant());
                
				// index is now 2, so token, system user and timestamp are read from columns 2 to 4
				// after the two genericLoadInfo calls.
				webuserresetpassword.setToken(rs.getString(index++));
                webuserresetpassword.setSystemUserID(rs.getLong(index++));
                webuserresetpassword.setTimestamp(rs.getTimestamp(index++));
					
				al.add(webuserresetpassword);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	/**
	 * Load information about the 'WebUserResetPassword' object
	 * @param stmt The prepared statement that will be used
	 * @param webuserresetpassword The object that will be loaded
	 * @throws SQLException
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, WebUserResetPassword webuserresetpassword) throws SQLException {
		int index = 1;
		ResultSet rs = null;
		try {
			// Binds the single placeholder of getSQLSelectOneRecord, WEBUSER_ID.
			stmt.setLong(1, webuserresetpassword.getID());

			rs = stmt.executeQuery();
			if (rs.next()) {
				// Column 1 repeats the ID that is already set on the object, so reading starts at
				// column 2.
				index = 2;

				webuserresetpassword.setToken(rs.getString(index++));
                webuserresetpassword.setSystemUserID(rs.getLong(index++));
                webuserresetpassword.setTimestamp(rs.getTimestamp(index++));
			} else {
				throw new SQLException("", "",
						ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * The key is not generated here: it is the object's existing ID. An insert binds it first, for
	 * example (id, token, sysUserID, now) into placeholders 1 to 4. An update binds it last,
	 * (token, sysUserID, now, id), to match the WHERE clause.
	 */
	public long createOrStore(PreparedStatement stmt, WebUserResetPassword webuserresetpassword, long sysUserID, boolean createOperation)
		throws SQLException {
		long id = 0;
		int index = 1;
		int rows;

		if( createOperation )
			stmt.setLong( index++, webuserresetpassword.getID());
		
		stmt.setString(index++, webuserresetpassword.getToken());
		stmt.setLong(index++, sysUserID );
		// The timestamp column always gets the current server time, never a value from the object.
		stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()) );
		
		if (!createOperation)
			stmt.setLong(index++, webuserresetpassword.getID());
		// For an update, zero affected rows means no row had this web user id, and that is raised
		// as NO_DATA_FOUND.
		rows = stmt.executeUpdate();

		// Check if there is no data
		if (!createOperation && (rows == 0))
			throw new SQLException("", "",
					ExceptionHandlerServer.NO_DATA_FOUND);

		// id is never assigned after its initialisation, so both create and store get 0 back from
		// this method.
		return id;
	}
	
	@Override
	public long create(PreparedStatement stmt, WebUserResetPassword webuserresetpassword,
			long sysUserID) throws SQLException {
		return createOrStore(stmt, webuserresetpassword, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, WebUserResetPassword webuserresetpassword,
			long sysUserID) throws SQLException {
		createOrStore(stmt, webuserresetpassword, sysUserID, false);
	}

	private static String getSQLSelectOneRecord() {
	    return " select WEBUSER_ID, TOKEN, SYSTEMUSER_ID, TIMESTAMP " +  
		" from WEBUSERRESETPASSWORD " +	" where WEBUSER_ID = ? ";
	}

	private static String getSQLInsert() {
	    return " insert into WEBUSERRESETPASSWORD " + " (WEBUSER_ID, TOKEN, SYSTEMUSER_ID, TIMESTAMP ) " +
        " values ( "    + getParams(4) + " )";
	}

	private static String getSQLUpdate() {
	    return " update WEBUSERRESETPASSWORD " + " set " + 
        " TOKEN = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " + 
        " where WEBUSER_ID = ? ";
	}

	private static String getSQLDelete() {
		return " delete from WEBUSERRESETPASSWORD where WEBUSER_ID = ? ";
	}

	private static String getLockAndGetUpdateInfo() {
		return " select SYSTEMUSER_ID, TIMESTAMP from WEBUSERRESETPASSWORD where WEBUSER_ID = ? for update ";
	}

	/**
	 * Catches only NoDataFoundException, so removing a user who has no reset row does nothing.
	 * Other failures still propagate.
	 */
	@Override
	public void removeSilently(long webUserId) throws ServerArchipelException {
		try {
			remove(webUserId, false);
		} catch (NoDataFoundException e) {
			// ignore
		}
	}
}
