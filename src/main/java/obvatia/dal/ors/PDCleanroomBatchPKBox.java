/*
 * Maps the boxes of cleanroom batches to rows of CLEANROOMBATCHPKBOX and back. The constructor
 * fills the inherited SQL text fields from COLUMNS. create and store take statements whose
 * placeholders follow those texts, and both go through bind, which writes the batch reference, the
 * box label number and the audit pair of user ID and current time. loadInfo reads one row by its
 * ID back into the object.
 */
package obvatia.dal.ors;

import obvatia.bl.ors.CleanroomBatch;
import obvatia.bl.ors.CleanroomBatchPKBox;
import obvatia.bl.ors.CleanroomBatchPKBoxQty;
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
 * The persistence delegate of the boxes the garments of cleanroom batches are packed in
 * (CLEANROOMBATCHPKBOX).
 */
@Repository
public class PDCleanroomBatchPKBox extends PersistenceDelegate<CleanroomBatchPKBox> implements IPDCleanroomBatchPKBox {

	/**
	 * The order here is the order bind writes the columns in, the order loadInfo reads them from
	 * position 2 on, and the source of the STORE text.
	 */
	private static final String COLUMNS = "CLEANROOMBATCH_ID, BOXLABELNUMBER, SYSTEMUSER_ID, TIMESTAMP";

	public PDCleanroomBatchPKBox() {
		// getParams gets 5, which is the key plus the four COLUMNS; adding a column means raising
		// it.
		CREATE = "insert into CLEANROOMBATCHPKBOX (CLEANROOMBATCHPKBOX_ID, " + COLUMNS + ") values (" + getParams(5) + ")";
		// Turning each comma into " = ?," and appending " = ?" gives "set CLEANROOMBATCH_ID = ?,
		// BOXLABELNUMBER = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CLEANROOMBATCHPKBOX_ID = ?",
		// which has five placeholders with the key last.
		STORE = "update CLEANROOMBATCHPKBOX set " + COLUMNS.replace(",", " = ?,") + " = ? where CLEANROOMBATCHPKBOX_ID = ?";
		REMOVE = "delete from CLEANROOMBATCHPKBOX where CLEANROOMBATCHPKBOX_ID = ?";
		LOAD = "select CLEANROOMBATCHPKBOX_ID, " + COLUMNS + " from CLEANROOMBATCHPKBOX where CLEANROOMBATCHPKBOX_ID = ?";
		// Locks the row with for update while reading who wrote it last and when.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CLEANROOMBATCHPKBOX where CLEANROOMBATCHPKBOX_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, CleanroomBatchPKBox po, long sysUserID) throws Exception {
		// The new key comes from getTableNextID on the transaction's connection and is put on the
		// object before the insert, so the caller holds it once this returns.
		long id = getTableNextID(Transaction.getConnection(), "CLEANROOMBATCHPKBOX");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, CleanroomBatchPKBox po, long sysUserID) throws Exception {
		// bind fills positions 1 to 4 and returns 5, which is the placeholder of the WHERE key.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// Zero rows updated means no row has this ID, and that is reported with the NO_DATA_FOUND
		// code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, CleanroomBatchPKBox po, long sysUserID) throws SQLException {
		// A box without a batch is passed as -1, so setID binds NULL.
		setID(stmt, index++, po.getCleanroomBatch() != null ? po.getCleanroomBatch().getID() : -1);
		stmt.setInt(index++, po.getBoxLabelNumber());
		stmt.setLong(index++, sysUserID);
		// The stored time is the JVM clock at binding, not the database clock.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Binds the ID of a record referred to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CleanroomBatchPKBox po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			long id = rs.getLong(2);
			// getLong gives 0 for NULL, so wasNull is needed to tell a NULL batch from an ID of 0.
			po.setCleanroomBatch(rs.wasNull() ? null : new CleanroomBatch(id));
			po.setBoxLabelNumber(rs.getInt(3));
			po.setSystemUserID(rs.getLong(4));
			po.setTimestamp(rs.getTimestamp(5));
		}
	}

	@Override
	public int getNextBoxLabelNumber(long cBatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNextBoxLabelNumber");
	}

	@Override
	public List<CleanroomBatchPKBoxQty> getProductsForBoxLabel(long performedOpID, long performedOpDetailID, int boxLabelNbr, boolean shipAfterPacking) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductsForBoxLabel");
	}
}
