/*
 * Maps sort session location contents to single rows of LTXSORTSESSIONLOCCONTENTS by ID. The
 * constructor sets the five statements on the inherited fields. create and store write the ten
 * non-ID columns through bind, and loadInfo reads them back by position in the order of COLUMNS.
 * Only the client delivery note may be empty: setID writes NULL for it and loadInfo turns NULL
 * back into null.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.ClientDeliveryNote;
import obvatia.bl.pwb.LTXSortSessionLocContents;
import obvatia.bl.pwb.LTXSortSessionLocation;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Delegate of the contents of the locations of the sort sessions (table LTXSORTSESSIONLOCCONTENTS):
 * one row per client whose items lie in a location, with the client data the sorting device shows.
 */
@Repository
public class PDLTXSortSessionLocContents extends PersistenceDelegate<LTXSortSessionLocContents> implements IPDLTXSortSessionLocContents {

	/**
	 * Eleven columns with the ID first; bind and loadInfo both rely on this order by position.
	 */
	private static final String COLUMNS = "LTXSORTSESSIONLOCCONTENTS_ID, LTXSORTSESSIONLOCATION_ID, CLIENT_ID, CLIENTNUMBER, CLIENTSEARCHNAME, ROOM, DEPARTMENTNUMBER, "
			+ "DEPARTMENTDESCRIPTION, CLIENTDELIVERYNOTE_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDLTXSortSessionLocContents() {
		// The 11 passed to getParams must track the eleven columns listed in COLUMNS.
		CREATE = "insert into LTXSORTSESSIONLOCCONTENTS (" + COLUMNS + ") values (" + getParams(11) + ")";
		LOAD = "select " + COLUMNS + " from LTXSORTSESSIONLOCCONTENTS where LTXSORTSESSIONLOCCONTENTS_ID = ?";
		// The row ID is the eleventh and last parameter, after the ten values that bind fills.
		STORE = "update LTXSORTSESSIONLOCCONTENTS set LTXSORTSESSIONLOCATION_ID = ?, CLIENT_ID = ?, CLIENTNUMBER = ?, CLIENTSEARCHNAME = ?, ROOM = ?, DEPARTMENTNUMBER = ?, "
				+ "DEPARTMENTDESCRIPTION = ?, CLIENTDELIVERYNOTE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where LTXSORTSESSIONLOCCONTENTS_ID = ?";
		REMOVE = "delete from LTXSORTSESSIONLOCCONTENTS where LTXSORTSESSIONLOCCONTENTS_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from LTXSORTSESSIONLOCCONTENTS where LTXSORTSESSIONLOCCONTENTS_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, LTXSortSessionLocContents po, long sysUserID) throws Exception {
		// The ID is set on the object before the insert, so the caller gets it both on the object
		// and as the return value.
		po.setID(getTableNextID(Transaction.getConnection(), "LTXSORTSESSIONLOCCONTENTS"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, LTXSortSessionLocContents po, long sysUserID) throws Exception {
		// bind fills 1 to 10 and returns 11, the where placeholder; an update that changes no row
		// raises NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Location and client must be set, since their IDs are read directly; the delivery note may be
	 * null. Returns the next free index: 12 when starting at 2, 11 when starting at 1.
	 */
	private static int bind(PreparedStatement stmt, int index, LTXSortSessionLocContents po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getLtxSortSessionLocation().getID());
		stmt.setLong(index++, po.getClient().getID());
		stmt.setLong(index++, po.getClientNumber());
		stmt.setString(index++, po.getClientSearchName());
		stmt.setString(index++, po.getRoom());
		stmt.setInt(index++, po.getDepartmentNumber());
		stmt.setString(index++, po.getDepartmentDescription());
		setID(stmt, index++, po.getClientDeliveryNote());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		// A null note, or a note whose ID is zero or less, is written as NULL.
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, LTXSortSessionLocContents po) throws Exception {
		ResultSet rs = null;
		try {
			// Column 1 is the ID the object already holds, so reading starts at index 2.
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// A missing row raises an SQLException with vendor code NO_DATA_FOUND.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			int index = 2;
			po.setLtxSortSessionLocation(new LTXSortSessionLocation(rs.getLong(index++)));
			po.setClient(new Client(rs.getLong(index++)));
			po.setClientNumber(rs.getLong(index++));
			po.setClientSearchName(rs.getString(index++));
			po.setRoom(rs.getString(index++));
			po.setDepartmentNumber(rs.getInt(index++));
			po.setDepartmentDescription(rs.getString(index++));
			// wasNull is needed because getLong gives 0 for NULL.
			long deliveryNoteID = rs.getLong(index++);
			po.setClientDeliveryNote(rs.wasNull() ? null : new ClientDeliveryNote(deliveryNoteID));
			po.setSystemUserID(rs.getLong(index++));
			// The last read uses index without incrementing it; after nine steps from 2 it stands
			// at 11, the TIMESTAMP column.
			po.setTimestamp(rs.getTimestamp(index));
		} finally {
			// Only the result set is closed; the statement was passed in and stays open for the
			// caller.
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<LTXSortSessionLocContents> offLoadGetLocationsForSortDeviceScan(long sortSessionID) throws ServerArchipelException {
		throw new UnsupportedOperationException("offLoadGetLocationsForSortDeviceScan");
	}

	@Override
	public ArrayList<LTXSortSessionLocContents> offLoadGetLocationsForSortDeviceScan(long sortSessionID, boolean getPoS) throws ServerArchipelException {
		throw new UnsupportedOperationException("offLoadGetLocationsForSortDeviceScan");
	}
}
