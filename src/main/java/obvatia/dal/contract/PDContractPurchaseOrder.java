/*
 * Persists contract purchase orders with generated IDs through the PersistenceDelegate create,
 * store and loadInfo callbacks. It also runs the queries that list purchase orders and the one
 * that picks a purchase order for an invoice. bind writes the ten value columns for both insert
 * and update, and read reverses it over the same column order, with the active flag kept as Y or
 * N. query is the single list path: it puts a fixed condition and positional parameters ahead of
 * any SelectionCriteria, and always sorts by contract, start date and PO number.
 * getPurchaseOrderForInvoice instead goes from an invoice through its delivery customer's contract
 * links to the purchase orders.
 */
package obvatia.dal.contract;

import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractCustomer;
import obvatia.bl.contract.ContractDTO;
import obvatia.bl.contract.ContractPurchaseOrder;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.DTOCode;
import obvatia.dto.contract.DTOContractPONumber;
import obvatia.dto.contract.DTOContractPurchaseOrderUsage;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the purchase orders of the contracts (table CONTRACTPURCHASEORDER).
 */
@Repository
public final class PDContractPurchaseOrder extends PersistenceDelegate<ContractPurchaseOrder> implements IPDContractPurchaseOrder {

	/**
	 * The order matters. create binds the ID at 1 and bind fills 2 to 11, read walks 2 to 11, and
	 * query reads position 1 to build the object.
	 */
	private static final String COLUMNS = "CONTRACTPURCHASEORDER_ID, CONTRACT_ID, PONUMBER, DESCRIPTION, STARTDATE, ENDDATE, AMOUNT, INVOICEDAMOUNT, ACTIVE,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from CONTRACTPURCHASEORDER";

	public PDContractPurchaseOrder() {
		CREATE = "insert into CONTRACTPURCHASEORDER (" + COLUMNS + ") values (" + getParams(11) + ")";
		LOAD = SELECT + " where CONTRACTPURCHASEORDER_ID = ?";
		STORE = "update CONTRACTPURCHASEORDER set CONTRACT_ID = ?, PONUMBER = ?, DESCRIPTION = ?, STARTDATE = ?, ENDDATE = ?, AMOUNT = ?, INVOICEDAMOUNT = ?,"
				+ " ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTRACTPURCHASEORDER_ID = ?";
		REMOVE = "delete from CONTRACTPURCHASEORDER where CONTRACTPURCHASEORDER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTRACTPURCHASEORDER where CONTRACTPURCHASEORDER_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public long create(PreparedStatement stmt, ContractPurchaseOrder po, long sysUserID) throws Exception {
		// The ID comes from getTableNextID on the current transaction connection. It is set on po
		// before the insert, so po keeps it even if the insert fails.
		long id = getTableNextID(Transaction.getConnection(), "CONTRACTPURCHASEORDER");
		po.setID(id);
		stmt.setLong(1, id);
		// bind fills placeholders 2 to 11 from here.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, ContractPurchaseOrder po, long sysUserID) throws Exception {
		// Starting at 1, bind fills 1 to 10 and returns 11, the placeholder for
		// CONTRACTPURCHASEORDER_ID in the where clause.
		int index = bind(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		// No updated row means no purchase order has that ID. This is raised as an SQLException
		// carrying NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds ten values and returns index + 10. The values are, in order: contract ID, PO number,
	 * description, start date, end date, amount, invoiced amount, active flag, user and current
	 * time. po.getContract() must be set.
	 */
	private static int bind(PreparedStatement stmt, int index, ContractPurchaseOrder po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getContract().getID());
		stmt.setString(index++, po.getPONumber());
		stmt.setString(index++, po.getDescription());
		stmt.setDate(index++, po.getStartDate());
		stmt.setDate(index++, po.getEndDate());
		stmt.setDouble(index++, po.getAmount());
		stmt.setDouble(index++, po.getInvoicedAmount());
		// The flag is written only as Y or N.
		stmt.setString(index++, po.isActive() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static ContractPurchaseOrder read(ResultSet rs, ContractPurchaseOrder po) throws SQLException {
		// Starts at 2 because the caller reads column 1, the ID, into the constructor.
		int index = 2;
		po.setContract(new Contract(rs.getLong(index++)));
		po.setPONumber(rs.getString(index++));
		po.setDescription(rs.getString(index++));
		po.setStartDate(rs.getDate(index++));
		po.setEndDate(rs.getDate(index++));
		po.setAmount(rs.getDouble(index++));
		po.setInvoicedAmount(rs.getDouble(index++));
		// Anything other than N, including NULL, reads as active.
		po.setActive(!"N".equals(rs.getString(index++)));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ContractPurchaseOrder po) throws Exception {
		// Only the ID is bound, since LOAD selects by CONTRACTPURCHASEORDER_ID alone.
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	private ArrayList<ContractPurchaseOrder> query(String where, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		ArrayList<ContractPurchaseOrder> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Every list is sorted by contract, then start date, then PO number.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by CONTRACT_ID, STARTDATE, PONUMBER");
			int index = 1;
			for (Object param : params) {
				stmt.setObject(index++, param);
			}
			if (sc != null) {
				// index is now params.length + 1, so criteria placeholders follow the fixed ones.
				// getAllContractPurchaseOrdersForCombo binds contractID at 1 and its criteria from
				// 2.
				doBindVariables(index, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new ContractPurchaseOrder(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<ContractPurchaseOrder> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// Inactive purchase orders are included by default.
		return getCollection(sc, true);
	}

	/**
	 * The purchase orders that the criteria select; without includeInactive only the active ones.
	 */
	@Override
	public ArrayList<ContractPurchaseOrder> getCollection(SelectionCriteria sc, boolean includeInactive) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// The criteria condition is put in parentheses so that an or inside it cannot bypass the
		// active filter. For example, criteria "PONUMBER = ? or STARTDATE > ?" without inactive
		// orders become ACTIVE = 'Y' and (PONUMBER = ? or STARTDATE > ?). With no criteria and
		// inactive orders included, the condition is null and all rows are listed.
		String active = includeInactive ? null : "ACTIVE = 'Y'";
		String condition = where == null ? active : active == null ? where : active + " and (" + where + ")";
		// Criteria are passed on for binding only when they produced a condition.
		return query(condition, where != null ? sc : null);
	}

	/**
	 * The active purchase orders of the contract (that the criteria select) to choose from.
	 */
	@Override
	public ArrayList<ContractPurchaseOrder> getAllContractPurchaseOrdersForCombo(long contractID, SelectionCriteria sc) throws ServerArchipelException {
		// sc may be null here. Then only the contract and the active filter apply, and contractID
		// is the only bound value.
		String where = sc != null ? getSQLWhere(sc) : null;
		return query("CONTRACT_ID = ? and ACTIVE = 'Y'" + (where != null ? " and (" + where + ")" : ""), where != null ? sc : null, contractID);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps criteria property names to columns and accepts both PONumber and poNumber. Other
		// names are returned unchanged.
		switch (property) {
		case "ID":
			return "CONTRACTPURCHASEORDER_ID";
		case "contract":
		case "contract.ID":
			return "CONTRACT_ID";
		case "PONumber":
		case "poNumber":
			return "PONUMBER";
		case "startDate":
			return "STARTDATE";
		case "endDate":
			return "ENDDATE";
		case "active":
			return "ACTIVE";
		default:
			return property;
		}
	}

	@Override
	public void updateInvoicedAmount(long contractPOID, double invoicedAmount) throws ServerArchipelException {
		// Writes only INVOICEDAMOUNT of that purchase order through the inherited updateColumn. No
		// user or timestamp is passed.
		updateColumn("CONTRACTPURCHASEORDER", "INVOICEDAMOUNT", contractPOID, invoicedAmount);
	}

	@Override
	public ContractPurchaseOrder loadMinimalInfo(ContractPurchaseOrder cpo) throws ServerArchipelException {
		// Fills cpo in place through the inherited loadInfo and returns the same object.
		loadInfo(cpo);
		return cpo;
	}

	/**
	 * The number of the contract purchase order that the invoice is charged on: of the purchase
	 * orders linked to the customer the invoice is delivered to, the latest one whose link is
	 * valid on the invoice date; null when there is none.
	 */
	@Override
	public String getPurchaseOrderForInvoice(long invoiceHeaderID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// nvl replaces a missing link start or end with the invoice date itself, so a link
			// with no date is open on that side. For example, a link with a start date and no end
			// covers every invoice dated on or after that start. Inactive purchase orders are
			// skipped.
			stmt = Transaction.getConnection().prepareStatement("select CPO.PONUMBER from INVOICEHEADER IH"
					+ " join CONTRACTCUSTOMER CC on CC.CUSTOMER_LINK_ID = IH.DELTOCUSTOMER_LINK_ID"
					+ " join CONTRACTPOCUSTOMER CPOC on CPOC.CONTRACTCUSTOMER_ID = CC.CONTRACTCUSTOMER_ID"
					+ " join CONTRACTPURCHASEORDER CPO on CPO.CONTRACTPURCHASEORDER_ID = CPOC.CONTRACTPURCHASEORDER_ID"
					+ " where IH.INVOICEHEADER_ID = ? and CPO.ACTIVE = 'Y'"
					+ " and IH.INVOICEDATE between nvl(CPOC.STARTDATE, IH.INVOICEDATE) and nvl(CPOC.ENDDATE, IH.INVOICEDATE)"
					+ " order by CPOC.STARTDATE desc, CPO.CONTRACTPURCHASEORDER_ID desc");
			stmt.setLong(1, invoiceHeaderID);
			rs = stmt.executeQuery();
			// Only the first row is used: the matching link with the latest start date, with ties
			// broken by the highest purchase order ID.
			return rs.next() ? rs.getString(1) : null;
		} catch (SQLException e) {
			// Only SQLException is caught here. If the handler does not throw, null is returned,
			// the same as for no match.
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public void replacePONumber(long contractPOID, long oldPONumberID, long newPONumberID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPurchaseOrder.replacePONumber");
	}

	@Override
	public boolean existDifferentDefBUForCustLinkedToPO(long contractPOID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPurchaseOrder.existDifferentDefBUForCustLinkedToPO");
	}

	@Override
	public ArrayList<ContractPurchaseOrder> getAllContractPurchaseOrdersForComboForInvoice(long contractID, SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPurchaseOrder.getAllContractPurchaseOrdersForComboForInvoice");
	}

	@Override
	public ArrayList<ContractPurchaseOrder> getContractPurchaseOrderForContractIDAndTerminationDate(long contractPONumberID, long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPurchaseOrder.getContractPurchaseOrderForContractIDAndTerminationDate");
	}

	@Override
	public void updateContractPurchaseOrderForTerminatedContract(ContractPurchaseOrder contractPONumber, long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPurchaseOrder.updateContractPurchaseOrderForTerminatedContract");
	}

	@Override
	public ArrayList<ContractPurchaseOrder> getAvailableContractPurchaseOrders(long contractPONumberID, java.sql.Date p_dtStartInvoicingPeriodAt, java.sql.Date p_dtStartOfServicePeriodAt, List<Long> customerIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPurchaseOrder.getAvailableContractPurchaseOrders");
	}

	@Override
	public ArrayList<ContractPurchaseOrder> getContractPurchaseOrdersForPurchaseOrderToCustomerCombo(ContractCustomer cc) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPurchaseOrder.getContractPurchaseOrdersForPurchaseOrderToCustomerCombo");
	}

	@Override
	public ArrayList<ContractPurchaseOrder> getAllCPOForContractIDAndEndDate(long contractPONumberID, long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPurchaseOrder.getAllCPOForContractIDAndEndDate");
	}

	@Override
	public ArrayList<ContractPurchaseOrder> getAllContractPurchaseOrdersForContractProductMisc(long contractID, SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPurchaseOrder.getAllContractPurchaseOrdersForContractProductMisc");
	}

	@Override
	public ArrayList<DTOContractPurchaseOrderUsage> getCollectionForContractPurchaseOrderUsage(long contractPONumberID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPurchaseOrder.getCollectionForContractPurchaseOrderUsage");
	}

	@Override
	public long getEstimatedWeeksRemaining(long contractPOID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPurchaseOrder.getEstimatedWeeksRemaining");
	}

	@Override
	public ArrayList<DTOContractPONumber> getAllCPOsLinkedToInvoice(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPurchaseOrder.getAllCPOsLinkedToInvoice");
	}

	@Override
	public ArrayList<DTOContractPONumber> getAllCPOsAvailableForChanging(long contractID, java.sql.Date invoicingUntilAt, long invoiceID, double amountToChange) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPurchaseOrder.getAllCPOsAvailableForChanging");
	}

	@Override
	public ArrayList<InvoiceLineType> getAllCPOInvoiceLineTypes(long contractPONumberID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPurchaseOrder.getAllCPOInvoiceLineTypes");
	}

	@Override
	public ArrayList<DTOContractPONumber> getAllCPOsAvailableForChangingOnMultipleInvoices(List<Long> invoiceIDs, long contractID, double amountToAdd) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPurchaseOrder.getAllCPOsAvailableForChangingOnMultipleInvoices");
	}

	@Override
	public void updateChangePOSettledInvoice(long invoiceID, double amountToAdd) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPurchaseOrder.updateChangePOSettledInvoice");
	}

	@Override
	public void updatePurchaseOrdersOnReactivatedContract(Contract contract, long sysUserID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPurchaseOrder.updatePurchaseOrdersOnReactivatedContract");
	}

	@Override
	public void updateContractPurchaseOrdersStartDateEndDate(ContractDTO contract, long sysUserID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPurchaseOrder.updateContractPurchaseOrdersStartDateEndDate");
	}

	@Override
	public ArrayList<DTOContractPONumber> getAllCPOsAvailableToBeAssignedToInvoice(long contractID, java.sql.Date invoicingUntilAt, long invoiceID, double amountToChange) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPurchaseOrder.getAllCPOsAvailableToBeAssignedToInvoice");
	}

	@Override
	public DTOCode getDelCustomerBasicInfoBasedOnIH(long customerIDDel, long invoiceHeaderID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPurchaseOrder.getDelCustomerBasicInfoBasedOnIH");
	}

	@Override
	public List<DTOContractPONumber> getListDtoContractPOWithRemainedValues(long contractID, Date dateAt) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPurchaseOrder.getListDtoContractPOWithRemainedValues");
	}

}
