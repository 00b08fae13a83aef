/*
 * Maps rows of WEARERBUDGETTRANSACTION, the garment budget bookings of wearer employments by
 * budget year and month, to WearerBudgetTransaction objects and back. read and bind share one
 * column order. create and store stamp each row with the given system user and the current time,
 * and getCollection builds its query from SelectionCriteria. updateBudgetForIssue builds a new
 * booking and hands it to the create of the base class. moveWearerBudget moves all bookings of one
 * employment to another in one update, and getNumberWearerBudgetTransRecords counts the bookings
 * of an employment.
 */
package obvatia.dal.garment;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.WearerBudgetTransaction;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.product.Product;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Persistence delegate of the garment budget transactions of the wearer employments (table
 * WEARERBUDGETTRANSACTION).
 */
@Repository
public final class PDWearerBudgetTransaction extends PersistenceDelegate<WearerBudgetTransaction> implements IPDWearerBudgetTransaction {

	/**
	 * The ID comes first, then the eleven data columns that read takes from index 2.
	 */
	private static final String COLUMNS = "WBT.WEARERBUDGETTRANSACTION_ID, WBT.WEAREREMPLOYMENT_ID, WBT.CUSTOMER_ID, WBT.PRODUCT_ID, WBT.QUANTITY,"
			+ " WBT.BUDGETYEAR, WBT.BUDGETMONTH, WBT.TRANSACTIONTYPE, WBT.ROTATION, WBT.TRANSACTIONDATE, WBT.SYSTEMUSER_ID, WBT.TIMESTAMP";

	public PDWearerBudgetTransaction() {
		// Twelve markers: the ID, then the eleven values of bind.
		CREATE = "insert into WEARERBUDGETTRANSACTION (WEARERBUDGETTRANSACTION_ID, WEAREREMPLOYMENT_ID, CUSTOMER_ID, PRODUCT_ID, QUANTITY, BUDGETYEAR,"
				+ " BUDGETMONTH, TRANSACTIONTYPE, ROTATION, TRANSACTIONDATE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(12) + ")";
		LOAD = "select " + COLUMNS + " from WEARERBUDGETTRANSACTION WBT where WBT.WEARERBUDGETTRANSACTION_ID = ?";
		// bind fills the eleven SET markers from index 1, so the ID of the WHERE clause goes to
		// marker 12.
		STORE = "update WEARERBUDGETTRANSACTION set WEAREREMPLOYMENT_ID = ?, CUSTOMER_ID = ?, PRODUCT_ID = ?, QUANTITY = ?, BUDGETYEAR = ?, BUDGETMONTH = ?,"
				+ " TRANSACTIONTYPE = ?, ROTATION = ?, TRANSACTIONDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEARERBUDGETTRANSACTION_ID = ?";
		REMOVE = "delete from WEARERBUDGETTRANSACTION where WEARERBUDGETTRANSACTION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WEARERBUDGETTRANSACTION where WEARERBUDGETTRANSACTION_ID = ? for update";
	}

	private static void read(ResultSet rs, WearerBudgetTransaction wbt) throws SQLException {
		int index = 2;
		wbt.setWearerEmployment(new WearerEmployment(rs.getLong(index++)));
		long id = rs.getLong(index++);
		// getLong reads SQL NULL as 0, so wasNull decides whether the customer or product
		// reference is null.
		wbt.setCustomer(rs.wasNull() ? null : new Customer(id));
		id = rs.getLong(index++);
		wbt.setProduct(rs.wasNull() ? null : new Product(id));
		wbt.setQuantity(rs.getInt(index++));
		wbt.setBudgetYear(rs.getInt(index++));
		wbt.setBudgetMonth(rs.getInt(index++));
		wbt.setTransactionType(rs.getInt(index++));
		// Only the text "Y" reads as true; "N", any other text and NULL all read as false.
		wbt.setRotation("Y".equals(rs.getString(index++)));
		wbt.setTransactionDate(rs.getTimestamp(index++));
		wbt.setSystemUserID(rs.getLong(index++));
		wbt.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * Writes the eleven data columns starting at index and returns the next free index: 13 from
	 * create's 2, and 12 from store's 1. The employment must not be null. A null customer or
	 * product becomes SQL NULL.
	 */
	private static int bind(PreparedStatement stmt, int index, WearerBudgetTransaction wbt, long sysUserID) throws SQLException {
		stmt.setLong(index++, wbt.getWearerEmployment().getID());
		if (wbt.getCustomer() != null) {
			stmt.setLong(index++, wbt.getCustomer().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		if (wbt.getProduct() != null) {
			stmt.setLong(index++, wbt.getProduct().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setInt(index++, wbt.getQuantity());
		stmt.setInt(index++, wbt.getBudgetYear());
		stmt.setInt(index++, wbt.getBudgetMonth());
		stmt.setInt(index++, wbt.getTransactionType());
		// Rotation is stored as "Y" or "N", the form read turns back into a boolean.
		stmt.setString(index++, wbt.isRotation() ? "Y" : "N");
		// When the transaction date is missing, the current time is written, but the object keeps
		// its null.
		stmt.setTimestamp(index++, wbt.getTransactionDate() != null ? wbt.getTransactionDate() : new Timestamp(System.currentTimeMillis()));
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, WearerBudgetTransaction po, long sysUserID) throws Exception {
		// The ID is drawn and set on po before the insert, so po holds it even when the insert
		// fails.
		long id = getTableNextID(Transaction.getConnection(), "WEARERBUDGETTRANSACTION");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, WearerBudgetTransaction po, long sysUserID) throws Exception {
		int index = bind(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		// No updated row means no row has this ID. This is raised with the vendor code
		// NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, WearerBudgetTransaction po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// A missing row is raised with the vendor code NO_DATA_FOUND. Only the result set is
			// closed afterwards; the statement belongs to the caller.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<WearerBudgetTransaction> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<WearerBudgetTransaction> result = new ArrayList<>();
		try {
			String where = getSQLWhere(sc);
			// When getSQLWhere gives no WHERE text, every row is read. Bookings are sorted by
			// budget year, then month, then ID, so the bookings of one month keep a stable order.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from WEARERBUDGETTRANSACTION WBT" + (where != null ? " where " + where : "")
					+ " order by WBT.BUDGETYEAR, WBT.BUDGETMONTH, WBT.WEARERBUDGETTRANSACTION_ID");
			// Values are bound only when the WHERE text with its markers is present.
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				WearerBudgetTransaction wbt = new WearerBudgetTransaction(rs.getLong(1));
				read(rs, wbt);
				result.add(wbt);
			}
		} catch (SQLException e) {
			// If handle returns instead of throwing, the bookings read so far are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Three properties map to qualified columns; any other name is returned as is.
		if ("wearerEmployment".equals(property)) {
			return "WBT.WEAREREMPLOYMENT_ID";
		} else if ("customer".equals(property)) {
			return "WBT.CUSTOMER_ID";
		} else if ("product".equals(property)) {
			return "WBT.PRODUCT_ID";
		}
		return property;
	}

	@Override
	public void processWearerBudget(PlantProcess ppro) throws ServerArchipelException {
		throw new UnsupportedOperationException("processWearerBudget");
	}

	/**
	 * Books the issue of issueqty items of the product to the wearer (employment) on its budget of
	 * the year and month.
	 */
	@Override
	public void updateBudgetForIssue(long ui_id_wearer, long ui_id_customer, long ui_id_product, int ui_issueqty, int ui_budgetyear, int ui_budgetmonth,
			int ui_budgettransactiontype, boolean ui_isrotation) throws ServerArchipelException {
		// ui_id_wearer is used as the ID of a wearer employment. A customer or product ID of 0 or
		// below leaves that reference null, which bind writes as SQL NULL. The transaction date is
		// set to now here, so bind never falls back to the current time for these bookings.
		WearerBudgetTransaction wbt = new WearerBudgetTransaction();
		wbt.setWearerEmployment(new WearerEmployment(ui_id_wearer));
		wbt.setCustomer(ui_id_customer > 0 ? new Customer(ui_id_customer) : null);
		wbt.setProduct(ui_id_product > 0 ? new Product(ui_id_product) : null);
		// The quantity, year and month are booked as given; no range or sign is checked here.
		wbt.setQuantity(ui_issueqty);
		wbt.setBudgetYear(ui_budgetyear);
		wbt.setBudgetMonth(ui_budgetmonth);
		wbt.setTransactionType(ui_budgettransactiontype);
		wbt.setRotation(ui_isrotation);
		wbt.setTransactionDate(new Timestamp(System.currentTimeMillis()));
		create(wbt);
	}

	@Override
	public void moveWearerBudget(long fromWearerID, long toWearerID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Moves every booking of fromWearerID in one statement and stamps each one with the
			// user from getSysUserID and the current time. A source with no bookings is no error,
			// because zero rows change. With equal IDs the rows only get new stamps.
			stmt = Transaction.getConnection().prepareStatement(
					"update WEARERBUDGETTRANSACTION set WEAREREMPLOYMENT_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEAREREMPLOYMENT_ID = ?");
			stmt.setLong(1, toWearerID);
			stmt.setLong(2, getSysUserID());
			stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(4, fromWearerID);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * @return the number of budget transactions of the wearer employment
	 */
	@Override
	public int getNumberWearerBudgetTransRecords(long wearerId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select count(*) from WEARERBUDGETTRANSACTION where WEAREREMPLOYMENT_ID = ?");
			stmt.setLong(1, wearerId);
			rs = stmt.executeQuery();
			// count(*) yields one row even for an employment without bookings, so that case gives
			// 0. If handle returns after a SQLException, 0 is returned as well.
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
