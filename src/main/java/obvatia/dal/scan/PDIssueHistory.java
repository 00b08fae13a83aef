/*
 * Maps issue history records to and from the ISSUEHISTORY table. The constructor sets the base
 * class's SQL; create and store bind the fourteen non-ID columns through bind, while loadInfo and
 * select rebuild objects through read, and both go by column position in the order of SELECT. NULL
 * in a reference column stands for no reference and is read back as null for object references and
 * -1 for plain IDs. Queries by criteria or by work order return records ordered by assign date and
 * then ID. Marking lines as invoiced and inserting many records both go through store and create
 * one record at a time.
 */
package obvatia.dal.scan;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Language;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.scan.IssueHistory;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.DTONumber;
import obvatia.dto.DTONumber2;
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
 * The persistence delegate of the issue history (table ISSUEHISTORY).
 */
@Repository
public class PDIssueHistory extends PersistenceDelegate<IssueHistory> implements IPDIssueHistory {

	/**
	 * Column positions 1 to 15 used by read, with the ID first and the stamp columns last.
	 */
	private static final String SELECT = "select ISSUEHISTORY_ID, CUSTOMER_ID, UNIQUEITEM_ID, WORKORDER_ID, REASONCODE_ID, FORBUSINESSUNIT_ID, PROCESSBUSINESSUNIT_ID, QUANTITY, ASSIGNDATE, AMOUNT, EXCHANGECHARGESTATUS, EXCHANGECHARGEPRICE, INVOICEHEADER_ID, SYSTEMUSER_ID, TIMESTAMP"
			+ " from ISSUEHISTORY";

	public PDIssueHistory() {
		// Fifteen columns with the ID first; STORE lists the same fourteen others and moves the ID
		// to its where clause.
		CREATE = "insert into ISSUEHISTORY (ISSUEHISTORY_ID, CUSTOMER_ID, UNIQUEITEM_ID, WORKORDER_ID, REASONCODE_ID, FORBUSINESSUNIT_ID, PROCESSBUSINESSUNIT_ID, QUANTITY, ASSIGNDATE, AMOUNT, EXCHANGECHARGESTATUS, EXCHANGECHARGEPRICE, INVOICEHEADER_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(15) + ")";
		STORE = "update ISSUEHISTORY set CUSTOMER_ID = ?, UNIQUEITEM_ID = ?, WORKORDER_ID = ?, REASONCODE_ID = ?, FORBUSINESSUNIT_ID = ?, PROCESSBUSINESSUNIT_ID = ?, QUANTITY = ?, ASSIGNDATE = ?, AMOUNT = ?, EXCHANGECHARGESTATUS = ?, EXCHANGECHARGEPRICE = ?, INVOICEHEADER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where ISSUEHISTORY_ID = ?";
		REMOVE = "delete from ISSUEHISTORY where ISSUEHISTORY_ID = ?";
		LOAD = SELECT + " where ISSUEHISTORY_ID = ?";
		// Reads who last changed the row and when, locking it until the transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ISSUEHISTORY where ISSUEHISTORY_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, IssueHistory po, long sysUserID) throws Exception {
		// The new ID comes from getTableNextID on the transaction's connection and is set on po
		// before binding, so the returned ID is the inserted one.
		po.setID(getTableNextID(Transaction.getConnection(), "ISSUEHISTORY"));
		stmt.setLong(1, po.getID());
		// Fills placeholders 2 to 15 after the ID at 1.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, IssueHistory po, long sysUserID) throws Exception {
		// bind fills placeholders 1 to 14 and returns 15, the placeholder of ISSUEHISTORY_ID in
		// the where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No row updated means the record is gone, which is reported as a NO_DATA_FOUND SQL error.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the fourteen non-ID columns from index on, in CREATE and STORE order, and returns the
	 * index after the last. The user and current time are stamped on every call rather than taken
	 * from po.
	 */
	private static int bind(PreparedStatement stmt, int index, IssueHistory po, long sysUserID) throws SQLException {
		// A null referenced object becomes -1, which setID binds as NULL; the next five references
		// are handled the same way.
		setID(stmt, index++, po.getCustomer() != null ? po.getCustomer().getID() : -1);
		setID(stmt, index++, po.getUniqueItemID());
		setID(stmt, index++, po.getWorkOrderID());
		setID(stmt, index++, po.getReasonCode() != null ? po.getReasonCode().getID() : -1);
		setID(stmt, index++, po.getForBusinessUnit() != null ? po.getForBusinessUnit().getID() : -1);
		setID(stmt, index++, po.getProcessBusinessUnit() != null ? po.getProcessBusinessUnit().getID() : -1);
		stmt.setInt(index++, po.getQuantity());
		stmt.setDate(index++, po.getAssignDate());
		stmt.setDouble(index++, po.getAmount());
		stmt.setByte(index++, po.getExchangeChargeStatus());
		stmt.setDouble(index++, po.getExchangeChargePrice());
		setID(stmt, index++, po.getInvoiceHeaderID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Binds the ID of a record the object refers to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	/**
	 * getLong gives 0 for SQL NULL; wasNull turns that into -1, which setID binds back as NULL.
	 */
	private static long getID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		return rs.wasNull() ? -1 : id;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, IssueHistory po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				// The ID matched no row.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	/**
	 * Fills po from the current row by column position, leaving column 1, the ID, to the caller.
	 */
	private static IssueHistory read(ResultSet rs, IssueHistory po) throws SQLException {
		// A NULL or non-positive ID gives null rather than an object with an empty ID; the check
		// uses getID, and the object is built from the same column.
		po.setCustomer(getID(rs, 2) > 0 ? new Customer(rs.getLong(2)) : null);
		po.setUniqueItemID(getID(rs, 3));
		po.setWorkOrderID(getID(rs, 4));
		po.setReasonCode(getID(rs, 5) > 0 ? new ReasonCode(rs.getLong(5)) : null);
		po.setForBusinessUnit(getID(rs, 6) > 0 ? new BusinessUnit(rs.getLong(6)) : null);
		po.setProcessBusinessUnit(getID(rs, 7) > 0 ? new BusinessUnit(rs.getLong(7)) : null);
		po.setQuantity(rs.getInt(8));
		po.setAssignDate(rs.getDate(9));
		po.setAmount(rs.getDouble(10));
		po.setExchangeChargeStatus(rs.getByte(11));
		po.setExchangeChargePrice(rs.getDouble(12));
		po.setInvoiceHeaderID(getID(rs, 13));
		po.setSystemUserID(rs.getLong(14));
		po.setTimestamp(rs.getTimestamp(15));
		return po;
	}

	/**
	 * The records that sql (SELECT with its conditions) finds, with the values and then the
	 * conditions of sc (when not null) bound in order.
	 */
	private ArrayList<IssueHistory> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<IssueHistory> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// The values take placeholders 1 to n and the criteria start at n + 1, so sql must put
			// the values' conditions before those of the criteria.
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new IssueHistory(rs.getLong(1))));
			}
		} catch (Exception e) {
			// If handle does not throw, the rows read before the error are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			// Closes the result set and statement on every path.
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<IssueHistory> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// Criteria are bound only when they produced a where clause; the ID breaks ties between
		// records with the same assign date.
		return select(SELECT + (where != null ? " where " + where : "") + " order by ASSIGNDATE, ISSUEHISTORY_ID", where != null ? sc : null);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps criteria property names to columns, with object references mapping to their ID
		// columns; any other name passes through unchanged as the column name.
		switch (property) {
		case "customer":
			return "CUSTOMER_ID";
		case "uniqueItemID":
			return "UNIQUEITEM_ID";
		case "workOrderID":
			return "WORKORDER_ID";
		case "reasonCode":
			return "REASONCODE_ID";
		case "forBusinessUnit":
			return "FORBUSINESSUNIT_ID";
		case "processBusinessUnit":
			return "PROCESSBUSINESSUNIT_ID";
		case "quantity":
			return "QUANTITY";
		case "assignDate":
			return "ASSIGNDATE";
		case "amount":
			return "AMOUNT";
		case "exchangeChargeStatus":
			return "EXCHANGECHARGESTATUS";
		case "exchangeChargePrice":
			return "EXCHANGECHARGEPRICE";
		case "invoiceHeaderID":
			return "INVOICEHEADER_ID";
		default:
			return property;
		}
	}

	@Override
	public ArrayList<IssueHistory> getIssuedItemsForWorkOrder(long workOrderID) throws ServerArchipelException {
		// The work order ID is the only value and fills the single placeholder; no criteria are
		// bound.
		return select(SELECT + " where WORKORDER_ID = ? order by ASSIGNDATE, ISSUEHISTORY_ID", null, workOrderID);
	}

	@Override
	public void setLinesToInvoiced(List<IssueHistory> issueLines, InvoiceHeader invoice) throws ServerArchipelException {
		// Each line gets the invoice's ID and is stored on its own, so each store stamps it anew;
		// an empty list changes nothing.
		for (IssueHistory line : issueLines) {
			line.setInvoiceHeaderID(invoice.getID());
			store(line);
		}
	}

	@Override
	public void insertAllIssueHistoryInBatch(List<IssueHistory> issueHistoriesList) throws ServerArchipelException {
		// Runs one create per record, and each create draws its own ID in turn.
		for (IssueHistory issueHistory : issueHistoriesList) {
			create(issueHistory);
		}
	}

	@Override
	public void updateInCirculationDate(long productID, Date newInCirculationDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateInCirculationDate");
	}

	@Override
	public ArrayList getLinesToInvoice(BusinessUnit businessUnit, Customer customer, Date dateFrom, Date dateTo) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesToInvoice");
	}

	@Override
	public ArrayList getLinesToInvoice(BusinessUnit businessUnit, Customer customer, Date dateTo) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesToInvoice");
	}

	@Override
	public ArrayList getLinesToInvoice(BusinessUnit businessUnit, Customer customer, Date dateFrom, Date dateTo, ArrayList invoiceExceptions, boolean sendToImprint) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesToInvoice");
	}

	@Override
	public Date getMaxAssignDate(StockReservationPerGrade res) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMaxAssignDate");
	}

	@Override
	public ArrayList<IssueHistory> getAllForCloseShipment(long shipmentID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllForCloseShipment");
	}

	@Override
	public ArrayList getLinesStralforsExport_IssueHistory(long wearerId, long orderId, Language language) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesStralforsExport_IssueHistory");
	}

	@Override
	public ArrayList<IssueHistory> getCollectionMinimalInfo(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionMinimalInfo");
	}

	@Override
	public ArrayList<IssueHistory> getItemsOnShipmentList(ArrayList<DTONumber> orderIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("getItemsOnShipmentList");
	}

	@Override
	public ArrayList<IssueHistory> getItemsForWOShipmentList(long workOrderID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getItemsForWOShipmentList");
	}

	@Override
	public DTONumber2 getIssuedSubstituteItemsForWorkOrder(long workOrderNumber, long substituteID, long warehouseLocationID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getIssuedSubstituteItemsForWorkOrder");
	}

	@Override
	public void setLinesToInvoicedForSpecialSizeCharge(List<IssueHistory> linesToInvoice, InvoiceHeader invoice) throws ServerArchipelException {
		throw new UnsupportedOperationException("setLinesToInvoicedForSpecialSizeCharge");
	}

	@Override
	public void setLinesToInvoicedForExchangeCharge(List<IssueHistory> linesToInvoice, InvoiceHeader invoice) throws ServerArchipelException {
		throw new UnsupportedOperationException("setLinesToInvoicedForExchangeCharge");
	}
}
