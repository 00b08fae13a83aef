/*
 * Reads and writes the credits of wearer inventory lines in WEARERINVENTORYCREDIT, where
 * WEARERINVENTORY_ID ties each row to its line. The constructor gives the insert, update and
 * delete statements to the parent class and sets the load, lock and remove-all statements. create
 * and store fill those statements through bind. Every read goes through readRow, which reads the
 * columns by position in COLUMNS order. Open credits (CREDITED = 'N') serve three methods: the
 * lookup of one open credit, the sum of amounts, and the check of returned against billed
 * quantity.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WearerInventoryCredit;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the credits on the lines of the inventory of the wearers
 * (WEARERINVENTORYCREDIT); the credits are the children of the wearer inventory line.
 */
@Repository
public final class PDWearerInventoryCredit extends PDPOChild<WearerInventoryCredit> implements IPDWearerInventoryCredit {

	/**
	 * This order is shared by three places: the insert (id first, then bind's eight values), the
	 * update, and readRow, which reads by position. Reordering a name here means reordering all
	 * three.
	 */
	private static final String COLUMNS = "WEARERINVENTORYCREDIT_ID, WEARERINVENTORY_ID, WEARER_ID, DATEFROM, QUANTITY, AMOUNT, CREDITED, SYSTEMUSER_ID, TIMESTAMP";

	public PDWearerInventoryCredit() {
		super("insert into WEARERINVENTORYCREDIT (" + COLUMNS + ") values (" + getParams(9) + ")",
				"update WEARERINVENTORYCREDIT set WEARERINVENTORY_ID = ?, WEARER_ID = ?, DATEFROM = ?, QUANTITY = ?, AMOUNT = ?, CREDITED = ?,"
						+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEARERINVENTORYCREDIT_ID = ?",
				"delete from WEARERINVENTORYCREDIT where WEARERINVENTORYCREDIT_ID = ?");
		LOAD = "select " + COLUMNS + " from WEARERINVENTORYCREDIT where WEARERINVENTORYCREDIT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WEARERINVENTORYCREDIT where WEARERINVENTORYCREDIT_ID = ? for update";
		REMOVE_ALL = "delete from WEARERINVENTORYCREDIT where WEARERINVENTORY_ID = ?";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, WearerInventoryCredit credit, long sysUserID) throws Exception {
		// The new id is set on the credit before the insert, so the caller's object carries its
		// key afterwards.
		long id = getTableNextID(Transaction.getConnection(), "WEARERINVENTORYCREDIT");
		credit.setID(id);
		stmt.setLong(1, id);
		// bind fills positions 2 to 9, after the id in position 1.
		bind(stmt, 2, parentID, credit, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, WearerInventoryCredit credit, long sysUserID) throws Exception {
		// In the update the eight values take positions 1 to 8. bind then returns 9, the position
		// of the id in the where clause.
		int index = bind(stmt, 1, parentID, credit, sysUserID);
		stmt.setLong(index, credit.getID());
		// Zero updated rows means the id no longer exists. It is raised as an SQLException with
		// the NO_DATA_FOUND code, the same code loadInfo tests for.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private int bind(PreparedStatement stmt, int index, long parentID, WearerInventoryCredit credit, long sysUserID) throws SQLException {
		// A positive parentID is used when given. With zero or a negative value, the id of the
		// credit's own wearer inventory is used instead, so that inventory must then be set.
		stmt.setLong(index++, parentID > 0 ? parentID : credit.getWearerInventory().getID());
		stmt.setLong(index++, credit.getWearerID());
		stmt.setDate(index++, credit.getDateFrom());
		stmt.setDouble(index++, credit.getQuantity());
		stmt.setDouble(index++, credit.getAmount());
		// The flag is stored as "Y" or "N", and readRow treats anything but "Y" as false.
		stmt.setString(index++, credit.isCredited() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		// Each write stamps the current time, not the timestamp held on the credit.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Reads positions 1 to 9 of the current row. The wearer inventory is a new object holding only
	 * the id, not a loaded line.
	 */
	private static WearerInventoryCredit readRow(ResultSet rs) throws SQLException {
		int index = 1;
		WearerInventoryCredit credit = new WearerInventoryCredit(rs.getLong(index++));
		credit.setWearerInventory(new WearerInventory(rs.getLong(index++)));
		credit.setWearerID(rs.getLong(index++));
		credit.setDateFrom(rs.getDate(index++));
		credit.setQuantity(rs.getDouble(index++));
		credit.setAmount(rs.getDouble(index++));
		credit.setCredited("Y".equals(rs.getString(index++)));
		credit.setSystemUserID(rs.getLong(index++));
		credit.setTimestamp(rs.getTimestamp(index));
		return credit;
	}

	/**
	 * Reads the record with LOAD (the children of a parent are also read one by one).
	 */
	@Override
	public void loadInfo(WearerInventoryCredit credit) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			loadInfo(stmt, credit);
		} catch (Exception e) {
			// A missing row is passed to the handler with the flag false unless
			// isLogNoDataFoundException is true. For any other error the flag is always true.
			boolean noDataFound = e instanceof SQLException && ((SQLException) e).getErrorCode() == ExceptionHandlerServer.NO_DATA_FOUND;
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException() || !noDataFound);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void load(WearerInventoryCredit credit) throws ServerArchipelException {
		// The record is read before loadDetails runs.
		loadInfo(credit);
		loadDetails(credit);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, WearerInventoryCredit credit) throws Exception {
		// The credit's id selects the row, and the values read are copied onto the given credit,
		// which keeps its identity. Only the result set is closed here; the statement stays open
		// for the caller.
		ResultSet rs = null;
		try {
			stmt.setLong(1, credit.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			WearerInventoryCredit read = readRow(rs);
			credit.setWearerInventory(read.getWearerInventory());
			credit.setWearerID(read.getWearerID());
			credit.setDateFrom(read.getDateFrom());
			credit.setQuantity(read.getQuantity());
			credit.setAmount(read.getAmount());
			credit.setCredited(read.isCredited());
			credit.setSystemUserID(read.getSystemUserID());
			credit.setTimestamp(read.getTimestamp());
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<WearerInventoryCredit> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// "where 0=0" lets an optional clause be appended with " and ". The criteria are passed on
		// for binding only when getSQLWhere returned a clause.
		return select("select " + COLUMNS + " from WEARERINVENTORYCREDIT where 0=0" + (sqlWhere != null ? " and " + sqlWhere : "")
				+ " order by DATEFROM, WEARERINVENTORYCREDIT_ID", sqlWhere != null ? sc : null);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps the property names used in SelectionCriteria to columns. Properties with no case
		// here, such as quantity or amount, throw IllegalArgumentException.
		switch (property) {
		case "id":
			return "WEARERINVENTORYCREDIT_ID";
		case "wearerInventory":
			return "WEARERINVENTORY_ID";
		case "wearer":
			return "WEARER_ID";
		case "dateFrom":
			return "DATEFROM";
		case "credited":
			return "CREDITED";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public ArrayList<WearerInventoryCredit> loadAll(long wearerInventoryID) throws ServerArchipelException {
		// Returns all credits of one line, open or credited, by date and then id.
		return select("select " + COLUMNS + " from WEARERINVENTORYCREDIT where WEARERINVENTORY_ID = ?"
				+ " order by DATEFROM, WEARERINVENTORYCREDIT_ID", null, wearerInventoryID);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		WearerInventoryCredit credit = (WearerInventoryCredit) po;
		// -1 marks the absence of a parent when the credit has no wearer inventory.
		return credit.getWearerInventory() != null ? credit.getWearerInventory().getID() : -1L;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		WearerInventoryCredit credit = (WearerInventoryCredit) po;
		return getResourceBundle().getString("Wearer_inventory") + credit.getDateFrom();
	}

	/**
	 * The open credit of the line of the wearer from the date; null when there is none.
	 */
	@Override
	public WearerInventoryCredit getWearerInventoryCredit(long wearerInventoryID, Date dateFrom, long wearerID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Only open credits match. If several match, the first row returned is used, since the
			// query has no order by.
			stmt = con.prepareStatement("select " + COLUMNS + " from WEARERINVENTORYCREDIT where WEARERINVENTORY_ID = ? and DATEFROM = ?"
					+ " and WEARER_ID = ? and CREDITED = 'N'");
			stmt.setLong(1, wearerInventoryID);
			stmt.setDate(2, dateFrom);
			stmt.setLong(3, wearerID);
			rs = stmt.executeQuery();
			return rs.next() ? readRow(rs) : null;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Reached only when the handler returns instead of throwing.
		return null;
	}

	/**
	 * The amount of the open credits of the line.
	 */
	@Override
	public double getSumAmount(long wearerInventoryID) throws ServerArchipelException {
		// Sums in Java over the open credits of the line. A line with no open credits gives 0.
		double sum = 0;
		for (WearerInventoryCredit credit : getNotCreditedWearerInventoryCredits(wearerInventoryID)) {
			sum += credit.getAmount();
		}
		return sum;
	}

	@Override
	public ArrayList<WearerInventoryCredit> getNotCreditedWearerInventoryCredits(long wearerInventoryID) throws ServerArchipelException {
		return select("select " + COLUMNS + " from WEARERINVENTORYCREDIT where WEARERINVENTORY_ID = ?"
				+ " and CREDITED = 'N' order by DATEFROM, WEARERINVENTORYCREDIT_ID", null, wearerInventoryID);
	}

	/**
	 * True when more garments came back on the line unbilled (the open credits of the wearer plus
	 * qtyReturnedUnbilled) than the line has charged (its maximum inventory).
	 */
	@Override
	public boolean isNoOfReturnedItemsHigherThanNoOfBilledItemsPerWI(long wearerInventoryID, long wearerID, double qtyReturnedUnbilled)
			throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The scalar subquery sums this wearer's open quantities on the line; nvl turns "no
			// open credits" into 0.
			stmt = con.prepareStatement("select WI.MAXINVENTORY, (select nvl(sum(C.QUANTITY), 0) from WEARERINVENTORYCREDIT C"
					+ " where C.WEARERINVENTORY_ID = WI.WEARERINVENTORY_ID and C.WEARER_ID = ? and C.CREDITED = 'N')"
					+ " from WEARERINVENTORY WI where WI.WEARERINVENTORY_ID = ?");
			stmt.setLong(1, wearerID);
			stmt.setLong(2, wearerInventoryID);
			rs = stmt.executeQuery();
			// Example: MAXINVENTORY 5 with open quantity 3 and 2 returned unbilled gives 5 > 5,
			// which is false. With 3 returned it gives 6 > 5, which is true. An unknown line
			// yields no row and returns false.
			return rs.next() && rs.getDouble(2) + qtyReturnedUnbilled > rs.getDouble(1);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return false;
	}

	/**
	 * params are bound as longs from position 1, and criteria are bound afterwards through
	 * doBindVariables. If the handler returns after an error, the rows read before it are
	 * returned.
	 */
	private ArrayList<WearerInventoryCredit> select(String sqlStatement, SelectionCriteria sc, long... params) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<WearerInventoryCredit> list = new ArrayList<>();
		try {
			stmt = con.prepareStatement(sqlStatement);
			for (int i = 0; i < params.length; i++) {
				stmt.setLong(i + 1, params[i]);
			}
			if (sc != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(readRow(rs));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}
}
