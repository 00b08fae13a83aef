/*
 * Reads and writes CONTACTFOLLOWUPNOTERASYNC rows, keyed by follow-up note ID, each linking a note
 * to a mobile device and a route control and recording the user and time of the last write. The
 * constructor fills the inherited CREATE, STORE, LOAD and REMOVE SQL texts. Their bind order
 * matches what loadInfo, create and store set on the statement they receive. create and store both
 * go through createOrStore, which places the key first for an insert and last for an update.
 * getCollection, the bulk insert and the per-contact delete get their own connection from
 * Transaction and close their own statements.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ContactFollowUpNoteRASync;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.garment.MobileDevice;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.ra.ContactFollowUpNoteDTO;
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
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDContactFollowUpNoteRASync extends PersistenceDelegate<ContactFollowUpNoteRASync> implements IPDContactFollowUpNoteRASync
{
	/**
	 * LOAD and REMOVE each take the follow-up note ID as their only parameter at index 1, which is
	 * what loadInfo binds.
	 */
	public PDContactFollowUpNoteRASync()
	{
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = " delete from CONTACTFOLLOWUPNOTERASYNC where CONTACTFOLLOWUPNOTE_ID = ? ";
		LOAD = getSQLSelectOneRecord();
	}
	
	@Override
	public ArrayList<ContactFollowUpNoteRASync> getCollection(SelectionCriteria sc) throws ServerArchipelException 
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ContactFollowUpNoteRASync> al = null;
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
			// The fetch size is only a starting capacity; if the driver reports 0, the list still
			// grows as rows are added.
			al = new ArrayList<ContactFollowUpNoteRASync>(rs.getFetchSize());
			while(rs.next())
			{
				// Columns are read in select order: note ID, device ID, route control ID, user ID,
				// timestamp. The fifth is read without incrementing because it is the last.
				int index = 1;
				ContactFollowUpNoteRASync contactfollowupnoterasync = new ContactFollowUpNoteRASync(rs.getLong(index++));
				contactfollowupnoterasync.setMobileDevice(new MobileDevice(rs.getLong(index++)));
				contactfollowupnoterasync.setRouteControl(new RouteControl(rs.getLong(index++)));
				contactfollowupnoterasync.setSystemUserID(rs.getLong(index++));
				contactfollowupnoterasync.setTimestamp(rs.getTimestamp(index));
				al.add(contactfollowupnoterasync);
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
	 * Column 1 is skipped by restarting at index 2, since the object already carries the ID it was
	 * loaded by. A missing row raises SQLException with NO_DATA_FOUND instead of leaving the
	 * object half filled.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, ContactFollowUpNoteRASync contactfollowupnoterasync) throws SQLException
	{
		int index = 1;
		ResultSet rs = null;
		try 
		{
			stmt.setLong(index++, contactfollowupnoterasync.getID());
			rs = stmt.executeQuery();
			if(!rs.next())
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			index = 2;
			contactfollowupnoterasync.setMobileDevice(new MobileDevice(rs.getLong(index++)));
			contactfollowupnoterasync.setRouteControl(new RouteControl(rs.getLong(index++)));
			contactfollowupnoterasync.setSystemUserID(rs.getLong(index++));
			contactfollowupnoterasync.setTimestamp(rs.getTimestamp(index));
		}
		finally
		{
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadDetails(ContactFollowUpNoteRASync contactfollowupnoterasync) throws ServerArchipelException
	{

	}

	/**
	 * Insert order is ID, device, route, user, time (timestamp at 5); update order is device,
	 * route, user, time, ID (ID at 5 as the where key). The object's own timestamp is ignored, and
	 * the current time is always written. Both the device and the route control must be set,
	 * because their IDs are read directly. An update that matches no row throws NO_DATA_FOUND;
	 * otherwise the caller-supplied ID is returned unchanged.
	 */
	public long createOrStore(PreparedStatement stmt, ContactFollowUpNoteRASync contactfollowupnoterasync, long sysUserID, boolean createOperation) throws SQLException
	{
		int index = 1;
		if(createOperation)
			stmt.setLong(index++, contactfollowupnoterasync.getID());	
		stmt.setLong(index++, contactfollowupnoterasync.getMobileDevice().getID());
		stmt.setLong(index++, contactfollowupnoterasync.getRouteControl().getID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));
		if(!createOperation)
			stmt.setLong(index, contactfollowupnoterasync.getID());	
		int rows = stmt.executeUpdate();
		if(!createOperation && rows == 0)
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		return contactfollowupnoterasync.getID();
	}

	@Override
	public long create(PreparedStatement stmt, ContactFollowUpNoteRASync contactfollowupnoterasync, long sysUserID) throws SQLException 
	{
		return createOrStore(stmt, contactfollowupnoterasync, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, ContactFollowUpNoteRASync contactfollowupnoterasync, long sysUserID) throws SQLException 
	{
		createOrStore(stmt, contactfollowupnoterasync, sysUserID, false);
	}

	/**
	 * "where 0 = 0" is always true and exists only so getCollection can append " AND " plus
	 * criteria without checking for an existing where.
	 */
	private static String getSQLSelectAll()
	{
		return 
			" select CONTACTFOLLOWUPNOTE_ID, MOBILEDEVICE_ID, ROUTECONTROL_ID, SYSTEMUSER_ID, TIMESTAMP " +  
			"  from CONTACTFOLLOWUPNOTERASYNC " + 
			" where 0 = 0 ";
	}
	
	private static String getSQLSelectOneRecord()
	{
		return 
			" select CONTACTFOLLOWUPNOTE_ID, MOBILEDEVICE_ID, ROUTECONTROL_ID, SYSTEMUSER_ID, TIMESTAMP " +  
			"  from CONTACTFOLLOWUPNOTERASYNC " + 
			" where CONTACTFOLLOWUPNOTE_ID = ? ";
	}

	/**
	 * The placeholder count passed to getParams must equal the five listed columns and the five
	 * values createOrStore binds on create.
	 */
	private static String getSQLInsert()
	{
		return 
			" insert into CONTACTFOLLOWUPNOTERASYNC " + 
			" (CONTACTFOLLOWUPNOTE_ID, MOBILEDEVICE_ID, ROUTECONTROL_ID, SYSTEMUSER_ID, TIMESTAMP) " + 
			" values ( " + getParams(5) + " )";
	}

	private static String getSQLUpdate()
	{
		return 
			" update CONTACTFOLLOWUPNOTERASYNC " + 
			" set MOBILEDEVICE_ID = ?, ROUTECONTROL_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " + 
			" where CONTACTFOLLOWUPNOTE_ID = ? ";
	}

	/**
	 * A null list does nothing. Each DTO is prepared, bound and executed inside its own try, and
	 * the statement is closed in finally on every pass. An integrity violation, such as a row
	 * already existing for that note ID, is only logged and the loop moves on to the next note.
	 * The user ID comes from getSysUserID rather than a parameter.
	 */
	@Override
	public void addNewContactFollowUpNotesRASync(List<ContactFollowUpNoteDTO> contactFollowUpNotesDTOList,
			Long routeControlID, Long mobileDeviceID) throws ServerArchipelException
	{
		if (contactFollowUpNotesDTOList != null)
		{
			Connection con = Transaction.getConnection();
			PreparedStatement stmt = null;
			String sqlStatement = getSQLInsert();

			for (ContactFollowUpNoteDTO contactFollowUpNote : contactFollowUpNotesDTOList)
			{
				try
				{
					stmt = con.prepareStatement(sqlStatement);

					int index = 1;
					stmt.setLong(index++, contactFollowUpNote.getId());
					stmt.setLong(index++, mobileDeviceID);
					stmt.setLong(index++, routeControlID);
					stmt.setLong(index++, getSysUserID());
					stmt.setTimestamp(index, Timestamp.valueOf(LocalDateTime.now()));
					stmt.execute();

				} catch (SQLIntegrityConstraintViolationException ex)
				{
					ExceptionHandlerServer.addToLogOnly(
							MessageFormat.format(
									"CONTACTFOLLOWUPNOTERASYNC record already exists for followup note ID = {0}. A new one will not be created. ",
									String.valueOf(contactFollowUpNote.getId())));
				} catch (Exception ex)
				{
					ExceptionHandlerServer.handle(ex);
				} finally
				{
					DbUtils.close(stmt);
				}
			}

		}

	}

	/**
	 * The subquery joins CONTACTFOLLOWUPNOTE to find the notes owned by the contact, and only
	 * those notes' sync rows are deleted. The contact ID is the single bind variable, and zero
	 * matching rows is not an error.
	 */
	@Override
	public void deleteContactFollowUpNotesRASyncForContact(long contactID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			String sqlStatement = "delete from CONTACTFOLLOWUPNOTERASYNC CFNRA "
					+ "where CFNRA.CONTACTFOLLOWUPNOTE_ID in "
					+ "      (select CFNRA.CONTACTFOLLOWUPNOTE_ID "
					+ "         from CONTACTFOLLOWUPNOTERASYNC CFNRA, CONTACTFOLLOWUPNOTE CFN "
					+ "        where CFN.CONTACTFOLLOWUPNOTE_ID = CFNRA.CONTACTFOLLOWUPNOTE_ID "
					+ "          and CFN.CONTACT_ID = ?)";
			stmt = con.prepareStatement(sqlStatement);
			int index = 1;
			stmt.setLong(index, contactID);
			stmt.executeUpdate();
		}
		catch (Exception ex)
		{
			ExceptionHandlerServer.handle(ex);
			return;
		}
		finally
		{
			DbUtils.close(rs, stmt);
		}
	}

}
