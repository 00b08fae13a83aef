/*
 * Maps ContractPriceList objects, which are children of a contract, to rows of CONTRACTPRICELIST
 * and back. Reads join GENERALPRICELIST so that a list's general price list arrives with its code
 * and description. Writes touch only the list table and take the contract ID from the parent ID
 * that the inherited child handling passes in. create and store share createOrStore, while load,
 * loadAll and getCollection share read; loadAll and getCollection both run through query, which
 * binds fixed parameters before the variables of the criteria. Removing a list also deletes its
 * CONTRACTPRICE rows.
 */
package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractPriceList;
import obvatia.bl.customer.GeneralBgProtectionPrice;
import obvatia.bl.customer.GeneralPriceList;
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the price lists of the contracts (table CONTRACTPRICELIST); the
 * parent is the contract.
 */
@Repository
public final class PDContractPriceList extends PDPOChild<ContractPriceList> implements IPDContractPriceList {

	/**
	 * Twelve columns: the ten table columns under the alias CPL, followed by the general list's
	 * code and description, which read picks up at positions 11 and 12.
	 */
	private static final String COLUMNS = "CPL.CONTRACTPRICELIST_ID, CPL.CONTRACT_ID, CPL.GENERALPRICELIST_ID, CPL.PRICETYPE, CPL.AGREED, CPL.STARTDATE, CPL.ENDDATE,"
			+ " CPL.HASBEENTERMINATED, CPL.SYSTEMUSER_ID, CPL.TIMESTAMP, GPL.CODE, GPL.DESCRIPTION";

	/**
	 * The left outer join keeps lists that have no general price list; for those, the GPL columns
	 * come back NULL.
	 */
	private static final String SELECT = "select " + COLUMNS + " from CONTRACTPRICELIST CPL left outer join GENERALPRICELIST GPL"
			+ " on GPL.GENERALPRICELIST_ID = CPL.GENERALPRICELIST_ID";

	/**
	 * Common sort for every query result: by contract, then price type, then start date.
	 */
	private static final String ORDER = " order by CPL.CONTRACT_ID, CPL.PRICETYPE, CPL.STARTDATE";

	public PDContractPriceList() {
		// The insert, update and delete strings go to PDPOChild; the insert has ten placeholders,
		// matching the create layout of createOrStore.
		super("insert into CONTRACTPRICELIST (CONTRACTPRICELIST_ID, CONTRACT_ID, GENERALPRICELIST_ID, PRICETYPE, AGREED, STARTDATE, ENDDATE, HASBEENTERMINATED,"
				+ " SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(10) + ")",
				"update CONTRACTPRICELIST set CONTRACT_ID = ?, GENERALPRICELIST_ID = ?, PRICETYPE = ?, AGREED = ?, STARTDATE = ?, ENDDATE = ?, HASBEENTERMINATED = ?,"
						+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTRACTPRICELIST_ID = ?",
				"delete from CONTRACTPRICELIST where CONTRACTPRICELIST_ID = ?");
		// Load reuses the joined select, so the general list's code and description are read as
		// well.
		LOAD = SELECT + " where CPL.CONTRACTPRICELIST_ID = ?";
		// Deletes every list of one contract, keyed by the parent.
		REMOVE_ALL = "delete from CONTRACTPRICELIST where CONTRACT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTRACTPRICELIST where CONTRACTPRICELIST_ID = ? for update";
		// Unlike COLUMNS, this has no aliases and no joined columns: only the table's own ten
		// columns.
		TABLE_FIELDS = "CONTRACTPRICELIST_ID, CONTRACT_ID, GENERALPRICELIST_ID, PRICETYPE, AGREED, STARTDATE, ENDDATE, HASBEENTERMINATED, SYSTEMUSER_ID, TIMESTAMP";
	}

	/**
	 * Fills either statement, chosen by the flag. On create, the new ID goes to position 1 and the
	 * contract to 2, ten values in all. On store there is no leading ID, so the contract is at 1
	 * and the list's ID lands at 10 for the where clause. The contract always comes from parentID,
	 * not from po.getContract(). Returns the new ID on create and 0 on store.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, ContractPriceList po, long sysUserID, boolean createOperation) throws SQLException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			// The ID is fetched and set on po before the insert, so po holds it even before
			// executeUpdate runs.
			id = getTableNextID(Transaction.getConnection(), "CONTRACTPRICELIST");
			po.setID(id);
			stmt.setLong(index++, id);
		}
		stmt.setLong(index++, parentID);
		if (po.getGeneralPriceList() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getGeneralPriceList().getID());
		}
		stmt.setInt(index++, po.getPriceType());
		// Flags are stored as the strings Y and N; read treats any value other than Y as false.
		stmt.setString(index++, po.isAgreed() ? "Y" : "N");
		stmt.setDate(index++, po.getStartDate());
		stmt.setDate(index++, po.getEndDate());
		stmt.setString(index++, po.isHasBeenTerminated() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is the current time, not the one held by po.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		// Only the update checks the row count: zero rows there means the list no longer exists,
		// and it becomes NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0 && !createOperation) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, ContractPriceList po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ContractPriceList po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	/**
	 * Removes the prices of the price list with it.
	 */
	@Override
	protected void remove(PreparedStatement stmt, long parentID, ContractPriceList po) throws Exception {
		// The list's prices are deleted before the list row itself.
		removeRecords("CONTRACTPRICE", "CONTRACTPRICELIST_ID", po.getID());
		super.remove(stmt, parentID, po);
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Also deletes the prices of the list with this ID, as remove does.
		removeRecords("CONTRACTPRICE", "CONTRACTPRICELIST_ID", id);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// Requires the contract to be set on the object; a null contract throws
		// NullPointerException here.
		return ((ContractPriceList) po).getContract().getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		ContractPriceList priceList = (ContractPriceList) po;
		// For list 42 with general list code PL1 this gives "ContractPriceList 42 (PL1)"; without
		// a general list the parentheses are empty.
		return "ContractPriceList " + priceList.getID() + " (" + (priceList.getGeneralPriceList() != null ? priceList.getGeneralPriceList().getCode() : "") + ")";
	}

	private static ContractPriceList read(ResultSet rs, ContractPriceList po) throws SQLException {
		// Starts at 2 because the caller has already read the ID from column 1.
		int index = 2;
		// CONTRACT_ID is read as an ID with no NULL check, so read always sets a contract;
		// loadContractPriceList relies on this to tell a read list from an unread one.
		po.setContract(new Contract(rs.getLong(index++)));
		long id = rs.getLong(index++);
		// wasNull refers to the GENERALPRICELIST_ID just read.
		po.setGeneralPriceList(rs.wasNull() ? null : new GeneralPriceList(id));
		po.setPriceType(rs.getInt(index++));
		po.setAgreed("Y".equals(rs.getString(index++)));
		po.setStartDate(rs.getDate(index++));
		po.setEndDate(rs.getDate(index++));
		po.setHasBeenTerminated("Y".equals(rs.getString(index++)));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		// Code and description are read only when there is a general list, because without one the
		// left join leaves them NULL; skipping them leaves nothing unread after them, since they
		// are the last columns.
		if (po.getGeneralPriceList() != null) {
			po.getGeneralPriceList().setCode(rs.getString(index++));
			po.getGeneralPriceList().setDescription(rs.getString(index++));
		}
		return po;
	}

	@Override
	public void load(ContractPriceList po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// No row means the list does not exist; this is raised as NO_DATA_FOUND and handed to
			// the handler together with the result of isLogNoDataFoundException.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException());
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Runs the joined select with an optional where clause and the shared order. The where text
	 * must hold one placeholder for each entry of params, followed by those of the criteria,
	 * because params are bound from position 1 and the criteria from params.length + 1. For
	 * loadAll, the contract ID is at 1 and there are no criteria.
	 */
	private ArrayList<ContractPriceList> query(String where, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		ArrayList<ContractPriceList> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + ORDER);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			if (sc != null) {
				// The offset makes the criteria's variables follow the fixed parameters.
				doBindVariables(params.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each row becomes a new object keyed by column 1 and filled in by read.
				list.add(read(rs, new ContractPriceList(rs.getLong(1))));
			}
		} catch (Exception e) {
			// On failure, the list built so far is still returned if the handler does not throw.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<ContractPriceList> loadAll(long contractID) throws ServerArchipelException {
		return query("CPL.CONTRACT_ID = ?", null, contractID);
	}

	@Override
	public ArrayList<ContractPriceList> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// Criteria are passed on only when they produced a where clause, so query binds nothing
		// for empty criteria.
		return query(where, where != null ? sc : null);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Names carry the CPL alias because the join makes GENERALPRICELIST_ID appear in both
		// tables; unknown names are returned unchanged.
		switch (property) {
		case "ID":
			return "CPL.CONTRACTPRICELIST_ID";
		case "contract":
		case "contract.ID":
			return "CPL.CONTRACT_ID";
		case "generalPriceList":
		case "generalPriceList.ID":
			return "CPL.GENERALPRICELIST_ID";
		case "priceType":
			return "CPL.PRICETYPE";
		case "startDate":
			return "CPL.STARTDATE";
		case "endDate":
			return "CPL.ENDDATE";
		default:
			return property;
		}
	}

	@Override
	public ArrayList getAllContractPriceLists(long contractID) throws ServerArchipelException {
		return loadAll(contractID);
	}

	@Override
	public List<ContractPriceList> getAllContractPriceListsForContractID(long contractID) throws ServerArchipelException {
		// Same query as loadAll: the lists of the contract, in the shared order.
		return loadAll(contractID);
	}

	/**
	 * Reads the price list when it is not read yet (its contract is not set) or when forceLoad is
	 * set.
	 */
	@Override
	public void loadContractPriceList(ContractPriceList contractPriceList, boolean forceLoad) throws ServerArchipelException {
		// read always sets a contract, so a null contract marks an object that holds only its ID.
		if (forceLoad || contractPriceList.getContract() == null) {
			load(contractPriceList);
		}
	}

	@Override
	public boolean isProductDefinedInCustomerContract(long productID, long theContractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.isProductDefinedInCustomerContract");
	}

	@Override
	public ArrayList<ContractPriceList> getActiveContractCustomerForContractID(long theContractID, long excludeContractCustID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.getActiveContractCustomerForContractID");
	}

	@Override
	public void updateContractPriceListsForExtendedContract(Contract theContract, long customerStartDate, long customerEndDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.updateContractPriceListsForExtendedContract");
	}

	@Override
	public void updateContractPriceListsForTerminatedContract(Contract theContract, long cancellationDate, long customerEndDate, boolean setHasBeenTerminatedFlag) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.updateContractPriceListsForTerminatedContract");
	}

	@Override
	public ArrayList<ContractPriceList> getAvailableContractPriceLists(long contractID, Date startDate, Date endDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.getAvailableContractPriceLists");
	}

	@Override
	public List<ContractPriceList> getAvailableContractPriceListsWherePriceListsAreNotOnCustomer(long customerID, long contractID, int priceTypeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.getAvailableContractPriceListsWherePriceListsAreNotOnCustomer");
	}

	@Override
	public ContractPriceList getGeneralPriceListForContract(int priceTypeID, Contract contract, boolean priceListForEveryProduct) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.getGeneralPriceListForContract");
	}

	@Override
	public ContractPriceList createOrUpdateGeneralBgProtectionPriceListForContract(int priceTypeID, Contract contract, List<GeneralBgProtectionPrice> listGBBP, List<GeneralPriceList> listGPL) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.createOrUpdateGeneralBgProtectionPriceListForContract");
	}

	@Override
	public boolean hasCustomerAllPriceListsFromContract(List<Integer> priceTypes, long customerID, long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.hasCustomerAllPriceListsFromContract");
	}

	@Override
	public boolean hasCustomerAllDiscountListsFromContract(List<Integer> discounts, long customerID, long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.hasCustomerAllDiscountListsFromContract");
	}

	@Override
	public List<Integer> getPriceTypeForCustomerPriceListAttached(List<Integer> discounts, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.getPriceTypeForCustomerPriceListAttached");
	}

	@Override
	public List<Integer> getPriceTypeForCustomerDiscountListAttached(List<Integer> discounts, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.getPriceTypeForCustomerDiscountListAttached");
	}

	@Override
	public boolean hasCustomerPriceForRent(long contractID, long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.hasCustomerPriceForRent");
	}

	@Override
	public boolean hasCustomerPriceForWash(long contractID, long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.hasCustomerPriceForWash");
	}

	@Override
	public boolean hasCustomerPriceForSales(long contractID, long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.hasCustomerPriceForSales");
	}

	@Override
	public boolean hasCustomerPriceForReplacement(long contractID, long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.hasCustomerPriceForReplacement");
	}

	@Override
	public Map<Long, Boolean> getContractProductWashPriceCompliancyStatus(long customerID, long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.getContractProductWashPriceCompliancyStatus");
	}

	@Override
	public Map<Long, Boolean> getContractProductRentPriceCompliancyStatus(long customerID, long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.getContractProductRentPriceCompliancyStatus");
	}

	@Override
	public Map<Long, Boolean> getContractProductReplacementPriceCompliancyStatus(long customerID, long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.getContractProductReplacementPriceCompliancyStatus");
	}

	@Override
	public Map<Long, Boolean> getContractProductSalesPriceCompliancyStatus(long customerID, long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.getContractProductSalesPriceCompliancyStatus");
	}

	@Override
	public List<String> getContractProductWashPriceLists(long customerID, long contractID, long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.getContractProductWashPriceLists");
	}

	@Override
	public List<String> getContractProductRentPriceLists(long customerID, long contractID, long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.getContractProductRentPriceLists");
	}

	@Override
	public List<String> getContractProductReplacementPriceLists(long customerID, long contractID, long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.getContractProductReplacementPriceLists");
	}

	@Override
	public List<String> getContractProductSalesPriceLists(long customerID, long contractID, long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.getContractProductSalesPriceLists");
	}

	@Override
	public boolean hasCustomerPriceForRentForContractProduct(long customerID, long productID, long qmGroupID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.hasCustomerPriceForRentForContractProduct");
	}

	@Override
	public boolean hasCustomerPriceForWashForContractProduct(long customerID, long productID, long qmGroupID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.hasCustomerPriceForWashForContractProduct");
	}

	@Override
	public boolean hasCustomerPriceForSalesForContractProduct(long customerID, long productID, long qmGroupID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.hasCustomerPriceForSalesForContractProduct");
	}

	@Override
	public boolean hasCustomerPriceForReplacementForContractProduct(long customerID, long productID, long qmGroupID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.hasCustomerPriceForReplacementForContractProduct");
	}

	@Override
	public boolean hasCustomerAllPriceListsFromContractForProduct(List<Integer> priceTypes, long customerID, long contractID, long productID, long qmGroupID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.hasCustomerAllPriceListsFromContractForProduct");
	}

	@Override
	public Map<Long, Map<Integer, Boolean>> getProductBgProtectionPricingCompliancyStatus(long customerID, long contractID, List<Integer> priceTypes) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.getProductBgProtectionPricingCompliancyStatus");
	}

	@Override
	public boolean isCompliantForChargePercentages(long customerID, long priceType, boolean isRent, boolean isMaintenance) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.isCompliantForChargePercentages");
	}

	@Override
	public void updateEndDatesForReactivatedContract(Contract theContract, long reactivatedDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.updateEndDatesForReactivatedContract");
	}

	@Override
	public void updateEndDatesForPRPCForReactivatedContract(Contract theContract)throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.updateEndDatesForPRPCForReactivatedContract");
	}

	@Override
	public int reactivateContractPriceListsForGeneralPriceListPerCustomer(long contractID, long contractCustID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.reactivateContractPriceListsForGeneralPriceListPerCustomer");
	}

	@Override
	public void reactivateContractPriceListForContract(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPriceList.reactivateContractPriceListForContract");
	}

}
