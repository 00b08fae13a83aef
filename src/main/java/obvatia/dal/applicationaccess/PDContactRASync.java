/*
 * Reads and writes CONTACTRASYNC rows, keyed by contact ID, each linking a contact to a mobile
 * device and a route control with the user and time of the last write. The constructor fills the
 * inherited CREATE, STORE, LOAD and REMOVE texts, which loadInfo, create and store bind in
 * matching order through the shared createOrStore. addNewContactsRASync inserts one row per
 * contact DTO and only logs rows that already exist. deleteContactRASync looks the row up first
 * and removes it only if it is found.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ContactRASync;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.garment.MobileDevice;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.ra.ContactDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDContactRASync extends PersistenceDelegate<ContactRASync> implements IPDContactRASync
{
	public PDContactRASync()
	{
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		LOAD = getSQLSelectOneRecord();
		REMOVE = " delete from CONTACTRASYNC where CONTACT_ID = ? ";
	}
	
	/**
	 * The select ends in "where 0 = 0", so criteria are appended with " AND " and bound only when
	 * present. If ExceptionHandlerServer.handle returns, the caller gets null or the rows read
	 * before the failure.
	 */
	@Override
	public ArrayList<ContactRASync> getCollection(SelectionCriteria sc) throws ServerArchipelException 
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ContactRASync> al = null;
		try
		{
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null)
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);	
			stmt = con.prepareStatement(sqlStatement);
			if (sqlWhere != null)
				doBindVariables(stmt, sc);	
			rs = stmt.executeQuery();
			al = new ArrayList<ContactRASync>(rs.getFetchSize());
			while(rs.next())
			{
				// Columns are read in select order: contact ID, device ID, route control ID, user
				// ID, timestamp.
				int index = 1;
				ContactRASync contactrasync = new ContactRASync(rs.getLong(index++));
				contactrasync.setMobileDevice(new MobileDevice(rs.getLong(index++)));
				contactrasync.setRouteControl(new RouteControl(rs.getLong(index++)));
				contactrasync.setSystemUserID(rs.getLong(index++));
				contactrasync.setTimestamp(rs.getTimestamp(index));
				al.add(contactrasync);
			}
		}
		catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
			return al;
		}
		finally
		{
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	/**
	 * The contact ID is bound at 1 and column 1 is skipped on read. A missing row raises
	 * SQLException with NO_DATA_FOUND.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, ContactRASync contactrasync) throws SQLException
	{
		int index = 1;
		ResultSet rs = null;
		try 
		{
			stmt.setLong(index++, contactrasync.getID());
			rs = stmt.executeQuery();
			if(!rs.next())
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			index = 2;
			contactrasync.setMobileDevice(new MobileDevice(rs.getLong(index++)));
			contactrasync.setRouteControl(new RouteControl(rs.getLong(index++)));
			contactrasync.setSystemUserID(rs.getLong(index++));
			contactrasync.setTimestamp(rs.getTimestamp(index));
		}
		finally
		{
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadDetails(ContactRASync contactrasync) throws ServerArchipelException
	{

	}

	/**
	 * Insert binds ID, device, route, user, time; update binds device, route, user, time and then
	 * ID at 5 as the where key. The timestamp is the current system time, not the object's. An
	 * update of zero rows throws NO_DATA_FOUND.
	 */
	public long createOrStore(PreparedStatement stmt, ContactRASync contactrasync, long sysUserID, boolean createOperation) throws SQLException
	{
		int index = 1;
		if(createOperation)
			stmt.setLong(index++, contactrasync.getID());	
		stmt.setLong(index++, contactrasync.getMobileDevice().getID());
		stmt.setLong(index++, contactrasync.getRouteControl().getID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
		if(!createOperation)
			stmt.setLong(index, contactrasync.getID());	
		int rows = stmt.executeUpdate();
		if(!createOperation && rows == 0)
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		return contactrasync.getID();
	}

	@Override
	public long create(PreparedStatement stmt, ContactRASync contactrasync, long sysUserID) throws SQLException 
	{
		return createOrStore(stmt, contactrasync, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, ContactRASync contactrasync, long sysUserID) throws SQLException 
	{
		createOrStore(stmt, contactrasync, sysUserID, false);
	}

	/**
	 * "where 0 = 0" exists so getCollection can append " AND " criteria without a separate where.
	 */
	private static String getSQLSelectAll()
	{
		return " select CONTACT_ID, MOBILEDEVICE_ID, ROUTECONTROL_ID, SYSTEMUSER_ID, TIMESTAMP" +  
			" from CONTACTRASYNC " + 
			" where 0 = 0 ";
	}
	
	private static String getSQLSelectOneRecord()
	{
		return " select CONTACT_ID, MOBILEDEVICE_ID, ROUTECONTROL_ID, SYSTEMUSER_ID, TIMESTAMP" +  
			" from CONTACTRASYNC " + 
			" where CONTACT_ID = ? ";
	}

	private static String getSQLInsert()
	{
		return " insert into CONTACTRASYNC " + 
			" (CONTACT_ID, MOBILEDEVICE_ID, ROUTECONTROL_ID, SYSTEMUSER_ID, TIMESTAMP) " + 
			" values ( " + getParams(5) + " )";
	}

	private static String getSQLUpdate()
	{
		return " update CONTACTRASYNC " + 
			" set MOBILEDEVICE_ID = ?, ROUTECONTROL_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " + 
			" where CONTACT_ID = ? ";
	}

	/**
	 * The row key is the DTO's original ID, not another ID field. A null list does nothing. Each
	 * contact gets its own prepared statement, closed in finally. A constraint violation, meaning
	 * a row for that contact is still present, is only logged, and the loop continues with the
	 * next contact.
	 */
	@Override
	public void addNewContactsRASync(List<ContactDTO> contactDTOList, Long routeControlID, Long mobileDeviceID)
			throws ServerArchipelException
	{
		if (contactDTOList != null)
		{
			Connection con = Transaction.getConnection();
			PreparedStatement stmt = null;
			String sqlStatement = getSQLInsert();

			for(ContactDTO contact : contactDTOList)
			{
				try
				{
					stmt = con.prepareStatement(sqlStatement);

					int index = 1;
					stmt.setLong(index++, contact.getOriginalID());
					stmt.setLong(index++, mobileDeviceID);
					stmt.setLong(index++, routeControlID);
					stmt.setLong(index++, getSysUserID());
					stmt.setTimestamp(index, new Timestamp(System.currentTimeMillis()));
					stmt.execute();
					
				}
				catch(SQLIntegrityConstraintViolationException ex)
				{
					ExceptionHandlerServer.addToLogOnly(MessageFormat.format("CONTACTRASYNC record already exists for contact ID = {0}. "
                            + "A new one will not be created until the old one is processed. ", String.valueOf(contact.getOriginalID())));
				}
				catch (Exception ex)
				{
					ExceptionHandlerServer.handle(ex);
				}
				finally
				{
					DbUtils.close(stmt);
				}
			}

		}
		
	}

	/**
	 * A contact with no row is a no-op, because REMOVE runs only after the select finds one. Both
	 * statements are closed in finally whether or not the delete ran.
	 */
	@Override
	public void deleteContactRASync(long contactID) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmtSelect = null;
		PreparedStatement stmtRemove = null;
		ResultSet rs = null;
		
		try
		{
			String sqlStatement = getSQLSelectOneRecord();
			int index = 1;
			stmtSelect = con.prepareStatement(sqlStatement);
			stmtSelect.setLong(index, contactID);
			rs = stmtSelect.executeQuery();
			if (rs.next())
			{
				stmtRemove = con.prepareStatement(REMOVE);
				// index is still 1 here, which is the only REMOVE parameter, the contact ID.
				stmtRemove.setLong(index, contactID);
				stmtRemove.executeUpdate();
			}
			
		}
		catch (Exception ex)
		{
			ExceptionHandlerServer.handle(ex);
		}
		finally
		{
			DbUtils.close(rs, stmtSelect);
			DbUtils.close(stmtRemove);
		}
	}

}
