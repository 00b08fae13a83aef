/*
 * Writes and reads the tax export record of an invoice header, keyed by the header's own ID.
 * create and store share bind, which writes the seven columns after the key in COLUMNS order with
 * the user and the current time; read takes them back by position. load, getExportStatus and
 * existsRecord all go through loadAll with the header ID, and use either its first row or whether
 * it found any row.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeaderTaxExport;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the exports of the invoices to the Hungarian tax authority
 * (INVOICEHEADERTAXEXPORT, one record per invoice header).
 */
@Repository
public class PDInvoiceHeaderTaxExport extends PDPOChild<InvoiceHeaderTaxExport> implements IPDInvoiceHeaderTaxExport {

	/**
	 * This order is relied on twice. bind writes the seven columns after INVOICEHEADER_ID in it,
	 * and read takes all eight back by position, so a new column must be added to the insert, the
	 * update, bind and read together.
	 */
	private static final String COLUMNS = "INVOICEHEADER_ID, TRANSACTIONID, EXPORTSTATUS, STATUS, ERRORCODE, MESSAGE, SYSTEMUSER_ID, TIMESTAMP";

	public PDInvoiceHeaderTaxExport() {
		// In the update the key comes last, which is why store binds the seven values first and
		// the header ID at position 8.
		super("insert into INVOICEHEADERTAXEXPORT (" + COLUMNS + ") values (" + getParams(8) + ")",
				"update INVOICEHEADERTAXEXPORT set TRANSACTIONID = ?, EXPORTSTATUS = ?, STATUS = ?, ERRORCODE = ?, MESSAGE = ?, SYSTEMUSER_ID = ?,"
						+ " TIMESTAMP = ? where INVOICEHEADER_ID = ?",
				"delete from INVOICEHEADERTAXEXPORT where INVOICEHEADER_ID = ?");
		LOAD = "select " + COLUMNS + " from INVOICEHEADERTAXEXPORT where INVOICEHEADER_ID = ?";
		// The key of a record is its header's ID, so deleting all records of a parent is the same
		// statement as deleting the one record.
		REMOVE_ALL = REMOVE;
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from INVOICEHEADERTAXEXPORT where INVOICEHEADER_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, InvoiceHeaderTaxExport po, long sysUserID) throws Exception {
		// The record takes its parent header's ID as its own, so no new ID is drawn and create
		// returns the ID it was given.
		po.setID(parentID);
		int index = 1;
		stmt.setLong(index++, parentID);
		index = bind(stmt, index, po, sysUserID);
		stmt.executeUpdate();
		return parentID;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, InvoiceHeaderTaxExport po, long sysUserID) throws Exception {
		// bind fills positions 1 to 7 and returns 8, the place of INVOICEHEADER_ID in the where
		// clause.
		int index = bind(stmt, 1, po, sysUserID);
		stmt.setLong(index, parentID);
		// No row updated means the header has no export record yet; this is raised as
		// NO_DATA_FOUND instead of passing unnoticed.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, InvoiceHeaderTaxExport po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getTransactionID());
		stmt.setInt(index++, po.getExportStatus());
		stmt.setString(index++, po.getStatus());
		stmt.setString(index++, po.getErrorCode());
		stmt.setString(index++, po.getMessage());
		stmt.setLong(index++, sysUserID);
		// The change time is the server clock at the moment of binding, not a value carried by the
		// object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return po.getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "Tax export of invoice " + po.getID();
	}

	@Override
	public List<InvoiceHeaderTaxExport> loadAll(long parentID) throws ServerArchipelException {
		List<InvoiceHeaderTaxExport> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new InvoiceHeaderTaxExport()));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public void load(InvoiceHeaderTaxExport po) throws ServerArchipelException {
		List<InvoiceHeaderTaxExport> list = loadAll(po.getID());
		if (list.isEmpty()) {
			// With no record, po is left as it was and the missing row goes to the handler as
			// NO_DATA_FOUND.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND));
		} else {
			// Only the first row is copied, field by field, so the caller's object keeps its
			// identity. Its ID is not set because it already is the key that was queried.
			InvoiceHeaderTaxExport loaded = list.get(0);
			po.setTransactionID(loaded.getTransactionID());
			po.setExportStatus(loaded.getExportStatus());
			po.setStatus(loaded.getStatus());
			po.setErrorCode(loaded.getErrorCode());
			po.setMessage(loaded.getMessage());
			po.setSystemUserID(loaded.getSystemUserID());
			po.setTimestamp(loaded.getTimestamp());
		}
	}

	private static InvoiceHeaderTaxExport read(ResultSet rs, InvoiceHeaderTaxExport po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		po.setTransactionID(rs.getString(index++));
		po.setExportStatus(rs.getInt(index++));
		po.setStatus(rs.getString(index++));
		po.setErrorCode(rs.getString(index++));
		po.setMessage(rs.getString(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	/**
	 * @return the export status of the invoice, -1 when it was not exported
	 */
	@Override
	public int getExportStatus(long invoiceHeaderId) throws ServerArchipelException {
		List<InvoiceHeaderTaxExport> list = loadAll(invoiceHeaderId);
		// Example: no record gives -1, and a record with EXPORTSTATUS 3 gives 3.
		return list.isEmpty() ? -1 : list.get(0).getExportStatus();
	}

	@Override
	public boolean existsRecord(long invoiceHeaderId) throws ServerArchipelException {
		return !loadAll(invoiceHeaderId).isEmpty();
	}
}
