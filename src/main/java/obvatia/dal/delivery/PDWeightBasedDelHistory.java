/*
 * Maps WeightBasedDelHistory records, a delivered weight per customer, department, weighing
 * category and delivery date, to WEIGHTBASEDDELHISTORY rows. The same bind serves insert and
 * update, readRow reads the eight columns back in COLUMNS order, and getCollection lists filtered
 * records by delivery date. Unlike the ticket delegates, the references are plain long IDs rather
 * than objects, so no NULL handling applies to them.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.WeightBasedDelHistory;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the weight based delivery history (WEIGHTBASEDDELHISTORY).
 */
@Repository
public class PDWeightBasedDelHistory extends PersistenceDelegate<WeightBasedDelHistory> implements IPDWeightBasedDelHistory {

	/**
	 * Eight columns, ID first; the insert's eight placeholders, bind and readRow all follow this
	 * order.
	 */
	private static final String COLUMNS = "WEIGHTBASEDDELHISTORY_ID, CUSTOMER_ID, DEPARTMENT_ID, WEIGHINGCATEGORY_ID, DELIVERYDATE, DELIVEREDWEIGHT,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	public PDWeightBasedDelHistory() {
		CREATE = "insert into WEIGHTBASEDDELHISTORY (" + COLUMNS + ") values (" + getParams(8) + ")";
		LOAD = "select " + COLUMNS + " from WEIGHTBASEDDELHISTORY where WEIGHTBASEDDELHISTORY_ID = ?";
		// Seven columns in bind order, with the ID as the eighth placeholder.
		STORE = "update WEIGHTBASEDDELHISTORY set CUSTOMER_ID = ?, DEPARTMENT_ID = ?, WEIGHINGCATEGORY_ID = ?, DELIVERYDATE = ?,"
				+ " DELIVEREDWEIGHT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEIGHTBASEDDELHISTORY_ID = ?";
		REMOVE = "delete from WEIGHTBASEDDELHISTORY where WEIGHTBASEDDELHISTORY_ID = ?";
		// Reads the user and timestamp written by bind, locking the row.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WEIGHTBASEDDELHISTORY where WEIGHTBASEDDELHISTORY_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, WeightBasedDelHistory weightBasedDelHistory, long sysUserID) throws Exception {
		// The new ID is set on the object before binding and is returned.
		long id = getTableNextID(Transaction.getConnection(), "WEIGHTBASEDDELHISTORY");
		weightBasedDelHistory.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, weightBasedDelHistory, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, WeightBasedDelHistory weightBasedDelHistory, long sysUserID) throws Exception {
		// bind fills 1 to 7 and returns 8 for the where clause ID; an update touching no row
		// raises the NO_DATA_FOUND SQLException.
		stmt.setLong(bind(stmt, 1, weightBasedDelHistory, sysUserID), weightBasedDelHistory.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Writes seven values and returns the next index, for example 2 to 8 returning 9 on insert.
	 * The IDs are bound with setLong, so they are always written as numbers and never as NULL, and
	 * the user and timestamp are restamped on every write.
	 */
	private int bind(PreparedStatement stmt, int index, WeightBasedDelHistory weightBasedDelHistory, long sysUserID) throws SQLException {
		stmt.setLong(index++, weightBasedDelHistory.getCustomerID());
		stmt.setLong(index++, weightBasedDelHistory.getDepartmentID());
		stmt.setLong(index++, weightBasedDelHistory.getWeighingCategoryID());
		stmt.setDate(index++, weightBasedDelHistory.getDeliveryDate());
		stmt.setDouble(index++, weightBasedDelHistory.getDeliveredWeight());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, WeightBasedDelHistory weightBasedDelHistory) throws Exception {
		stmt.setLong(1, weightBasedDelHistory.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			// A missing row raises the NO_DATA_FOUND SQLException; only the result set is closed
			// afterwards, as the statement was passed in.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, weightBasedDelHistory);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<WeightBasedDelHistory> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<WeightBasedDelHistory> result = new ArrayList<>();
		try {
			// Without a where clause no filter applies and no variables are bound; results come by
			// delivery date, then by ID for equal dates.
			String sqlWhere = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from WEIGHTBASEDDELHISTORY"
					+ (sqlWhere != null ? " where " + sqlWhere : "") + " order by DELIVERYDATE, WEIGHTBASEDDELHISTORY_ID");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				WeightBasedDelHistory weightBasedDelHistory = new WeightBasedDelHistory();
				readRow(rs, weightBasedDelHistory);
				result.add(weightBasedDelHistory);
			}
		} catch (SQLException e) {
			// SQL failures go to ExceptionHandlerServer.handle, and the finally block closes both
			// resources.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	private void readRow(ResultSet rs, WeightBasedDelHistory weightBasedDelHistory) throws SQLException {
		weightBasedDelHistory.setID(rs.getLong(1));
		// IDs are read as plain longs with no wasNull check, so a NULL column would come back as
		// 0.
		weightBasedDelHistory.setCustomerID(rs.getLong(2));
		weightBasedDelHistory.setDepartmentID(rs.getLong(3));
		weightBasedDelHistory.setWeighingCategoryID(rs.getLong(4));
		weightBasedDelHistory.setDeliveryDate(rs.getDate(5));
		weightBasedDelHistory.setDeliveredWeight(rs.getDouble(6));
		weightBasedDelHistory.setSystemUserID(rs.getLong(7));
		weightBasedDelHistory.setTimestamp(rs.getTimestamp(8));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "WEIGHTBASEDDELHISTORY_ID";
		case "customerID":
			return "CUSTOMER_ID";
		case "departmentID":
			return "DEPARTMENT_ID";
		case "weighingCategoryID":
			return "WEIGHINGCATEGORY_ID";
		case "deliveryDate":
			return "DELIVERYDATE";
		case "deliveredWeight":
			return "DELIVEREDWEIGHT";
		default:
			return property;
		}
	}
}
