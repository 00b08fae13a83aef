/*
 * Maps rows of the tax service message log to VertexTransactionLog objects: batch, message type,
 * document number, status, and error cause and type. create and store share bind, which fills the
 * columns in the order of the CREATE and STORE lists and returns the next index for the trailing
 * ID. loadInfo reads a row back by ID. updateErrorCauseAndType rewrites only the error fields and
 * the audit columns of an existing row.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.VertexTransactionLog;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the log of the messages exchanged with the Vertex tax service
 * (VERTEXTRANSACTIONLOG).
 */
@Repository
public class PDVertexTransactionLog extends PersistenceDelegate<VertexTransactionLog> implements IPDVertexTransactionLog {

	public PDVertexTransactionLog() {
		// Nine columns, matched by getParams(9); the ID comes first and bind fills positions 2 to
		// 9.
		CREATE = "insert into VERTEXTRANSACTIONLOG (VERTEXTRANSACTIONLOG_ID, BATCHID, MESSAGETYPE, DOCUMENTNUMBER, STATUS, ERRORCAUSE, ERRORTYPE,"
				+ " SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(9) + ")";
		STORE = "update VERTEXTRANSACTIONLOG set BATCHID = ?, MESSAGETYPE = ?, DOCUMENTNUMBER = ?, STATUS = ?, ERRORCAUSE = ?, ERRORTYPE = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where VERTEXTRANSACTIONLOG_ID = ?";
		LOAD = "select VERTEXTRANSACTIONLOG_ID, BATCHID, MESSAGETYPE, DOCUMENTNUMBER, STATUS, ERRORCAUSE, ERRORTYPE, SYSTEMUSER_ID, TIMESTAMP"
				+ " from VERTEXTRANSACTIONLOG where VERTEXTRANSACTIONLOG_ID = ?";
		REMOVE = "delete from VERTEXTRANSACTIONLOG where VERTEXTRANSACTIONLOG_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from VERTEXTRANSACTIONLOG where VERTEXTRANSACTIONLOG_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, VertexTransactionLog po, long sysUserID) throws Exception {
		// The new ID is set on the object before binding, so the caller sees the key that was
		// written.
		po.setID(getTableNextID(Transaction.getConnection(), "VERTEXTRANSACTIONLOG"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, VertexTransactionLog po, long sysUserID) throws Exception {
		// bind fills positions 1 to 8 and returns 9, the ID placeholder in the where clause of
		// STORE.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No row updated means the ID is unknown, and this is reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the eight non-key columns starting at index and returns the next free index.
	 */
	private static int bind(PreparedStatement stmt, int index, VertexTransactionLog po, long sysUserID) throws SQLException {
		// A batch ID of zero or less is written as NULL, and loadInfo reads NULL back as -1, so a
		// batch ID of 0 comes back as -1 after a save and a load.
		if (po.getBatchID() > 0) {
			stmt.setLong(index++, po.getBatchID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setString(index++, po.getMessageType());
		stmt.setString(index++, po.getDocumentNumber());
		stmt.setInt(index++, po.getStatus());
		stmt.setString(index++, po.getErrorCause());
		stmt.setString(index++, po.getErrorType());
		// The audit user is the sysUserID argument and the timestamp is the current time; neither
		// is taken from the object.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, VertexTransactionLog po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// wasNull separates a NULL batch from 0, because getLong returns 0 for both.
			long batchID = rs.getLong(2);
			po.setBatchID(rs.wasNull() ? -1 : batchID);
			po.setMessageType(rs.getString(3));
			po.setDocumentNumber(rs.getString(4));
			po.setStatus(rs.getInt(5));
			po.setErrorCause(rs.getString(6));
			po.setErrorType(rs.getString(7));
			po.setSystemUserID(rs.getLong(8));
			po.setTimestamp(rs.getTimestamp(9));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public void updateErrorCauseAndType(long vertexTransactionLogId, String errorCause, String errorType) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"update VERTEXTRANSACTIONLOG set ERRORCAUSE = ?, ERRORTYPE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where VERTEXTRANSACTIONLOG_ID = ?");
			stmt.setString(1, errorCause);
			stmt.setString(2, errorType);
			stmt.setLong(3, getSysUserID());
			stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(5, vertexTransactionLogId);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void updateErrorTextForInvoiceAndLine(long invoiceId, long invoiceLineId, long vertexTransactionLogId, String errorText) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateErrorTextForInvoiceAndLine");
	}

	@Override
	public List<InvoiceHeader> getListOfInvoicesFromVertexTransactionLog(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		throw new UnsupportedOperationException("getListOfInvoicesFromVertexTransactionLog");
	}

	@Override
	public boolean isProductForTaxOnlyAdjustmentInd(long invoiceLineId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isProductForTaxOnlyAdjustmentInd");
	}
}
