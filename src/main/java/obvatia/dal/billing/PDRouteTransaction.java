/*
 * Maps ROUTETRANSACTION rows to RouteTransaction objects and back; a row holds many reference
 * columns plus generic string, number, double and date values. create and store write through the
 * shared bind, and readRow reads for both loadInfo and select, so all of them depend on the order
 * of COLUMNS. select also serves getCollection, whose where clause comes from SelectionCriteria
 * and the column names of getDBColumnByProperty. It serves the filtered queries for payment and
 * one-off order transactions too. Process status changes are direct updates through
 * setProcessStatus, keyed by transaction or by invoice header, and they also stamp the processing
 * time.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.RouteTransaction;
import obvatia.bl.billing.RouteTransactionType;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.garment.MobileDevice;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerInventory;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.delivery.DTORouteCheckInCounts;
import obvatia.dto.ra.TransactionDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the transactions of the Route Assistant (ROUTETRANSACTION). A
 * transaction is approved with APPROVALSTATUS 1; its PROCESSSTATUS is 0 until it is processed into
 * the program, then 1, or 3 when processing failed (with PROCESSERRORMESSAGE).
 */
@Repository
public class PDRouteTransaction extends PersistenceDelegate<RouteTransaction> implements IPDRouteTransaction {

	/**
	 * APPROVED and PROCESSED share the value 1, but they are compared against different columns.
	 */
	private static final int APPROVED = 1;

	private static final int NOT_PROCESSED = 0;

	private static final int PROCESSED = 1;

	/**
	 * Marks failed processing; updateRouteTransactionStatusAsError writes it together with the
	 * message.
	 */
	private static final int PROCESS_ERROR = 3;

	/**
	 * The RT alias lets one list serve all the selects. Its order sets the positions bind and
	 * readRow use: the key is first at 1 and TIMESTAMP is last at 32.
	 */
	private static final String COLUMNS = "RT.ROUTETRANSACTION_ID, RT.ROUTETRANSACTIONTYPE_ID, RT.ROUTECONTROL_ID, RT.STOP_ID, RT.CUSTOMER_LINK_ID,"
			+ " RT.WEARER_ID, RT.WEARERINVENTORY_ID, RT.REASONCODE_ID, RT.INVOICEHEADER_ID, RT.MOBILEDEVICE_ID, RT.DEVICETRANSACTION_ID,"
			+ " RT.STRINGVALUE1, RT.STRINGVALUE2, RT.STRINGVALUE3, RT.NUMBERVALUE1, RT.NUMBERVALUE2, RT.NUMBERVALUE3, RT.NUMBERVALUE4,"
			+ " RT.NUMBERVALUE5, RT.NUMBERVALUE12, RT.DOUBLEVALUE1, RT.DATEVALUE1, RT.APPROVALSTATUS, RT.APPROVEDBYSYSTEMUSER_ID,"
			+ " RT.APPROVALTIMESTAMP, RT.CREATIONSYSTEMUSER_ID, RT.PDACREATIONTIMESTAMP, RT.IMPORTEDTIMESTAMP, RT.PROCESSSTATUS,"
			+ " RT.PROCESSERRORMESSAGE, RT.SYSTEMUSER_ID, RT.TIMESTAMP";

	public PDRouteTransaction() {
		// Removing the RT. prefix turns the select list into the insert's column list of 32
		// columns, key included.
		CREATE = "insert into ROUTETRANSACTION (" + COLUMNS.replace("RT.", "") + ") values (" + getParams(32) + ")";
		LOAD = "select " + COLUMNS + " from ROUTETRANSACTION RT where RT.ROUTETRANSACTION_ID = ?";
		// The update has 31 set values, then the key as the 32nd parameter, which is the index
		// bind returns when it starts at 1.
		STORE = "update ROUTETRANSACTION set ROUTETRANSACTIONTYPE_ID = ?, ROUTECONTROL_ID = ?, STOP_ID = ?, CUSTOMER_LINK_ID = ?, WEARER_ID = ?,"
				+ " WEARERINVENTORY_ID = ?, REASONCODE_ID = ?, INVOICEHEADER_ID = ?, MOBILEDEVICE_ID = ?, DEVICETRANSACTION_ID = ?,"
				+ " STRINGVALUE1 = ?, STRINGVALUE2 = ?, STRINGVALUE3 = ?, NUMBERVALUE1 = ?, NUMBERVALUE2 = ?, NUMBERVALUE3 = ?, NUMBERVALUE4 = ?,"
				+ " NUMBERVALUE5 = ?, NUMBERVALUE12 = ?, DOUBLEVALUE1 = ?, DATEVALUE1 = ?, APPROVALSTATUS = ?, APPROVEDBYSYSTEMUSER_ID = ?,"
				+ " APPROVALTIMESTAMP = ?, CREATIONSYSTEMUSER_ID = ?, PDACREATIONTIMESTAMP = ?, IMPORTEDTIMESTAMP = ?, PROCESSSTATUS = ?,"
				+ " PROCESSERRORMESSAGE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where ROUTETRANSACTION_ID = ?";
		REMOVE = "delete from ROUTETRANSACTION where ROUTETRANSACTION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ROUTETRANSACTION where ROUTETRANSACTION_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, RouteTransaction rt, long sysUserID) throws Exception {
		// The key comes from getTableNextID and is stored on the object before binding, so the
		// caller sees the new ID.
		long id = getTableNextID(Transaction.getConnection(), "ROUTETRANSACTION");
		rt.setID(id);
		stmt.setLong(1, id);
		// For example, a transaction carrying user 0 and a null timestamp is inserted with
		// sysUserID and the current time, while one carrying user 12 is inserted with 12.
		bind(stmt, 2, rt, rt.getSystemUserID() > 0 ? rt.getSystemUserID() : sysUserID,
				rt.getTimestamp() != null ? rt.getTimestamp() : new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, RouteTransaction rt, long sysUserID) throws Exception {
		// An update always uses the caller's user and the current time, whatever the object
		// carries. Zero rows changed means no such ID.
		stmt.setLong(bind(stmt, 1, rt, sysUserID, new Timestamp(System.currentTimeMillis())), rt.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the columns after the key. A new transaction keeps the user and time it carries (those
	 * of the Route Assistant that recorded it) when it has them.
	 */
	private int bind(PreparedStatement stmt, int index, RouteTransaction rt, long sysUserID, Timestamp timestamp) throws SQLException {
		// Binding starts at position 2 for create and at 1 for store. The 31 values end with user
		// and time, so the returned index is 33 or 32.
		setID(stmt, index++, rt.getRouteTransactionType());
		setID(stmt, index++, rt.getRouteControl());
		setID(stmt, index++, rt.getStop());
		setID(stmt, index++, rt.getCustomerLink());
		setID(stmt, index++, rt.getWearer());
		setID(stmt, index++, rt.getWearerInventory());
		setID(stmt, index++, rt.getReasonCode());
		setID(stmt, index++, rt.getInvoiceHeader());
		setID(stmt, index++, rt.getMobileDevice());
		// These values go through setLong and setDouble, so they are never written as NULL; only
		// the references, strings and dates can be NULL.
		stmt.setLong(index++, rt.getDeviceTransaction_ID());
		stmt.setString(index++, rt.getStringValue1());
		stmt.setString(index++, rt.getStringValue2());
		stmt.setString(index++, rt.getStringValue3());
		stmt.setLong(index++, rt.getNumberValue1());
		stmt.setLong(index++, rt.getNumberValue2());
		stmt.setLong(index++, rt.getNumberValue3());
		stmt.setLong(index++, rt.getNumberValue4());
		stmt.setLong(index++, rt.getNumberValue5());
		stmt.setLong(index++, rt.getNumberValue12());
		stmt.setDouble(index++, rt.getDoubleValue1());
		// toTimestamp turns a null date into null, which setTimestamp writes as SQL NULL.
		stmt.setTimestamp(index++, toTimestamp(rt.getDateValue1()));
		stmt.setInt(index++, rt.getApprovalStatus());
		stmt.setLong(index++, rt.getApprovedBySystemUserID());
		stmt.setTimestamp(index++, toTimestamp(rt.getApprovalTimestamp()));
		stmt.setLong(index++, rt.getCreationSystemUserID());
		stmt.setTimestamp(index++, toTimestamp(rt.getPdaCreationTimestamp()));
		stmt.setTimestamp(index++, toTimestamp(rt.getImportedTimestamp()));
		stmt.setInt(index++, rt.getProcessStatus());
		stmt.setString(index++, rt.getProcessErrorMessage());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, timestamp);
		return index;
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	/**
	 * Together with toLocalDateTime, null stays null in both directions, so an empty date column
	 * reads back as null.
	 */
	private static Timestamp toTimestamp(LocalDateTime dateTime) {
		return dateTime != null ? Timestamp.valueOf(dateTime) : null;
	}

	private static LocalDateTime toLocalDateTime(Timestamp timestamp) {
		return timestamp != null ? timestamp.toLocalDateTime() : null;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, RouteTransaction rt) throws Exception {
		stmt.setLong(1, rt.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Sharing readRow with select means a single row and a list are mapped the same way.
			readRow(rs, rt);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<RouteTransaction> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// When sc yields no where clause, the criteria are not passed on and nothing is bound.
		// Ordering by key keeps lists in a stable order.
		return select("select " + COLUMNS + " from ROUTETRANSACTION RT" + (sqlWhere != null ? " where " + sqlWhere : "") + " order by RT.ROUTETRANSACTION_ID",
				sqlWhere != null ? sc : null);
	}

	/**
	 * The transactions that sql (a select of COLUMNS) reads, with the where clause of sc bound when
	 * given, else the values bound in their order.
	 */
	private ArrayList<RouteTransaction> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<RouteTransaction> result = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// The criteria bind first, and values then bind from position 1, so a caller gives
			// either sc or values, as every caller in this class does.
			if (sc != null) {
				doBindVariables(stmt, sc);
			}
			for (int i = 0; i < values.length; i++) {
				// setObject binds each boxed value, such as a Long ID or an Integer status, by its
				// Java type.
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each row gets a new object, and readRow also sets its ID from column 1.
				RouteTransaction rt = new RouteTransaction();
				readRow(rs, rt);
				result.add(rt);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	private void readRow(ResultSet rs, RouteTransaction rt) throws SQLException {
		// index follows COLUMNS, from the key at 1 to TIMESTAMP at 32.
		int index = 1;
		rt.setID(rs.getLong(index++));
		// getLong returns 0 for NULL, so wasNull after each reference read decides between null
		// and an object holding only the ID.
		long id = rs.getLong(index++);
		rt.setRouteTransactionType(rs.wasNull() ? null : new RouteTransactionType(id));
		id = rs.getLong(index++);
		rt.setRouteControl(rs.wasNull() ? null : new RouteControl(id));
		id = rs.getLong(index++);
		rt.setStop(rs.wasNull() ? null : new Stop(id));
		id = rs.getLong(index++);
		rt.setCustomerLink(rs.wasNull() ? null : new CustomerLink(id));
		id = rs.getLong(index++);
		rt.setWearer(rs.wasNull() ? null : new Wearer(id));
		id = rs.getLong(index++);
		rt.setWearerInventory(rs.wasNull() ? null : new WearerInventory(id));
		id = rs.getLong(index++);
		rt.setReasonCode(rs.wasNull() ? null : new ReasonCode(id));
		id = rs.getLong(index++);
		rt.setInvoiceHeader(rs.wasNull() ? null : new InvoiceHeader(id));
		id = rs.getLong(index++);
		rt.setMobileDevice(rs.wasNull() ? null : new MobileDevice(id));
		rt.setDeviceTransaction_ID(rs.getLong(index++));
		rt.setStringValue1(rs.getString(index++));
		rt.setStringValue2(rs.getString(index++));
		rt.setStringValue3(rs.getString(index++));
		rt.setNumberValue1(rs.getLong(index++));
		rt.setNumberValue2(rs.getLong(index++));
		rt.setNumberValue3(rs.getLong(index++));
		rt.setNumberValue4(rs.getLong(index++));
		rt.setNumberValue5(rs.getLong(index++));
		rt.setNumberValue12(rs.getLong(index++));
		rt.setDoubleValue1(rs.getDouble(index++));
		rt.setDateValue1(toLocalDateTime(rs.getTimestamp(index++)));
		rt.setApprovalStatus(rs.getInt(index++));
		rt.setApprovedBySystemUserID(rs.getLong(index++));
		rt.setApprovalTimestamp(toLocalDateTime(rs.getTimestamp(index++)));
		rt.setCreationSystemUserID(rs.getLong(index++));
		rt.setPdaCreationTimestamp(toLocalDateTime(rs.getTimestamp(index++)));
		rt.setImportedTimestamp(toLocalDateTime(rs.getTimestamp(index++)));
		rt.setProcessStatus(rs.getInt(index++));
		rt.setProcessErrorMessage(rs.getString(index++));
		rt.setSystemUserID(rs.getLong(index++));
		// The last read uses index without incrementing it, which is position 32.
		rt.setTimestamp(rs.getTimestamp(index));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Turns a property name into its aliased column; processStatus and processedStatus both
		// give RT.PROCESSSTATUS.
		switch (property) {
		case "ID":
			return "RT.ROUTETRANSACTION_ID";
		case "routeTransactionType":
			return "RT.ROUTETRANSACTIONTYPE_ID";
		case "routeControl":
			return "RT.ROUTECONTROL_ID";
		case "stop":
			return "RT.STOP_ID";
		case "customerLink":
			return "RT.CUSTOMER_LINK_ID";
		case "invoiceHeader":
			return "RT.INVOICEHEADER_ID";
		case "approvalStatus":
			return "RT.APPROVALSTATUS";
		case "processStatus":
		case "processedStatus":
			return "RT.PROCESSSTATUS";
		default:
			// Any name not listed is returned unchanged.
			return property;
		}
	}

	@Override
	public void updateRouteTransaction(RouteTransaction rt) throws ServerArchipelException {
		store(rt);
	}

	/**
	 * The approved, not yet processed transactions of the invoice that apply a payment: the AR
	 * transaction paid (NUMBERVALUE1) and the amount applied (DOUBLEVALUE1).
	 */
	@Override
	public List<RouteTransaction> getApplyPaymentTransactionsForRoute(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		// Payment rows are picked by a positive NUMBERVALUE1 and a nonzero DOUBLEVALUE1, so
		// negative amounts are included. The three placeholders take the invoice ID, then 1, then
		// 0.
		return select("select " + COLUMNS + " from ROUTETRANSACTION RT where RT.INVOICEHEADER_ID = ? and RT.APPROVALSTATUS = ? and RT.PROCESSSTATUS = ?"
				+ " and RT.NUMBERVALUE1 > 0 and RT.DOUBLEVALUE1 <> 0 order by RT.ROUTETRANSACTION_ID", null, invoiceHeader.getID(), APPROVED, NOT_PROCESSED);
	}

	/**
	 * Sets the process status and error message of the transactions of the invoice.
	 */
	@Override
	public void updateTransWithIHToProcessed(long invoiceHeaderID, int processStatus, String processErrorMessage) throws ServerArchipelException {
		// Changes every transaction of the invoice, whatever its approval status.
		setProcessStatus("INVOICEHEADER_ID", invoiceHeaderID, processStatus, processErrorMessage);
	}

	@Override
	public void updateRouteTransactionStatusAsError(long routeTransactionID, String errorMessage) throws ServerArchipelException {
		setProcessStatus("ROUTETRANSACTION_ID", routeTransactionID, PROCESS_ERROR, errorMessage);
	}

	@Override
	public void updateRouteTransactionStatusAsProcessed(long routeTransactionID) throws ServerArchipelException {
		// The error message is cleared to NULL.
		setProcessStatus("ROUTETRANSACTION_ID", routeTransactionID, PROCESSED, null);
	}

	@Override
	public void updateRouteTransactionsStatusAsProcessed(List<Long> routeTransactionIDs) throws ServerArchipelException {
		// Runs one update per ID, each preparing its own statement. An empty list does nothing,
		// and a null element fails when it is unboxed.
		for (Long id : routeTransactionIDs) {
			updateRouteTransactionStatusAsProcessed(id);
		}
	}

	@Override
	public void updateRouteTransactionStatusAsProcessedWithErrorMessage(long routeTransactionID, String errorMessage, int status) throws ServerArchipelException {
		// status is written as given, without checking it against the constants.
		setProcessStatus("ROUTETRANSACTION_ID", routeTransactionID, status, errorMessage);
	}

	/**
	 * Sets the process status, the error message and the time of processing of the transactions
	 * whose keyColumn is key.
	 */
	private void setProcessStatus(String keyColumn, long key, int status, String errorMessage) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// keyColumn is joined into the SQL text and comes only from this class's constant
			// column names. PROCESSEDTIMESTAMP is written only here and is not among COLUMNS.
			stmt = Transaction.getConnection().prepareStatement("update ROUTETRANSACTION set PROCESSSTATUS = ?, PROCESSERRORMESSAGE = ?,"
					+ " PROCESSEDTIMESTAMP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where " + keyColumn + " = ?");
			// A single instant serves as both the processing time and the row timestamp.
			Timestamp now = new Timestamp(System.currentTimeMillis());
			stmt.setInt(1, status);
			stmt.setString(2, errorMessage);
			stmt.setTimestamp(3, now);
			stmt.setLong(4, getSysUserID());
			stmt.setTimestamp(5, now);
			stmt.setLong(6, key);
			// The updated count is not read, so a key that matches no row updates nothing and
			// raises no error.
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public boolean isRouteTransactionProcessed(long routeTransactionID) throws ServerArchipelException {
		RouteTransaction rt = new RouteTransaction(routeTransactionID);
		// Loads the whole row. Only PROCESSED counts, so the error status 3 gives false.
		loadInfo(rt);
		return rt.getProcessStatus() == PROCESSED;
	}

	/**
	 * The approved, not yet processed one-off orders of the route control: the transactions that
	 * order a product (NUMBERVALUE3, size NUMBERVALUE4, finishing method NUMBERVALUE5) for a
	 * distribution point (NUMBERVALUE12), NUMBERVALUE1 pieces. Each comes with its route control
	 * (with the driving date) and the customer number.
	 */
	@Override
	public List<RouteTransaction> getApprovedOneOffTransactions(long routeControlID) throws ServerArchipelException {
		// The filters NUMBERVALUE12 > 0 and NUMBERVALUE3 > 0 pick out the orders. The placeholders
		// take the route control ID, then 1, then 0.
		List<RouteTransaction> orders = select("select " + COLUMNS + " from ROUTETRANSACTION RT where RT.ROUTECONTROL_ID = ? and RT.APPROVALSTATUS = ?"
				+ " and RT.PROCESSSTATUS = ? and RT.NUMBERVALUE12 > 0 and RT.NUMBERVALUE3 > 0 order by RT.ROUTETRANSACTION_ID", null, routeControlID, APPROVED,
				NOT_PROCESSED);
		// The route control is loaded only when at least one order exists, and only once; every
		// order then shares that same instance.
		if (!orders.isEmpty()) {
			RouteControl routeControl = new RouteControl(routeControlID);
			genericLoadInfo(routeControl);
			for (RouteTransaction order : orders) {
				order.setRouteControl(routeControl);
				// The link's ID is looked up as CUSTOMER_ID in CUSTOMER. An order without a link
				// skips the query.
				Object customerNumber = order.getCustomerLink() == null ? null
						: selectOneColumnGeneric("select CUSTOMERNUMBER from CUSTOMER where 1 = 1", customerCriteria(order.getCustomerLink().getID()));
				// When no customer row is found the number stays unset. The value goes through
				// Number because the driver's numeric type is not fixed.
				if (customerNumber != null) {
					order.getCustomerLink().setCustomerNumber(((Number) customerNumber).longValue());
				}
			}
		}
		return orders;
	}

	private static SelectionCriteria customerCriteria(long customerID) {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("CUSTOMER_ID", 1, Long.valueOf(customerID), 9);
		return sc;
	}

	@Override
	public ArrayList<RouteTransaction> getInvoiceAdjustmentsTransactionsForCheckInScreen(SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceAdjustmentsTransactionsForCheckInScreen");
	}

	@Override
	public ArrayList<RouteTransaction> getOrderTransactionsForCheckInScreen(SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOrderTransactionsForCheckInScreen");
	}

	@Override
	public int countRouteTransPerCategory(long routeControlID, long categoryID, boolean processed) throws ServerArchipelException {
		throw new UnsupportedOperationException("countRouteTransPerCategory");
	}

	@Override
	public void processRejectedTransForRouteControl(long rtID) throws ServerArchipelException {
		throw new UnsupportedOperationException("processRejectedTransForRouteControl");
	}

	@Override
	public void UpdateTransactionsForNewlyAddedPerson(long rid) throws ServerArchipelException {
		throw new UnsupportedOperationException("UpdateTransactionsForNewlyAddedPerson");
	}

	@Override
	public int hasRouteTransactionInPending(long rid, long pid) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasRouteTransactionInPending");
	}

	@Override
	public ArrayList getRouteTransactionsWithSameMaster(RouteTransaction rt, boolean processed) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteTransactionsWithSameMaster");
	}

	@Override
	public RouteTransaction getRouteTransactionForInvoiceLineAndTransType(InvoiceHeader ih, InvoiceLine il, int transactionTypeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteTransactionForInvoiceLineAndTransType");
	}

	@Override
	public long getOldMasterRouteTransactionID(TransactionDTO dto, long rtID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOldMasterRouteTransactionID");
	}

	@Override
	public RouteTransaction getRouteTansactionForRouteControl(int transTypeID, long rtID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteTansactionForRouteControl");
	}

	@Override
	public void approveAllTransForRouteControl(long rtID) throws ServerArchipelException {
		throw new UnsupportedOperationException("approveAllTransForRouteControl");
	}

	@Override
	public List<RouteTransaction> getContractApprovedTransForAddOrModifyProductBilling(long contractID, int transactionType) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContractApprovedTransForAddOrModifyProductBilling");
	}

	@Override
	public int getAllApprovedContractTrans(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllApprovedContractTrans");
	}

	@Override
	public void updateRouteContractTransactionStatusAsProcessed(long contractID, long routeControlID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRouteContractTransactionStatusAsProcessed");
	}

	@Override
	public ArrayList<RouteTransaction> getContractAdjustmentsTransactionsForCheckInScreen(SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContractAdjustmentsTransactionsForCheckInScreen");
	}

	@Override
	public List<RouteTransaction> getContractApprovedTransForAddOrModifyDeliveryBilling(long contractID, int transactionTypeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContractApprovedTransForAddOrModifyDeliveryBilling");
	}

	@Override
	public List<RouteTransaction> getContractApprovedTransForQuitProductOrDeliveryBilling(long contractID, int transactionTypeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContractApprovedTransForQuitProductOrDeliveryBilling");
	}

	@Override
	public void updateContractAdjustmentsTransactionsForCheckInScreen(RouteTransaction trans) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateContractAdjustmentsTransactionsForCheckInScreen");
	}

	@Override
	public void updateContractAdjustmentsTransactionsForCheckInScreenOnSameDepartment(RouteTransaction trans) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateContractAdjustmentsTransactionsForCheckInScreenOnSameDepartment");
	}

	@Override
	public boolean existOpenTransactionsForContract(List<Long> transactionTypeIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("existOpenTransactionsForContract");
	}

	@Override
	public void approveRejectContractAdjustments(List<RouteTransaction> contractAdjustments, int status) throws ServerArchipelException {
		throw new UnsupportedOperationException("approveRejectContractAdjustments");
	}

	@Override
	public boolean isRouteTransactionAlreadyProcessed(RouteTransaction trans, int processedStatus) throws ServerArchipelException {
		throw new UnsupportedOperationException("isRouteTransactionAlreadyProcessed");
	}

	@Override
	public ArrayList<RouteTransaction> getRouteOrderTransactionsForProcessing(SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteOrderTransactionsForProcessing");
	}

	@Override
	public int getNumberOfItemsScannedForReturn(long routeTransID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNumberOfItemsScannedForReturn");
	}

	@Override
	public long getRouteControlFromRouteTransaction(long rtID, long rcIdel) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteControlFromRouteTransaction");
	}

	@Override
	public long getRouteTransactionWithNewRouteControlForUndeliverableStop(long rcID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteTransactionWithNewRouteControlForUndeliverableStop");
	}

	@Override
	public DTORouteCheckInCounts getTabsCountsForRouteCheckInScreen(long rtID, String searchText) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTabsCountsForRouteCheckInScreen");
	}

	@Override
	public List<RouteTransaction> getApprovedUIServiceTransactions(long rcID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getApprovedUIServiceTransactions");
	}

	@Override
	public boolean existsApplyPaymentTransaction(long ihID, long rcID, long personID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsApplyPaymentTransaction");
	}

	@Override
	public List<TransactionDTO> getTransactionsAlreadyUploaded(Set<Long> contractIDs, Set<Long> routeControlIDs, Set<Long> transactionTypes, double value) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTransactionsAlreadyUploaded");
	}

	@Override
	public RouteTransaction getDecreaseWearerInventoryTransaction(long rtID, long personID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDecreaseWearerInventoryTransaction");
	}

	@Override
	public List<Integer> getRouteTransactionIDsForStopAndWearerInventory(long stopID, long wearerInventoryID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteTransactionIDsForStopAndWearerInventory");
	}

	@Override
	public boolean existsInvoiceLineLossAdjustmentTransaction(long ihlID, long rcID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsInvoiceLineLossAdjustmentTransaction");
	}

	@Override
	public void setProcessStatusForDuplicatesTransaction(long rtID) throws ServerArchipelException {
		throw new UnsupportedOperationException("setProcessStatusForDuplicatesTransaction");
	}
}
