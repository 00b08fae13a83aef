/*
 * Maps rows of WEARERACCOUNTABILITYHIST to WearerAccountabilityHist objects and back. The
 * constructor fills the SQL texts of the base class. create and store write the object's fields
 * through bind, while loadInfo and getCollection fill objects from rows through read, which
 * depends on the column order of COLUMNS. Optional references become SQL NULL on write and come
 * back as -1 or null on read. Both writes stamp the row with the given system user and the current
 * time, not with the values the object holds.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerAccountabilityHist;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.ra.DeliveryDateDTO;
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

import org.springframework.stereotype.Repository;

/**
 * Persistence delegate of the accountability history of the wearers (table
 * WEARERACCOUNTABILITYHIST).
 */
@Repository
public final class PDWearerAccountabilityHist extends PersistenceDelegate<WearerAccountabilityHist> implements IPDWearerAccountabilityHist {

	/**
	 * The ID comes first and the nine data columns follow in the order read takes them, from index
	 * 2.
	 */
	private static final String COLUMNS = "WAH.WEARERACCOUNTABILITYHIST_ID, WAH.WEARER_ID, WAH.ROUTECONTROL_ID, WAH.DELIVERYDATE, WAH.PRODUCT_ID,"
			+ " WAH.SIZEDEFINITION_ID, WAH.QTYOUT, WAH.QTYIN, WAH.SYSTEMUSER_ID, WAH.TIMESTAMP";

	public PDWearerAccountabilityHist() {
		// The ten markers of getParams(10) take the ID and then the nine values of bind, in this
		// column order.
		CREATE = "insert into WEARERACCOUNTABILITYHIST (WEARERACCOUNTABILITYHIST_ID, WEARER_ID, ROUTECONTROL_ID, DELIVERYDATE, PRODUCT_ID, SIZEDEFINITION_ID,"
				+ " QTYOUT, QTYIN, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(10) + ")";
		LOAD = "select " + COLUMNS + " from WEARERACCOUNTABILITYHIST WAH where WAH.WEARERACCOUNTABILITYHIST_ID = ?";
		// bind fills the nine SET markers from index 1, so the ID of the WHERE clause goes to
		// marker 10.
		STORE = "update WEARERACCOUNTABILITYHIST set WEARER_ID = ?, ROUTECONTROL_ID = ?, DELIVERYDATE = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, QTYOUT = ?,"
				+ " QTYIN = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEARERACCOUNTABILITYHIST_ID = ?";
		REMOVE = "delete from WEARERACCOUNTABILITYHIST where WEARERACCOUNTABILITYHIST_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WEARERACCOUNTABILITYHIST where WEARERACCOUNTABILITYHIST_ID = ? for update";
	}

	private static void read(ResultSet rs, WearerAccountabilityHist wah) throws SQLException {
		// Starts at 2 because the caller handles column 1, the ID: getCollection passes it to the
		// constructor, and loadInfo keeps the ID already in the object.
		int index = 2;
		wah.setWearer(new Wearer(rs.getLong(index++)));
		long id = rs.getLong(index++);
		// getLong reads SQL NULL as 0, so wasNull picks out a missing route control and maps it to
		// -1. bind writes any value of 0 or below as NULL, so a stored 0 reads back as -1.
		wah.setRouteControlID(rs.wasNull() ? -1 : id);
		wah.setDeliveryDate(rs.getDate(index++));
		wah.setProduct(new Product(rs.getLong(index++)));
		id = rs.getLong(index++);
		// A NULL size becomes a null SizeDefinition, which bind writes as NULL again.
		wah.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(id));
		wah.setQtyOut(rs.getInt(index++));
		wah.setQtyIn(rs.getInt(index++));
		wah.setSystemUserID(rs.getLong(index++));
		wah.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * Writes the nine data columns starting at index and returns the next free index. From
	 * create's 2 it fills 2 to 10 and returns 11; from store's 1 it fills 1 to 9 and returns 10
	 * for the ID. The wearer and the product must not be null.
	 */
	private static int bind(PreparedStatement stmt, int index, WearerAccountabilityHist wah, long sysUserID) throws SQLException {
		stmt.setLong(index++, wah.getWearer().getID());
		if (wah.getRouteControlID() > 0) {
			stmt.setLong(index++, wah.getRouteControlID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setDate(index++, wah.getDeliveryDate());
		stmt.setLong(index++, wah.getProduct().getID());
		if (wah.getSizeDefinition() != null) {
			stmt.setLong(index++, wah.getSizeDefinition().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setInt(index++, wah.getQtyOut());
		stmt.setInt(index++, wah.getQtyIn());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, WearerAccountabilityHist po, long sysUserID) throws Exception {
		// The ID is drawn and set on po before the insert runs, so po holds it even when
		// executeUpdate then fails.
		long id = getTableNextID(Transaction.getConnection(), "WEARERACCOUNTABILITYHIST");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, WearerAccountabilityHist po, long sysUserID) throws Exception {
		int index = bind(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		// No updated row means no row has this ID. This is raised as a SQLException with the
		// vendor code NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, WearerAccountabilityHist po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// A missing row is raised with the vendor code NO_DATA_FOUND instead of leaving po
			// unchanged. Only the result set is closed; the statement is passed in and left open
			// for the caller.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<WearerAccountabilityHist> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<WearerAccountabilityHist> result = new ArrayList<>();
		try {
			String where = getSQLWhere(sc);
			// When getSQLWhere returns null, no WHERE clause is added and every row is read. Rows
			// with the same delivery date are sorted by ID, so their order is stable.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from WEARERACCOUNTABILITYHIST WAH" + (where != null ? " where " + where : "")
					+ " order by WAH.DELIVERYDATE, WAH.WEARERACCOUNTABILITYHIST_ID");
			// The markers exist only in the WHERE text, so values are bound only when that text is
			// present.
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				WearerAccountabilityHist wah = new WearerAccountabilityHist(rs.getLong(1));
				read(rs, wah);
				result.add(wah);
			}
		} catch (SQLException e) {
			// If handle returns instead of throwing, the rows read before the error are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Three property names map to qualified columns; any other name is returned as is.
		if ("wearer".equals(property)) {
			return "WAH.WEARER_ID";
		} else if ("routeControlID".equals(property)) {
			return "WAH.ROUTECONTROL_ID";
		} else if ("deliveryDate".equals(property)) {
			return "WAH.DELIVERYDATE";
		}
		return property;
	}

	@Override
	public List<DeliveryDateDTO> getWearerAccoutabilityHistForRa(List<Long> wearerIDs, int raStartYear, Date date, double prepRate)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getWearerAccoutabilityHistForRa");
	}

	@Override
	public void fillWearerAccountabilityQtyInForRouteControlID(long routeControlID, Date startDate, Date endDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("fillWearerAccountabilityQtyInForRouteControlID");
	}

	@Override
	public void fillWearerAccountabilityQtyOutForRouteControlID(long routeControlID) throws ServerArchipelException {
		throw new UnsupportedOperationException("fillWearerAccountabilityQtyOutForRouteControlID");
	}
}
