package obvatia.dal.billing;

import obvatia.bl.billing.ARAgingControlDTO;
import obvatia.bl.billing.ARBalance;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSNumberUtils;
import obvatia.util.ABSStringUtils;
import obvatia.util.ProxyCallbackProgressListener;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.NumberFormat;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the balances of the accounts receivable (ARBALANCE). A closed
 * period ties the AR transactions and route controls of the business unit to its balance
 * (ARBALANCE_ID); what is not tied to a balance yet belongs to the open period.
 */
@Repository
public class PDARBalance extends PersistenceDelegate<ARBalance> implements IPDARBalance {

	/**
	 * The order of these 13 columns is the order bind writes and loadInfo reads; the ID comes
	 * first and is bound only by create.
	 */
	private static final String COLUMNS = "ARBALANCE_ID, BUSINESSUNIT_ID, STARTDATE, ENDDATE, STARTBALANCE, ENDBALANCE, INVOICEAMOUNT, PAYMENTSAMOUNT, "
			+ "DISCOUNTSAMOUNT, MISCPLUSAMOUNT, MISCMINAMOUNT, SYSTEMUSER_ID, TIMESTAMP";

	/** The AR transactions of the business unit in the open period, with their type. */
	private static final String OPEN_PERIOD = " from ARTRANSACTION A join ARTRANSACTIONTYPE T on T.ARTRANSACTIONTYPE_ID = A.ARTRANSACTIONTYPE_ID"
			+ " where A.BUSINESSUNIT_ID = ? and A.ARBALANCE_ID is null";

	public PDARBalance() {
		// getParams(13) gives one placeholder per entry of COLUMNS.
		CREATE = "insert into ARBALANCE (" + COLUMNS + ") values (" + getParams(13) + ")";
		LOAD = "select " + COLUMNS + " from ARBALANCE where ARBALANCE_ID = ?";
		// Same order as bind starting at index 1, so the ID lands at index 13, the index bind
		// returns.
		STORE = "update ARBALANCE set BUSINESSUNIT_ID = ?, STARTDATE = ?, ENDDATE = ?, STARTBALANCE = ?, ENDBALANCE = ?, INVOICEAMOUNT = ?, PAYMENTSAMOUNT = ?, "
				+ "DISCOUNTSAMOUNT = ?, MISCPLUSAMOUNT = ?, MISCMINAMOUNT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where ARBALANCE_ID = ?";
		REMOVE = "delete from ARBALANCE where ARBALANCE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ARBALANCE where ARBALANCE_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, ARBalance po, long sysUserID) throws Exception {
		// The ID is drawn before the insert and put on the object, so the caller has it even if it
		// ignores the return value.
		long id = getTableNextID(Transaction.getConnection(), "ARBALANCE");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, ARBalance po, long sysUserID) throws Exception {
		int index = bind(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		// No row updated means the balance no longer exists; it is reported as NO_DATA_FOUND, as
		// loadInfo does.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, ARBalance po, long sysUserID) throws SQLException {
		BusinessUnit bu = po.getBusinessUnit();
		// A balance without a business unit is stored under the session's current one, or under -1
		// when the session has none.
		stmt.setLong(index++, bu != null ? bu.getID() : getCurrentBusinessUnitID());
		stmt.setDate(index++, po.getStartDate());
		stmt.setDate(index++, po.getEndDate());
		stmt.setDouble(index++, po.getStartBalance());
		stmt.setDouble(index++, po.getEndBalance());
		stmt.setDouble(index++, po.getInvoiceAmount());
		stmt.setDouble(index++, po.getPaymentsAmount());
		stmt.setDouble(index++, po.getDiscountsAmount());
		stmt.setDouble(index++, po.getMiscPlusAmount());
		stmt.setDouble(index++, po.getMiscMinAmount());
		stmt.setLong(index++, sysUserID);
		// The timestamp is the server clock at bind time; the one held by the object is not
		// written.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ARBalance po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the ID already on the object, so reading starts at column 2.
			int index = 2;
			po.setBusinessUnit(new BusinessUnit(rs.getLong(index++)));
			po.setStartDate(rs.getDate(index++));
			po.setEndDate(rs.getDate(index++));
			po.setStartBalance(rs.getDouble(index++));
			po.setEndBalance(rs.getDouble(index++));
			po.setInvoiceAmount(rs.getDouble(index++));
			po.setPaymentsAmount(rs.getDouble(index++));
			po.setDiscountsAmount(rs.getDouble(index++));
			po.setMiscPlusAmount(rs.getDouble(index++));
			po.setMiscMinAmount(rs.getDouble(index++));
			po.setSystemUserID(rs.getLong(index++));
			po.setTimestamp(rs.getTimestamp(index));
		} finally {
			DbUtils.close(rs);
		}
	}

	private static long getCurrentBusinessUnitID() {
		BusinessUnit bu = ServerSessionMgr.getCurrentSession().getCurrentBusinessUnit();
		// -1 is the ID used when the session has no current business unit; every query of this
		// class then filters on -1.
		return bu != null ? bu.getID() : -1;
	}

	@Override
	public boolean isFirstRecord() throws ServerArchipelException {
		// Also true when the session has no current business unit.
		return getPreviousBalanceID() <= 0;
	}

	/**
	 * @return the balance of the business unit with the latest end date (its ID only), or null
	 *         when the business unit has none
	 */
	@Override
	public ARBalance getPreviousBalance() throws ServerArchipelException, SQLException {
		// Only the ID is set on the returned balance; loadInfo is needed for its dates and
		// amounts.
		long id = getPreviousBalanceID();
		return id > 0 ? new ARBalance(id) : null;
	}

	private long getPreviousBalanceID() throws ServerArchipelException {
		// When several balances share the latest end date, the one with the highest ID wins. With
		// no balance, max returns one row holding null, which becomes -1. The business unit ID is
		// passed twice, once for each placeholder.
		Object id = selectOne("select max(ARBALANCE_ID) from ARBALANCE where BUSINESSUNIT_ID = ? and ENDDATE = "
				+ "(select max(ENDDATE) from ARBALANCE where BUSINESSUNIT_ID = ?)", getCurrentBusinessUnitID(), getCurrentBusinessUnitID());
		// Cast through Number because the type that max returns depends on the driver.
		return id != null ? ((Number) id).longValue() : -1;
	}

	/**
	 * @return the open rest (amount less applied amount) of all debits of the business unit,
	 *         rounded to the given number of decimals
	 */
	@Override
	public double getEndBalanceDebit(int decimals) throws SQLException {
		return getEndBalance("D", decimals);
	}

	/**
	 * @return the open rest of all credits of the business unit, rounded to the given number of
	 *         decimals
	 */
	@Override
	public double getEndBalanceCredit(int decimals) throws SQLException {
		return getEndBalance("C", decimals);
	}

	private double getEndBalance(String debitCredit, int decimals) throws SQLException {
		try {
			Object sum = selectOne("select sum(AMOUNT - TOTALAPPLIEDAMOUNT) from ARTRANSACTION where BUSINESSUNIT_ID = ? and DEBITCREDIT = ?",
					getCurrentBusinessUnitID(), debitCredit);
			// A sum over no rows is null and gives 0.0.
			return sum != null ? ABSNumberUtils.round(((Number) sum).doubleValue(), decimals) : 0.0;
		} catch (ServerArchipelException ex) {
			// Wrapped so that the method keeps its SQLException signature.
			throw new SQLException(ex.getMessage(), ex);
		}
	}

	/**
	 * @param debitCredit "D" or "C"
	 * @param typeNumber the type number of the AR transaction type (1 invoice, 4 discount, 5
	 *            payment)
	 * @return the sum of the amounts of the open period's transactions of that side and type
	 */
	@Override
	public double getAmountAR(String debitCredit, int typeNumber) throws ServerArchipelException {
		// Unlike getEndBalance, this sum is not rounded. No matching rows gives 0.0.
		Object sum = selectOne("select sum(A.AMOUNT)" + OPEN_PERIOD + " and A.DEBITCREDIT = ? and T.TYPENUMBER = ?", getCurrentBusinessUnitID(), debitCredit,
				typeNumber);
		return sum != null ? ((Number) sum).doubleValue() : 0.0;
	}

	/**
	 * @param plus true for the miscellaneous debits (neither invoices nor discounts), false for the
	 *            miscellaneous credits (neither payments nor discounts)
	 * @return the sum of the amounts of the open period's miscellaneous transactions
	 */
	@Override
	public double getMiscAmount(boolean plus) throws ServerArchipelException {
		// plus binds ("D", 1, 4): debits other than invoices and discounts. Otherwise it binds
		// ("C", 5, 4): credits other than payments and discounts.
		Object sum = selectOne("select sum(A.AMOUNT)" + OPEN_PERIOD + " and A.DEBITCREDIT = ? and T.TYPENUMBER not in (?, ?)", getCurrentBusinessUnitID(),
				plus ? "D" : "C", plus ? 1 : 5, 4);
		return sum != null ? ((Number) sum).doubleValue() : 0.0;
	}

	@Override
	public void updateAllTransactions(long balanceId) throws ServerArchipelException {
		// Closes the open period. Only untied rows move, so transactions of earlier balances keep
		// their balance.
		update("update ARTRANSACTION set ARBALANCE_ID = ? where BUSINESSUNIT_ID = ? and ARBALANCE_ID is null", balanceId, getCurrentBusinessUnitID());
	}

	/**
	 * Ties the route controls of the plant of the business unit driven until today that are in no
	 * balance yet to the balance.
	 */
	@Override
	public void updateAllRouteControls(long balanceId) throws ServerArchipelException {
		// Filters on the session's current plant, not on the business unit. Route controls with a
		// driving date after today stay in the open period.
		update("update ROUTECONTROL set ARBALANCE_ID = ? where PLANT_ID = ? and ARBALANCE_ID is null and DRIVINGDATE <= ?", balanceId,
				getSession().getCurrentPlantID(), new Date(System.currentTimeMillis()));
	}

	@Override
	public void updateAllTransactionsForReopen(long balanceId) throws ServerArchipelException {
		// Reopening hands every transaction of the balance back to the open period.
		update("update ARTRANSACTION set ARBALANCE_ID = null where ARBALANCE_ID = ?", balanceId);
	}

	@Override
	public void updateAllRouteControlsForReopen(long balanceId) throws ServerArchipelException {
		update("update ROUTECONTROL set ARBALANCE_ID = null where ARBALANCE_ID = ?", balanceId);
	}

	/**
	 * The route balance check of the open period: per driving date and route, the cash collected
	 * on the route (the payment shadows of the settlement) against the cash applied in AR (their
	 * cash applications), and the charges the route paid (the amounts of the invoice debits the
	 * shadows were applied to) against the debits of those invoices in AR. Writes one line per
	 * date and route to the listener.
	 *
	 * @return true when all amounts agree at the given number of decimals
	 */
	@Override
	public boolean checkAmounts1(ProxyCallbackProgressListener listener, int decimals) throws ServerArchipelException, SQLException {
		String sql = "select S.ARTRANSACTIONDATE, R.ROUTENUMBER, sum(S.AMOUNT),"
				+ " (select sum(CA.AMOUNT) from CASHAPPLICATIONSHADOW CA join ARTRANSACTIONSHADOW S2 on S2.ARTRANSACTIONSHADOW_ID = CA.CREDITARTRANSSHADOW_ID"
				+ "   where S2.BUSINESSUNIT_ID = S.BUSINESSUNIT_ID and S2.ROUTE_ID = S.ROUTE_ID and S2.ARTRANSACTIONDATE = S.ARTRANSACTIONDATE),"
				+ " (select sum(D.AMOUNT) from ARTRANSACTION D where D.ARTRANSACTION_ID in (select CA.DEBITARTRANSACTION_ID from CASHAPPLICATIONSHADOW CA"
				+ "   join ARTRANSACTIONSHADOW S2 on S2.ARTRANSACTIONSHADOW_ID = CA.CREDITARTRANSSHADOW_ID"
				+ "   where S2.BUSINESSUNIT_ID = S.BUSINESSUNIT_ID and S2.ROUTE_ID = S.ROUTE_ID and S2.ARTRANSACTIONDATE = S.ARTRANSACTIONDATE)),"
				+ " (select sum(D.AMOUNT) from ARTRANSACTION D where D.DEBITCREDIT = 'D' and D.INVOICEHEADER_ID in (select DI.INVOICEHEADER_ID from ARTRANSACTION DI"
				+ "   join CASHAPPLICATIONSHADOW CA on CA.DEBITARTRANSACTION_ID = DI.ARTRANSACTION_ID"
				+ "   join ARTRANSACTIONSHADOW S2 on S2.ARTRANSACTIONSHADOW_ID = CA.CREDITARTRANSSHADOW_ID"
				+ "   where S2.BUSINESSUNIT_ID = S.BUSINESSUNIT_ID and S2.ROUTE_ID = S.ROUTE_ID and S2.ARTRANSACTIONDATE = S.ARTRANSACTIONDATE))"
				+ " from ARTRANSACTIONSHADOW S join ROUTE R on R.ROUTE_ID = S.ROUTE_ID"
				+ " where S.BUSINESSUNIT_ID = ? and S.DEBITCREDIT = 'C' and S.ARTRANSACTIONDATE > ?"
				+ " group by S.BUSINESSUNIT_ID, S.ROUTE_ID, S.ARTRANSACTIONDATE, R.ROUTENUMBER order by S.ARTRANSACTIONDATE, R.ROUTENUMBER";
		// The check starts after the end date of the latest balance, so that day belongs to the
		// closed period. With no balance, it starts after new Date(0), which takes in every
		// shadow.
		Date from = null;
		ARBalance previous = getPreviousBalance();
		if (previous != null) {
			// getPreviousBalance returns only the ID, so the end date has to be loaded.
			loadInfo(previous);
			from = previous.getEndDate();
		}
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(decimals);
		nf.setMaximumFractionDigits(decimals);
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
		boolean ok = true;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, getCurrentBusinessUnitID());
			stmt.setDate(2, from != null ? from : new Date(0));
			rs = stmt.executeQuery();
			while (rs.next()) {
				double[] amounts = new double[4];
				for (int i = 0; i < 4; i++) {
					// Columns 3 to 6 hold the four sums. They are rounded first so that
					// floating-point noise does not fail the exact comparison below. A null sum,
					// such as a route with no cash applications, reads as 0.
					amounts[i] = ABSNumberUtils.round(rs.getDouble(3 + i), decimals);
				}
				// Once one line differs, ok stays false, but every line is still written out.
				ok &= amounts[0] == amounts[1] && amounts[2] == amounts[3];
				// Fixed widths of 14, 8, 15, 15, 18 and 18 characters, with three spaces between
				// amounts, keep the lines in columns.
				listener.setMessage(ABSStringUtils.rightPad(df.format(rs.getDate(1)), 14, ' ') + ABSStringUtils.rightPad(String.valueOf(rs.getLong(2)), 8, ' ')
						+ ABSStringUtils.LeftPad(nf.format(amounts[0]), 15, ' ') + "   " + ABSStringUtils.LeftPad(nf.format(amounts[1]), 15, ' ') + "   "
						+ ABSStringUtils.LeftPad(nf.format(amounts[2]), 18, ' ') + "   " + ABSStringUtils.LeftPad(nf.format(amounts[3]), 18, ' '));
			}
		} finally {
			DbUtils.close(rs, stmt);
		}
		return ok;
	}

	/**
	 * @return the aging of the customer in the AR table that the outside AR system fills
	 *         (EXTERNALARAGING), summed over its departments
	 */
	@Override
	public ARAgingControlDTO getARAgingBalanceFromExternalSource(long custID) throws ServerArchipelException, SQLException {
		ARAgingControlDTO aging = new ARAgingControlDTO();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select sum(AMOUNTCURRENT), sum(AMOUNT30), sum(AMOUNT60), sum(AMOUNT90), sum(AMOUNT120), "
					+ "sum(AMOUNT120P), sum(AMOUNTUNAPPLIED) from EXTERNALARAGING where CUSTOMER_ID = ?");
			stmt.setLong(1, custID);
			rs = stmt.executeQuery();
			// Sums over no rows return one row of nulls, which getDouble reads as 0. A customer
			// with no aging rows therefore gets all zeros.
			if (rs.next()) {
				aging.setAmountCurrent(rs.getDouble(1));
				aging.setAmount30(rs.getDouble(2));
				aging.setAmount60(rs.getDouble(3));
				aging.setAmount90(rs.getDouble(4));
				aging.setAmount120(rs.getDouble(5));
				aging.setAmount120P(rs.getDouble(6));
				aging.setAmountUnapplied(rs.getDouble(7));
			}
		} finally {
			DbUtils.close(rs, stmt);
		}
		return aging;
	}

	private Object selectOne(String sql, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			// First column of the first row, or null when there is no row.
			return rs.next() ? rs.getObject(1) : null;
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			// Reached only when the handler returns without throwing.
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	private void update(String sql, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			// The row count is ignored, so an update that matches no row is not an error.
			stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}
}
