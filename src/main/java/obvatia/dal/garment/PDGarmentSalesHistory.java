/*
 * Maps GarmentSalesHistory objects to rows of GARMENTSALESHISTORY and back. The constructor sets
 * the SQL strings inherited from PersistenceDelegate. Create and store both go through
 * createOrStore, which binds values in the order of COLUMNS. read maps a row in that same order
 * back to an object, turning each foreign key into an object that holds only its ID. query runs
 * any select on the Transaction connection and feeds each row through read, serving the criteria
 * search, the lookup by packing note line and work order line, and the lookup by packing note.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.Language;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.garment.DTOGarmentSalesHistory;
import obvatia.bl.garment.GarmentSalesHistory;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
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
import java.util.List;
import java.util.function.LongFunction;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the sales of garments (table GARMENTSALESHISTORY).
 */
@Repository
public final class PDGarmentSalesHistory extends PersistenceDelegate<GarmentSalesHistory> implements IPDGarmentSalesHistory {

	/**
	 * The column order here is the contract for createOrStore, read and the STORE list: values are
	 * bound and fetched by position, so adding or moving a name means moving the matching lines in
	 * all three. There are 25 names, with the ID first and SYSTEMUSER_ID, TIMESTAMP last.
	 */
	private static final String COLUMNS = "GARMENTSALESHISTORY_ID, PROCESSBUSINESSUNIT_ID, INVOICEBUSINESSUNIT_ID, CUSTOMER_ID, DEPARTMENT_ID,"
			+ " DISTRIBUTIONPOINT_ID, PRODUCT_ID, SIZEDEFINITION_ID, QUALITYGRADE_ID, SALESDATE, SALESPRICE, STATUS, YEAR, WEEK, DAY, QUANTITY, AMOUNT,"
			+ " STOCKROOM_ID, WORKORDERLINE_ID, REASONCODE_ID, PACKINGNOTELINE_ID, DISCOUNTPERCENTAGE, CURRENCY_ID, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Shared by LOAD and by every select built for query, so each of them returns the columns in
	 * the COLUMNS order that read expects.
	 */
	private static final String SELECT = "select " + COLUMNS + " from GARMENTSALESHISTORY";

	/**
	 * Fills the SQL strings kept by PersistenceDelegate; create, store and loadInfo receive
	 * statements already prepared, which is why those methods only bind and execute.
	 */
	public PDGarmentSalesHistory() {
		// The 25 passed to getParams equals the number of names in COLUMNS; on create the ID is
		// bound first, then the 24 other values.
		CREATE = "insert into GARMENTSALESHISTORY (" + COLUMNS + ") values (" + getParams(25) + ")";
		// Sets the same 24 non-key columns in COLUMNS order, so createOrStore binds them with one
		// sequence; the 25th parameter is the key in the where clause.
		STORE = "update GARMENTSALESHISTORY set PROCESSBUSINESSUNIT_ID = ?, INVOICEBUSINESSUNIT_ID = ?, CUSTOMER_ID = ?, DEPARTMENT_ID = ?,"
				+ " DISTRIBUTIONPOINT_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, QUALITYGRADE_ID = ?, SALESDATE = ?, SALESPRICE = ?, STATUS = ?, YEAR = ?,"
				+ " WEEK = ?, DAY = ?, QUANTITY = ?, AMOUNT = ?, STOCKROOM_ID = ?, WORKORDERLINE_ID = ?, REASONCODE_ID = ?, PACKINGNOTELINE_ID = ?,"
				+ " DISCOUNTPERCENTAGE = ?, CURRENCY_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where GARMENTSALESHISTORY_ID = ?";
		LOAD = SELECT + " where GARMENTSALESHISTORY_ID = ?";
		REMOVE = "delete from GARMENTSALESHISTORY where GARMENTSALESHISTORY_ID = ?";
		// Reads the last updater and time under a row lock; these are the two columns
		// createOrStore refreshes on every write.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from GARMENTSALESHISTORY where GARMENTSALESHISTORY_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps property paths used in selection criteria to column names. Unknown names fall
		// through unchanged, so a property that already equals a column name, such as "QUANTITY",
		// is used as written in the SQL.
		switch (property) {
		case "ID":
			return "GARMENTSALESHISTORY_ID";
		case "customer":
		case "customer.ID":
			return "CUSTOMER_ID";
		case "product.ID":
			return "PRODUCT_ID";
		case "sizeDefinition.ID":
			return "SIZEDEFINITION_ID";
		case "workOrderLine.ID":
			return "WORKORDERLINE_ID";
		case "packingNoteLine.ID":
			return "PACKINGNOTELINE_ID";
		case "status":
			return "STATUS";
		case "salesdate":
			return "SALESDATE";
		default:
			return property;
		}
	}

	/**
	 * Binds a reference as its ID. A null object, or an ID of zero or less, becomes SQL NULL, so
	 * an unsaved object with ID 0 is stored as no reference and later reads back as null through
	 * readRef.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	/**
	 * Binds every value and runs the insert or update. On create, the new ID comes from
	 * getTableNextID, is bound as parameter 1 and is written into history before execution, and
	 * the remaining values shift one place right. For example, SALESPRICE is parameter 11 on
	 * create and 10 on update.
	 */
	private long createOrStore(PreparedStatement stmt, GarmentSalesHistory history, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "GARMENTSALESHISTORY");
			stmt.setLong(index++, id);
			history.setID(id);
		}
		setID(stmt, index++, history.getProcessBusinessUnit());
		setID(stmt, index++, history.getInvoiceBusinessUnit());
		setID(stmt, index++, history.getCustomer());
		setID(stmt, index++, history.getDepartment());
		setID(stmt, index++, history.getDistributionPoint());
		setID(stmt, index++, history.getProduct());
		setID(stmt, index++, history.getSizeDefinition());
		setID(stmt, index++, history.getQualityGrade());
		stmt.setTimestamp(index++, history.getSalesdate());
		stmt.setDouble(index++, history.getSalesPrice());
		stmt.setInt(index++, history.getStatus());
		stmt.setInt(index++, history.getYear());
		stmt.setInt(index++, history.getWeek());
		stmt.setInt(index++, history.getDay());
		stmt.setInt(index++, history.getQuantity());
		stmt.setDouble(index++, history.getAmount());
		setID(stmt, index++, history.getStockRoom());
		setID(stmt, index++, history.getWorkOrderLine());
		setID(stmt, index++, history.getReasonCode());
		setID(stmt, index++, history.getPackingNoteLine());
		stmt.setDouble(index++, history.getDiscountPercentage());
		setID(stmt, index++, history.getCurrency());
		// The updater and the current time are written on every create and store; the timestamp
		// field of history itself is not changed here.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// On update the key is the 25th parameter, matching the where clause of STORE.
		if (!createOperation) {
			stmt.setLong(index++, history.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that matches no row means no row has that ID; it is reported as NO_DATA_FOUND.
		// The row count of an insert is not checked.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// Returns 0 on store, because only create draws an ID.
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, GarmentSalesHistory po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, GarmentSalesHistory po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	/**
	 * Turns a nullable ID column into a reference object holding only the ID, or into null when
	 * the column is SQL NULL. wasNull is needed because getLong returns 0 for NULL.
	 */
	private static <P> P readRef(ResultSet rs, int index, LongFunction<P> factory) throws SQLException {
		long id = rs.getLong(index);
		return rs.wasNull() ? null : factory.apply(id);
	}

	/**
	 * Fills every field except the ID from a row laid out as COLUMNS. It starts at column 2
	 * because callers read column 1 themselves or already hold the object. Plain numeric columns
	 * that are NULL arrive as 0.
	 */
	private GarmentSalesHistory read(ResultSet rs, GarmentSalesHistory history) throws SQLException {
		int index = 2;
		history.setProcessBusinessUnit(readRef(rs, index++, BusinessUnit::new));
		history.setInvoiceBusinessUnit(readRef(rs, index++, BusinessUnit::new));
		history.setCustomer(readRef(rs, index++, Customer::new));
		history.setDepartment(readRef(rs, index++, Department::new));
		history.setDistributionPoint(readRef(rs, index++, DistributionPoint::new));
		history.setProduct(readRef(rs, index++, Product::new));
		history.setSizeDefinition(readRef(rs, index++, SizeDefinition::new));
		history.setQualityGrade(readRef(rs, index++, QualityGrade::new));
		history.setSalesdate(rs.getTimestamp(index++));
		history.setSalesPrice(rs.getDouble(index++));
		history.setStatus(rs.getInt(index++));
		history.setYear(rs.getInt(index++));
		history.setWeek(rs.getInt(index++));
		history.setDay(rs.getInt(index++));
		history.setQuantity(rs.getInt(index++));
		history.setAmount(rs.getDouble(index++));
		history.setStockRoom(readRef(rs, index++, StockRoom::new));
		history.setWorkOrderLine(readRef(rs, index++, WorkOrderLine::new));
		history.setReasonCode(readRef(rs, index++, ReasonCode::new));
		history.setPackingNoteLine(readRef(rs, index++, PackingNoteLine::new));
		history.setDiscountPercentage(rs.getDouble(index++));
		history.setCurrency(readRef(rs, index++, Currency::new));
		history.setSystemUserID(rs.getLong(index++));
		history.setTimestamp(rs.getTimestamp(index++));
		return history;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, GarmentSalesHistory po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Runs a select with the COLUMNS layout and builds a new object per row, using column 1 as its
	 * ID. Positional params are bound first, then the criteria variables; each caller supplies
	 * only one of the two. Exceptions go to ExceptionHandlerServer.handle, and the statement and
	 * result set are closed in every case.
	 */
	private ArrayList<GarmentSalesHistory> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<GarmentSalesHistory> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			// Variables are bound only when getSQLWhere yields a clause, the same test
			// getCollection uses to append the where part, so the placeholders and bindings match.
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new GarmentSalesHistory(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<GarmentSalesHistory> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// Ordering by SALESDATE, then by ID, gives a fixed order when several sales share a date.
		return query(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by SALESDATE, GARMENTSALESHISTORY_ID", sc);
	}

	/**
	 * The sale booked for the packing note line and the work order line, or null.
	 */
	@Override
	public GarmentSalesHistory getGarmentSalesHistoryForFacilityServices(long packingNoteLineID, long workOrderLineID) throws ServerArchipelException {
		// Several rows may match the pair; the one with the lowest ID is returned, and null is
		// returned when none match.
		ArrayList<GarmentSalesHistory> lines = query(SELECT + " where PACKINGNOTELINE_ID = ? and WORKORDERLINE_ID = ? order by GARMENTSALESHISTORY_ID",
				null, packingNoteLineID, workOrderLineID);
		return lines.isEmpty() ? null : lines.get(0);
	}

	/**
	 * The sales of the packing note, by its lines.
	 */
	@Override
	public List<GarmentSalesHistory> getLinesForPackingNote(long packingNoteID) throws ServerArchipelException {
		// The subquery yields the lines of the packing note, so sales with a NULL
		// PACKINGNOTELINE_ID never match.
		return query(SELECT + " where PACKINGNOTELINE_ID in (select PACKINGNOTELINE_ID from PACKINGNOTELINE where PACKINGNOTE_ID = ?)"
				+ " order by GARMENTSALESHISTORY_ID", null, packingNoteID);
	}

	/**
	 * The invoicing, export and check methods from here to the end of the class are not served by
	 * this delegate. Each throws UnsupportedOperationException, which is unchecked and so passes
	 * any handler that only catches ServerArchipelException.
	 */
	@Override
	public ArrayList getLinesToInvoice(BusinessUnit businessUnit, Customer customer, Date startDate, Date endDate, boolean invoiceAlreadyPrinted)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("PDGarmentSalesHistory.getLinesToInvoice");
	}

	@Override
	public ArrayList getLinesToInvoice(BusinessUnit businessUnit, Customer customer, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDGarmentSalesHistory.getLinesToInvoice");
	}

	@Override
	public void setLinesToInvoiced(List purchaseOrderLinesToInvoice, InvoiceHeader inv) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDGarmentSalesHistory.setLinesToInvoiced");
	}

	@Override
	public ArrayList getLinesToInvoice(BusinessUnit businessUnit, Customer customer, Date startDate, Date endDate, boolean invoiceAlreadyPrinted,
			ArrayList endDates) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDGarmentSalesHistory.getLinesToInvoice");
	}

	@Override
	public void setLinesToInvoicedForWO(List purchaseOrderLinesToInvoice, InvoiceHeader inv) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDGarmentSalesHistory.setLinesToInvoicedForWO");
	}

	@Override
	public ArrayList getLinesStralforsExport_Sales(long businessUnitId, long customerId, Language language) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDGarmentSalesHistory.getLinesStralforsExport_Sales");
	}

	@Override
	public boolean areIssuedItemsforSalesOrder(long salesOrderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDGarmentSalesHistory.areIssuedItemsforSalesOrder");
	}

	@Override
	public void updateGarmentSalesHistoryForPackingNote(List<PackingNoteLine> packingNoteLines) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDGarmentSalesHistory.updateGarmentSalesHistoryForPackingNote");
	}

	@Override
	public void setLinesToInvoicedForSalesOrder(List<DTOGarmentSalesHistory> purchaseOrderLinesToInvoice, InvoiceHeader inv) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDGarmentSalesHistory.setLinesToInvoicedForSalesOrder");
	}

	@Override
	public boolean existsGarmentSalesHistory(long uniqueItemId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDGarmentSalesHistory.existsGarmentSalesHistory");
	}

	@Override
	public boolean existsAtLeastOneInvoice(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDGarmentSalesHistory.existsAtLeastOneInvoice");
	}
}
