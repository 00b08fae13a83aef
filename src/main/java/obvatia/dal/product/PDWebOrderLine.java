/*
 * Maps web order lines to and from WEBORDERLINE and answers a query that lists web orders per
 * distribution point. Each line holds its order, distribution point, product, size definition and
 * finishing method by ID. bind writes those IDs, and read rebuilds the referenced objects from
 * them. The per-point query joins WEBORDER and reuses PDWebOrder.COLUMNS and PDWebOrder.read, so
 * it depends on their column order. create and store share bind's column order, and a zero update
 * count is reported as NO_DATA_FOUND.
 */
package obvatia.dal.product;

import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.delivery.WebOrderLinesPerDistribPoint;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.WebOrder;
import obvatia.bl.product.WebOrderLine;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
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
import java.util.List;
import java.util.StringJoiner;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the web order lines (WEBORDERLINE).
 */
@Repository
public class PDWebOrderLine extends PersistenceDelegate<WebOrderLine> implements IPDWebOrderLine {

	/**
	 * Column order fixes read's indexes: 1 is the line ID, 2 to 6 the referenced IDs, 7 the
	 * quantity, 8 the status, and 9 and 10 the modifier and time stamp.
	 */
	private static final String SELECT = "select WOL.WEBORDERLINE_ID, WOL.WEBORDER_ID, WOL.DISTRIBUTIONPOINT_ID, WOL.PRODUCT_ID, WOL.SIZEDEFINITION_ID,"
			+ " WOL.FINISHINGMETHOD_ID, WOL.QUANTITYORDERED, WOL.STATUS, WOL.SYSTEMUSER_ID, WOL.TIMESTAMP from WEBORDERLINE WOL";

	public PDWebOrderLine() {
		// Ten values: create binds the ID at 1, and bind fills its nine at 2 to 10.
		CREATE = "insert into WEBORDERLINE (WEBORDERLINE_ID, WEBORDER_ID, DISTRIBUTIONPOINT_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, QUANTITYORDERED,"
				+ " STATUS, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(10) + ")";
		STORE = "update WEBORDERLINE set WEBORDER_ID = ?, DISTRIBUTIONPOINT_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, FINISHINGMETHOD_ID = ?,"
				+ " QUANTITYORDERED = ?, STATUS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEBORDERLINE_ID = ?";
		LOAD = SELECT + " where WOL.WEBORDERLINE_ID = ?";
		REMOVE = "delete from WEBORDERLINE where WEBORDERLINE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WEBORDERLINE where WEBORDERLINE_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, WebOrderLine po, long sysUserID) throws Exception {
		// The ID from getTableNextID is set on po before the insert, so po carries the ID of the
		// new row.
		po.setID(getTableNextID(Transaction.getConnection(), "WEBORDERLINE"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, WebOrderLine po, long sysUserID) throws Exception {
		// bind fills 1 to 9 and returns 10, the index of the WEBORDERLINE_ID placeholder.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			// No updated row means no line has this ID.
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, WebOrderLine po, long sysUserID) throws SQLException {
		// All five references must be set: each ID is read without a null check, so a missing one
		// throws a NullPointerException before executeUpdate is reached.
		stmt.setLong(index++, po.getWebOrder().getID());
		stmt.setLong(index++, po.getDistributionPoint().getID());
		stmt.setLong(index++, po.getProduct().getID());
		stmt.setLong(index++, po.getSizeDefinition().getID());
		stmt.setLong(index++, po.getFinishingMethod().getID());
		stmt.setInt(index++, po.getQuantityOrdered());
		stmt.setInt(index++, po.getStatus());
		stmt.setLong(index++, sysUserID);
		// The time stamp written is the current time of this JVM, not the one held by po.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static WebOrderLine read(ResultSet rs, WebOrderLine po) throws SQLException {
		// Each referenced object is built from its ID alone; no other data of it is loaded here.
		po.setWebOrder(new WebOrder(rs.getLong(2)));
		po.setDistributionPoint(new DistributionPoint(rs.getLong(3)));
		po.setProduct(new Product(rs.getLong(4)));
		po.setSizeDefinition(new SizeDefinition(rs.getLong(5)));
		po.setFinishingMethod(new FinishingMethod(rs.getLong(6)));
		po.setQuantityOrdered(rs.getInt(7));
		po.setStatus(rs.getInt(8));
		po.setSystemUserID(rs.getLong(9));
		po.setTimestamp(rs.getTimestamp(10));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, WebOrderLine po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	@Override
	public ArrayList<WebOrderLine> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<WebOrderLine> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by WOL.WEBORDERLINE_ID");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The ID from column 1 builds the line, and read fills columns 2 to 10; rows come
				// in line ID order.
				result.add(read(rs, new WebOrderLine(rs.getLong(1))));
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
		// WEBORDER_ID is accepted alongside webOrder, the name used by the criteria that
		// PDWebOrder.loadDetails builds.
		case "WEBORDER_ID":
		case "webOrder":
			return "WOL.WEBORDER_ID";
		case "distributionPoint":
			return "WOL.DISTRIBUTIONPOINT_ID";
		case "product":
			return "WOL.PRODUCT_ID";
		case "sizeDefinition":
			return "WOL.SIZEDEFINITION_ID";
		case "finishingMethod":
			return "WOL.FINISHINGMETHOD_ID";
		// customer and deliveryDate map to WEBORDER columns under the alias WO, which only
		// getWebOrderLinesPerDistribPoint joins; getCollection selects from WEBORDERLINE alone.
		case "customer":
			return "WO.CUSTOMER_ID";
		case "deliveryDate":
			return "WO.DELIVERYDATE";
		default:
			return property;
		}
	}

	/**
	 * Sets the quantities ordered of the lines of the web order back to 0.
	 */
	@Override
	public void resetWebOrderLinesQuantity(long webOrderID) throws ServerArchipelException {
		updateColumn("WEBORDERLINE", "WEBORDER_ID", Long.valueOf(webOrderID), "QUANTITYORDERED", Integer.valueOf(0), Types.NUMERIC);
	}

	/**
	 * The web orders with their distribution points (one entry per order and point) that the
	 * criteria select, delivered on the reference date (or, without isDeliveryDateSelected, on it
	 * or later), in the statuses asked for: 0 being entered, 1 received, 2 processed; all statuses
	 * when none is asked for.
	 */
	@Override
	public List<WebOrderLinesPerDistribPoint> getWebOrderLinesPerDistribPointForReferenceDate(SelectionCriteria sc, boolean isDeliveryDateSelected,
			Date referenceDate, boolean isOrderEntryInProgress, boolean isOrderReceived, boolean isOrderProcessed) throws ServerArchipelException {
		// The status list is built from fixed literals, not bound values. With
		// isOrderEntryInProgress and isOrderProcessed true and isOrderReceived false it becomes 0,
		// 2, which gives and WO.STATUS in (0, 2); with all three false, no status condition is
		// added.
		StringJoiner statuses = new StringJoiner(", ");
		if (isOrderEntryInProgress) {
			statuses.add("0");
		}
		if (isOrderReceived) {
			statuses.add("1");
		}
		if (isOrderProcessed) {
			statuses.add("2");
		}
		String where = getSQLWhere(sc);
		// distinct leaves one row per order and distribution point when several lines of an order
		// go to the same point. isDeliveryDateSelected picks = or >= for the reference date, and
		// the criteria follow as further and conditions.
		String sql = "select distinct " + PDWebOrder.COLUMNS + ", WOL.DISTRIBUTIONPOINT_ID from WEBORDER WO join WEBORDERLINE WOL on WOL.WEBORDER_ID = WO.WEBORDER_ID"
				+ " where WO.DELIVERYDATE " + (isDeliveryDateSelected ? "=" : ">=") + " ?" + (statuses.length() > 0 ? " and WO.STATUS in (" + statuses + ")" : "")
				+ (where != null ? " and " + where : "") + " order by WO.DELIVERYDATE, WO.WEBORDERNUMBER, WOL.DISTRIBUTIONPOINT_ID";
		List<WebOrderLinesPerDistribPoint> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// The reference date is always parameter 1, so the criteria bind from 2.
			stmt.setDate(1, referenceDate);
			if (where != null) {
				doBindVariables(2, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				WebOrderLinesPerDistribPoint entry = new WebOrderLinesPerDistribPoint();
				// PDWebOrder.read with from = 1 reads columns 2 to 11 of COLUMNS, and column 1
				// gives the order ID; an order with two points yields two entries, each with its
				// own WebOrder object.
				entry.setWebOrder(PDWebOrder.read(rs, 1, new WebOrder(rs.getLong(1))));
				// COLUMNS has eleven columns, so WOL.DISTRIBUTIONPOINT_ID is column 12; the point
				// is built from its ID alone.
				entry.setDistributionPoint(new DistributionPoint(rs.getLong(12)));
				result.add(entry);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<WebOrderLine> getWebOrdersLinesForDistributionPoint(long firstID, long secondID, long thirdID, Date date, WebLanguagesDTO language,
			long fourthID, boolean flag) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWebOrdersLinesForDistributionPoint");
	}

	@Override
	public void updateWebOrderQuantity(ArrayList<WebOrderLine> webOrderLines) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateWebOrderQuantity");
	}

	@Override
	public WebOrderLine getWebOrderLineForWeb(long firstID, long secondID, long thirdID, long fourthID, long fifthID, long sixthID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWebOrderLineForWeb");
	}

	@Override
	public int getWebOrderLinesCountForWebOrder(long webOrderID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWebOrderLinesCountForWebOrder");
	}

	@Override
	public List<WebOrderLine> getWebOrderLineDetailsPerDistribPoint(long firstID, long secondID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWebOrderLineDetailsPerDistribPoint");
	}
}
