/*
 * Persists the transactions sent to garment dispensers in GDTRANSACTION and runs their export
 * cycle. create and store share createOrStore, which writes optional references as SQL NULL. All
 * reads go through query and read, which turn NULL back into null references or -1. Bulk status
 * changes go through update. The export status moves between EXPORTSTATUS_CREATED and
 * EXPORTSTATUS_EXPORTED: the export queries pick up CREATED rows, setNAGDTransactionsExported
 * marks them EXPORTED, updateGDTransactionForABSExport records the answer, and resetGDTransactions
 * and updateGDTTransactionNotInImportTransactionsFile put rows back to CREATED.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.garment.GDTransaction;
import obvatia.bl.garment.GarmentDispenser;
import obvatia.bl.garment.GarmentDispenserMessage;
import obvatia.bl.garment.Wearer;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.function.LongFunction;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the transactions to the garment dispensers (table GDTRANSACTION).
 */
@Repository
public final class PDGDTransaction extends PersistenceDelegate<GDTransaction> implements IPDGDTransaction {

	/**
	 * There are 21 columns, with the ID first. They carry the GDT alias because
	 * getWnCSpecificGDCollectionToExport joins GARMENTDISPENSER.
	 */
	private static final String COLUMNS = "GDT.GDTRANSACTION_ID, GDT.CUSTOMER_ID, GDT.GARMENTDISPENSER_ID, GDT.INTERFACE, GDT.SEQUENCENUMBER, GDT.TRANSACTIONTYPE,"
			+ " GDT.WEARER_ID, GDT.UNIQUEITEM_ID, GDT.PRODUCT_ID, GDT.SIZEDEFINITION_ID, GDT.CREATIONTIMESTAMP, GDT.EXPORTSTATUS, GDT.FILEID,"
			+ " GDT.EXPORTTIMESTAMP, GDT.RESPONSESTATUS, GDT.GARMENTDISPENSERMESSAGE_ID, GDT.FIELDINDEX, GDT.REMARK, GDT.ANSWERTIMESTAMP, GDT.SYSTEMUSER_ID, GDT.TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from GDTRANSACTION GDT";

	private static final String ORDER = " order by GDT.CUSTOMER_ID, GDT.GDTRANSACTION_ID";

	public PDGDTransaction() {
		// Stripping "GDT." turns the select list into the insert column list, so both keep the
		// same order and count of 21.
		CREATE = "insert into GDTRANSACTION (" + COLUMNS.replace("GDT.", "") + ") values (" + getParams(21) + ")";
		STORE = "update GDTRANSACTION set CUSTOMER_ID = ?, GARMENTDISPENSER_ID = ?, INTERFACE = ?, SEQUENCENUMBER = ?, TRANSACTIONTYPE = ?, WEARER_ID = ?,"
				+ " UNIQUEITEM_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, CREATIONTIMESTAMP = ?, EXPORTSTATUS = ?, FILEID = ?, EXPORTTIMESTAMP = ?,"
				+ " RESPONSESTATUS = ?, GARMENTDISPENSERMESSAGE_ID = ?, FIELDINDEX = ?, REMARK = ?, ANSWERTIMESTAMP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where GDTRANSACTION_ID = ?";
		LOAD = SELECT + " where GDT.GDTRANSACTION_ID = ?";
		REMOVE = "delete from GDTRANSACTION where GDTRANSACTION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from GDTRANSACTION where GDTRANSACTION_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Wearer is matched only by its ID path. Any other name is returned unchanged.
		switch (property) {
		case "ID":
			return "GDT.GDTRANSACTION_ID";
		case "customer":
		case "customer.ID":
			return "GDT.CUSTOMER_ID";
		case "garmentDispenser":
		case "garmentDispenser.ID":
			return "GDT.GARMENTDISPENSER_ID";
		case "interfaceType":
			return "GDT.INTERFACE";
		case "sequenceNumber":
			return "GDT.SEQUENCENUMBER";
		case "transactionType":
			return "GDT.TRANSACTIONTYPE";
		case "wearer.ID":
			return "GDT.WEARER_ID";
		case "uniqueItemID":
			return "GDT.UNIQUEITEM_ID";
		case "exportStatus":
			return "GDT.EXPORTSTATUS";
		case "fileID":
			return "GDT.FILEID";
		case "responseStatus":
			return "GDT.RESPONSESTATUS";
		default:
			return property;
		}
	}

	/**
	 * A missing reference, or one whose ID is not above 0, is written as NULL. For example, a
	 * customer with ID 0 is stored as NULL and read back as a null customer.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	private long createOrStore(PreparedStatement stmt, GDTransaction trans, long sysUserID, boolean createOperation) throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "GDTRANSACTION");
			stmt.setLong(index++, id);
			trans.setID(id);
			// The creation time defaults to now only on create. store writes whatever the object
			// holds, null included.
			if (trans.getCreationTimestamp() == null) {
				trans.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
			}
		}
		setID(stmt, index++, trans.getCustomer());
		setID(stmt, index++, trans.getGarmentDispenser());
		stmt.setInt(index++, trans.getInterfaceType());
		stmt.setInt(index++, trans.getSequenceNumber());
		stmt.setInt(index++, trans.getTransactionType());
		setID(stmt, index++, trans.getWearer());
		// A unique item ID not above 0 is stored as NULL, and read turns NULL into -1. So an ID of
		// 0 that is written comes back as -1.
		if (trans.getUniqueItemID() > 0) {
			stmt.setLong(index++, trans.getUniqueItemID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		setID(stmt, index++, trans.getProduct());
		setID(stmt, index++, trans.getSizeDefinition());
		stmt.setTimestamp(index++, trans.getCreationTimestamp());
		stmt.setInt(index++, trans.getExportStatus());
		stmt.setInt(index++, trans.getFileID());
		stmt.setTimestamp(index++, trans.getExportTimestamp());
		stmt.setInt(index++, trans.getResponseStatus());
		setID(stmt, index++, trans.getGarmentDispenserMessage());
		stmt.setLong(index++, trans.getFieldIndex());
		stmt.setString(index++, trans.getRemark());
		stmt.setTimestamp(index++, trans.getAnswerTimestamp());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// store binds the ID last, as the 21st parameter, for its where clause; create bound it
		// first.
		if (!createOperation) {
			stmt.setLong(index++, trans.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that matches no row is reported with the NO_DATA_FOUND code.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, GDTransaction po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, GDTransaction po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	/**
	 * getLong returns 0 for a NULL column, so wasNull tells a stored 0 apart from NULL. A non-null
	 * value yields an object that holds only the ID.
	 */
	private static <P> P readRef(ResultSet rs, int index, LongFunction<P> factory) throws SQLException {
		long id = rs.getLong(index);
		return rs.wasNull() ? null : factory.apply(id);
	}

	private GDTransaction read(ResultSet rs, GDTransaction trans) throws SQLException {
		// Reading starts at column 2 because the caller builds the transaction from the ID in
		// column 1.
		int index = 2;
		trans.setCustomer(readRef(rs, index++, Customer::new));
		trans.setGarmentDispenser(readRef(rs, index++, GarmentDispenser::new));
		trans.setInterfaceType(rs.getInt(index++));
		trans.setSequenceNumber(rs.getInt(index++));
		trans.setTransactionType(rs.getInt(index++));
		trans.setWearer(readRef(rs, index++, Wearer::new));
		long uniqueItemID = rs.getLong(index++);
		// A NULL unique item is represented by -1, not 0.
		trans.setUniqueItemID(rs.wasNull() ? -1 : uniqueItemID);
		trans.setProduct(readRef(rs, index++, Product::new));
		trans.setSizeDefinition(readRef(rs, index++, SizeDefinition::new));
		trans.setCreationTimestamp(rs.getTimestamp(index++));
		trans.setExportStatus(rs.getInt(index++));
		trans.setFileID(rs.getInt(index++));
		trans.setExportTimestamp(rs.getTimestamp(index++));
		trans.setResponseStatus(rs.getInt(index++));
		trans.setGarmentDispenserMessage(readRef(rs, index++, GarmentDispenserMessage::new));
		trans.setFieldIndex(rs.getLong(index++));
		trans.setRemark(rs.getString(index++));
		trans.setAnswerTimestamp(rs.getTimestamp(index++));
		trans.setSystemUserID(rs.getLong(index++));
		trans.setTimestamp(rs.getTimestamp(index++));
		return trans;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, GDTransaction po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	private ArrayList<GDTransaction> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<GDTransaction> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Positional values are bound from index 1. Callers pass either values or criteria,
			// never both.
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new GDTransaction(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	private int update(String sql, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				// A null value is bound as a NUMERIC NULL, which is how a missing message ID
				// reaches the database.
				if (params[i] == null) {
					stmt.setNull(i + 1, Types.NUMERIC);
				} else {
					stmt.setObject(i + 1, params[i]);
				}
			}
			return stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// This value is returned only when the handler returns instead of throwing.
			return 0;
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public ArrayList<GDTransaction> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		return query(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + ORDER, sc);
	}

	/**
	 * Stores the answer of the dispenser on the transaction: its status, the message it reported
	 * (none when garmentDispenserMessageID is not above 0), the index of the field the message is
	 * about and the remark.
	 */
	@Override
	public void updateGDTransactionForABSExport(long transactionID, int responseStatus, long garmentDispenserMessageID, long fieldIndex, String remark)
			throws ServerArchipelException {
		// The answer time and the audit time share one value. A set ANSWERTIMESTAMP is what keeps
		// updateGDTTransactionNotInImportTransactionsFile from resending the row.
		Timestamp now = new Timestamp(System.currentTimeMillis());
		update("update GDTRANSACTION set RESPONSESTATUS = ?, GARMENTDISPENSERMESSAGE_ID = ?, FIELDINDEX = ?, REMARK = ?, ANSWERTIMESTAMP = ?, SYSTEMUSER_ID = ?,"
				+ " TIMESTAMP = ? where GDTRANSACTION_ID = ?", responseStatus, garmentDispenserMessageID > 0 ? Long.valueOf(garmentDispenserMessageID) : null,
				fieldIndex, remark, now, getSysUserID(), now, transactionID);
	}

	/**
	 * True when transactions were made for the dispenser interface (type and sequence number) of
	 * the customer.
	 */
	@Override
	public boolean existsTransactionForCustomerInterfaceSeq(long customerID, int interfaceType, int sequenceNumber) throws ServerArchipelException {
		// ROWNUM < 2 limits the query to at most one row, because only its existence matters.
		return !query(SELECT + " where GDT.CUSTOMER_ID = ? and GDT.INTERFACE = ? and GDT.SEQUENCENUMBER = ? and ROWNUM < 2", null, customerID, interfaceType,
				sequenceNumber).isEmpty();
	}

	/**
	 * The transactions of the customer not exported yet, on every interface.
	 */
	@Override
	public List<GDTransaction> getCollectionToExport(long customerID) throws ServerArchipelException {
		// Only CREATED rows are returned; exported rows come back here only after a reset.
		return query(SELECT + " where GDT.CUSTOMER_ID = ? and GDT.EXPORTSTATUS = ?" + ORDER, null, customerID, GDTransaction.EXPORTSTATUS_CREATED);
	}

	/**
	 * The transactions of the customer not exported yet on the interface type.
	 */
	@Override
	public List<GDTransaction> getCollectionToExport(long customerID, int interfaceType) throws ServerArchipelException {
		return query(SELECT + " where GDT.CUSTOMER_ID = ? and GDT.INTERFACE = ? and GDT.EXPORTSTATUS = ?" + ORDER, null, customerID, interfaceType,
				GDTransaction.EXPORTSTATUS_CREATED);
	}

	/**
	 * The transactions of the customer not exported yet for the Walk 'n Closet dispensers that
	 * exchange their files in a directory of their own.
	 */
	@Override
	public List<GDTransaction> getWnCSpecificGDCollectionToExport(long customerID) throws ServerArchipelException {
		// The join restricts the result to interface type 6 and to dispensers whose SPECIFIC
		// column is 'Y'.
		return query(SELECT + " join GARMENTDISPENSER GD on GD.GARMENTDISPENSER_ID = GDT.GARMENTDISPENSER_ID"
				+ " where GDT.CUSTOMER_ID = ? and GDT.INTERFACE = ? and GDT.EXPORTSTATUS = ? and GD.SPECIFIC = ?" + ORDER, null, customerID, 6,
				GDTransaction.EXPORTSTATUS_CREATED, "Y");
	}

	/**
	 * Marks the transactions with the given IDs of the customer exported in the export file.
	 */
	@Override
	public void setNAGDTransactionsExported(long customerID, List<Long> transactionIDs, int fileID) throws ServerArchipelException {
		// A null list changes nothing.
		if (transactionIDs == null) {
			return;
		}
		// One timestamp and one file ID are shared by all rows of the call, and each ID gets its
		// own update.
		Timestamp now = new Timestamp(System.currentTimeMillis());
		for (Long transactionID : transactionIDs) {
			// The customer is part of the where clause, so an ID belonging to another customer is
			// left untouched. A null element is bound as NULL and matches no row.
			update("update GDTRANSACTION set EXPORTSTATUS = ?, FILEID = ?, EXPORTTIMESTAMP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
					+ " where GDTRANSACTION_ID = ? and CUSTOMER_ID = ?", GDTransaction.EXPORTSTATUS_EXPORTED, fileID, now, getSysUserID(), now, transactionID,
					customerID);
		}
	}

	/**
	 * Makes the transactions with the given IDs to be exported again.
	 */
	@Override
	public void resetGDTransactions(List<Long> transactionIDList) throws ServerArchipelException {
		if (transactionIDList == null) {
			return;
		}
		for (Long transactionID : transactionIDList) {
			// The export data and the answer time are cleared and FILEID is set to 0, so the row
			// is returned again by getCollectionToExport.
			update("update GDTRANSACTION set EXPORTSTATUS = ?, FILEID = 0, EXPORTTIMESTAMP = null, ANSWERTIMESTAMP = null, SYSTEMUSER_ID = ?, TIMESTAMP = ? where GDTRANSACTION_ID = ?",
					GDTransaction.EXPORTSTATUS_CREATED, getSysUserID(), new Timestamp(System.currentTimeMillis()), transactionID);
		}
	}

	@Override
	public void deleteAllGDTransactions(long garmentDispenserID) throws ServerArchipelException {
		// Removes the dispenser's transactions whatever their export status.
		update("delete from GDTRANSACTION where GARMENTDISPENSER_ID = ?", garmentDispenserID);
	}

	/**
	 * True when a transaction of the garment for the customer is still to be exported.
	 */
	@Override
	public boolean existOutstandingTransactions(long customerID, long uniqueItemID) throws ServerArchipelException {
		// ROWNUM < 2 stops at the first CREATED transaction found for the item.
		return !query(SELECT + " where GDT.CUSTOMER_ID = ? and GDT.UNIQUEITEM_ID = ? and GDT.EXPORTSTATUS = ? and ROWNUM < 2", null, customerID, uniqueItemID,
				GDTransaction.EXPORTSTATUS_CREATED).isEmpty();
	}

	@Override
	public void updateExportCreatedToSent(long customerID, List<String> countries) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDGDTransaction.updateExportCreatedToSent");
	}

	@Override
	public void createGDTransactionsForProductSizes(Product garment) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDGDTransaction.createGDTransactionsForProductSizes");
	}

	@Override
	public boolean isFoundTransaction(String transactionCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDGDTransaction.isFoundTransaction");
	}

	@Override
	public GDTransaction loadCodesForGDTransaction(long customerId, long uniqueItemID, long wearerID, long garmentTypeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDGDTransaction.loadCodesForGDTransaction");
	}

	@Override
	public void createGDTransactionSendToGD(PackingNote po, GarmentDispenser gd, int fileId, boolean rfid) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDGDTransaction.createGDTransactionSendToGD");
	}

	/**
	 * Makes the transactions of the customer that were exported but got no answer in the answer
	 * files of the dispensers to be exported again.
	 */
	@Override
	public void updateGDTTransactionNotInImportTransactionsFile(long customerID) throws ServerArchipelException {
		// Only EXPORTED rows without an answer go back to CREATED. Their FILEID and
		// EXPORTTIMESTAMP are kept, unlike in resetGDTransactions.
		update("update GDTRANSACTION set EXPORTSTATUS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMER_ID = ? and EXPORTSTATUS = ? and ANSWERTIMESTAMP is null",
				GDTransaction.EXPORTSTATUS_CREATED, getSysUserID(), new Timestamp(System.currentTimeMillis()), customerID, GDTransaction.EXPORTSTATUS_EXPORTED);
	}

	@Override
	public List<GDTransaction> getABSStandardOrWKNCCollectionToExport(long customerId, long uniqueItemId, int exportMode, int OFFSEK)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("PDGDTransaction.getABSStandardOrWKNCCollectionToExport");
	}

	@Override
	public Date getLastIssueDateForUniqueItem(long uniqueItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDGDTransaction.getLastIssueDateForUniqueItem");
	}

	@Override
	public void insertAllGDTransForUniqueItemList(List<Long> uniqueItemIdList) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDGDTransaction.insertAllGDTransForUniqueItemList");
	}

	@Override
	public void insertAllGDTransForUniquePoolItemList(List<Long> uniqueItemIdList) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDGDTransaction.insertAllGDTransForUniquePoolItemList");
	}
}
