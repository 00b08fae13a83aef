/*
 * Maps week statistics rows to and from WEEKSTATISTICS: a quantity and an amount per customer,
 * cost center, business unit, year and week. The constructor sets the base class's insert, update,
 * load, delete and lock statements. create and store fill them through bind, and loadInfo and
 * getCollection turn rows into objects through read. The cost center is optional and is held as
 * NULL in the table and as -1 in the object.
 */
package obvatia.dal.product;

import obvatia.bl.billing.DTOExportData;
import obvatia.bl.billing.WeekStatistics;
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
 * The persistence delegate of the week statistics (WEEKSTATISTICS): what is invoiced per customer,
 * cost center and business unit in a week.
 */
@Repository
public class PDWeekStatistics extends PersistenceDelegate<WeekStatistics> implements IPDWeekStatistics {

	/**
	 * Column order fixes read's indexes: 1 is the ID, 2 to 4 the customer, cost center and
	 * business unit, 5 and 6 year and week, 7 and 8 quantity and amount.
	 */
	private static final String SELECT = "select WEEKSTATISTICS_ID, CUSTOMER_ID, COSTCENTER_ID, BUSINESSUNIT_ID, YEAR, WEEK, QUANTITY, AMOUNT, SYSTEMUSER_ID, TIMESTAMP"
			+ " from WEEKSTATISTICS";

	public PDWeekStatistics() {
		// Ten values: create binds the ID at 1, and bind fills its nine at 2 to 10.
		CREATE = "insert into WEEKSTATISTICS (WEEKSTATISTICS_ID, CUSTOMER_ID, COSTCENTER_ID, BUSINESSUNIT_ID, YEAR, WEEK, QUANTITY, AMOUNT, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(10) + ")";
		STORE = "update WEEKSTATISTICS set CUSTOMER_ID = ?, COSTCENTER_ID = ?, BUSINESSUNIT_ID = ?, YEAR = ?, WEEK = ?, QUANTITY = ?, AMOUNT = ?, SYSTEMUSER_ID = ?,"
				+ " TIMESTAMP = ? where WEEKSTATISTICS_ID = ?";
		LOAD = SELECT + " where WEEKSTATISTICS_ID = ?";
		REMOVE = "delete from WEEKSTATISTICS where WEEKSTATISTICS_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WEEKSTATISTICS where WEEKSTATISTICS_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, WeekStatistics po, long sysUserID) throws Exception {
		// The ID from getTableNextID is set on po before the insert, so po carries the ID of the
		// new row.
		po.setID(getTableNextID(Transaction.getConnection(), "WEEKSTATISTICS"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, WeekStatistics po, long sysUserID) throws Exception {
		// bind fills 1 to 9 and returns 10, the index of the WEEKSTATISTICS_ID placeholder.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			// No updated row means no statistics row has this ID.
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, WeekStatistics po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getCustomerID());
		// Any cost center ID of 0 or below is written as NULL, and read turns NULL into -1, so an
		// ID of 0 comes back as -1.
		if (po.getCostCenterID() > 0) {
			stmt.setLong(index++, po.getCostCenterID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setLong(index++, po.getBusinessUnitID());
		stmt.setInt(index++, po.getYear());
		stmt.setInt(index++, po.getWeek());
		// Quantity and amount are both written as doubles.
		stmt.setDouble(index++, po.getQuantity());
		stmt.setDouble(index++, po.getAmount());
		stmt.setLong(index++, sysUserID);
		// The time stamp written is the current time of this JVM, not the one held by po.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static WeekStatistics read(ResultSet rs, WeekStatistics po) throws SQLException {
		po.setCustomerID(rs.getLong(2));
		long costCenterID = rs.getLong(3);
		// getLong returns 0 for NULL, so wasNull is needed to pick -1, the value that bind treats
		// as no cost center.
		po.setCostCenterID(rs.wasNull() ? -1 : costCenterID);
		po.setBusinessUnitID(rs.getLong(4));
		po.setYear(rs.getInt(5));
		po.setWeek(rs.getInt(6));
		po.setQuantity(rs.getDouble(7));
		po.setAmount(rs.getDouble(8));
		po.setSystemUserID(rs.getLong(9));
		po.setTimestamp(rs.getTimestamp(10));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, WeekStatistics po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	@Override
	public ArrayList<WeekStatistics> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<WeekStatistics> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// Rows come by year, week and customer; without a where clause nothing is bound.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by YEAR, WEEK, CUSTOMER_ID");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The ID from column 1 builds the object, and read fills columns 2 to 10.
				result.add(read(rs, new WeekStatistics(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "customerID":
			return "CUSTOMER_ID";
		case "costCenterID":
			return "COSTCENTER_ID";
		case "businessUnitID":
			return "BUSINESSUNIT_ID";
		case "year":
			return "YEAR";
		case "week":
			return "WEEK";
		// Any other property name is returned unchanged and used as the column name.
		default:
			return property;
		}
	}

	@Override
	public DTOExportData getRecordsForExportWeekStatistics(ArrayList list, long firstID, long secondID, int firstValue, int secondValue)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getRecordsForExportWeekStatistics");
	}

	@Override
	public void removeWeekStatisticsPerCustomer(long firstID, long secondID, long thirdID) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeWeekStatisticsPerCustomer");
	}

	@Override
	public void fillWeekStatistics(ArrayList list, boolean flag) throws ServerArchipelException {
		throw new UnsupportedOperationException("fillWeekStatistics");
	}

	@Override
	public DTOExportData getRecordsForExportWeekStatisticsPerWeek(ArrayList list, long firstID, long secondID, int firstValue, int secondValue, int thirdValue,
			int fourthValue) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRecordsForExportWeekStatisticsPerWeek");
	}
}
