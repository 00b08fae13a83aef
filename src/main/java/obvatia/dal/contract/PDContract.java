/*
 * Persists CONTRACT rows: create, store and loadInfo move the 25 non-ID columns through one bind
 * order and one read order. On write, references such as contract type, customer, currency,
 * account manager or lost reason become their IDs; on read, they come back as objects built from
 * that ID alone. A null reference is written as NULL and read back as null, while a status ID of
 * zero or less is written as NULL and read back as 0. Alongside that it offers a lighter query for
 * code, description, category and dates, a check for brand rows and a static SQL condition that
 * keeps contracts having a row in any component table.
 */
package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.contract.Competitor;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractCustomerGainLoss;
import obvatia.bl.contract.ContractDTO;
import obvatia.bl.contract.ContractType;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.GainLostReason;
import obvatia.bl.customer.MasterAgreement;
import obvatia.bl.plant.Employee;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.DTOCode;
import obvatia.dto.plant.DTOEmployee;
import obvatia.dto.ra.RSContractsDTO;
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
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the contracts (CONTRACT).
 */
@Repository
public final class PDContract extends PersistenceDelegate<Contract> implements IPDContract {

	/**
	 * 26 columns with CONTRACT_ID first; CREATE lists them in this order, so bind must follow it
	 * from index 2 and loadInfo reads them by position.
	 */
	private static final String COLUMNS = "CONTRACT_ID, CODE, DESCRIPTION, CONTRACTTYPE_ID, CATEGORY, STATUS_ID, OWNER, CUSTOMER_LINK_ID, MASTERAGREEMENT_ID,"
			+ " CURRENCY_ID, ACCOUNTMANAGER_ID, STARTDATE, ENDDATE, SIGNDATE, TERMINATIONDATE, RENEGOTIATIONDATE, DURATION, TERMOFNOTICE,"
			+ " AUTEXTENSIONPERIOD, PURCHASEORDER, WARNPRICEINCREASE, WARNDAYSPRICEINCREASE, LOSTREASON_ID, LOSTCOMPETITOR_ID, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Eight component tables, each queried by CONTRACT_ID; a contract counts as having components
	 * when any one of them has a row for it.
	 */
	private static final String[] COMPONENT_TABLES = { "CONTRACTCOMPONENTBGPROTECTION", "CONTRACTCOMPONENTBILLING", "CONTRACTCOMPONENTGRMCHARGES",
			"CONTRACTCOMPONENTGRMSETTINGS", "CONTRACTCOMPONENTMISC", "CONTRACTCOMPONENTNONGRMCHARGES", "CONTRACTCOMPONENTPAYMENT",
			"CONTRACTCOMPONENTQTYCTRL" };

	public PDContract() {
		// 26 placeholders, one per COLUMNS entry.
		CREATE = "insert into CONTRACT (" + COLUMNS + ") values (" + getParams(26) + ")";
		// The same 25 columns as bind, in the same order, then the contract ID in the where
		// clause.
		STORE = "update CONTRACT set CODE = ?, DESCRIPTION = ?, CONTRACTTYPE_ID = ?, CATEGORY = ?, STATUS_ID = ?, OWNER = ?, CUSTOMER_LINK_ID = ?,"
				+ " MASTERAGREEMENT_ID = ?, CURRENCY_ID = ?, ACCOUNTMANAGER_ID = ?, STARTDATE = ?, ENDDATE = ?, SIGNDATE = ?, TERMINATIONDATE = ?,"
				+ " RENEGOTIATIONDATE = ?, DURATION = ?, TERMOFNOTICE = ?, AUTEXTENSIONPERIOD = ?, PURCHASEORDER = ?, WARNPRICEINCREASE = ?,"
				+ " WARNDAYSPRICEINCREASE = ?, LOSTREASON_ID = ?, LOSTCOMPETITOR_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTRACT_ID = ?";
		LOAD = "select " + COLUMNS + " from CONTRACT where CONTRACT_ID = ?";
		REMOVE = "delete from CONTRACT where CONTRACT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTRACT where CONTRACT_ID = ? for update";
	}

	/**
	 * The condition, appended to a select of CONTRACT, that keeps the contracts that have at least
	 * one component.
	 */
	public static String getSQLContractHasComponents() {
		// Opens with AND, so the query it is appended to must already have a where clause.
		StringBuilder sql = new StringBuilder(" AND (");
		for (int i = 0; i < COMPONENT_TABLES.length; i++) {
			// The first table gets no OR and each later one gets " OR ", giving "exists (select 1
			// from CONTRACTCOMPONENTBGPROTECTION CCX where ...) OR exists (select 1 from
			// CONTRACTCOMPONENTBILLING CCX where ...)" and so on for all eight; CCX repeats, but
			// each subquery has its own scope.
			sql.append(i == 0 ? "" : " OR ").append("exists (select 1 from ").append(COMPONENT_TABLES[i])
					.append(" CCX where CCX.CONTRACT_ID = CONTRACT.CONTRACT_ID)");
		}
		// Closes the group of alternatives and ends with a space so further conditions can follow.
		return sql.append(") ").toString();
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Reference properties map to their foreign-key columns, for example customer to
		// CUSTOMER_LINK_ID; any other name throws IllegalArgumentException.
		switch (property) {
		case "ID":
			return "CONTRACT_ID";
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		case "category":
			return "CATEGORY";
		case "contractType":
			return "CONTRACTTYPE_ID";
		case "customer":
			return "CUSTOMER_LINK_ID";
		case "masterAgreement":
			return "MASTERAGREEMENT_ID";
		case "startDate":
			return "STARTDATE";
		case "endDate":
			return "ENDDATE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, Contract po, long sysUserID) throws Exception {
		// The new ID is set on the object before binding, so the caller gets it back on the
		// object.
		po.setID(getTableNextID(Transaction.getConnection(), "CONTRACT"));
		stmt.setLong(1, po.getID());
		// bind fills parameters 2 to 26, matching COLUMNS after the ID.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, Contract po, long sysUserID) throws Exception {
		// bind fills parameters 1 to 25 and returns 26, the where clause's ID placeholder.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// Zero updated rows becomes an SQLException with the NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the 25 non-ID columns in COLUMNS order and returns the next free index: 27 when
	 * started at 2, 26 when started at 1.
	 */
	private static int bind(PreparedStatement stmt, int index, Contract po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		setID(stmt, index++, po.getContractType());
		stmt.setInt(index++, po.getCategory());
		// A status ID of 0 or less is written as NULL; loadInfo reads NULL back through getLong as
		// 0, so an unset status returns as 0.
		if (po.getStatusID() > 0) {
			stmt.setLong(index++, po.getStatusID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setString(index++, po.getOwner());
		setID(stmt, index++, po.getCustomer());
		setID(stmt, index++, po.getMasterAgreement());
		setID(stmt, index++, po.getCurrency());
		setID(stmt, index++, po.getAccountManager());
		stmt.setDate(index++, po.getStartDate());
		stmt.setDate(index++, po.getEndDate());
		stmt.setDate(index++, po.getSignDate());
		stmt.setDate(index++, po.getTerminationDate());
		stmt.setDate(index++, po.getRenegotiationDate());
		stmt.setShort(index++, po.getDuration());
		stmt.setShort(index++, po.getTermOfNotice());
		stmt.setShort(index++, po.getAutExtensionPeriod());
		stmt.setString(index++, po.getPurchaseOrder());
		// Stored as "Y" or "N"; loadInfo treats only "Y" as true.
		stmt.setString(index++, po.isWarnPriceIncrease() ? "Y" : "N");
		stmt.setShort(index++, po.getWarnPriceIncreaseDays());
		setID(stmt, index++, po.getLostReason());
		setID(stmt, index++, po.getLostCompetitor());
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is the time of binding, not the object's own timestamp.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Writes a reference as its ID, or as a NUMERIC NULL when the reference is null; the wasNull
	 * checks in loadInfo turn that NULL back into null.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Contract po) throws Exception {
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the ID already on the object, so reading starts at column 2 in COLUMNS
			// order.
			int index = 2;
			po.setCode(rs.getString(index++));
			po.setDescription(rs.getString(index++));
			// wasNull reports on the most recent read, so each check must come right after its
			// getLong; another read in between would test the wrong column.
			long id = rs.getLong(index++);
			// A non-NULL ID becomes new ContractType(id); no other contract type data is read
			// here, and the same holds for the later references.
			po.setContractType(rs.wasNull() ? null : new ContractType(id));
			po.setCategory(rs.getInt(index++));
			// A NULL status reads as 0, matching how bind writes a status of 0 or less.
			po.setStatusID(rs.getLong(index++));
			po.setOwner(rs.getString(index++));
			id = rs.getLong(index++);
			po.setCustomer(rs.wasNull() ? null : new Customer(id));
			id = rs.getLong(index++);
			po.setMasterAgreement(rs.wasNull() ? null : new MasterAgreement(id));
			id = rs.getLong(index++);
			po.setCurrency(rs.wasNull() ? null : new Currency(id));
			id = rs.getLong(index++);
			po.setAccountManager(rs.wasNull() ? null : new Employee(id));
			po.setStartDate(rs.getDate(index++));
			po.setEndDate(rs.getDate(index++));
			po.setSignDate(rs.getDate(index++));
			po.setTerminationDate(rs.getDate(index++));
			po.setRenegotiationDate(rs.getDate(index++));
			po.setDuration(rs.getShort(index++));
			po.setTermOfNotice(rs.getShort(index++));
			po.setAutExtensionPeriod(rs.getShort(index++));
			po.setPurchaseOrder(rs.getString(index++));
			// Only "Y" is true; "N", NULL or anything else is false.
			po.setWarnPriceIncrease("Y".equals(rs.getString(index++)));
			po.setWarnPriceIncreaseDays(rs.getShort(index++));
			id = rs.getLong(index++);
			po.setLostReason(rs.wasNull() ? null : new GainLostReason(id));
			id = rs.getLong(index++);
			po.setLostCompetitor(rs.wasNull() ? null : new Competitor(id));
			po.setSystemUserID(rs.getLong(index++));
			po.setTimestamp(rs.getTimestamp(index++));
		} finally {
			// Only the result set is closed; the statement is passed in and belongs to the caller.
			DbUtils.close(rs);
		}
	}

	@Override
	public int getContractCategory(long contractID) throws ServerArchipelException {
		// Gives category 0 when getContractMinimalInfo returns null, whether the contract is
		// missing or its query failed and the handler returned.
		ContractDTO contract = getContractMinimalInfo(contractID);
		return contract != null ? contract.getCategory() : 0;
	}

	/**
	 * Code, description, category and dates of the contract, or null when there is no such
	 * contract.
	 */
	@Override
	public ContractDTO getContractMinimalInfo(long contractID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"select CODE, DESCRIPTION, CATEGORY, STARTDATE, ENDDATE, SYSTEMUSER_ID, TIMESTAMP from CONTRACT where CONTRACT_ID = ?");
			stmt.setLong(1, contractID);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// Returning inside try still runs the finally block, so the statement is closed on
				// this path too.
				return null;
			}
			ContractDTO contract = new ContractDTO(contractID);
			contract.setCode(rs.getString(1));
			contract.setDescription(rs.getString(2));
			contract.setCategory(rs.getInt(3));
			contract.setStartDate(rs.getDate(4));
			contract.setEndDate(rs.getDate(5));
			contract.setSystemUserID(rs.getLong(6));
			contract.setTimestamp(rs.getTimestamp(7));
			return contract;
		} catch (SQLException e) {
			// If the handler returns instead of throwing, null is returned, the same as for a
			// missing contract.
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public boolean isContractBranded(long contractID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Only existence matters, so the first row answers: one or more CONTRACTBRAND rows for
			// the contract give true.
			stmt = Transaction.getConnection().prepareStatement("select 1 from CONTRACTBRAND where CONTRACT_ID = ?");
			stmt.setLong(1, contractID);
			rs = stmt.executeQuery();
			return rs.next();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// If the handler returns instead of throwing, the contract is reported as not branded.
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public void updateContractPrices(PlantProcess pp) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateContractPrices");
	}

	@Override
	public void automaticExtendContracts(PlantProcess pp) throws ServerArchipelException {
		throw new UnsupportedOperationException("automaticExtendContracts");
	}

	@Override
	public void loadEmployeeData(PersistentObject po) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadEmployeeData");
	}

	@Override
	public ArrayList getContractsForCommissionExtension(long processID, Date extensionDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContractsForCommissionExtension");
	}

	@Override
	public void updateContractForReplacedPerson(long oldPersonID, long newPersonID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateContractForReplacedPerson");
	}

	@Override
	public boolean existsContractsWithOldScheduledEndDate(long customerID, long scheduledEndDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsContractsWithOldScheduledEndDate");
	}

	@Override
	public boolean existsActiveContractsWithOldScheduledEndDate(long customerID, long scheduledEndDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsActiveContractsWithOldScheduledEndDate");
	}

	@Override
	public void updateContractsWithNewScheduledEndDate(long customerID, Date oldScheduledEndDate, Date newScheduledEndDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateContractsWithNewScheduledEndDate");
	}

	@Override
	public ArrayList<Contract> getCollectionForMasterAgreement(SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForMasterAgreement");
	}

	@Override
	public void updateExtendedContract(long contractID, long customerID, int statusID, long sysUserID, long extendedContractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateExtendedContract");
	}

	@Override
	public void updateTerminatedContract(long contractID, long customerID, long terminationID, long sysUserID, long statusID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateTerminatedContract");
	}

	@Override
	public boolean isSystemUserInMaintenanceGroup(long sysUserID, long groupID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isSystemUserInMaintenanceGroup");
	}

	@Override
	public Contract getActiveBillingOrAllInclusiveContractIDForCustomer(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getActiveBillingOrAllInclusiveContractIDForCustomer");
	}

	@Override
	public void updateContractForComponentsProducts(long contractID, boolean value) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateContractForComponentsProducts");
	}

	@Override
	public List<RSContractsDTO> getAllRSContractsForRA(List<Long> customerIDs, Date installDate, long processID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllRSContractsForRA");
	}

	@Override
	public List<RSContractsDTO> getRSContractsFromPlantForRA(Date ServiceDate, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRSContractsFromPlantForRA");
	}

	@Override
	public String getContractDescriptionFromProductPLPC_ID(long plpcID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContractDescriptionFromProductPLPC_ID");
	}

	@Override
	public String getContractDescriptionFromProductContractID(long productContractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContractDescriptionFromProductContractID");
	}

	@Override
	public ArrayList<Boolean> getEditableValuesFromContractForContractAdjustmentOnRouteCheckIn(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getEditableValuesFromContractForContractAdjustmentOnRouteCheckIn");
	}

	@Override
	public ArrayList<Boolean> getEditableValuesFromPLPCForContractAdjustmentOnRouteCheckIn(long plpcID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getEditableValuesFromPLPCForContractAdjustmentOnRouteCheckIn");
	}

	@Override
	public ArrayList<Boolean> getEditableValuesFromPLDPForContractAdjustmentOnRouteCheckIn(long pldpID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getEditableValuesFromPLDPForContractAdjustmentOnRouteCheckIn");
	}

	@Override
	public boolean isContractAllowNotContractProductsForPLPC(long plpcID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isContractAllowNotContractProductsForPLPC");
	}

	@Override
	public void endContractPriceList(Contract contract) throws ServerArchipelException {
		throw new UnsupportedOperationException("endContractPriceList");
	}

	@Override
	public void updateGeneralPriceListWhenContractPriceListEnded(Contract contract) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateGeneralPriceListWhenContractPriceListEnded");
	}

	@Override
	public void endContractCustomers(Contract contract) throws ServerArchipelException {
		throw new UnsupportedOperationException("endContractCustomers");
	}

	@Override
	public void endContractAmendments(Contract contract) throws ServerArchipelException {
		throw new UnsupportedOperationException("endContractAmendments");
	}

	@Override
	public void endPriceListPerCustomers(Contract contract) throws ServerArchipelException {
		throw new UnsupportedOperationException("endPriceListPerCustomers");
	}

	@Override
	public ArrayList<DTOEmployee> getSalesLeadsForContract(long id) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSalesLeadsForContract");
	}

	@Override
	public void deleteSalesLeads(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteSalesLeads");
	}

	@Override
	public void addSalesLeads(long contractID, List<DTOEmployee> salesLeads) throws ServerArchipelException {
		throw new UnsupportedOperationException("addSalesLeads");
	}

	@Override
	public int getPurchaseOrderTypeForCustomer(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPurchaseOrderTypeForCustomer");
	}

	@Override
	public boolean isContractUsingSurchargePricing(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isContractUsingSurchargePricing");
	}

	@Override
	public boolean isContractAllowNonContractProducts(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isContractAllowNonContractProducts");
	}

	@Override
	public boolean isContractNotAllowNonContractEmbTemp(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isContractNotAllowNonContractEmbTemp");
	}

	@Override
	public void updateContractForEmblemTemplate(long contractID, boolean value) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateContractForEmblemTemplate");
	}

	@Override
	public int getCompliancyAttributeRuleForContractEmblemTemplate(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCompliancyAttributeRuleForContractEmblemTemplate");
	}

	@Override
	public boolean isContractNotAllowNonContractWearerFunc(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isContractNotAllowNonContractWearerFunc");
	}

	@Override
	public void updateContractForWearerFunctions(long contractID, boolean value) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateContractForWearerFunctions");
	}

	@Override
	public boolean isCommentFromContractCompliancyRuleBased(long contractID, long compliancyID, int commentType) throws ServerArchipelException {
		throw new UnsupportedOperationException("isCommentFromContractCompliancyRuleBased");
	}

	@Override
	public boolean hasOtherCustomersWithInstallDate(long customerID, long installDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasOtherCustomersWithInstallDate");
	}

	@Override
	public void updateContractDates(ContractDTO contract, long customerID, boolean lockInUtilFlag, boolean commPeriodFlag) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateContractDates");
	}

	@Override
	public boolean customerHasBrandedContract(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("customerHasBrandedContract");
	}

	@Override
	public boolean isCustomerContractOwner(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isCustomerContractOwner");
	}

	@Override
	public void reactivateTerminatedContract(Contract contract, long userID) throws ServerArchipelException {
		throw new UnsupportedOperationException("reactivateTerminatedContract");
	}

	@Override
	public DTOCode getContractByCustomerAndDate(long customerID, Date serviceDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContractByCustomerAndDate");
	}

	@Override
	public boolean isContractNotAllowingNonContractSpecialCharges(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isContractNotAllowingNonContractSpecialCharges");
	}

	@Override
	public boolean canEditSpecialCharges(long contractHeaderID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("canEditSpecialCharges");
	}

	@Override
	public long getContractForCustomerAndSpecialCharge(long customerID, long specialChargeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContractForCustomerAndSpecialCharge");
	}

	@Override
	public Map<String, String> getDescriptionAndCodeForContract(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDescriptionAndCodeForContract");
	}

	@Override
	public void updateContractForSpecialCharges(long contractID, boolean value) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateContractForSpecialCharges");
	}

	@Override
	public boolean isContractAttributeEnforced(long contractID, long attributeID, long compAttributeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isContractAttributeEnforced");
	}

	@Override
	public long getPrimaryContractForCustomerID(long customerID, Date interactionDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPrimaryContractForCustomerID");
	}

	@Override
	public ContractCustomerGainLoss createContractCustomerGainLossFromContractInfo(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("createContractCustomerGainLossFromContractInfo");
	}

	@Override
	public int callResetCompliancyLinksProcedure(String compliancyLinksProcName) throws ServerArchipelException {
		throw new UnsupportedOperationException("callResetCompliancyLinksProcedure");
	}

	@Override
	public List<ContractDTO> getAllContractsForContractPriceUpdateComboBox() throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllContractsForContractPriceUpdateComboBox");
	}
}
