/*
 * Maps scans of client delivery note lines to and from rows of CLIENTDELIVERYNOTELINESCAN through
 * JDBC. The constructor sets the create, store, remove, load and lock statements from one column
 * list. create and store fill their statements through bind, which writes the six non-key columns
 * and returns the next index. read and loadInfo turn a selected row back into an object, with each
 * reference column turned into an id-only object or null.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.pwb.Batch;
import obvatia.bl.pwb.ClientDeliveryNoteLine;
import obvatia.bl.pwb.ClientDeliveryNoteLineDelItems;
import obvatia.bl.pwb.ClientDeliveryNoteLineScan;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the scans of the client delivery note lines (table
 * CLIENTDELIVERYNOTELINESCAN).
 */
@Repository
public class PDClientDeliveryNoteLineScan extends PersistenceDelegate<ClientDeliveryNoteLineScan> implements IPDClientDeliveryNoteLineScan {

	/**
	 * This order fixes both the seven insert placeholders and the indexes read uses.
	 */
	private static final String COLUMNS = "CLIENTDELIVERYNOTELINESCAN_ID, CLIENTDELIVERYNOTELINE_ID, BATCH_ID,"
			+ " INSCANTIMESTAMP, QUANTITY, SYSTEMUSER_ID, TIMESTAMP";

	public PDClientDeliveryNoteLineScan() {
		CREATE = "insert into CLIENTDELIVERYNOTELINESCAN (" + COLUMNS + ") values (" + getParams(7) + ")";
		STORE = "update CLIENTDELIVERYNOTELINESCAN set CLIENTDELIVERYNOTELINE_ID = ?, BATCH_ID = ?, INSCANTIMESTAMP = ?,"
				+ " QUANTITY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CLIENTDELIVERYNOTELINESCAN_ID = ?";
		REMOVE = "delete from CLIENTDELIVERYNOTELINESCAN where CLIENTDELIVERYNOTELINESCAN_ID = ?";
		LOAD = "select " + COLUMNS + " from CLIENTDELIVERYNOTELINESCAN where CLIENTDELIVERYNOTELINESCAN_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CLIENTDELIVERYNOTELINESCAN where CLIENTDELIVERYNOTELINESCAN_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public long create(PreparedStatement stmt, ClientDeliveryNoteLineScan po, long sysUserID) throws Exception {
		// The new id comes from getTableNextID and is set on po before the insert runs, so po
		// keeps it even if executeUpdate throws.
		long id = getTableNextID(Transaction.getConnection(), "CLIENTDELIVERYNOTELINESCAN");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, ClientDeliveryNoteLineScan po, long sysUserID) throws Exception {
		// The update has no parent column, so bind starts at 1, fills 1 through 6 and returns 7,
		// the index of the where-clause key.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// Zero updated rows means no scan with this id exists, and it is reported as
		// NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds line, batch, inscan time, quantity, user and current time from index on and returns
	 * the next index: from create at 2 it returns 8, from store at 1 it returns 7. INSCANTIMESTAMP
	 * comes from po, while TIMESTAMP always gets the current time.
	 */
	private static int bind(PreparedStatement stmt, int index, ClientDeliveryNoteLineScan po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getClientDeliveryNoteLine());
		setID(stmt, index++, po.getInscanBatch());
		stmt.setTimestamp(index++, po.getInscanTimestamp());
		stmt.setInt(index++, po.getQuantity());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * A null reference is written as NUMERIC NULL; otherwise the referenced object's id is bound.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	/**
	 * wasNull is checked right after each getLong, because getLong returns 0 for NULL; a present
	 * key becomes an object built from the id alone.
	 */
	private static ClientDeliveryNoteLineScan read(ResultSet rs, ClientDeliveryNoteLineScan po) throws SQLException {
		po.setID(rs.getLong(1));
		long id = rs.getLong(2);
		po.setClientDeliveryNoteLine(rs.wasNull() ? null : new ClientDeliveryNoteLine(id));
		id = rs.getLong(3);
		po.setInscanBatch(rs.wasNull() ? null : new Batch(id));
		po.setInscanTimestamp(rs.getTimestamp(4));
		po.setQuantity(rs.getInt(5));
		po.setSystemUserID(rs.getLong(6));
		po.setTimestamp(rs.getTimestamp(7));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ClientDeliveryNoteLineScan po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "CLIENTDELIVERYNOTELINESCAN_ID";
		case "clientDeliveryNoteLine":
		case "clientDeliveryNoteLine.ID":
			return "CLIENTDELIVERYNOTELINE_ID";
		case "inscanBatch":
		case "inscanBatch.ID":
			return "BATCH_ID";
		case "inscanTimestamp":
			return "INSCANTIMESTAMP";
		case "quantity":
			return "QUANTITY";
		default:
			return property;
		}
	}

	@Override
	public Batch getInscanBatch(long batchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNoteLineScan.getInscanBatch");
	}

	@Override
	public ClientDeliveryNoteLineScan getClientDeliveryNoteLineScan(long clientDelNoteLineID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNoteLineScan.getClientDeliveryNoteLineScan");
	}

	@Override
	public List<ClientDeliveryNoteLineDelItems> getClientDeliveryNoteLineDelItems(long clientDelNoteLineScanID, boolean boolForPresort) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNoteLineScan.getClientDeliveryNoteLineDelItems");
	}

	@Override
	public ClientDeliveryNoteLineScan getClientDeliveryNoteLineScanForSortDeviceScan(long clientDelNoteLineID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNoteLineScan.getClientDeliveryNoteLineScanForSortDeviceScan");
	}

	@Override
	public ClientDeliveryNoteLineScan getCDLNS(long clientDelNoteLineID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNoteLineScan.getCDLNS");
	}

	@Override
	public Timestamp getLastInscanTimestamp(long clientDelNoteLineScanID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNoteLineScan.getLastInscanTimestamp");
	}
}
