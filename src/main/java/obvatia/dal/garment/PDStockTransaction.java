/*
 * Maps stock transactions between the STOCKTRANSACTION table and StockTransaction objects. The
 * constructor sets the inherited SQL statements; create and store bind through one bind helper,
 * and loadInfo and getCollection read through one read helper, all in the column order of COLUMNS.
 * Optional references are written as NULL and come back either as null objects or as -1 IDs, and
 * setID turns any ID of zero or below back into NULL. A few further methods run their own update
 * and delete statements on the table through the current transaction's connection.
 */
package obvatia.dal.garment;

import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.bl.garment.StockTransaction;
import obvatia.bl.plant.Plant;
import obvatia.bl.scan.UniqueItemLink;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.garment.DTOStockTransaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;

import java.io.BufferedWriter;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Persistence delegate of the stock transactions (table STOCKTRANSACTION).
 */
@Repository
public final class PDStockTransaction extends PersistenceDelegate<StockTransaction> implements IPDStockTransaction {

	/**
	 * Shared by LOAD and getCollection; the ID is column 1 and read takes the others in exactly
	 * this order, so columns must be added here and in read together.
	 */
	private static final String COLUMNS = "ST.STOCKTRANSACTION_ID, ST.STOCKRESERVATIONPERGRADE_ID, ST.TRANSACTIONDATE, ST.TRANSACTIONTIMESTAMP, ST.REASONCODE_ID,"
			+ " ST.TRANSACTIONTYPE_ID, ST.EXPORTED, ST.FROMSTOCKROOMLOCATION_ID, ST.TOSTOCKROOMLOCATION_ID, ST.DOCUMENTTYPE, ST.DOCUMENTNUMBER,"
			+ " ST.DOCUMENTNUMBERPREFIX, ST.STOCKVALUATIONMETHOD, ST.CALCULATIONPRICE, ST.UNIQUEITEM_LINK_ID, ST.QUANTITY, ST.STOCKTRANSFERHEADER_ID,"
			+ " ST.REMARK, ST.SYSTEMUSER_ID, ST.TIMESTAMP";

	public PDStockTransaction() {
		CREATE = "insert into STOCKTRANSACTION (STOCKTRANSACTION_ID, STOCKRESERVATIONPERGRADE_ID, TRANSACTIONDATE, TRANSACTIONTIMESTAMP, REASONCODE_ID,"
				+ " TRANSACTIONTYPE_ID, EXPORTED, FROMSTOCKROOMLOCATION_ID, TOSTOCKROOMLOCATION_ID, DOCUMENTTYPE, DOCUMENTNUMBER, DOCUMENTNUMBERPREFIX,"
				+ " STOCKVALUATIONMETHOD, CALCULATIONPRICE, UNIQUEITEM_LINK_ID, QUANTITY, STOCKTRANSFERHEADER_ID, REMARK, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(20) + ")";
		LOAD = "select " + COLUMNS + " from STOCKTRANSACTION ST where ST.STOCKTRANSACTION_ID = ?";
		STORE = "update STOCKTRANSACTION set STOCKRESERVATIONPERGRADE_ID = ?, TRANSACTIONDATE = ?, TRANSACTIONTIMESTAMP = ?, REASONCODE_ID = ?,"
				+ " TRANSACTIONTYPE_ID = ?, EXPORTED = ?, FROMSTOCKROOMLOCATION_ID = ?, TOSTOCKROOMLOCATION_ID = ?, DOCUMENTTYPE = ?, DOCUMENTNUMBER = ?,"
				+ " DOCUMENTNUMBERPREFIX = ?, STOCKVALUATIONMETHOD = ?, CALCULATIONPRICE = ?, UNIQUEITEM_LINK_ID = ?, QUANTITY = ?, STOCKTRANSFERHEADER_ID = ?,"
				+ " REMARK = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where STOCKTRANSACTION_ID = ?";
		REMOVE = "delete from STOCKTRANSACTION where STOCKTRANSACTION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from STOCKTRANSACTION where STOCKTRANSACTION_ID = ? for update";
	}

	/**
	 * Reads columns 2 to 20 in COLUMNS order, calling wasNull right after each optional getLong.
	 * The reservation, reason code and unique item link become null on NULL, while the two stock
	 * room locations and the stock transfer header become -1. TRANSACTIONTYPE_ID has no check, so
	 * a NULL there reads as 0.
	 */
	private static void read(ResultSet rs, StockTransaction st) throws SQLException {
		int index = 2;
		long id = rs.getLong(index++);
		st.setStockReservationPerGrade(rs.wasNull() ? null : new StockReservationPerGrade(id));
		st.setTransactionDate(rs.getDate(index++));
		st.setTransactionTimestamp(rs.getTimestamp(index++));
		id = rs.getLong(index++);
		st.setReasonCode(rs.wasNull() ? null : new ReasonCode(id));
		st.setTransactionTypeID(rs.getLong(index++));
		// Any value other than "Y", NULL included, reads as not exported.
		st.setExported("Y".equals(rs.getString(index++)));
		id = rs.getLong(index++);
		st.setFromStockRoomLocationID(rs.wasNull() ? -1 : id);
		id = rs.getLong(index++);
		st.setToStockRoomLocationID(rs.wasNull() ? -1 : id);
		st.setDocumentType(rs.getInt(index++));
		st.setDocumentNumber(rs.getLong(index++));
		st.setDocumentNumberPrefix(rs.getString(index++));
		st.setStockValuationMethod(rs.getInt(index++));
		st.setCalculationPrice(rs.getDouble(index++));
		id = rs.getLong(index++);
		st.setUniqueItemLink(rs.wasNull() ? null : new UniqueItemLink(id));
		st.setQuantity(rs.getLong(index++));
		id = rs.getLong(index++);
		st.setStockTransferHeaderID(rs.wasNull() ? -1 : id);
		st.setRemark(rs.getString(index++));
		st.setSystemUserID(rs.getLong(index++));
		st.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * Example: 42 is bound as 42, while 0 and -1 are both bound as NULL, so the -1 that read gives
	 * a missing location and a transaction type read as 0 are both written back as NULL.
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id > 0) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	/**
	 * Binds the 19 non-key columns from index on and returns the next index. A single clock
	 * reading, now, serves as the default transaction date, as the default transaction timestamp
	 * and as TIMESTAMP. A defaulted row therefore holds the same instant in both timestamp
	 * columns. SYSTEMUSER_ID and TIMESTAMP always describe this write, not the values held on st.
	 */
	private static int bind(PreparedStatement stmt, int index, StockTransaction st, long sysUserID) throws SQLException {
		long now = System.currentTimeMillis();
		setID(stmt, index++, st.getStockReservationPerGrade() != null ? st.getStockReservationPerGrade().getID() : -1);
		stmt.setDate(index++, st.getTransactionDate() != null ? st.getTransactionDate() : new Date(now));
		stmt.setTimestamp(index++, st.getTransactionTimestamp() != null ? st.getTransactionTimestamp() : new Timestamp(now));
		setID(stmt, index++, st.getReasonCode() != null ? st.getReasonCode().getID() : -1);
		setID(stmt, index++, st.getTransactionTypeID());
		stmt.setString(index++, st.isExported() ? "Y" : "N");
		setID(stmt, index++, st.getFromStockRoomLocationID());
		setID(stmt, index++, st.getToStockRoomLocationID());
		stmt.setInt(index++, st.getDocumentType());
		stmt.setLong(index++, st.getDocumentNumber());
		stmt.setString(index++, st.getDocumentNumberPrefix());
		stmt.setInt(index++, st.getStockValuationMethod());
		stmt.setDouble(index++, st.getCalculationPrice());
		setID(stmt, index++, st.getUniqueItemLink() != null ? st.getUniqueItemLink().getID() : -1);
		stmt.setLong(index++, st.getQuantity());
		setID(stmt, index++, st.getStockTransferHeaderID());
		stmt.setString(index++, st.getRemark());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(now));
		return index;
	}

	/**
	 * The new ID from getTableNextID is set on po and bound at parameter 1; bind fills 2 to 20,
	 * matching getParams(20).
	 */
	@Override
	public long create(PreparedStatement stmt, StockTransaction po, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "STOCKTRANSACTION");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	/**
	 * Example: bind from 1 fills parameters 1 to 19 and returns 20, the where parameter of STORE.
	 * When no row is updated, NO_DATA_FOUND is raised.
	 */
	@Override
	public void store(PreparedStatement stmt, StockTransaction po, long sysUserID) throws Exception {
		int index = bind(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the ID as LOAD's only parameter. No row raises an SQLException carrying NO_DATA_FOUND;
	 * otherwise read fills po.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, StockTransaction po) throws Exception {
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

	/**
	 * Rows are ordered by transaction timestamp, with the ID breaking ties, so transactions
	 * stamped at the same instant come back in ID order. Only SQLExceptions go to
	 * ExceptionHandlerServer.handle; any other exception leaves the method after the finally block
	 * has closed the statement.
	 */
	@Override
	public ArrayList<StockTransaction> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StockTransaction> result = new ArrayList<>();
		try {
			String where = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from STOCKTRANSACTION ST" + (where != null ? " where " + where : "")
					+ " order by ST.TRANSACTIONTIMESTAMP, ST.STOCKTRANSACTION_ID");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				StockTransaction st = new StockTransaction(rs.getLong(1));
				read(rs, st);
				result.add(st);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Properties not listed here are returned unchanged.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		if ("stockReservationPerGrade".equals(property)) {
			return "ST.STOCKRESERVATIONPERGRADE_ID";
		} else if ("transactionDate".equals(property)) {
			return "ST.TRANSACTIONDATE";
		} else if ("reasonCode".equals(property)) {
			return "ST.REASONCODE_ID";
		} else if ("transactionType".equals(property)) {
			return "ST.TRANSACTIONTYPE_ID";
		} else if ("documentNumber".equals(property)) {
			return "ST.DOCUMENTNUMBER";
		} else if ("exported".equals(property)) {
			return "ST.EXPORTED";
		}
		return property;
	}

	@Override
	public long exportPOTransaction(Plant warehouse, Date dateFrom, Date dateTo, ABSResourceBundle rb, BufferedWriter buff, ScheduledProcessLogFile log,
			String exportMessage, boolean exportHeaders, ProxyCallbackProgressListener listener, long businessUnitId, long supplierId, long stockRoomId)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("exportPOTransaction");
	}

	@Override
	public long exportOtherTransaction(Plant warehouse, Date dateFrom, Date dateTo, ABSResourceBundle rb, BufferedWriter word_buffered,
			ScheduledProcessLogFile export_log, String exportMessage, boolean includeHeader, ProxyCallbackProgressListener listener, long businessUnitID,
			long productId, long stockRoomId, long gradeId, long sizeId, long product_type_id, long location_type_id, long colorId)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("exportOtherTransaction");
	}

	@Override
	public long exportPriceChangeTransaction(Date dateFrom, ABSResourceBundle rb, BufferedWriter word_buffered, ScheduledProcessLogFile export_log,
			String exportMessage, Plant plant, String facility, long businessUnitId) throws ServerArchipelException {
		throw new UnsupportedOperationException("exportPriceChangeTransaction");
	}

	@Override
	public void processDelayedStockTransactionsForConfirmMountingOrder(long workorder_id, long partID, int partQuantity) throws ServerArchipelException {
		throw new UnsupportedOperationException("processDelayedStockTransactionsForConfirmMountingOrder");
	}

	@Override
	public StockTransaction getUniqueStockTransaction(long wo_ID, Date TransactionDate, long movementTypeID, long stockRoomID, boolean standardproduct,
			boolean createSTNow) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueStockTransaction");
	}

	@Override
	public ArrayList<StockTransaction> getCollectionForInquiryStock(SelectionCriteria criteria) throws ServerArchipelException {
		// Same query, binding and ordering as getCollection.
		return getCollection(criteria);
	}

	@Override
	public StockTransaction getStockTransactionForInquiryStock(long id) throws ServerArchipelException {
		// The transaction holds only its ID until the inherited one-argument loadInfo fills it.
		StockTransaction st = new StockTransaction(id);
		loadInfo(st);
		return st;
	}

	/**
	 * Gives the stock transaction (stockTransactionID) its transaction type and the stock
	 * reservation per grade it books, once the stock room service has created it.
	 */
	@Override
	public void updateStockTransaction(long stockTransactionID, long transactionTypeID, long stockReservationPerGradeID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Both IDs are bound as given, so 0 is stored as 0 and not turned into NULL as bind
			// would do. The update count is not checked, so an unknown stockTransactionID changes
			// nothing and raises nothing.
			stmt = Transaction.getConnection().prepareStatement(
					"update STOCKTRANSACTION set TRANSACTIONTYPE_ID = ?, STOCKRESERVATIONPERGRADE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where STOCKTRANSACTION_ID = ?");
			stmt.setLong(1, transactionTypeID);
			stmt.setLong(2, stockReservationPerGradeID);
			stmt.setLong(3, getSysUserID());
			stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(5, stockTransactionID);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void updateStockTransaction(long NewStockRoomId, long OldStockRoomID, long OldLocationID, long ProductId, int exchangeRate)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("updateStockTransaction");
	}

	@Override
	public ArrayList getBusinessUnitsForExport(Plant plant) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBusinessUnitsForExport");
	}

	@Override
	public ArrayList<DTOStockTransaction> getReceptionHistory(SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getReceptionHistory");
	}

	@Override
	public void deleteAlreadyCreatedStockTransaction(DTOStockTransaction dtoStockTransaction) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteAlreadyCreatedStockTransaction");
	}

	@Override
	public void deleteStockTransactionForStockReservationPerGradeId(long stockReservationPerGradeId) {
		PreparedStatement stmt = null;
		try {
			// Removes every transaction booked on the reservation; no match is not an error.
			// Failures of any kind are only logged through addToLogOnly, so the caller carries on
			// without an exception.
			stmt = Transaction.getConnection().prepareStatement("delete from STOCKTRANSACTION where STOCKRESERVATIONPERGRADE_ID = ?");
			stmt.setLong(1, stockReservationPerGradeId);
			stmt.executeUpdate();
		} catch (Exception e) {
			ExceptionHandlerServer.addToLogOnly("deleteStockTransactionForStockReservationPerGradeId " + stockReservationPerGradeId + ": " + e.getMessage());
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void createStockTransactionsForIssueWOByProduct(List<StockTransaction> uniqueStockTransactions) throws ServerArchipelException {
		// A null list does nothing; otherwise the transactions are created one by one in list
		// order through the inherited create.
		if (uniqueStockTransactions == null) {
			return;
		}
		for (StockTransaction st : uniqueStockTransactions) {
			create(st);
		}
	}
}
