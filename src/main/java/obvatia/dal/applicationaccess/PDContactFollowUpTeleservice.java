/*
 * Reads and writes CONTACTFOLLOWUPTELESERVICE rows, keyed by follow-up note ID, each holding a
 * NOTE_ID plus the user and time of the last write. The constructor fills the inherited CREATE,
 * STORE, LOAD and REMOVE texts, whose bind order matches what loadInfo, create and store set.
 * Inserts and updates share createOrStore, and getCollection builds its query from the select plus
 * an optional criteria clause.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ContactFollowUpTeleservice;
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
import java.time.LocalDateTime;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDContactFollowUpTeleservice extends PersistenceDelegate<ContactFollowUpTeleservice> implements
		IPDContactFollowUpTeleservice
{
	public PDContactFollowUpTeleservice()
	{
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		LOAD = getSQLSelectOneRecord();
		REMOVE = " delete from CONTACTFOLLOWUPTELESERVICE where CONTACTFOLLOWUPNOTE_ID = ? ";
	}

	/**
	 * Criteria are appended after "where 0 = 0" and bound only when present. If the exception
	 * handler returns, the result is null when the failure came before the query ran, or a partial
	 * list otherwise.
	 */
	@Override
	public ArrayList<ContactFollowUpTeleservice> getCollection(SelectionCriteria sc) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ContactFollowUpTeleservice> al = null;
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
			al = new ArrayList<ContactFollowUpTeleservice>(rs.getFetchSize());
			while (rs.next())
			{
				int index = 1;
				// Columns are read in select order: note ID, NOTE_ID, user ID, timestamp.
				ContactFollowUpTeleservice contactFollowUpTeleservice = new ContactFollowUpTeleservice(rs.getLong(index++));
				contactFollowUpTeleservice.setNoteId(rs.getLong(index++));
				contactFollowUpTeleservice.setSystemUserID(rs.getLong(index++));
				contactFollowUpTeleservice.setTimestamp(rs.getTimestamp(index++));
				al.add(contactFollowUpTeleservice);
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
	 * When no row matches, this returns quietly and leaves the object's fields as they were, so
	 * callers cannot tell a missing row from a loaded one. Column 1 is skipped because the ID is
	 * already known.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, ContactFollowUpTeleservice contactFollowUpTeleservice) throws SQLException
	{
		int index = 1;
		ResultSet rs = null;
		try
		{
			stmt.setLong(index++, contactFollowUpTeleservice.getID());
			rs = stmt.executeQuery();
			if (!rs.next())
				return;
			index = 2;
			contactFollowUpTeleservice.setNoteId(rs.getLong(index++));
			contactFollowUpTeleservice.setSystemUserID(rs.getLong(index++));
			contactFollowUpTeleservice.setTimestamp(rs.getTimestamp(index));
		}
		finally
		{
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadDetails(ContactFollowUpTeleservice contactFollowUpTeleservice) throws ServerArchipelException
	{
	}

	/**
	 * There are four bind positions. On create: ID 1, NOTE_ID 2, user 3, time 4. On store: NOTE_ID
	 * 1, user 2, time 3, ID 4 as the where key. The current time always replaces the object's
	 * timestamp. An update that touches no row throws NO_DATA_FOUND.
	 */
	public long createOrStore(PreparedStatement stmt, ContactFollowUpTeleservice contactFollowUpTeleservice,
			long sysUserID, boolean createOperation) throws SQLException
	{
		int index = 1;
		if (createOperation)
			stmt.setLong(index++, contactFollowUpTeleservice.getID());
		stmt.setLong(index++, contactFollowUpTeleservice.getNoteId());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));
		if (!createOperation)
			stmt.setLong(index, contactFollowUpTeleservice.getID());
		int rows = stmt.executeUpdate();
		if (!createOperation && rows == 0)
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		return contactFollowUpTeleservice.getID();
	}

	@Override
	public long create(PreparedStatement stmt, ContactFollowUpTeleservice contactFollowUpTeleservice, long sysUserID)
			throws SQLException
	{
		return createOrStore(stmt, contactFollowUpTeleservice, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, ContactFollowUpTeleservice contactFollowUpTeleservice, long sysUserID)
			throws SQLException
	{
		createOrStore(stmt, contactFollowUpTeleservice, sysUserID, false);
	}

	/**
	 * The always-true "0 = 0" lets getCollection add " AND " criteria unconditionally.
	 */
	private static String getSQLSelectAll()
	{
		return " select CONTACTFOLLOWUPNOTE_ID, NOTE_ID, SYSTEMUSER_ID, TIMESTAMP "
				+ " from CONTACTFOLLOWUPTELESERVICE " + " where 0 = 0 ";
	}

	private static String getSQLSelectOneRecord()
	{
		return " select CONTACTFOLLOWUPNOTE_ID, NOTE_ID, SYSTEMUSER_ID, TIMESTAMP "
				+ " from CONTACTFOLLOWUPTELESERVICE " + " where CONTACTFOLLOWUPNOTE_ID = ? ";
	}

	/**
	 * getParams(4) must match the four insert columns and the four values bound on create.
	 */
	private static String getSQLInsert()
	{
		return " insert into CONTACTFOLLOWUPTELESERVICE "
				+ " (CONTACTFOLLOWUPNOTE_ID, NOTE_ID, SYSTEMUSER_ID, TIMESTAMP) " + " values ( " + getParams(4)
				+ " )";
	}

	private static String getSQLUpdate()
	{
		return " update CONTACTFOLLOWUPTELESERVICE " + " set NOTE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  "
				+ " where CONTACTFOLLOWUPNOTE_ID = ? ";
	}
}
