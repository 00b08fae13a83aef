/*
 * Maps the assignment of cost price lists to business units, stored in COSTPRICELISTPERPLANT
 * together with a position number, an order type and a date range. The constructor fills the
 * inherited SQL strings. create, store and loadInfo fill statements they are given, and
 * getCollection prepares and closes its own query, ordered by business unit and then position.
 * create and store share bind, which writes the list and business unit references, the two
 * integers, the dates and the audit pair in column order. loadInfo and getCollection share
 * readRow, which rebuilds an object from the nine columns.
 */
package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.CostPriceList;
import obvatia.bl.plant.CostPriceListDetail;
import obvatia.bl.plant.CostPriceListPerPlant;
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
 * The persistence delegate of the cost price lists that the business units use (COSTPRICELISTPERPLANT).
 */
@Repository
public class PDCostPriceListPerPlant extends PersistenceDelegate<CostPriceListPerPlant> implements IPDCostPriceListPerPlant {

	/**
	 * Nine columns: ID 1, list 2, business unit 3, position 4, order type 5, start and end 6 and
	 * 7, user 8, timestamp 9; bind and readRow depend on this order.
	 */
	private static final String COLUMNS = "COSTPRICELISTPERPLANT_ID, COSTPRICELIST_ID, BUSINESSUNIT_ID, POSITIONNUMBER, ORDERTYPE, STARTDATE, ENDDATE,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	public PDCostPriceListPerPlant() {
		CREATE = "insert into COSTPRICELISTPERPLANT (" + COLUMNS + ") values (" + getParams(9) + ")";
		LOAD = "select " + COLUMNS + " from COSTPRICELISTPERPLANT where COSTPRICELISTPERPLANT_ID = ?";
		// The key is the ninth parameter, after the eight set columns.
		STORE = "update COSTPRICELISTPERPLANT set COSTPRICELIST_ID = ?, BUSINESSUNIT_ID = ?, POSITIONNUMBER = ?, ORDERTYPE = ?,"
				+ " STARTDATE = ?, ENDDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where COSTPRICELISTPERPLANT_ID = ?";
		REMOVE = "delete from COSTPRICELISTPERPLANT where COSTPRICELISTPERPLANT_ID = ?";
		// FOR UPDATE locks the one row whose audit columns are read until the transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from COSTPRICELISTPERPLANT where COSTPRICELISTPERPLANT_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, CostPriceListPerPlant costPriceListPerPlant, long sysUserID) throws Exception {
		// The key is set on the object before binding, so the caller sees it on the object as well
		// as in the return value.
		long id = getTableNextID(Transaction.getConnection(), "COSTPRICELISTPERPLANT");
		costPriceListPerPlant.setID(id);
		stmt.setLong(1, id);
		// The key is at 1, so bind fills 2 to 9.
		bind(stmt, 2, costPriceListPerPlant, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, CostPriceListPerPlant costPriceListPerPlant, long sysUserID) throws Exception {
		// bind fills 1 to 8 and returns 9, which is the key position in STORE's WHERE clause.
		stmt.setLong(bind(stmt, 1, costPriceListPerPlant, sysUserID), costPriceListPerPlant.getID());
		// Zero updated rows raise NO_DATA_FOUND as the SQLException vendor code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Writes from index on and returns the next free index; position and order type go in as plain
	 * integers, the dates as given, and the timestamp is always the current time.
	 */
	private int bind(PreparedStatement stmt, int index, CostPriceListPerPlant costPriceListPerPlant, long sysUserID) throws SQLException {
		setID(stmt, index++, costPriceListPerPlant.getCostPriceList());
		setID(stmt, index++, costPriceListPerPlant.getBusinessUnit());
		stmt.setInt(index++, costPriceListPerPlant.getPositionNumber());
		stmt.setInt(index++, costPriceListPerPlant.getOrderType());
		stmt.setDate(index++, costPriceListPerPlant.getStartDate());
		stmt.setDate(index++, costPriceListPerPlant.getEndDate());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * A null reference is written as NUMERIC NULL; otherwise it is written as the referenced ID.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CostPriceListPerPlant costPriceListPerPlant) throws Exception {
		stmt.setLong(1, costPriceListPerPlant.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			// No row for the key raises NO_DATA_FOUND.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, costPriceListPerPlant);
		} finally {
			// Only the result set is closed; the statement stays with the caller.
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<CostPriceListPerPlant> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CostPriceListPerPlant> result = new ArrayList<>();
		try {
			// Null means no filter, so the clause and its bind values are left out together; they
			// must stay paired or the parameter count no longer matches.
			String sqlWhere = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from COSTPRICELISTPERPLANT"
					+ (sqlWhere != null ? " where " + sqlWhere : "") + " order by BUSINESSUNIT_ID, POSITIONNUMBER");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				CostPriceListPerPlant costPriceListPerPlant = new CostPriceListPerPlant();
				readRow(rs, costPriceListPerPlant);
				result.add(costPriceListPerPlant);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	private void readRow(ResultSet rs, CostPriceListPerPlant costPriceListPerPlant) throws SQLException {
		costPriceListPerPlant.setID(rs.getLong(1));
		// Each reference reads getLong and then wasNull, since getLong gives 0 for NULL; a NULL
		// position or order type still reads as 0 through getInt.
		long id = rs.getLong(2);
		costPriceListPerPlant.setCostPriceList(rs.wasNull() ? null : new CostPriceList(id));
		id = rs.getLong(3);
		costPriceListPerPlant.setBusinessUnit(rs.wasNull() ? null : new BusinessUnit(id));
		costPriceListPerPlant.setPositionNumber(rs.getInt(4));
		costPriceListPerPlant.setOrderType(rs.getInt(5));
		// getDate returns null for NULL columns, so a missing start or end date comes back as
		// null.
		costPriceListPerPlant.setStartDate(rs.getDate(6));
		costPriceListPerPlant.setEndDate(rs.getDate(7));
		costPriceListPerPlant.setSystemUserID(rs.getLong(8));
		costPriceListPerPlant.setTimestamp(rs.getTimestamp(9));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Besides the key and the references, the integer and date properties map to their
		// columns, so positionNumber becomes POSITIONNUMBER; names not listed, such as
		// SYSTEMUSER_ID, pass through unchanged.
		switch (property) {
		case "ID":
			return "COSTPRICELISTPERPLANT_ID";
		case "costPriceList":
			return "COSTPRICELIST_ID";
		case "businessUnit":
			return "BUSINESSUNIT_ID";
		case "positionNumber":
			return "POSITIONNUMBER";
		case "orderType":
			return "ORDERTYPE";
		case "startDate":
			return "STARTDATE";
		case "endDate":
			return "ENDDATE";
		default:
			return property;
		}
	}

	@Override
	public ArrayList<CostPriceListPerPlant> getActiveCostPriceLists(long BusinessUnitID, Date deliveryDate, int orderType)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getActiveCostPriceLists");
	}

	@Override
	public CostPriceListDetail getCostPriceListDetail(long positionNumber, long productID, long plantID, long customerID, Date deliveryDate,
			int deliveryOrderTypeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCostPriceListDetail");
	}

	@Override
	public CostPriceListDetail getCostPriceListDetail(ArrayList costPriceLists, long productID, long plantID, long customerID, Date deliveryDate)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getCostPriceListDetail");
	}
}
