/*
 * Persists LDAPSettings as one row of LDAPSETTINGS whose id is always 1. The constructor fills the
 * inherited SQL templates. The create, loadInfo and store methods bind or read that SQL by
 * position on statements passed in by the caller. getCollection runs its own query on the
 * transaction's connection. The bind password is encrypted before every write and decrypted after
 * every read.
 */
package obvatia.dal.ldap;

import obvatia.bl.ldap.LDAPSettings;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSCripto;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDLDAPSettings extends PersistenceDelegate<LDAPSettings> implements IPDLDAPSettings {

	/**
	 * Column order in these statements must match the columnIndex order in create, loadInfo and
	 * store, because all binding and reading is positional.
	 */
	public PDLDAPSettings() {
		super();
		CREATE = "insert into LDAPSETTINGS (LDAPSettings_ID, HostName, PortNumber, Domain, " 
				+ "FQDomainName, GroupSearchName, LoginType, LDAPType, rdnAttribute, bindUsername, bindPassword, systemuser_id, " 
				+ "timestamp) " 
				+ "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";		
		LOAD = "select LDAPSettings_ID, HostName, PortNumber, Domain, FQDomainName, GroupSearchName, LoginType, " 
					+ "LDAPType, rdnAttribute, bindUsername, bindPassword, systemuser_id, timestamp " 
				+ "from LDAPSETTINGS " 
				+ "where LDAPSettings_ID = ? ";		
		// The id comes last here, so store binds the twelve values first and then the id as the
		// thirteenth parameter.
		STORE = "update LDAPSETTINGS " 
				+ "set HostName = ?, PortNumber = ?, Domain = ?, FQDomainName = ?, " 
				+ "GroupSearchName = ?, LoginType = ?, LDAPType = ?, rdnAttribute = ?, bindUsername = ?, bindPassword = ?, systemuser_id = ?, timestamp = ? " 
				+ "where LDAPSettings_ID = ?";		
		REMOVE = "delete from LDAPSETTINGS where LDAPSettings_ID = ?";		
	}
	
	/**
	 * Reads every row of the table; sc is not used to filter the query.
	 */
	public ArrayList<LDAPSettings> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<LDAPSettings> al = new ArrayList<LDAPSettings>();
		String sqlStatement = "select LDAPSettings_ID, HostName, PortNumber, Domain, FQDomainName, GroupSearchName, LoginType, " 
								+ "LDAPType, rdnAttribute, bindUsername, bindPassword, systemuser_id, timestamp "
								+ "from LDAPSETTINGS";
		try      {
			stmt = con.prepareStatement(sqlStatement);
			rs = stmt.executeQuery();
			while (rs.next())  {
				// The index restarts at 1 for each row, so columns 1 to 13 map in the same order
				// as the select list.
				int columnIndex = 1;
				LDAPSettings ldapSettings = new LDAPSettings();
				ldapSettings.setID(rs.getLong(columnIndex++));
				ldapSettings.setHostname(rs.getString( columnIndex++));
				ldapSettings.setPortnumber(rs.getInt( columnIndex++));
				ldapSettings.setDomain(rs.getString( columnIndex++));
				ldapSettings.setFqDomainName(rs.getString( columnIndex++));
				ldapSettings.setGroupSearchName(rs.getString( columnIndex++));
				ldapSettings.setLoginType(rs.getInt( columnIndex++));
				ldapSettings.setLDAPType(rs.getInt( columnIndex++));
				ldapSettings.setRdnAttribute(rs.getString( columnIndex++));
				ldapSettings.setBindUsername(rs.getString( columnIndex++));
				// The column holds the encrypted form; callers get the plain value.
				ldapSettings.setBindPassword(ABSCripto.decryptPassword(rs.getString( columnIndex++)));
				ldapSettings.setSystemUserID(rs.getLong(columnIndex++));
				ldapSettings.setTimestamp(rs.getTimestamp( columnIndex++));
				al.add(ldapSettings);
				}
		} catch (Exception e)   {
			// If the handler returns instead of throwing, the rows read before the failure are
			// still returned.
			ExceptionHandlerServer.handle(e);
		} finally   {
			// Both the result set and the statement are closed here, because this method created
			// them.
			DbUtils.close(rs, stmt);
		}
		return al;
	}
	
	/**
	 * Binds thirteen values in the CREATE column order and returns 1 whatever the input.
	 */
	public  long create(PreparedStatement stmt, LDAPSettings ldapSettings, long sysUserID) throws Exception  {
		int columnIndex = 1;
		// the settings are kept as a single row with a fixed id
		long id = 1L;
		stmt.setLong(columnIndex++, id);		
		stmt.setString(columnIndex++, ldapSettings.getHostname());
		stmt.setInt(columnIndex++, ldapSettings.getPortnumber());
		stmt.setString(columnIndex++, ldapSettings.getDomain());
		stmt.setString(columnIndex++, ldapSettings.getFqDomainName());
		stmt.setString(columnIndex++, ldapSettings.getGroupSearchName());
		stmt.setInt(columnIndex++, ldapSettings.getLoginType());
		stmt.setInt(columnIndex++, ldapSettings.getLDAPType());
		stmt.setString(columnIndex++, ldapSettings.getRdnAttribute());
		stmt.setString(columnIndex++, ldapSettings.getBindUsername());
		stmt.setString(columnIndex++, ABSCripto.encryptPassword(ldapSettings.getBindPassword()));
		stmt.setLong(columnIndex++, ldapSettings.getSystemUserID());
		// The stored timestamp is the server's current time, not the object's timestamp.
		stmt.setTimestamp(columnIndex++, new Timestamp(System.currentTimeMillis()));
		stmt.execute();		
		return id;
	}

	/**
	 * Fills an existing object by id. A missing row raises SQLException with NO_DATA_FOUND as its
	 * vendor code.
	 */
	public void loadInfo(PreparedStatement stmt, LDAPSettings ldapSettings) throws Exception  {
		stmt.setLong(1, ldapSettings.getID());
		ResultSet rs = null;
		// Reading starts at column 2 because column 1 is the id that was already bound.
		int columnIndex = 2;
		try      {
			rs = stmt.executeQuery();
			if (rs.next())   {
				ldapSettings.setHostname(rs.getString( columnIndex++));
				ldapSettings.setPortnumber(rs.getInt( columnIndex++));
				ldapSettings.setDomain(rs.getString( columnIndex++));
				ldapSettings.setFqDomainName(rs.getString( columnIndex++));
				ldapSettings.setGroupSearchName(rs.getString( columnIndex++));
				ldapSettings.setLoginType(rs.getInt( columnIndex++));
				ldapSettings.setLDAPType(rs.getInt( columnIndex++));
				ldapSettings.setRdnAttribute(rs.getString( columnIndex++));
				ldapSettings.setBindUsername(rs.getString( columnIndex++));
				ldapSettings.setBindPassword(ABSCripto.decryptPassword(rs.getString( columnIndex++)));
				ldapSettings.setSystemUserID(rs.getLong(columnIndex++));
				ldapSettings.setTimestamp(rs.getTimestamp( columnIndex++));
			} else
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		} finally   {
			// Only the result set is closed; the statement belongs to the caller.
			DbUtils.close(rs);
		}
	}

	/**
	 * Binds parameters 1 to 12 in SET order, then the key. If no row is updated, it throws the
	 * same NO_DATA_FOUND SQLException as loadInfo.
	 */
	public void store(PreparedStatement stmt, LDAPSettings obj, long sysUserID) throws Exception  {
		LDAPSettings ldapSettings = obj;
		int columnIndex = 1;		
		stmt.setString( columnIndex++, ldapSettings.getHostname());
		stmt.setInt(columnIndex++, ldapSettings.getPortnumber());
		stmt.setString( columnIndex++, ldapSettings.getDomain());
		stmt.setString( columnIndex++, ldapSettings.getFqDomainName());
		stmt.setString( columnIndex++, ldapSettings.getGroupSearchName());
		stmt.setInt(columnIndex++, ldapSettings.getLoginType());
		stmt.setInt(columnIndex++, ldapSettings.getLDAPType());
		stmt.setString( columnIndex++, ldapSettings.getRdnAttribute());
		stmt.setString( columnIndex++, ldapSettings.getBindUsername());
		stmt.setString( columnIndex++, ABSCripto.encryptPassword(ldapSettings.getBindPassword()));
		stmt.setLong(columnIndex++, ldapSettings.getSystemUserID());
		stmt.setTimestamp(columnIndex++, new Timestamp(System.currentTimeMillis()));
		// The WHERE key is always 1, so the object's own id has no effect on which row is updated.
		stmt.setLong(columnIndex++, 1L);
		int rows = stmt.executeUpdate();
		if (rows == 0)
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
	}
}
