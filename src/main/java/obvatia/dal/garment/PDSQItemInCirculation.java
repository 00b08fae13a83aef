/*
 * Stores and reads the per-status-quo lines of SQITEMINCIRCULATION. Each line records, for a
 * customer, distribution point, wearer employment, product, size and finishing method, the total
 * in circulation, the maximum inventory and the quantity rented per piece. COLUMNS fixes one
 * column order that CREATE, LOAD, bind and readRow all follow, so create and store share bind and
 * differ only in where the key goes. getLinesToRecordLostCustomer, getMaxInventoryForCustomer and
 * getInCircInventoryForCustomer all work on the customer's latest status quo on or before a date,
 * found by the same subquery.
 */
package obvatia.dal.garment;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerProdSizeFM;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.SQItemInCirculation;
import obvatia.bl.garment.StatusQuoHeader;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the garments in circulation per status quo (SQITEMINCIRCULATION).
 */
@Repository
public class PDSQItemInCirculation extends PersistenceDelegate<SQItemInCirculation> implements IPDSQItemInCirculation {

	/**
	 * The key comes first and the user and time last. These 13 names match getParams(13) in
	 * CREATE, the binding order of create plus bind, and the reading order of readRow.
	 */
	private static final String COLUMNS = "SQITEMINCIRCULATION_ID, STATUSQUOHEADER_ID, CUSTOMER_LINK_ID, DISTRIBUTIONPOINT_LINK_ID,"
			+ " WEAREREMPLOYMENT_LINK_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, FINISHINGMETHOD_ID,"
			+ " TOTALCIRCINV, MAXINV, QTYRENTEDPERPIECE, SYSTEMUSER_ID, TIMESTAMP";

	public PDSQItemInCirculation() {
		CREATE = "insert into SQITEMINCIRCULATION (" + COLUMNS + ") values (" + getParams(13) + ")";
		LOAD = "select " + COLUMNS + " from SQITEMINCIRCULATION where SQITEMINCIRCULATION_ID = ?";
		// Same columns as COLUMNS without the key, which comes last so that store can bind it at
		// the index bind returns.
		STORE = "update SQITEMINCIRCULATION set STATUSQUOHEADER_ID = ?, CUSTOMER_LINK_ID = ?, DISTRIBUTIONPOINT_LINK_ID = ?,"
				+ " WEAREREMPLOYMENT_LINK_ID = ?, PRODUCT_LINK_ID = ?, SIZEDEFINITION_LINK_ID = ?,"
				+ " FINISHINGMETHOD_ID = ?, TOTALCIRCINV = ?, MAXINV = ?, QTYRENTEDPERPIECE = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where SQITEMINCIRCULATION_ID = ?";
		REMOVE = "delete from SQITEMINCIRCULATION where SQITEMINCIRCULATION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SQITEMINCIRCULATION where SQITEMINCIRCULATION_ID = ? for update";
	}

	/**
	 * The key is drawn from getTableNextID and set on item before anything is bound. It is bound
	 * at index 1, and bind fills indexes 2 to 13. The insert count is not checked.
	 */
	@Override
	public long create(PreparedStatement stmt, SQItemInCirculation item, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "SQITEMINCIRCULATION");
		item.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		bind(stmt, index, item, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, SQItemInCirculation item, long sysUserID) throws Exception {
		// bind starts at 1 and returns 13, the key's position in STORE. Zero rows changed raises
		// NO_DATA_FOUND.
		int index = bind(stmt, 1, item, sysUserID);
		stmt.setLong(index, item.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the columns after the key, the user and the time of the change; returns the next index.
	 */
	private int bind(PreparedStatement stmt, int index, SQItemInCirculation item, long sysUserID) throws SQLException {
		// Each reference writes NULL only when absent. A present reference writes its ID as it is,
		// zero or negative included, unlike the setID helpers of the other delegates.
		if (item.getStatusQuoHeader() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, item.getStatusQuoHeader().getID());
		}
		if (item.getCustomer() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, item.getCustomer().getID());
		}
		if (item.getDistributionPoint() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, item.getDistributionPoint().getID());
		}
		if (item.getWearerEmployment() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, item.getWearerEmployment().getID());
		}
		if (item.getProduct() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, item.getProduct().getID());
		}
		if (item.getSizeDefinition() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, item.getSizeDefinition().getID());
		}
		if (item.getFinishingMethod() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, item.getFinishingMethod().getID());
		}
		stmt.setLong(index++, item.getTotalCircInv());
		stmt.setLong(index++, item.getMaxInv());
		stmt.setLong(index++, item.getQtyRentedPerPiece());
		// The caller's user ID and the current time are written on every insert and update.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// Twelve values are bound from the start index. Example: from create, index 2 fills 2 to
		// 13 and 14 comes back; from store, index 1 fills 1 to 12 and 13 comes back.
		return index;
	}

	/**
	 * Binds the key into the caller's LOAD statement, then fills item through readRow, which also
	 * sets its ID again from column 1. Only the result set is closed here.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, SQItemInCirculation item) throws Exception {
		stmt.setLong(1, item.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, item);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<SQItemInCirculation> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SQItemInCirculation> result = new ArrayList<>();
		try {
			// where 0=0 lets the criteria text be appended with and, whether or not there is one.
			String sqlStatement = "select " + COLUMNS + " from SQITEMINCIRCULATION where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			stmt = con.prepareStatement(sqlStatement + " order by SQITEMINCIRCULATION_ID");
			// Bind variables exist only when the criteria produced a WHERE text.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Items start empty and get their key from readRow.
				SQItemInCirculation item = new SQItemInCirculation();
				readRow(rs, item);
				result.add(item);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Fills item from a row of COLUMNS, read from its first column on.
	 */
	private void readRow(ResultSet rs, SQItemInCirculation item) throws SQLException {
		// Each key column is read with getLong and checked with wasNull right after, so only SQL
		// NULL gives a null reference; a stored 0 comes back as a reference with ID 0.
		int index = 1;
		item.setID(rs.getLong(index++));
		long statusQuoHeaderID = rs.getLong(index++);
		item.setStatusQuoHeader(rs.wasNull() ? null : new StatusQuoHeader(statusQuoHeaderID));
		long customerID = rs.getLong(index++);
		item.setCustomer(rs.wasNull() ? null : new Customer(customerID));
		long distributionPointID = rs.getLong(index++);
		item.setDistributionPoint(rs.wasNull() ? null : new DistributionPoint(distributionPointID));
		long wearerEmploymentID = rs.getLong(index++);
		item.setWearerEmployment(rs.wasNull() ? null : new WearerEmployment(wearerEmploymentID));
		long productID = rs.getLong(index++);
		item.setProduct(rs.wasNull() ? null : new Product(productID));
		long sizeDefinitionID = rs.getLong(index++);
		item.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(sizeDefinitionID));
		long finishingMethodID = rs.getLong(index++);
		item.setFinishingMethod(rs.wasNull() ? null : new FinishingMethod(finishingMethodID));
		item.setTotalCircInv(rs.getLong(index++));
		item.setMaxInv(rs.getLong(index++));
		item.setQtyRentedPerPiece(rs.getLong(index++));
		item.setSystemUserID(rs.getLong(index++));
		item.setTimestamp(rs.getTimestamp(index++));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only the plain property names are known here, without .ID forms. An unknown name raises
		// IllegalArgumentException instead of being passed through.
		switch (property) {
		case "ID":
			return "SQITEMINCIRCULATION_ID";
		case "statusQuoHeader":
			return "STATUSQUOHEADER_ID";
		case "customer":
			return "CUSTOMER_LINK_ID";
		case "distributionPoint":
			return "DISTRIBUTIONPOINT_LINK_ID";
		case "wearerEmployment":
			return "WEAREREMPLOYMENT_LINK_ID";
		case "product":
			return "PRODUCT_LINK_ID";
		case "sizeDefinition":
			return "SIZEDEFINITION_LINK_ID";
		case "finishingMethod":
			return "FINISHINGMETHOD_ID";
		case "totalCircInv":
			return "TOTALCIRCINV";
		case "maxInv":
			return "MAXINV";
		case "qtyRentedPerPiece":
			return "QTYRENTEDPERPIECE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * The garments rented per piece that the customer had in circulation at its last status quo
	 * taken on or before tillDate, summed per product (with its code), for the lost revenue of a
	 * lost customer.
	 */
	@Override
	public ArrayList getLinesToRecordLostCustomer(long customerId, Date tillDate) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SQItemInCirculation> result = new ArrayList<>();
		try {
			// The subquery picks the latest STATUSQUODATE on or before tillDate among headers
			// holding lines of this customer. The outer query sums QTYRENTEDPERPIECE per product
			// over all the customer's lines on headers with that date, so two headers sharing the
			// date are added together. Products whose sum is zero or less are dropped. Example:
			// status quos dated d1 < d2 <= tillDate < d3 use d2. If the only one is d3, no row is
			// found.
			stmt = Transaction.getConnection().prepareStatement("select SQI.PRODUCT_LINK_ID, P.CODE, sum(SQI.QTYRENTEDPERPIECE)"
					+ " from SQITEMINCIRCULATION SQI, STATUSQUOHEADER SQH, PRODUCT P"
					+ " where SQI.STATUSQUOHEADER_ID = SQH.STATUSQUOHEADER_ID and P.PRODUCT_ID = SQI.PRODUCT_LINK_ID"
					+ " and SQI.CUSTOMER_LINK_ID = ?"
					+ " and SQH.STATUSQUODATE = (select max(SQH2.STATUSQUODATE) from SQITEMINCIRCULATION SQI2, STATUSQUOHEADER SQH2"
					+ " where SQI2.STATUSQUOHEADER_ID = SQH2.STATUSQUOHEADER_ID and SQI2.CUSTOMER_LINK_ID = ? and SQH2.STATUSQUODATE <= ?)"
					+ " group by SQI.PRODUCT_LINK_ID, P.CODE having sum(SQI.QTYRENTEDPERPIECE) > 0 order by P.CODE");
			// The customer is bound twice, once for the outer query and once for the subquery.
			stmt.setLong(1, customerId);
			stmt.setLong(2, customerId);
			stmt.setDate(3, tillDate);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Result items are partial. They have no key, only the customer, a product with
				// its ID and code, and the summed quantity.
				SQItemInCirculation item = new SQItemInCirculation();
				item.setCustomer(new Customer(customerId));
				item.setProduct(new Product(rs.getLong(1)));
				item.getProduct().setCode(rs.getString(2));
				item.setQtyRentedPerPiece(rs.getLong(3));
				result.add(item);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList getLinesToInvoiceForCustomer(long plantId, long customerId, Date fromDate, Date toDate, int year, int week, ArrayList excludedStockIds)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesToInvoiceForCustomer");
	}

	@Override
	public ArrayList getLinesToInvoiceForCustomer(long plantId, long customerId, Date fromDate, Date tillDate, int year, int week, ArrayList itemIds,
			ArrayList excludedStockIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesToInvoiceForCustomer");
	}

	@Override
	public int getMaxInventoryForCustomer(long customerId, Date tillDate) throws ServerArchipelException {
		return sumForLastStatusQuo("MAXINV", customerId, tillDate);
	}

	@Override
	public int getInCircInventoryForCustomer(long customerId, Date tillDate) throws ServerArchipelException {
		return sumForLastStatusQuo("TOTALCIRCINV", customerId, tillDate);
	}

	/**
	 * The sum of the column over the lines of the customer at its last status quo taken on or
	 * before tillDate.
	 */
	private int sumForLastStatusQuo(String column, long customerId, Date tillDate) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// column is put into the SQL text as is, so it must be a column of
			// SQITEMINCIRCULATION; both callers pass a fixed name. nvl turns a sum over no lines
			// into 0, and an aggregate without group by yields a single row.
			stmt = Transaction.getConnection().prepareStatement("select nvl(sum(SQI." + column + "), 0)"
					+ " from SQITEMINCIRCULATION SQI, STATUSQUOHEADER SQH"
					+ " where SQI.STATUSQUOHEADER_ID = SQH.STATUSQUOHEADER_ID and SQI.CUSTOMER_LINK_ID = ?"
					+ " and SQH.STATUSQUODATE = (select max(SQH2.STATUSQUODATE) from SQITEMINCIRCULATION SQI2, STATUSQUOHEADER SQH2"
					+ " where SQI2.STATUSQUOHEADER_ID = SQH2.STATUSQUOHEADER_ID and SQI2.CUSTOMER_LINK_ID = ? and SQH2.STATUSQUODATE <= ?)");
			stmt.setLong(1, customerId);
			stmt.setLong(2, customerId);
			stmt.setDate(3, tillDate);
			rs = stmt.executeQuery();
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// Reached only if ExceptionHandlerServer.handle returns instead of throwing. 0 is then
			// reported, as for a customer without lines.
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public ArrayList<CustomerProdSizeFM> getLinesToInvoiceForCustomerPerPSFM(long customerId, Date tillDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesToInvoiceForCustomerPerPSFM");
	}

	@Override
	public ArrayList<CustomerProdSizeFM> getLinesToInvoiceForCustomerPerPSFM_MaxQty(long customerId, Date tillDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesToInvoiceForCustomerPerPSFM_MaxQty");
	}

	@Override
	public SQItemInCirculation getCurrentOrPreviousRecord(SQProcessHelper sqProcessHelper, int srcYear, int srcWeek, WearerEmployment wearerEmployment,
			long productId, long sizeId, long wearerId, long stockId, long customerBUId, boolean retakenFromWearer, long orgUnitId, ArrayList exclusions,
			boolean setWearersPerOrgUnit, boolean determineMostReason, Date beginningFirstWeekOfYear, Date beginningLastWeekOfYear)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getCurrentOrPreviousRecord");
	}

	@Override
	public boolean existInfoOnWearerLevel(long transactionId, int wearerId, int productId, int sizeId, int stockId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existInfoOnWearerLevel");
	}

	@Override
	public ArrayList getAllRealQtyInCirculationPerPLPC(ProductListPerCustomer dtoProductList, Date tillDate, Date customerFollowedSince, long sizeId)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllRealQtyInCirculationPerPLPC");
	}

	@Override
	public int getRealQtyInCirculationPerPLPC(ProductListPerCustomer newProductList, Date dateAdd6Months, Date tillDate, long sizeId)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getRealQtyInCirculationPerPLPC");
	}
}
