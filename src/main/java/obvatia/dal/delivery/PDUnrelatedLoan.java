/*
 * Maps UnrelatedLoan objects to rows of UNRELATEDLOAN and reads them back through the generic flow
 * of PersistenceDelegate. The constructor fills the inherited statements. create, store and
 * loadInfo bind or read a handed-in statement with bind and readRow, which share one column order.
 * The manual count flag is turned into "Y" or "N" on the way in and back into a boolean on the way
 * out. getCollection filters by selection criteria and sorts by packing date.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.UnrelatedLoan;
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
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the unrelated loans (UNRELATEDLOAN).
 */
@Repository
public class PDUnrelatedLoan extends PersistenceDelegate<UnrelatedLoan> implements IPDUnrelatedLoan {

	/**
	 * The twelve columns are bound and read by position in this order, with UNRELATEDLOAN_ID first
	 * for CREATE.
	 */
	private static final String COLUMNS = "UNRELATEDLOAN_ID, CUSTOMER_ID, BUSINESSUNIT_ID, REUSEITEM_ID, QUANTITY, PLANNEDROUTECODE, REFPACKINGNOTE,"
			+ " PACKINGDATE, MANUALCOUNT, PACKINGNOTELINE_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDUnrelatedLoan() {
		CREATE = "insert into UNRELATEDLOAN (" + COLUMNS + ") values (" + getParams(12) + ")";
		LOAD = "select " + COLUMNS + " from UNRELATEDLOAN where UNRELATEDLOAN_ID = ?";
		STORE = "update UNRELATEDLOAN set CUSTOMER_ID = ?, BUSINESSUNIT_ID = ?, REUSEITEM_ID = ?, QUANTITY = ?,"
				+ " PLANNEDROUTECODE = ?, REFPACKINGNOTE = ?, PACKINGDATE = ?, MANUALCOUNT = ?, PACKINGNOTELINE_ID = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where UNRELATEDLOAN_ID = ?";
		REMOVE = "delete from UNRELATEDLOAN where UNRELATEDLOAN_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from UNRELATEDLOAN where UNRELATEDLOAN_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, UnrelatedLoan unrelatedLoan, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "UNRELATEDLOAN");
		unrelatedLoan.setID(id);
		stmt.setLong(1, id);
		// ID is at 1, so bind fills CUSTOMER_ID through TIMESTAMP at 2 to 12.
		bind(stmt, 2, unrelatedLoan, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, UnrelatedLoan unrelatedLoan, long sysUserID) throws Exception {
		// From 1, bind fills the eleven SET values and returns 12, the UNRELATEDLOAN_ID
		// placeholder.
		stmt.setLong(bind(stmt, 1, unrelatedLoan, sysUserID), unrelatedLoan.getID());
		if (stmt.executeUpdate() == 0) {
			// No row updated means no loan has this ID; it is reported as NO_DATA_FOUND.
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private int bind(PreparedStatement stmt, int index, UnrelatedLoan unrelatedLoan, long sysUserID) throws SQLException {
		stmt.setLong(index++, unrelatedLoan.getCustomerID());
		stmt.setLong(index++, unrelatedLoan.getBusinessUnitID());
		stmt.setLong(index++, unrelatedLoan.getReuseItemID());
		// The quantity is a double, so fractions are kept both ways.
		stmt.setDouble(index++, unrelatedLoan.getQuantity());
		stmt.setString(index++, unrelatedLoan.getPlannedRouteCode());
		stmt.setString(index++, unrelatedLoan.getRefPackingNote());
		stmt.setDate(index++, unrelatedLoan.getPackingDate());
		// The boolean is stored as "Y" or "N".
		stmt.setString(index++, unrelatedLoan.isManualCount() ? "Y" : "N");
		stmt.setLong(index++, unrelatedLoan.getPackingNoteLineID());
		stmt.setLong(index++, sysUserID);
		// Every write stamps the current time and the given user.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, UnrelatedLoan unrelatedLoan) throws Exception {
		stmt.setLong(1, unrelatedLoan.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, unrelatedLoan);
		} finally {
			// Only the result set is closed, because the statement was handed in by the caller.
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<UnrelatedLoan> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<UnrelatedLoan> result = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from UNRELATEDLOAN"
					+ (sqlWhere != null ? " where " + sqlWhere : "") + " order by PACKINGDATE, UNRELATEDLOAN_ID");
			// The criteria are bound only when a WHERE clause was built.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				UnrelatedLoan unrelatedLoan = new UnrelatedLoan();
				readRow(rs, unrelatedLoan);
				result.add(unrelatedLoan);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	private void readRow(ResultSet rs, UnrelatedLoan unrelatedLoan) throws SQLException {
		unrelatedLoan.setID(rs.getLong(1));
		unrelatedLoan.setCustomerID(rs.getLong(2));
		unrelatedLoan.setBusinessUnitID(rs.getLong(3));
		unrelatedLoan.setReuseItemID(rs.getLong(4));
		// NULL numeric columns read here come back as 0.
		unrelatedLoan.setQuantity(rs.getDouble(5));
		unrelatedLoan.setPlannedRouteCode(rs.getString(6));
		unrelatedLoan.setRefPackingNote(rs.getString(7));
		unrelatedLoan.setPackingDate(rs.getDate(8));
		// Only exactly "Y" counts as a manual count; "N", NULL or any other value gives false.
		unrelatedLoan.setManualCount("Y".equals(rs.getString(9)));
		unrelatedLoan.setPackingNoteLineID(rs.getLong(10));
		unrelatedLoan.setSystemUserID(rs.getLong(11));
		unrelatedLoan.setTimestamp(rs.getTimestamp(12));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "UNRELATEDLOAN_ID";
		case "customerID":
			return "CUSTOMER_ID";
		case "businessUnitID":
			return "BUSINESSUNIT_ID";
		case "reuseItemID":
			return "REUSEITEM_ID";
		case "quantity":
			return "QUANTITY";
		case "plannedRouteCode":
			return "PLANNEDROUTECODE";
		case "refPackingNote":
			return "REFPACKINGNOTE";
		case "packingDate":
			return "PACKINGDATE";
		case "manualCount":
			return "MANUALCOUNT";
		case "packingNoteLineID":
			return "PACKINGNOTELINE_ID";
		default:
			// Names not listed are returned unchanged.
			return property;
		}
	}

	@Override
	public PersistentObject getUnrelatedLoanForPackingNoteLine(long packingNoteLineID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUnrelatedLoanForPackingNoteLine");
	}

	@Override
	public double processUnrelatedLoan(long customerID, long businessUnitID, long reuseItemID, double quantity, String plannedRouteCode,
			String refPackingNote, boolean registerDayManualCount) throws ServerArchipelException {
		throw new UnsupportedOperationException("processUnrelatedLoan");
	}

	@Override
	public double processUnrelatedLoan(long customerID, long businessUnitID, long reuseItemID, double quantity, String plannedRouteCode,
			String refPackingNote, boolean registerDayManualCount, Date packingDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("processUnrelatedLoan");
	}

	@Override
	public ArrayList getCollection(long customerID, boolean includeOnlyManual, Date packingDate, String plannedRouteCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollection");
	}

	@Override
	public ArrayList getCollectionForLossCharges(long customerID, Date packingDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForLossCharges");
	}

	@Override
	public List<UnrelatedLoan> getCollectionForSoilTicket(long customerID, Date packingDate, boolean includedInvoicedSoils) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForSoilTicket");
	}

	@Override
	public void moveUnrelatedLoans(Date fromDate, Date fromStopDate, String fromPackingNote, Date toDate, String toPackingNote, long customerID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("moveUnrelatedLoans");
	}

	@Override
	public void deleteUnrelatedLoans(Date fromDate, String fromPackingNote, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteUnrelatedLoans");
	}

	@Override
	public boolean existsOutstandingUnrelatedLoans(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsOutstandingUnrelatedLoans");
	}

	@Override
	public boolean existUnrelatedLoan(long customerId, long reuseItemId, long businessUnitId, Date date, String packingNoteNo) {
		throw new UnsupportedOperationException("existUnrelatedLoan");
	}
}
