/*
 * Maps delivery averages to and from DELIVERYAVERAGE rows, one amount per customer, distribution
 * point, product, size definition and day of week. Without a shared column constant, the column
 * order is written out in CREATE, STORE and LOAD and must agree by hand with bind and loadInfo.
 * create draws the next table ID, binds it first and then binds the eight other columns. store
 * binds the same eight and puts the key last.
 */
package obvatia.dal.delivery;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.delivery.DeliveryAverage;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the delivery averages (DELIVERYAVERAGE).
 */
@Repository
public final class PDDeliveryAverage extends PersistenceDelegate<DeliveryAverage> implements IPDDeliveryAverage {

	public PDDeliveryAverage() {
		// Nine columns: the key, six data columns, then the writer and the write time.
		CREATE = "insert into DELIVERYAVERAGE (DELIVERYAVERAGE_ID, CUSTOMER_ID, DISTRIBUTIONPOINT_ID, PRODUCT_ID, SIZEDEFINITION_ID, DAYOFWEEK, AVERAGEAMOUNT,"
				+ " SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(9) + ")";
		STORE = "update DELIVERYAVERAGE set CUSTOMER_ID = ?, DISTRIBUTIONPOINT_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, DAYOFWEEK = ?, AVERAGEAMOUNT = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where DELIVERYAVERAGE_ID = ?";
		LOAD = "select DELIVERYAVERAGE_ID, CUSTOMER_ID, DISTRIBUTIONPOINT_ID, PRODUCT_ID, SIZEDEFINITION_ID, DAYOFWEEK, AVERAGEAMOUNT, SYSTEMUSER_ID, TIMESTAMP"
				+ " from DELIVERYAVERAGE where DELIVERYAVERAGE_ID = ?";
		REMOVE = "delete from DELIVERYAVERAGE where DELIVERYAVERAGE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from DELIVERYAVERAGE where DELIVERYAVERAGE_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Six properties map to columns; AVERAGEAMOUNT has none, so sorting or filtering by it
		// raises IllegalArgumentException.
		switch (property) {
		case "ID":
			return "DELIVERYAVERAGE_ID";
		case "customerID":
			return "CUSTOMER_ID";
		case "distributionPointID":
			return "DISTRIBUTIONPOINT_ID";
		case "productID":
			return "PRODUCT_ID";
		case "sizeDefinitionID":
			return "SIZEDEFINITION_ID";
		case "dayOfWeek":
			return "DAYOFWEEK";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, DeliveryAverage po, long sysUserID) throws Exception {
		// The drawn ID is set on the object before binding and is also the return value.
		po.setID(getTableNextID(Transaction.getConnection(), "DELIVERYAVERAGE"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, DeliveryAverage po, long sysUserID) throws Exception {
		// bind fills positions 1 to 8 and returns 9, the key position in the where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// An ID that matches no row updates nothing and is reported as an SQLException with the
		// NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Every field is bound as a value, none as NULL, so a missing reference is written as whatever
	 * ID the object holds.
	 */
	private static int bind(PreparedStatement stmt, int index, DeliveryAverage po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getCustomerID());
		stmt.setLong(index++, po.getDistributionPointID());
		stmt.setLong(index++, po.getProductID());
		stmt.setLong(index++, po.getSizeDefinitionID());
		stmt.setInt(index++, po.getDayOfWeek());
		// The average is a double, so fractional amounts such as 2.5 per day are kept.
		stmt.setDouble(index++, po.getAverageAmount());
		stmt.setLong(index++, sysUserID);
		// The row's TIMESTAMP is the time of this write, not a value from the object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, DeliveryAverage po) throws Exception {
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Reads from column 2 since the ID is already on the object; getLong and getDouble
			// turn NULL columns into 0.
			po.setCustomerID(rs.getLong(2));
			po.setDistributionPointID(rs.getLong(3));
			po.setProductID(rs.getLong(4));
			po.setSizeDefinitionID(rs.getLong(5));
			po.setDayOfWeek(rs.getInt(6));
			po.setAverageAmount(rs.getDouble(7));
			po.setSystemUserID(rs.getLong(8));
			po.setTimestamp(rs.getTimestamp(9));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<DeliveryAverage> getDeliveryAveragesForGenerateAverageDeliveryVariations(Date date, long customerID, long productID, long sizeID, long routeID,
			long stopID, long plantID, String countryCodes, String humaneResidentStopCodes, String humanePrivateStopCodes, String privateStopCodes,
			String residentStopCodes, String orderStopCodes, ArrayList plants) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryAveragesForGenerateAverageDeliveryVariations");
	}

	@Override
	public void processFillDeliveryAverage(PlantProcess plantProcess) throws SQLException, ServerArchipelException {
		throw new UnsupportedOperationException("processFillDeliveryAverage");
	}
}
