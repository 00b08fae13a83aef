/*
 * Reads and writes the CONTRACTCUSTOMER rows that link a customer to a contract for a period, with
 * an installation date, a purchase order and two quantity-control flags. create and store share
 * bind and write whole rows under the parent contract's ID. The lookups go through select, which
 * builds ContractCustomer objects whose Contract and Customer hold only IDs, and the partial
 * updates go through execute. first takes the leading row of an ordered select, so the order by in
 * each query decides which link a single-result lookup returns.
 */
package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractCustomer;
import obvatia.bl.contract.ContractCustomerDTO;
import obvatia.bl.customer.Customer;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.DTOCode;
import obvatia.dto.contract.DTOContractCustomerForQuantityControl;
import obvatia.dto.contract.DTOCustomerContractCompliancy;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the customers of the contracts (CONTRACTCUSTOMER), children of the
 * contract. A customer is active on a contract from its STARTDATE to its ENDDATE.
 */
@Repository
public class PDContractCustomer extends PDPOChild<ContractCustomer> implements IPDContractCustomer {

	/**
	 * Every column carries the CC alias, so each query built from COLUMNS must name the table as
	 * CONTRACTCUSTOMER CC. The order fixes the read order in select.
	 */
	private static final String COLUMNS = "CC.CONTRACTCUSTOMER_ID, CC.CONTRACT_ID, CC.CUSTOMER_LINK_ID, CC.STARTDATE, CC.ENDDATE, CC.INSTALLDATE,"
			+ " CC.PURCHASEORDER, CC.WEARERQTYCONTROL, CC.CPLQTYCONTROL, CC.SYSTEMUSER_ID, CC.TIMESTAMP";

	/**
	 * Both bounds are inclusive, so a link that starts and ends on the given day is active on that
	 * day. The two placeholders follow those of the preceding where text and take the same date.
	 */
	private static final String ACTIVE = " and CC.STARTDATE <= ? and CC.ENDDATE >= ?";

	public PDContractCustomer() {
		// The insert and update name their columns without the alias because they do not use
		// COLUMNS; getParams is given the count of the eleven insert columns.
		super("insert into CONTRACTCUSTOMER (CONTRACTCUSTOMER_ID, CONTRACT_ID, CUSTOMER_LINK_ID, STARTDATE, ENDDATE, INSTALLDATE, PURCHASEORDER,"
				+ " WEARERQTYCONTROL, CPLQTYCONTROL, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(11) + ")",
				"update CONTRACTCUSTOMER set CONTRACT_ID = ?, CUSTOMER_LINK_ID = ?, STARTDATE = ?, ENDDATE = ?, INSTALLDATE = ?, PURCHASEORDER = ?,"
						+ " WEARERQTYCONTROL = ?, CPLQTYCONTROL = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTRACTCUSTOMER_ID = ?",
				"delete from CONTRACTCUSTOMER where CONTRACTCUSTOMER_ID = ?");
		// Built on COLUMNS, so it needs the CC alias like the select queries do.
		LOAD = "select " + COLUMNS + " from CONTRACTCUSTOMER CC where CC.CONTRACTCUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTRACTCUSTOMER where CONTRACTCUSTOMER_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, ContractCustomer po, long sysUserID) throws Exception {
		// The new key is set on the object before binding, so parameter 1 and the returned value
		// are that ID.
		po.setID(getTableNextID(Transaction.getConnection(), "CONTRACTCUSTOMER"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, parentID, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ContractCustomer po, long sysUserID) throws Exception {
		// bind fills 1 to 10 and returns 11, the CONTRACTCUSTOMER_ID placeholder of the update's
		// where clause.
		stmt.setLong(bind(stmt, 1, parentID, po, sysUserID), po.getID());
		// Zero updated rows is reported as an SQLException with the NO_DATA_FOUND vendor code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Fills ten values from index and returns the next: from 2 it fills 2 to 11 and returns 12.
	 * The contract column takes parentID rather than po's contract, which is left unchanged. The
	 * customer must be set, because its ID is read without a null check.
	 */
	private static int bind(PreparedStatement stmt, int index, long parentID, ContractCustomer po, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		stmt.setLong(index++, po.getCustomer().getID());
		stmt.setDate(index++, po.getStartDate());
		stmt.setDate(index++, po.getEndDate());
		stmt.setDate(index++, po.getInstallDate());
		stmt.setString(index++, po.getPurchaseOrder());
		// Flags are written as Y for true and N for false.
		stmt.setString(index++, po.isWearerQtyControl() ? "Y" : "N");
		stmt.setString(index++, po.isCplQtyControl() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		Contract contract = ((ContractCustomer) po).getContract();
		// A link without a contract gives -1 as its parent ID.
		return contract != null ? contract.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		Customer customer = ((ContractCustomer) po).getCustomer();
		// Names the customer by its ID, or by the link's own ID when no customer is set.
		return "Contract customer " + (customer != null ? customer.getID() : po.getID());
	}

	@Override
	public List<ContractCustomer> loadAll(long parentID) throws ServerArchipelException {
		return select(" where CC.CONTRACT_ID = ? order by CC.STARTDATE", parentID);
	}

	@Override
	public void load(ContractCustomer po) throws ServerArchipelException {
		// Reuses select instead of LOAD; if the handler returns on a missing row, po is left
		// unchanged.
		ContractCustomer loaded = first(select(" where CC.CONTRACTCUSTOMER_ID = ?", po.getID()));
		if (loaded == null) {
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND));
			return;
		}
		// The contract and customer copied here are the objects select created with only their
		// IDs, so they replace any fuller objects po held.
		po.setContract(loaded.getContract());
		po.setCustomer(loaded.getCustomer());
		po.setStartDate(loaded.getStartDate());
		po.setEndDate(loaded.getEndDate());
		po.setInstallDate(loaded.getInstallDate());
		po.setPurchaseOrder(loaded.getPurchaseOrder());
		po.setWearerQtyControl(loaded.isWearerQtyControl());
		po.setCplQtyControl(loaded.isCplQtyControl());
		po.setSystemUserID(loaded.getSystemUserID());
		po.setTimestamp(loaded.getTimestamp());
	}

	/**
	 * The customers of the contract; with isActive only those active today.
	 */
	@Override
	public ArrayList<ContractCustomer> getContractCustomerForContractID(long contractID, boolean isActive) throws ServerArchipelException {
		// The current date is bound twice after contractID, once for the start bound and once for
		// the end bound of ACTIVE.
		Date today = new Date(System.currentTimeMillis());
		return isActive ? select(" where CC.CONTRACT_ID = ?" + ACTIVE + " order by CC.STARTDATE", contractID, today, today)
				: select(" where CC.CONTRACT_ID = ? order by CC.STARTDATE", contractID);
	}

	@Override
	public ArrayList<ContractCustomer> getActiveContractCustomersForContractID(long contractID, boolean runInBackground) throws ServerArchipelException {
		return getContractCustomerForContractID(contractID, true);
	}

	/**
	 * The customers of the contract whose period ends on the given date (yyyyMMdd).
	 */
	@Override
	public ArrayList<ContractCustomer> getContractCustomersForContractIDAndEndDate(long contractID, long endDate) throws ServerArchipelException {
		// ABSDateUtils turns the number into a date before binding. There is no order by, so the
		// order of the returned rows is not fixed.
		return select(" where CC.CONTRACT_ID = ? and CC.ENDDATE = ?", contractID, ABSDateUtils.fromLongToDate(endDate));
	}

	@Override
	public List<ContractCustomer> getContractCustomerForContractIDAndSameEndDate(long contractID, long endDate) throws ServerArchipelException {
		return getContractCustomersForContractIDAndEndDate(contractID, endDate);
	}

	/**
	 * The link of the customer to the contract with the latest start, or null.
	 */
	@Override
	public ContractCustomer getContractCustomer(long contractID, long customerID) throws ServerArchipelException {
		// Sorting by start date, newest first, makes first return the most recent link; the result
		// is null when the customer was never on the contract.
		return first(select(" where CC.CONTRACT_ID = ? and CC.CUSTOMER_LINK_ID = ? order by CC.STARTDATE desc", contractID, customerID));
	}

	@Override
	public long getContractCustomerID(long contractID, long customerID) throws ServerArchipelException {
		ContractCustomer contractCustomer = getContractCustomer(contractID, customerID);
		// -1 means there is no link.
		return contractCustomer != null ? contractCustomer.getID() : -1;
	}

	@Override
	public ContractCustomer getActiveContractCustomer(long customerID, Date date) throws ServerArchipelException {
		// Looks across all of the customer's contracts; when several links are active on the date,
		// the one with the latest start is returned.
		return first(select(" where CC.CUSTOMER_LINK_ID = ?" + ACTIVE + " order by CC.STARTDATE desc", customerID, date, date));
	}

	@Override
	public boolean existCustomersLinkedToContract(long contractID) throws ServerArchipelException {
		// select 1 checks only whether a row exists, without reading any column.
		return exists("select 1 from CONTRACTCUSTOMER where CONTRACT_ID = ?", contractID);
	}

	@Override
	public boolean existContractsLinkedToCustomer(long customerID) throws ServerArchipelException {
		return exists("select 1 from CONTRACTCUSTOMER where CUSTOMER_LINK_ID = ?", customerID);
	}

	@Override
	public boolean hasCustomerDefinedAnyContract(long customerID) throws ServerArchipelException {
		return existContractsLinkedToCustomer(customerID);
	}

	@Override
	public void updatePO(ContractCustomer o) throws ServerArchipelException {
		// Only the purchase order and the audit columns change; parameters follow the SQL
		// placeholders in order, with the row's ID last.
		execute("update CONTRACTCUSTOMER set PURCHASEORDER = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTRACTCUSTOMER_ID = ?", o.getPurchaseOrder(),
				getSysUserID(), new Timestamp(System.currentTimeMillis()), o.getID());
	}

	@Override
	public void updateEndDateOnCustContract(ContractCustomer o) throws ServerArchipelException {
		// Only ENDDATE and the audit columns change; execute binds a null end date as a DATE NULL.
		execute("update CONTRACTCUSTOMER set ENDDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTRACTCUSTOMER_ID = ?", o.getEndDate(),
				getSysUserID(), new Timestamp(System.currentTimeMillis()), o.getID());
	}

	/**
	 * Sets the installation date (yyyyMMdd, 0 for none) of the contract customer.
	 */
	@Override
	public void updateInstallDate(long contractCustomerID, long installationDate) throws ServerArchipelException {
		// A value of 0 or below becomes null, which execute binds as a DATE NULL, so INSTALLDATE
		// is cleared.
		execute("update CONTRACTCUSTOMER set INSTALLDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTRACTCUSTOMER_ID = ?",
				installationDate > 0 ? ABSDateUtils.fromLongToDate(installationDate) : null, getSysUserID(), new Timestamp(System.currentTimeMillis()),
				contractCustomerID);
	}

	private static ContractCustomer first(List<ContractCustomer> list) {
		// Returns null for an empty list, otherwise the first row in the query's order.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The where text is appended after the alias, and its placeholders are bound in order with
	 * setObject, so each value's Java type, such as Long or java.sql.Date, decides how it is sent.
	 * If the handler returns instead of throwing, the rows read before the failure are returned.
	 */
	private ArrayList<ContractCustomer> select(String where, Object... params) throws ServerArchipelException {
		ArrayList<ContractCustomer> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CONTRACTCUSTOMER CC" + where);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				int index = 1;
				ContractCustomer cc = new ContractCustomer(rs.getLong(index++));
				// Contract and Customer are built from their IDs only; none of their other fields
				// are loaded.
				cc.setContract(new Contract(rs.getLong(index++)));
				cc.setCustomer(new Customer(rs.getLong(index++)));
				cc.setStartDate(rs.getDate(index++));
				cc.setEndDate(rs.getDate(index++));
				cc.setInstallDate(rs.getDate(index++));
				cc.setPurchaseOrder(rs.getString(index++));
				// Only Y reads as true; N, NULL or any other value gives false.
				cc.setWearerQtyControl("Y".equals(rs.getString(index++)));
				cc.setCplQtyControl("Y".equals(rs.getString(index++)));
				cc.setSystemUserID(rs.getLong(index++));
				cc.setTimestamp(rs.getTimestamp(index++));
				list.add(cc);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * If the handler returns instead of throwing, a failed query reads as no row.
	 */
	private boolean exists(String sql, long param) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, param);
			rs = stmt.executeQuery();
			return rs.next();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Each null is bound with setNull typed as DATE rather than through setObject. This fits the
	 * date columns set by updateEndDateOnCustContract and updateInstallDate, but a null purchase
	 * order in updatePO is bound with that same type.
	 */
	private void execute(String sql, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				if (params[i] == null) {
					stmt.setNull(i + 1, java.sql.Types.DATE);
				} else {
					stmt.setObject(i + 1, params[i]);
				}
			}
			// The count of updated rows is not checked, so an update of a missing row raises
			// nothing.
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public ArrayList loadAll(long contractID, boolean b) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAll");
	}

	@Override
	public ArrayList loadAllAvailableContracts(SelectionCriteria selection, int mode, String rootClass, long customerID, long accountIDHavingAction) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAllAvailableContracts");
	}

	@Override
	public boolean hasDifferentMasterAccount(long customerID, long masterAccountID) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasDifferentMasterAccount");
	}

	@Override
	public void putEndDateOnCustPriceLists(ContractCustomer o, boolean bReactivating) throws ServerArchipelException {
		throw new UnsupportedOperationException("putEndDateOnCustPriceLists");
	}

	@Override
	public ArrayList<ContractCustomer> getContractCustomersForContractIDAndTerminationDate(long contractID, long terminationDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContractCustomersForContractIDAndTerminationDate");
	}

	@Override
	public void updateContractCustomersForExtendedContract(List<ContractCustomer> contractCustomers, long originalContractID, long extendedContractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateContractCustomersForExtendedContract");
	}

	@Override
	public void updateContractCustomersForTerminatedContract(ArrayList<ContractCustomer> contractCustomers, long newEndDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateContractCustomersForTerminatedContract");
	}

	@Override
	public ArrayList<ContractCustomer> getContractCustomerCollectionForCombo(long masterAccountID, long customerID, long contractTypeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContractCustomerCollectionForCombo");
	}

	@Override
	public boolean hasCustomerAlreadyBillingOrAllInclusiveContract(long customerID, long contractNumber, long contractType) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasCustomerAlreadyBillingOrAllInclusiveContract");
	}

	@Override
	public void updateContractCustomer(ContractCustomer contractCustomer) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateContractCustomer");
	}

	@Override
	public ArrayList<ContractCustomer> getAllContractCustomerForProcessing(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllContractCustomerForProcessing");
	}

	@Override
	public ArrayList<Contract> getAllActiveContractAs(long customerID, long contractTypeID, long locationID, long inactiveContractObjectID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllActiveContractAs");
	}

	@Override
	public void storeContractCustomer(long contractIDTo, ArrayList contractCustomers) throws ServerArchipelException {
		throw new UnsupportedOperationException("storeContractCustomer");
	}

	@Override
	public ArrayList<Contract> setContractsPerCustomerInactive(ProxyCallbackProgressListener progressListener, Customer customer, Date endDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("setContractsPerCustomerInactive");
	}

	@Override
	public ArrayList<DTOCustomerContractCompliancy> getCustomerContractCompliancyList(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerContractCompliancyList");
	}

	@Override
	public List<DTOCustomerContractCompliancy> getCustomerContractProductBillingCompliancy(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerContractProductBillingCompliancy");
	}

	@Override
	public List<DTOCustomerContractCompliancy> getCustomerContractProductLogisticsCompliancy(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerContractProductLogisticsCompliancy");
	}

	@Override
	public List<DTOCustomerContractCompliancy> getCustomerContractProductMiscellaneousCompliancy(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerContractProductMiscellaneousCompliancy");
	}

	@Override
	public List<DTOCustomerContractCompliancy> getCustomerBudgetProtectionForContractProduct(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerBudgetProtectionForContractProduct");
	}

	@Override
	public List<DTOCustomerContractCompliancy> getCustomerContractProductBudgetProtection(long cId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerContractProductBudgetProtection");
	}

	@Override
	public List<DTOCustomerContractCompliancy> getCustomerContractProductPricingCompliancy(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerContractProductPricingCompliancy");
	}

	@Override
	public List<DTOCustomerContractCompliancy> getCustomerContractProductImageCare(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerContractProductImageCare");
	}

	@Override
	public List<DTOCustomerContractCompliancy> getCustomerContractProductDeliveryFrequencyCompliancy(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerContractProductDeliveryFrequencyCompliancy");
	}

	@Override
	public List<DTOCustomerContractCompliancy> getCustomerBillingCompliancyForContractProduct(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerBillingCompliancyForContractProduct");
	}

	@Override
	public List<DTOCustomerContractCompliancy> getCustomerMiscellaneousCompliancyForContractProduct(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerMiscellaneousCompliancyForContractProduct");
	}

	@Override
	public List<DTOCustomerContractCompliancy> getCustomerLogisticsCompliancyForContractProduct(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerLogisticsCompliancyForContractProduct");
	}

	@Override
	public List<DTOCustomerContractCompliancy> getCustomerImageCareCompliancyForContractProduct(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerImageCareCompliancyForContractProduct");
	}

	@Override
	public List<DTOCustomerContractCompliancy> getCustomerAddBillingCompliancyForContractProduct(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerAddBillingCompliancyForContractProduct");
	}

	@Override
	public List<DTOCustomerContractCompliancy> getCustomerPricingCompliancyForContractProduct(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerPricingCompliancyForContractProduct");
	}

	@Override
	public ArrayList<ContractCustomer> getAvailableContractCustomersForAddingProduct(long contractID, long productID, boolean forCompliancy) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAvailableContractCustomersForAddingProduct");
	}

	@Override
	public boolean existsAvailableContractCustomersForAddingProduct(long contractID, long productID, boolean activeOnly) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsAvailableContractCustomersForAddingProduct");
	}

	@Override
	public boolean allowNonContractProductsForSpecificCustomer(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("allowNonContractProductsForSpecificCustomer");
	}

	@Override
	public ArrayList<ContractCustomer> getAvailableCustomersForAddingToPrimaryContract(long contractTypeID, long locationID, long currentContractID, long masterAccountID, String lastFmString, long customerToExclude, Date startDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAvailableCustomersForAddingToPrimaryContract");
	}

	@Override
	public void changeEndDateOnReactivatedContract(Contract contract, long longTime, List<Long> contractCustomerToChange) throws ServerArchipelException {
		throw new UnsupportedOperationException("changeEndDateOnReactivatedContract");
	}

	@Override
	public ArrayList<ContractCustomer> getAvailableCustomersForAddingToSecondaryContract(long contractFromID, long contractToID, long masterAccountID, long locationID, String tfFilterText, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAvailableCustomersForAddingToSecondaryContract");
	}

	@Override
	public boolean existsActiveContractCustomerWithoutInstallDate(long processTime) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsActiveContractCustomerWithoutInstallDate");
	}

	@Override
	public List<ContractCustomer> getAvailableContractCustomersForAddingWearerFunction(long contractID, long wearerFunctionID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAvailableContractCustomersForAddingWearerFunction");
	}

	@Override
	public boolean existAvailableContractCustomersForAddingWearerFunction(long contractID, long wearerFunctionID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existAvailableContractCustomersForAddingWearerFunction");
	}

	@Override
	public List<DTOContractCustomerForQuantityControl> getContractCustomersForQuantityControl(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContractCustomersForQuantityControl");
	}

	@Override
	public void updateContractCustomersForQuantityControl(List<DTOContractCustomerForQuantityControl> contractCustomerDTOs) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateContractCustomersForQuantityControl");
	}

	@Override
	public List<ContractCustomer> getAvailableContractCustomersForAddingEmblemTemplates(long contractID, long emblemTemplateID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAvailableContractCustomersForAddingEmblemTemplates");
	}

	@Override
	public boolean existAvailableContractCustomersForAddingEmblemTemplate(long contractID, long emblemTemplateID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existAvailableContractCustomersForAddingEmblemTemplate");
	}

	@Override
	public boolean existAvailableContractCustomersForAddingSpecialCharge(long contractID, long specialCharge) throws ServerArchipelException {
		throw new UnsupportedOperationException("existAvailableContractCustomersForAddingSpecialCharge");
	}

	@Override
	public List<ContractCustomer> getAvailableContractCustomersForAddingSpecialCharges(long contractID, long specialChargeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAvailableContractCustomersForAddingSpecialCharges");
	}

	@Override
	public List<DTOCustomerContractCompliancy> getCustomerDeliveryFrequencyForContractProduct(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerDeliveryFrequencyForContractProduct");
	}

	@Override
	public List<ContractCustomer> getContractCustomersForActivePLPC(long contractID, long productID, boolean isWorkOrder) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContractCustomersForActivePLPC");
	}

	@Override
	public Map<Long, Date> getContractCustomerInstallDate(long prevVal, Date contractCustomerInstallDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContractCustomerInstallDate");
	}

	@Override
	public List<Long> getContractCustomerIDsFromContractIDsList(List<Long> contractCustomerIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContractCustomerIDsFromContractIDsList");
	}

	@Override
	public String getContractCodeForCustomersThatOverlapOnDifferentContracts(ContractCustomer contractCustomer, Date startDate, Date endDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContractCodeForCustomersThatOverlapOnDifferentContracts");
	}

	@Override
	public List<ContractCustomerDTO> getOverlappingContractCustomersByContract(long contractID, Date endDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOverlappingContractCustomersByContract");
	}

	@Override
	public ArrayList<ContractCustomer> getActiveContractCustomersWithInfoForContractID(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getActiveContractCustomersWithInfoForContractID");
	}

	@Override
	public DTOCode getPrimaryContractInfoForCustomerID(long customerID, Date endDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPrimaryContractInfoForCustomerID");
	}

	@Override
	public List<ContractCustomerDTO> getContractCustomersWithDifferentContractUsage(long contractID, int primaryContractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContractCustomersWithDifferentContractUsage");
	}

	@Override
	public boolean hasNonContractProductsOnContract(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasNonContractProductsOnContract");
	}

	@Override
	public List<Long> getLastInactiveContractCustomer(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLastInactiveContractCustomer");
	}
}
