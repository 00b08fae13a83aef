/*
 * Reads and writes the links between a service event charge and rental quantity adjustments, each
 * link with a quantity, and gathers the linked adjustments due for invoicing. PDPOChild runs
 * insert, update and delete through create and store, both of which use bind; bind also writes the
 * parent charge ID onto the object. Select and read turn rows into objects in COLUMNS order. The
 * invoice query joins the charge, link, adjustment, distribution point line, distribution point
 * and department. A second pass then loads each distinct line and cost center once and attaches
 * them to the rows.
 */
package obvatia.dal.customer.serviceevent;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.ProductListPerDistributionPoint;
import obvatia.bl.customer.RentalQuantityAdjustment;
import obvatia.bl.customer.serviceevent.SECRentalQtyAdjustment;
import obvatia.bl.invgen.line.serviceevent.SECRentalQtyAdjustmentForInvoiceDTO;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The rental quantity adjustments charged by the service event charges (SECRENTALQTYADJUSTMENT,
 * children of SERVICEEVENTCHARGE), and what of them is to be invoiced.
 */
@Repository
public class PDSECRentalQtyAdjustment extends PDPOChild<SECRentalQtyAdjustment> implements IPDSECRentalQtyAdjustment {

	/**
	 * Six columns, read by position in read.
	 */
	private static final String COLUMNS = "SRQA.SECRENTALQTYADJUSTMENT_ID, SRQA.SERVICEEVENTCHARGE_ID, SRQA.RENTALQUANTITYADJUSTMENT_ID, SRQA.QUANTITY, "
			+ "SRQA.SYSTEMUSER_ID, SRQA.TIMESTAMP";

	/**
	 * The insert takes six placeholders with the ID first; the update binds the ID last.
	 */
	public PDSECRentalQtyAdjustment() {
		super("insert into SECRENTALQTYADJUSTMENT (SECRENTALQTYADJUSTMENT_ID, SERVICEEVENTCHARGE_ID, RENTALQUANTITYADJUSTMENT_ID, QUANTITY, "
				+ "SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(6) + ")",
				"update SECRENTALQTYADJUSTMENT set SERVICEEVENTCHARGE_ID = ?, RENTALQUANTITYADJUSTMENT_ID = ?, QUANTITY = ?, SYSTEMUSER_ID = ?, "
						+ "TIMESTAMP = ? where SECRENTALQTYADJUSTMENT_ID = ?",
				"delete from SECRENTALQTYADJUSTMENT where SECRENTALQTYADJUSTMENT_ID = ?");
		LOAD = "select " + COLUMNS + " from SECRENTALQTYADJUSTMENT SRQA where SRQA.SECRENTALQTYADJUSTMENT_ID = ?";
		// REMOVE_ALL deletes every link of one service event charge, the parent.
		REMOVE_ALL = "delete from SECRENTALQTYADJUSTMENT where SERVICEEVENTCHARGE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SECRENTALQTYADJUSTMENT where SECRENTALQTYADJUSTMENT_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, SECRentalQtyAdjustment adjustment, long sysUserID) throws Exception {
		// The new ID is set on the object before binding, so the caller holds it.
		long id = getTableNextID(Transaction.getConnection(), "SECRENTALQTYADJUSTMENT");
		adjustment.setID(id);
		stmt.setLong(1, id);
		// bind fills placeholders 2 to 6.
		bind(stmt, 2, parentID, adjustment, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, SECRentalQtyAdjustment adjustment, long sysUserID) throws Exception {
		// Starting at 1, bind returns 6, the placeholder of the where-clause ID.
		int index = bind(stmt, 1, parentID, adjustment, sysUserID);
		stmt.setLong(index, adjustment.getID());
		// No updated row means no row has this ID; it is reported with the no-data-found code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Writes the parent ID onto the adjustment before binding, so after create or store
	 * getParentID gives the charge it was stored under.
	 */
	private static int bind(PreparedStatement stmt, int index, long parentID, SECRentalQtyAdjustment adjustment, long sysUserID) throws SQLException {
		adjustment.setServiceEventChargeID(parentID);
		stmt.setLong(index++, parentID);
		// The rental quantity adjustment must be set; a null one fails here with a
		// NullPointerException.
		stmt.setLong(index++, adjustment.getRentalQuantityAdjustment().getID());
		stmt.setInt(index++, adjustment.getQuantity());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static SECRentalQtyAdjustment read(ResultSet rs) throws SQLException {
		int index = 1;
		// The rental quantity adjustment is made from its ID only.
		SECRentalQtyAdjustment adjustment = new SECRentalQtyAdjustment(rs.getLong(index++));
		adjustment.setServiceEventChargeID(rs.getLong(index++));
		adjustment.setRentalQuantityAdjustment(new RentalQuantityAdjustment(rs.getLong(index++)));
		adjustment.setQuantity(rs.getInt(index++));
		adjustment.setSystemUserID(rs.getLong(index++));
		adjustment.setTimestamp(rs.getTimestamp(index));
		return adjustment;
	}

	/**
	 * The values fill the first placeholders and the criteria follow. If the handler returns
	 * instead of throwing, the rows read before the error come back.
	 */
	private List<SECRentalQtyAdjustment> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<SECRentalQtyAdjustment> adjustments = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				adjustments.add(read(rs));
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return adjustments;
	}

	@Override
	public List<SECRentalQtyAdjustment> loadAll(long serviceEventChargeID) throws ServerArchipelException {
		// Every link of one charge, ordered by link ID.
		return select("select " + COLUMNS + " from SECRENTALQTYADJUSTMENT SRQA where SRQA.SERVICEEVENTCHARGE_ID = ? order by SRQA.SECRENTALQTYADJUSTMENT_ID",
				null, serviceEventChargeID);
	}

	@Override
	public void load(SECRentalQtyAdjustment adjustment) throws ServerArchipelException {
		// Loads into a new object and copies its fields onto the caller's object.
		List<SECRentalQtyAdjustment> found = select(LOAD, null, adjustment.getID());
		if (found.isEmpty()) {
			// With no row, the handler gets no-data-found with the logging flag; if it returns,
			// the object is left unchanged.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		SECRentalQtyAdjustment row = found.get(0);
		adjustment.setServiceEventChargeID(row.getServiceEventChargeID());
		adjustment.setRentalQuantityAdjustment(row.getRentalQuantityAdjustment());
		adjustment.setQuantity(row.getQuantity());
		adjustment.setSystemUserID(row.getSystemUserID());
		adjustment.setTimestamp(row.getTimestamp());
	}

	@Override
	public ArrayList<SECRentalQtyAdjustment> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// Without a where clause every row is read, grouped by charge.
		return new ArrayList<>(select("select " + COLUMNS + " from SECRENTALQTYADJUSTMENT SRQA" + (sqlWhere != null ? " where " + sqlWhere : "")
				+ " order by SRQA.SERVICEEVENTCHARGE_ID, SRQA.SECRENTALQTYADJUSTMENT_ID", sqlWhere != null ? sc : null));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only these three properties can be used in criteria; quantity and any other name throw.
		switch (property) {
		case "id":
			return "SRQA.SECRENTALQTYADJUSTMENT_ID";
		case "serviceEventCharge":
			return "SRQA.SERVICEEVENTCHARGE_ID";
		case "rentalQuantityAdjustment":
			return "SRQA.RENTALQUANTITYADJUSTMENT_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// There is no -1 fallback here; the charge ID held on the object is used as it is.
		return ((SECRentalQtyAdjustment) po).getServiceEventChargeID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return String.valueOf(po);
	}

	/**
	 * The adjustments of the customer's open service event charges of the type (1 increase, 2
	 * decrease) made up to the end of the invoice period; earlier ones not invoiced yet are due as
	 * well, so the start of the period does not limit them. Each comes with its distribution point
	 * line (product, size and finishing method loaded) and the cost center of its department.
	 */
	@Override
	public List<SECRentalQtyAdjustmentForInvoiceDTO> getServiceEventChargeRQAForInvoice(long customerID, Date startDate, Date endDate, int type)
			throws ServerArchipelException {
		List<SECRentalQtyAdjustmentForInvoiceDTO> result = new ArrayList<>();
		// These caches are keyed by ID, so each line and cost center is loaded once, however many
		// rows share it.
		Map<Long, ProductListPerDistributionPoint> lines = new HashMap<>();
		Map<Long, CostCenter> costCenters = new HashMap<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<long[]> references = new ArrayList<>();
		try {
			// Takes only charges of the customer and type with status 0, and only adjustments
			// dated on or before endDate. Rows come by adjustment date, then by charge, then by
			// link.
			stmt = Transaction.getConnection().prepareStatement("select SEC.SERVICEEVENTCHARGE_ID, SRQA.QUANTITY, RQA.ADJUSTMENTDATE, "
					+ "RQA.PRODUCTLISTPERDISTRIBPOINT_ID, DEP.COSTCENTER_ID from SERVICEEVENTCHARGE SEC "
					+ "join SECRENTALQTYADJUSTMENT SRQA on SRQA.SERVICEEVENTCHARGE_ID = SEC.SERVICEEVENTCHARGE_ID "
					+ "join RENTALQUANTITYADJUSTMENT RQA on RQA.RENTALQUANTITYADJUSTMENT_ID = SRQA.RENTALQUANTITYADJUSTMENT_ID "
					+ "join PRODUCTLISTPERDISTRIBPOINT PLPD on PLPD.PRODUCTLISTPERDISTRIBPOINT_ID = RQA.PRODUCTLISTPERDISTRIBPOINT_ID "
					+ "join DISTRIBUTIONPOINT DIP on DIP.DISTRIBUTIONPOINT_ID = PLPD.DISTRIBUTIONPOINT_ID "
					+ "join DEPARTMENT DEP on DEP.DEPARTMENT_ID = DIP.DEPARTMENT_ID "
					+ "where SEC.CUSTOMER_ID = ? and SEC.TYPE = ? and SEC.STATUS = 0 and RQA.ADJUSTMENTDATE <= ? "
					+ "order by RQA.ADJUSTMENTDATE, SEC.SERVICEEVENTCHARGE_ID, SRQA.SECRENTALQTYADJUSTMENT_ID");
			int index = 1;
			stmt.setLong(index++, customerID);
			stmt.setInt(index++, type);
			stmt.setDate(index, endDate);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The DTO gets the charge, quantity and date now; its line and cost center are
				// attached in the second pass.
				SECRentalQtyAdjustmentForInvoiceDTO dto = new SECRentalQtyAdjustmentForInvoiceDTO();
				dto.setServiceEventChargeID(rs.getLong(1));
				dto.setQuantity(rs.getInt(2));
				dto.setAdjustmentDate(rs.getDate(3));
				long costCenterID = rs.getLong(5);
				// The line and cost center IDs go into references at the same position as the DTO
				// in result, so the second loop pairs them by index.
				references.add(new long[] { rs.getLong(4), rs.wasNull() ? -1 : costCenterID });
				result.add(dto);
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Runs after the statement and result set are closed, loading the referenced objects with
		// genericLoadInfo.
		for (int i = 0; i < result.size(); i++) {
			long lineID = references.get(i)[0];
			long costCenterID = references.get(i)[1];
			// Example: five adjustments on two lines cause two line loads, and rows on the same
			// line share one object.
			ProductListPerDistributionPoint line = lines.get(lineID);
			if (line == null) {
				// A newly loaded line also has genericLoadInfo called on its product, size
				// definition and finishing method when they are present.
				line = genericLoadInfo(new ProductListPerDistributionPoint(lineID));
				if (line.getProduct() != null) {
					genericLoadInfo(line.getProduct());
				}
				if (line.getSizeDefinition() != null) {
					genericLoadInfo(line.getSizeDefinition());
				}
				if (line.getFinishingMethod() != null) {
					genericLoadInfo(line.getFinishingMethod());
				}
				lines.put(lineID, line);
			}
			result.get(i).setProductListPerDistributionPoint(line);
			// A cost center is attached only for a positive ID; otherwise the DTO's cost center
			// stays unset.
			if (costCenterID > 0) {
				CostCenter costCenter = costCenters.get(costCenterID);
				if (costCenter == null) {
					// A loaded cost center is cached, so later rows of the same department reuse
					// it.
					costCenter = genericLoadInfo(new CostCenter(costCenterID));
					costCenters.put(costCenterID, costCenter);
				}
				result.get(i).setCostCenter(costCenter);
			}
		}
		return result;
	}
}
