/*
 * Maps rows of STOCKVALUEFIFO to StockValueFifo objects and back. read and bind handle the same
 * twelve columns in the same order after the id, so the insert, update and select strings set in
 * the constructor must keep that column order. create draws a new id, binds it first and the
 * fields after it, while store binds the fields first and the id last for its where clause.
 * getCollection builds its where clause from a SelectionCriteria, with getDBColumnByProperty
 * turning property names into columns. Two further queries average the value of the pieces still
 * on stock and delete every row of a stock reservation per grade.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.bl.garment.StockTransaction;
import obvatia.bl.garment.StockValueFifo;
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

import org.springframework.stereotype.Repository;

/**
 * Persistence delegate of the FIFO valuation of the stock (table STOCKVALUEFIFO). Collections come
 * oldest first, the order in which the pieces on stock are taken out.
 */
@Repository
public final class PDStockValueFifo extends PersistenceDelegate<StockValueFifo> implements IPDStockValueFifo {

	/**
	 * Select list with the id first, shared by LOAD and getCollection; read depends on this exact
	 * column order.
	 */
	private static final String COLUMNS = "SVF.STOCKVALUEFIFO_ID, SVF.STOCKRESERVATIONPERGRADE_ID, SVF.TRANSACTIONDATE, SVF.TRANSACTIONTYPE, SVF.ORIGIN,"
			+ " SVF.PIECEVALUE, SVF.QUANTITY, SVF.QTYACTUALSTOCK, SVF.PURCHASEORDERNUMBER, SVF.REMARK, SVF.STOCKTRANSACTION_ID, SVF.SYSTEMUSER_ID, SVF.TIMESTAMP";

	public PDStockValueFifo() {
		// The insert lists 13 columns: the id, then the twelve that bind fills from index 2.
		CREATE = "insert into STOCKVALUEFIFO (STOCKVALUEFIFO_ID, STOCKRESERVATIONPERGRADE_ID, TRANSACTIONDATE, TRANSACTIONTYPE, ORIGIN, PIECEVALUE, QUANTITY,"
				+ " QTYACTUALSTOCK, PURCHASEORDERNUMBER, REMARK, STOCKTRANSACTION_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(13) + ")";
		LOAD = "select " + COLUMNS + " from STOCKVALUEFIFO SVF where SVF.STOCKVALUEFIFO_ID = ?";
		// bind fills the twelve set parameters from index 1 and returns 13, the index of the id in
		// the where clause.
		STORE = "update STOCKVALUEFIFO set STOCKRESERVATIONPERGRADE_ID = ?, TRANSACTIONDATE = ?, TRANSACTIONTYPE = ?, ORIGIN = ?, PIECEVALUE = ?, QUANTITY = ?,"
				+ " QTYACTUALSTOCK = ?, PURCHASEORDERNUMBER = ?, REMARK = ?, STOCKTRANSACTION_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where STOCKVALUEFIFO_ID = ?";
		REMOVE = "delete from STOCKVALUEFIFO where STOCKVALUEFIFO_ID = ?";
		// Locks the row and reads who changed it and when.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from STOCKVALUEFIFO where STOCKVALUEFIFO_ID = ? for update";
	}

	/**
	 * Starts at column 2 because column 1 is the id, which the caller has already set on svf.
	 */
	private static void read(ResultSet rs, StockValueFifo svf) throws SQLException {
		int index = 2;
		svf.setStockReservationPerGrade(new StockReservationPerGrade(rs.getLong(index++)));
		svf.setTransactionDate(rs.getDate(index++));
		svf.setTransactionType(rs.getInt(index++));
		svf.setOrigin(rs.getInt(index++));
		svf.setPieceValue(rs.getDouble(index++));
		svf.setQuantity(rs.getLong(index++));
		svf.setQtyActualStock(rs.getLong(index++));
		svf.setPurchaseOrderNumber(rs.getLong(index++));
		svf.setRemark(rs.getString(index++));
		// getLong gives 0 for SQL NULL, so wasNull right after it tells a missing stock
		// transaction apart from an id of 0.
		long id = rs.getLong(index++);
		svf.setStockTransaction(rs.wasNull() ? null : new StockTransaction(id));
		svf.setSystemUserID(rs.getLong(index++));
		svf.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * Returns the next free parameter index. Starting at 2 it ends at 14, and starting at 1 it
	 * ends at 13. svf must have a stock reservation per grade, and the system user and a fresh
	 * timestamp are always written.
	 */
	private static int bind(PreparedStatement stmt, int index, StockValueFifo svf, long sysUserID) throws SQLException {
		stmt.setLong(index++, svf.getStockReservationPerGrade().getID());
		// A missing transaction date is stored as the current date.
		stmt.setDate(index++, svf.getTransactionDate() != null ? svf.getTransactionDate() : new Date(System.currentTimeMillis()));
		stmt.setInt(index++, svf.getTransactionType());
		stmt.setInt(index++, svf.getOrigin());
		stmt.setDouble(index++, svf.getPieceValue());
		stmt.setLong(index++, svf.getQuantity());
		stmt.setLong(index++, svf.getQtyActualStock());
		stmt.setLong(index++, svf.getPurchaseOrderNumber());
		stmt.setString(index++, svf.getRemark());
		// A stock transaction with an id of 0 or less is stored as NULL, the same as no stock
		// transaction.
		if (svf.getStockTransaction() != null && svf.getStockTransaction().getID() > 0) {
			stmt.setLong(index++, svf.getStockTransaction().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, StockValueFifo po, long sysUserID) throws Exception {
		// The id is set on po before the insert runs, so po already carries it if executeUpdate
		// fails.
		long id = getTableNextID(Transaction.getConnection(), "STOCKVALUEFIFO");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, StockValueFifo po, long sysUserID) throws Exception {
		int index = bind(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		// An update that hits no row, for example because the row was deleted in the meantime, is
		// reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, StockValueFifo po) throws Exception {
		// Only the result set is closed here. stmt comes from the caller, and SQLExceptions are
		// passed on to it.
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

	@Override
	public ArrayList<StockValueFifo> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StockValueFifo> result = new ArrayList<>();
		try {
			// With no criteria the query is not filtered and nothing is bound. The order gives
			// oldest first, with the id breaking ties within a date.
			String where = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from STOCKVALUEFIFO SVF" + (where != null ? " where " + where : "")
					+ " order by SVF.TRANSACTIONDATE, SVF.STOCKVALUEFIFO_ID");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				StockValueFifo svf = new StockValueFifo(rs.getLong(1));
				read(rs, svf);
				result.add(svf);
			}
		} catch (SQLException e) {
			// If handle returns instead of throwing, the rows read so far are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Properties without a mapping are passed back unchanged and used in the SQL as they
		// stand.
		if ("stockReservationPerGrade".equals(property)) {
			return "SVF.STOCKRESERVATIONPERGRADE_ID";
		} else if ("transactionType".equals(property)) {
			return "SVF.TRANSACTIONTYPE";
		} else if ("qtyActualStock".equals(property)) {
			return "SVF.QTYACTUALSTOCK";
		} else if ("origin".equals(property)) {
			return "SVF.ORIGIN";
		}
		return property;
	}

	@Override
	public ArrayList getAllStockValueFifoGeneral(long stockRoomID, long businessUnitID, long productTypeID, SelectionCriteria criteria)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStockValueFifoGeneral");
	}

	@Override
	public ArrayList getAllStockValueFifoDetails(long product_id, long stockRoomID, long gradeID, long sizeID, boolean showZeroStock,
			SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStockValueFifoDetails");
	}

	@Override
	public ArrayList getActualStockValue(long stockroomID, long productID, String sizeCode, String gradeCode, int qty, long colorID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getActualStockValue");
	}

	@Override
	public void updateActualStockValue(long stockroomID, long productID, String sizeCode, String gradeCode, int expectedQty, long colorID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("updateActualStockValue");
	}

	@Override
	public ArrayList getStockReservationsPerGradeQty(long productID, long stockroomID, String sizeCode, String gradeCode, int expectedQty, long colorID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getStockReservationsPerGradeQty");
	}

	/**
	 * @return the average value per piece of the pieces of the stock reservation per grade that
	 *         are still on stock, 0 without any
	 */
	@Override
	public double getAveragePricePerSRPG(long srp_g_id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Only rows of transaction type 1 that still have pieces on stock count. Each row is
			// weighted by its remaining quantity, so values of 10 for 3 pieces and 16 for 1 piece
			// give (30 + 16) / 4 = 11.5.
			stmt = Transaction.getConnection().prepareStatement("select sum(PIECEVALUE * QTYACTUALSTOCK), sum(QTYACTUALSTOCK) from STOCKVALUEFIFO"
					+ " where STOCKRESERVATIONPERGRADE_ID = ? and TRANSACTIONTYPE = 1 and QTYACTUALSTOCK > 0");
			stmt.setLong(1, srp_g_id);
			rs = stmt.executeQuery();
			// With no matching row both sums are NULL, getLong reads 0, and 0 is returned.
			if (rs.next() && rs.getLong(2) > 0) {
				return rs.getDouble(1) / rs.getLong(2);
			}
			return 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public void deleteStockValueFifoForStockReservationPerGradeId(long stockReservationPerGradeId) {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("delete from STOCKVALUEFIFO where STOCKRESERVATIONPERGRADE_ID = ?");
			stmt.setLong(1, stockReservationPerGradeId);
			stmt.executeUpdate();
		} catch (Exception e) {
			// Any failure is only logged and not rethrown, so the caller carries on as if the
			// delete succeeded.
			ExceptionHandlerServer.addToLogOnly("deleteStockValueFifoForStockReservationPerGradeId " + stockReservationPerGradeId + ": " + e.getMessage());
		} finally {
			DbUtils.close(stmt);
		}
	}
}
