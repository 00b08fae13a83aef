/*
 * Stores rows that link a pick list line to a stock transaction with a quantity, as children of
 * the line through PICKLISTLINE_ID. All reads run through query, which binds positional parameters
 * or selection criteria and maps rows with read. All writes run through createOrStore, which
 * stamps the current time. loadAll returns one line's rows ordered by stock transaction ID, and
 * getCollection orders by line and then stock transaction ID.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.PickListLine;
import obvatia.bl.garment.PickListStockTransaction;
import obvatia.bl.garment.StockTransaction;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the stock transactions booked for the lines of pick lists (table
 * PICKLISTSTOCKTRANSACTION), children of the pick list line.
 */
@Repository
public final class PDPickListStockTransaction extends PDPOChild<PickListStockTransaction> implements IPDPickListStockTransaction {

	/**
	 * No where clause; each caller appends its own filter.
	 */
	private static final String SELECT = "select PICKLISTSTOCKTRANSACTION_ID, PICKLISTLINE_ID, STOCKTRANSACTION_ID, QUANTITY, SYSTEMUSER_ID, TIMESTAMP"
			+ " from PICKLISTSTOCKTRANSACTION";

	public PDPickListStockTransaction() {
		super("insert into PICKLISTSTOCKTRANSACTION (PICKLISTSTOCKTRANSACTION_ID, PICKLISTLINE_ID, STOCKTRANSACTION_ID, QUANTITY, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(6) + ")",
				"update PICKLISTSTOCKTRANSACTION set PICKLISTLINE_ID = ?, STOCKTRANSACTION_ID = ?, QUANTITY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where PICKLISTSTOCKTRANSACTION_ID = ?",
				"delete from PICKLISTSTOCKTRANSACTION where PICKLISTSTOCKTRANSACTION_ID = ?");
		LOAD = SELECT + " where PICKLISTSTOCKTRANSACTION_ID = ?";
		// The delete-by-parent statement removes every stock transaction link of one pick list
		// line.
		REMOVE_ALL = "delete from PICKLISTSTOCKTRANSACTION where PICKLISTLINE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PICKLISTSTOCKTRANSACTION where PICKLISTSTOCKTRANSACTION_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Both the bare and the ".ID" forms map to the same column. Unknown properties are
		// returned unchanged and used as column names.
		switch (property) {
		case "ID":
			return "PICKLISTSTOCKTRANSACTION_ID";
		case "pickListLine":
		case "pickListLine.ID":
			return "PICKLISTLINE_ID";
		case "stockTransaction":
		case "stockTransaction.ID":
			return "STOCKTRANSACTION_ID";
		case "quantity":
			return "QUANTITY";
		default:
			return property;
		}
	}

	/**
	 * On create: ID 1, PICKLISTLINE_ID 2, STOCKTRANSACTION_ID 3, QUANTITY 4, user 5, timestamp 6.
	 * On store every position shifts down by one and the ID is bound last, at 6.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, PickListStockTransaction transaction, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			// Errors from getTableNextID propagate unwrapped.
			id = getTableNextID(Transaction.getConnection(), "PICKLISTSTOCKTRANSACTION");
			stmt.setLong(index++, id);
			transaction.setID(id);
		}
		// The parent comes from the caller's argument, not from the object's pick list line.
		stmt.setLong(index++, parentID);
		// The stock transaction must be set; a null one throws a NullPointerException.
		stmt.setLong(index++, transaction.getStockTransaction().getID());
		// The quantity is a long and is read back with getLong, so a quantity of 0 and a NULL
		// column look alike on read.
		stmt.setLong(index++, transaction.getQuantity());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, transaction.getID());
		}
		int rows = stmt.executeUpdate();
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, PickListStockTransaction po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, PickListStockTransaction po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	private PickListStockTransaction read(ResultSet rs, PickListStockTransaction transaction) throws SQLException {
		int index = 2;
		transaction.setPickListLine(new PickListLine(rs.getLong(index++)));
		transaction.setStockTransaction(new StockTransaction(rs.getLong(index++)));
		transaction.setQuantity(rs.getLong(index++));
		transaction.setSystemUserID(rs.getLong(index++));
		transaction.setTimestamp(rs.getTimestamp(index++));
		return transaction;
	}

	@Override
	public void load(PickListStockTransaction po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Positional params take placeholders 1 to n, and then the criteria are bound. Each caller
	 * supplies only one of the two, so their positions never collide.
	 */
	private ArrayList<PickListStockTransaction> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<PickListStockTransaction> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			// This repeats the getSQLWhere check that getCollection made when building the SQL;
			// the two must agree for binding to match.
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new PickListStockTransaction(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<PickListStockTransaction> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// Without a filter, this lists every row in the table.
		return query(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by PICKLISTLINE_ID, STOCKTRANSACTION_ID", sc);
	}

	/**
	 * The stock transactions of the pick list line in the order they were booked.
	 */
	@Override
	public List<PickListStockTransaction> loadAll(long parentID) throws ServerArchipelException {
		// parentID is boxed and bound with setObject as the only parameter.
		return query(SELECT + " where PICKLISTLINE_ID = ? order by STOCKTRANSACTION_ID", null, parentID);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		PickListStockTransaction transaction = (PickListStockTransaction) po;
		// Gives -1 for a row with no pick list line instead of failing.
		return transaction.getPickListLine() != null ? transaction.getPickListLine().getID() : -1L;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		PickListStockTransaction transaction = (PickListStockTransaction) po;
		// The stock transaction ID appears in parentheses, or -1 when none is set.
		return "PickListStockTransaction " + transaction.getID() + " ("
				+ (transaction.getStockTransaction() != null ? transaction.getStockTransaction().getID() : -1L) + ")";
	}
}
