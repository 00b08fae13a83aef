/*
 * Reads and writes AUTOMATICFLAG rows, each tying an event number to the flag put on items for
 * that event. The constructor sets the SQL texts inherited from PersistenceDelegate. create, store
 * and loadInfo each fill a prepared statement handed to them. create and store share bind, which
 * fills the flag, flag type, user and time columns from a given index and returns the next free
 * index. The row key is the object's own ID, the event's number, so create takes no new ID from
 * the table.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Flag;
import obvatia.bl.scan.AutomaticFlag;
import obvatia.dal.PersistenceDelegate;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the automatic flags (table AUTOMATICFLAG): per event of the program
 * (the ID is the event's number) the flag it puts on items, with that flag's type.
 */
@Repository
public class PDAutomaticFlag extends PersistenceDelegate<AutomaticFlag> implements IPDAutomaticFlag {

	public PDAutomaticFlag() {
		CREATE = "insert into AUTOMATICFLAG (AUTOMATICFLAG_ID, FLAG_ID, FLAGTYPE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		STORE = "update AUTOMATICFLAG set FLAG_ID = ?, FLAGTYPE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where AUTOMATICFLAG_ID = ?";
		REMOVE = "delete from AUTOMATICFLAG where AUTOMATICFLAG_ID = ?";
		LOAD = "select AUTOMATICFLAG_ID, FLAG_ID, SYSTEMUSER_ID, TIMESTAMP from AUTOMATICFLAG where AUTOMATICFLAG_ID = ?";
		// Locks the row until the transaction ends and reads the user and time it was last written
		// with.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from AUTOMATICFLAG where AUTOMATICFLAG_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, AutomaticFlag po, long sysUserID) throws Exception {
		// No ID is fetched from the table here, unlike the other delegates; the object's ID, the
		// event's number, is bound as the key.
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, AutomaticFlag po, long sysUserID) throws Exception {
		// bind fills FLAG_ID to TIMESTAMP at 1 to 4 and returns 5, the index of the WHERE
		// AUTOMATICFLAG_ID parameter. No row updated means there is no row for the ID, reported as
		// an SQLException whose vendor code is NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * No flag, or a flag with an ID of 0 or less, is written as a NULL FLAG_ID with a FLAGTYPE of
	 * 0; otherwise the flag's ID and type are written. The user and the current time follow.
	 * Starting at 2 it binds 2 to 5 and returns 6.
	 */
	private static int bind(PreparedStatement stmt, int index, AutomaticFlag po, long sysUserID) throws SQLException {
		Flag flag = po.getFlag();
		if (flag == null || flag.getID() <= 0) {
			stmt.setNull(index++, Types.NUMERIC);
			stmt.setInt(index++, 0);
		} else {
			stmt.setLong(index++, flag.getID());
			stmt.setInt(index++, flag.getFlagType());
		}
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, AutomaticFlag po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// The wasNull call two lines down refers to this read, so no other column may be read
			// between them. A NULL FLAG_ID then loads as no flag rather than a flag with ID 0.
			long flagID = rs.getLong(2);
			// The event depends on the ID alone. ID 3 gives AutomaticFlag.getEvent(3), while 0, a
			// negative ID or one above NUMBER_OF_TYPES gives no event.
			po.setEvent(po.getID() >= 1 && po.getID() <= AutomaticFlag.NUMBER_OF_TYPES ? AutomaticFlag.getEvent((int) po.getID()) : null);
			po.setFlag(rs.wasNull() ? null : new Flag(flagID));
			po.setSystemUserID(rs.getLong(3));
			po.setTimestamp(rs.getTimestamp(4));
		}
	}

	@Override
	public boolean existsItemsLinkedToFlag(long flag_Id) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsItemsLinkedToFlag");
	}

	@Override
	public long getFlagID_LinkedToAutomaticFlag(long automaticFlagId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFlagID_LinkedToAutomaticFlag");
	}

	@Override
	public void unlinkFlag_idFromAutomaticFlags(long flgId) throws ServerArchipelException {
		throw new UnsupportedOperationException("unlinkFlag_idFromAutomaticFlags");
	}

	@Override
	public PersistentObject getAutomaticFlagForFlagID(long flagID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAutomaticFlagForFlagID");
	}

	@Override
	public boolean hasAutoFlagForCheckpointScan(int checkpointType, long id) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasAutoFlagForCheckpointScan");
	}

	@Override
	public long getFlagIDForEventType(int id) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFlagIDForEventType");
	}

	@Override
	public boolean existsAutoFlagForRepairWEB() throws ServerArchipelException {
		throw new UnsupportedOperationException("existsAutoFlagForRepairWEB");
	}

	@Override
	public boolean hasAutoFlagForRepairWEB(long id) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasAutoFlagForRepairWEB");
	}

	@Override
	public void storeAutoFlagForRepairWEB(long idForFlagForRepair, String code) throws ServerArchipelException {
		throw new UnsupportedOperationException("storeAutoFlagForRepairWEB");
	}

	@Override
	public long[] getLostItemFlags() throws ServerArchipelException {
		throw new UnsupportedOperationException("getLostItemFlags");
	}

	@Override
	public long getFlagIDLinkedToAutomaticFlagForResidential(long automaticFlagId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFlagIDLinkedToAutomaticFlagForResidential");
	}
}
