/*
 * Stores the scanned items of multi-read scan batches in MULTIREADSCANBATCHCONTENTS: rows holding
 * a barcode read in a batch and sub-batch, with optional links to a unique item, a bundle and an
 * exception reason. create, store and loadInfo share bind and read, which map the ten columns by
 * position, and the references pass through setID and getID, so NULL in the table is -1 in the
 * object. select underlies getCollection and the barcode lookups:
 * createOrUpdateContentsForVirtualBundles and alreadyExistsScanBatchContent find rows by batch and
 * barcode, and getNoScannedBundles counts distinct bundles. deleteContentsForBatch works on a
 * connection the caller passes in rather than the transaction's.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.MultiReadExchangeCartCleanReturn;
import obvatia.bl.scan.MultiReadExchangeCartSoilInscans;
import obvatia.bl.scan.MultiReadFlagScanBatchContents;
import obvatia.bl.scan.MultiReadInscanBatchContents;
import obvatia.bl.scan.MultiReadInscanContinuousBatchContents;
import obvatia.bl.scan.MultiReadOutscanBatchContentsLine;
import obvatia.bl.scan.MultiReadOutscanPoolBatchContents;
import obvatia.bl.scan.MultiReadOutscanPoolScanAndCountBatchContents;
import obvatia.bl.scan.MultiReadScanBatchContents;
import obvatia.bl.scan.MultiReadStackCheckStackContents;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.multiread.VariableServiceShortcutDetails;
import obvatia.dto.scan.DTOGeneralPoolStacksPerCustomerInfo;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the contents of the multi-read scan batches (table
 * MULTIREADSCANBATCHCONTENTS).
 */
@Repository
public class PDMultiReadScanBatchContents extends PersistenceDelegate<MultiReadScanBatchContents> implements IPDMultiReadScanBatchContents {

	/**
	 * read takes the batch at 2, SUBBATCHNR at 3, BARCODE at 4, the three optional references at 5
	 * to 7, SCANTIMESTAMP at 8, then the user and timestamp at 9 and 10.
	 */
	private static final String SELECT = "select MULTIREADSCANBATCHCONTENTS_ID, MULTIREADSCANBATCH_ID, SUBBATCHNR, BARCODE, UNIQUEITEM_ID, BUNDLE_ID, MULTIREADEXCEPTIONREASON_ID, SCANTIMESTAMP, SYSTEMUSER_ID, TIMESTAMP"
			+ " from MULTIREADSCANBATCHCONTENTS";

	public PDMultiReadScanBatchContents() {
		// getParams(10) covers the ID plus the nine values bind writes.
		CREATE = "insert into MULTIREADSCANBATCHCONTENTS (MULTIREADSCANBATCHCONTENTS_ID, MULTIREADSCANBATCH_ID, SUBBATCHNR, BARCODE, UNIQUEITEM_ID, BUNDLE_ID, MULTIREADEXCEPTIONREASON_ID, SCANTIMESTAMP, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(10) + ")";
		STORE = "update MULTIREADSCANBATCHCONTENTS set MULTIREADSCANBATCH_ID = ?, SUBBATCHNR = ?, BARCODE = ?, UNIQUEITEM_ID = ?, BUNDLE_ID = ?, MULTIREADEXCEPTIONREASON_ID = ?, SCANTIMESTAMP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where MULTIREADSCANBATCHCONTENTS_ID = ?";
		REMOVE = "delete from MULTIREADSCANBATCHCONTENTS where MULTIREADSCANBATCHCONTENTS_ID = ?";
		LOAD = SELECT + " where MULTIREADSCANBATCHCONTENTS_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from MULTIREADSCANBATCHCONTENTS where MULTIREADSCANBATCHCONTENTS_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, MultiReadScanBatchContents po, long sysUserID) throws Exception {
		// The new ID from getTableNextID is set on po before it is bound at 1, and it is also the
		// return value.
		po.setID(getTableNextID(Transaction.getConnection(), "MULTIREADSCANBATCHCONTENTS"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, MultiReadScanBatchContents po, long sysUserID) throws Exception {
		// bind fills parameters 1 to 9 and returns 10, the where parameter for the ID. If no row
		// changes, NO_DATA_FOUND is thrown.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, MultiReadScanBatchContents po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getMultiReadScanBatchID());
		stmt.setInt(index++, po.getSubBatchNr());
		stmt.setString(index++, po.getBarcode());
		// The unique item, bundle and exception reason go through setID. For example, an item with
		// no bundle, whose bundle ID is -1, writes NULL into BUNDLE_ID.
		setID(stmt, index++, po.getUniqueItemID());
		setID(stmt, index++, po.getBundleID());
		setID(stmt, index++, po.getExceptionReasonID());
		// SCANTIMESTAMP is the scan time held in the object, while TIMESTAMP below is the time of
		// this write.
		stmt.setTimestamp(index++, po.getScanTimestamp());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Binds the ID of a record the object refers to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		// Any ID of 0 or less, including the -1 getID produces, becomes NULL, so reading a row and
		// storing it back keeps NULLs as NULL.
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	private static long getID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		// wasNull must be checked right after getLong, which returns 0 for NULL. NULL is reported
		// as -1.
		return rs.wasNull() ? -1 : id;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, MultiReadScanBatchContents po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	private static MultiReadScanBatchContents read(ResultSet rs, MultiReadScanBatchContents po) throws SQLException {
		po.setMultiReadScanBatchID(getID(rs, 2));
		po.setSubBatchNr(rs.getInt(3));
		po.setBarcode(rs.getString(4));
		po.setUniqueItemID(getID(rs, 5));
		// A row loaded with a NULL BUNDLE_ID gets a bundle ID of -1.
		po.setBundleID(getID(rs, 6));
		po.setExceptionReasonID(getID(rs, 7));
		po.setScanTimestamp(rs.getTimestamp(8));
		po.setSystemUserID(rs.getLong(9));
		po.setTimestamp(rs.getTimestamp(10));
		return po;
	}

	/**
	 * The records that sql (SELECT with its conditions) finds, with the values and then the
	 * conditions of sc (when not null) bound in order.
	 */
	private ArrayList<MultiReadScanBatchContents> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<MultiReadScanBatchContents> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				// The values take parameters 1 to n in order, and the criteria continue from n +
				// 1.
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new MultiReadScanBatchContents(rs.getLong(1))));
			}
		} catch (Exception e) {
			// If handle returns, the rows collected so far are returned, and the finally block
			// closes the result set and statement.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<MultiReadScanBatchContents> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// Rows are grouped by batch and sub-batch, then in ID order. Without a where clause, sc is
		// left unbound.
		return select(SELECT + (where != null ? " where " + where : "") + " order by MULTIREADSCANBATCH_ID, SUBBATCHNR, MULTIREADSCANBATCHCONTENTS_ID", where != null ? sc : null);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "multiReadScanBatchID":
			return "MULTIREADSCANBATCH_ID";
		case "subBatchNr":
			return "SUBBATCHNR";
		case "barcode":
			return "BARCODE";
		case "uniqueItemID":
			return "UNIQUEITEM_ID";
		case "bundleID":
			return "BUNDLE_ID";
		// The property name differs from the column name, so it needs its own case; a pass-through
		// would give a column that SELECT does not have.
		case "exceptionReasonID":
			return "MULTIREADEXCEPTIONREASON_ID";
		case "scanTimestamp":
			return "SCANTIMESTAMP";
		default:
			// Any other property is taken as the column name as it stands.
			return property;
		}
	}

	/**
	 * Creates the content of the virtual bundle or, when the batch holds the barcode already,
	 * stores it over the existing one.
	 */
	@Override
	public void createOrUpdateContentsForVirtualBundles(MultiReadScanBatchContents contents) throws SQLException {
		try {
			// The lookup binds the batch ID and barcode as parameters 1 and 2, with no criteria.
			ArrayList<MultiReadScanBatchContents> existing = select(SELECT + " where MULTIREADSCANBATCH_ID = ? and BARCODE = ?", null,
					contents.getMultiReadScanBatchID(), contents.getBarcode());
			if (existing.isEmpty()) {
				// With no match, a new row with a fresh ID is written through the inherited
				// create.
				create(contents);
			} else {
				// With one or more matches, the first row's ID is set on contents so that store
				// overwrites that row. The lookup has no order by, so with several matches the
				// database decides which row comes first.
				contents.setID(existing.get(0).getID());
				store(contents);
			}
		} catch (ServerArchipelException e) {
			// A ServerArchipelException from the lookup, create or store is rethrown as
			// SQLException with its message and cause kept, to fit the declared exception.
			throw new SQLException(e.getMessage(), e);
		}
	}

	@Override
	public void deleteContentsForBatch(Connection conn, long batchId, ArrayList<String> contentBarcodes) throws ServerArchipelException {
		// The statement is prepared once on the caller's connection and reused for each barcode.
		// try-with-resources closes it even when a delete fails.
		try (PreparedStatement stmt = conn.prepareStatement("delete from MULTIREADSCANBATCHCONTENTS where MULTIREADSCANBATCH_ID = ? and BARCODE = ?")) {
			for (String barcode : contentBarcodes) {
				// Both parameters are set again for each barcode. An empty list runs no delete,
				// and a barcode not in the batch deletes nothing without error.
				stmt.setLong(1, batchId);
				stmt.setString(2, barcode);
				stmt.executeUpdate();
			}
		} catch (Exception e) {
			// A failure on any barcode leaves the loop, so the barcodes after it are not deleted.
			ExceptionHandlerServer.handle(e);
		}
	}

	@Override
	public boolean alreadyExistsScanBatchContent(long batchId, String ghostBarcode) throws ServerArchipelException {
		// The result is true when at least one row of the batch has this barcode, however many
		// there are.
		return !select(SELECT + " where MULTIREADSCANBATCH_ID = ? and BARCODE = ?", null, batchId, ghostBarcode).isEmpty();
	}

	@Override
	public int getNoScannedBundles(long multiReadId) throws ServerArchipelException {
		// Rows without a bundle are excluded in SQL, so getID's -1 never enters the count, and
		// distinct counts each bundle once: rows with bundles 7, 7 and 9 give 2. The long count is
		// cast to int.
		return (int) select(SELECT + " where MULTIREADSCANBATCH_ID = ? and BUNDLE_ID is not null", null, multiReadId).stream()
				.mapToLong(MultiReadScanBatchContents::getBundleID).distinct().count();
	}

	@Override
	public List<MultiReadFlagScanBatchContents> getBatchContentsForFlagScan(long multiReadScanBatchId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBatchContentsForFlagScan");
	}

	@Override
	public List<MultiReadInscanBatchContents> getBatchContentsForInscan(long batchId, boolean isBundleScan) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBatchContentsForInscan");
	}

	@Override
	public List<MultiReadOutscanPoolBatchContents> getBatchContentsForOutscanPool(long multiReadScanBatchId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBatchContentsForOutscanPool");
	}

	@Override
	public List<MultiReadStackCheckStackContents> getBatchContentsForStackCheck(long multiReadScanBatchId, int stackCheckNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBatchContentsForStackCheck");
	}

	@Override
	public List<MultiReadInscanContinuousBatchContents> getBatchContentsForInscanContinuous(long multiReadScanBatchId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBatchContentsForInscanContinuous");
	}

	@Override
	public List<MultiReadOutscanBatchContentsLine> getBatchContentsForOutscan(long batchId, boolean isBundleScan) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBatchContentsForOutscan");
	}

	@Override
	public List<MultiReadInscanContinuousBatchContents> getBatchContentsForRewashContinuous(long batchId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBatchContentsForRewashContinuous");
	}

	@Override
	public List<MultiReadOutscanPoolBatchContents> getBatchContentsForOutscanPoolTrackingOnly(long batchId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBatchContentsForOutscanPoolTrackingOnly");
	}

	@Override
	public List<MultiReadOutscanPoolScanAndCountBatchContents> getBatchContentsForOutscanPoolScanAndCount(long batchId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBatchContentsForOutscanPoolScanAndCount");
	}

	@Override
	public List<MultiReadStackCheckStackContents> getBatchContentsForStackCheckGrouped(long batchId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBatchContentsForStackCheckGrouped");
	}

	@Override
	public List<MultiReadStackCheckStackContents> getExceptionLinesForStackCheckGrouped(long batchId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getExceptionLinesForStackCheckGrouped");
	}

	@Override
	public List<MultiReadExchangeCartCleanReturn> getMultiReadExchangeCartCleanReturnCollection(long multiReadScanBatchId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMultiReadExchangeCartCleanReturnCollection");
	}

	@Override
	public List<MultiReadExchangeCartSoilInscans> getMultiReadExchangeSoilWeighingCollection(long multiReadBatchId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMultiReadExchangeSoilWeighingCollection");
	}

	@Override
	public List<MultiReadOutscanPoolBatchContents> getContainerBatchContentsForOutscanPool(long batchId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContainerBatchContentsForOutscanPool");
	}

	@Override
	public List<MultiReadOutscanPoolBatchContents> getPNLForOutscanPool(long businessUnitId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPNLForOutscanPool");
	}

	@Override
	public List<VariableServiceShortcutDetails> getBatchContentsForVariableCharges(long businessUnitId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBatchContentsForVariableCharges");
	}

	@Override
	public boolean hasVariableServiceCharge(List<MultiReadInscanContinuousBatchContents> batchContentsList, long serviceId) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasVariableServiceCharge");
	}

	@Override
	public List<DTOGeneralPoolStacksPerCustomerInfo> getInfoForGeneralPoolStacksBelongingToDifferentNote(long batchId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInfoForGeneralPoolStacksBelongingToDifferentNote");
	}
}
