/*
 * Maps ContractProduct objects to rows of CONTRACTPRODUCT and back, and answers single-value
 * questions about one contract product. create and store share bind, which writes the contract,
 * product, size, finishing method, dates, release flag, user and current time in COLUMNS order.
 * read takes these back by position and turns NULL or non-positive IDs into null references.
 * actionsBeforeRemovePO deletes the rows keyed by a contract product's ID from each settings
 * table. The lookups by contract product ID all run through selectValue, which returns the first
 * column of the first row, or null.
 */
package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractDTO;
import obvatia.bl.contract.ContractPriceList;
import obvatia.bl.contract.ContractProduct;
import obvatia.bl.customer.GeneralSalesPrice;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.contract.DTOContractForContractProduct;
import obvatia.dto.contract.DTOCustomerContractCompliancy;
import obvatia.dto.contract.DTODeliveryCompliancyStatus;
import obvatia.dto.contract.DTOProductCompliancyStatus;
import obvatia.dto.ra.RSContractProdChngDTO;
import obvatia.dto.ra.RSContractProdDTO;
import obvatia.dto.ra.RSContractProdDelFDTO;
import obvatia.dto.ra.RSContractProdInsPDTO;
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
 * The PersistenceDelegate for the products of the contracts (table CONTRACTPRODUCT). The settings
 * of a contract product, kept in the tables keyed by its ID, are removed with it.
 */
@Repository
public final class PDContractProduct extends PersistenceDelegate<ContractProduct> implements IPDContractProduct {

	/**
	 * Ten columns; their order fixes the insert's parameters and the positions read uses.
	 */
	private static final String COLUMNS = "CONTRACTPRODUCT_ID, CONTRACT_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, STARTDATE, ENDDATE, RELEASED,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Used by both LOAD and getCollection.
	 */
	private static final String SELECT = "select " + COLUMNS + " from CONTRACTPRODUCT";

	/**
	 * The tables of the settings of the contract products, keyed by CONTRACTPRODUCT_ID.
	 */
	private static final String[] SETTINGS_TABLES = { "CONTRACTPRODUCTBILLING", "CONTRACTPRODUCTADDBILLING", "CONTRACTPRODUCTPRICING",
			"CONTRACTPRODUCTBGPROTECTION", "CONTRACTPRODUCTDELFREQ", "CONTRACTPRODUCTDELFREQCOMPL", "CONTRACTPRODUCTIMAGECARE", "CONTRACTPRODUCTMISCELLANEOUS",
			"CONTRACTPRODUCTORDERDELIVERY", "CONTRACTPRODUCTQMGLIMIT", "CONTRACTPRODUCTPLPC", "CONTRACTPRODUCTBRAND" };

	public PDContractProduct() {
		// Ten placeholders: the ID from create plus the nine values that bind writes.
		CREATE = "insert into CONTRACTPRODUCT (" + COLUMNS + ") values (" + getParams(10) + ")";
		LOAD = SELECT + " where CONTRACTPRODUCT_ID = ?";
		// The ID sits last, at position 10, after bind's nine values.
		STORE = "update CONTRACTPRODUCT set CONTRACT_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, FINISHINGMETHOD_ID = ?, STARTDATE = ?, ENDDATE = ?, RELEASED = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTRACTPRODUCT_ID = ?";
		REMOVE = "delete from CONTRACTPRODUCT where CONTRACTPRODUCT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTRACTPRODUCT where CONTRACTPRODUCT_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	/**
	 * A missing reference, or one with ID 0 or below, is written as NULL; read maps it back to
	 * null.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	/**
	 * Returns -1 for a NULL column, so callers can test id > 0 without calling wasNull.
	 */
	private static long readID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		return rs.wasNull() ? -1 : id;
	}

	@Override
	public long create(PreparedStatement stmt, ContractProduct po, long sysUserID) throws Exception {
		// The new ID is set on po before the insert runs; the data columns then start at 2.
		long id = getTableNextID(Transaction.getConnection(), "CONTRACTPRODUCT");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, ContractProduct po, long sysUserID) throws Exception {
		// bind fills positions 1 to 9 and returns 10 for the ID; zero updated rows becomes
		// NO_DATA_FOUND.
		int index = bind(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the nine data columns starting at index and returns the next free index. The contract
	 * is required: its ID is written directly, so a null contract throws NullPointerException,
	 * while the product, size and finishing method may be absent. The timestamp is the current
	 * time, not po's.
	 */
	private static int bind(PreparedStatement stmt, int index, ContractProduct po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getContract().getID());
		setID(stmt, index++, po.getProduct());
		setID(stmt, index++, po.getSizeDefinition());
		setID(stmt, index++, po.getFinishingMethod());
		stmt.setDate(index++, po.getStartDate());
		stmt.setDate(index++, po.getEndDate());
		stmt.setString(index++, po.isReleased() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Reads columns 2 to 10; column 1, the ID, is supplied by the caller. A NULL or non-positive
	 * product, size or finishing method ID gives a null reference, mirroring setID.
	 */
	private static ContractProduct read(ResultSet rs, ContractProduct po) throws SQLException {
		po.setContract(new Contract(rs.getLong(2)));
		long id = readID(rs, 3);
		po.setProduct(id > 0 ? new Product(id) : null);
		id = readID(rs, 4);
		po.setSizeDefinition(id > 0 ? new SizeDefinition(id) : null);
		id = readID(rs, 5);
		po.setFinishingMethod(id > 0 ? new FinishingMethod(id) : null);
		po.setStartDate(rs.getDate(6));
		po.setEndDate(rs.getDate(7));
		// Only Y counts as released; any other value, or NULL, reads as false.
		po.setReleased("Y".equals(rs.getString(8)));
		po.setSystemUserID(rs.getLong(9));
		po.setTimestamp(rs.getTimestamp(10));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ContractProduct po) throws Exception {
		// Binds the ID as the only parameter; no row means the contract product does not exist and
		// is reported as NO_DATA_FOUND.
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	/**
	 * Reads the codes and descriptions of the product, size and finishing method.
	 */
	@Override
	public void loadDetails(ContractProduct po) throws ServerArchipelException {
		// References that are not set are skipped; each one that is set is loaded on its own by
		// genericLoadInfo.
		for (PersistentObject detail : new PersistentObject[] { po.getProduct(), po.getSizeDefinition(), po.getFinishingMethod() }) {
			if (detail != null) {
				genericLoadInfo(detail);
			}
		}
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Deletes the rows for this ID from all twelve settings tables, one delete per table in
		// array order; the contract product row itself is not touched here.
		for (String table : SETTINGS_TABLES) {
			removeRecords(table, "CONTRACTPRODUCT_ID", id);
		}
	}

	@Override
	public ArrayList<ContractProduct> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<ContractProduct> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// Sorted by contract, then start date, with the ID last, so products that start on the
			// same day keep a fixed order.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by CONTRACT_ID, STARTDATE, CONTRACTPRODUCT_ID");
			// Variables are bound only when the criteria gave a where clause.
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new ContractProduct(rs.getLong(1))));
			}
		} catch (Exception e) {
			// If the handler does not throw, the rows read so far are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Size definition and finishing method are mapped only in their .ID form; the plain
		// sizeDefinition or finishingMethod name, and any unknown name, is returned unchanged.
		switch (property) {
		case "ID":
			return "CONTRACTPRODUCT_ID";
		case "contract":
		case "contract.ID":
			return "CONTRACT_ID";
		case "product":
		case "product.ID":
			return "PRODUCT_ID";
		case "sizeDefinition.ID":
			return "SIZEDEFINITION_ID";
		case "finishingMethod.ID":
			return "FINISHINGMETHOD_ID";
		case "startDate":
			return "STARTDATE";
		case "endDate":
			return "ENDDATE";
		case "released":
			return "RELEASED";
		default:
			return property;
		}
	}

	/**
	 * The first column of the row of the query for the contract product, or null without a row.
	 */
	private Object selectValue(String sql, long contractProductID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, contractProductID);
			rs = stmt.executeQuery();
			// Only the first row is looked at; an empty result gives null.
			return rs.next() ? rs.getObject(1) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Turns the value into a long; null (from no row or a NULL column) and any non-numeric value
	 * give -1, so a missing contract product and a NULL PRODUCT_ID look the same.
	 */
	private long selectID(String sql, long contractProductID) throws ServerArchipelException {
		Object value = selectValue(sql, contractProductID);
		return value instanceof Number ? ((Number) value).longValue() : -1;
	}

	@Override
	public long getContractIDForContractProduct(long contractProductID) throws ServerArchipelException {
		return selectID("select CONTRACT_ID from CONTRACTPRODUCT where CONTRACTPRODUCT_ID = ?", contractProductID);
	}

	@Override
	public long getProductIDForContractProduct(long contractProductID) throws ServerArchipelException {
		return selectID("select PRODUCT_ID from CONTRACTPRODUCT where CONTRACTPRODUCT_ID = ?", contractProductID);
	}

	/**
	 * The category of the contract of the contract product, -1 when it is not found.
	 */
	@Override
	public int getContractCategory(long contractProductID) throws ServerArchipelException {
		// The join reaches the category of the product's contract; the long result is narrowed to
		// int, and -1 stays -1.
		return (int) selectID("select C.CATEGORY from CONTRACTPRODUCT CP join CONTRACT C on C.CONTRACT_ID = CP.CONTRACT_ID where CP.CONTRACTPRODUCT_ID = ?",
				contractProductID);
	}

	@Override
	public boolean isReleased(long contractProductID) throws ServerArchipelException {
		// True only when the column value equals the string Y; no row or a NULL value gives false.
		return "Y".equals(selectValue("select RELEASED from CONTRACTPRODUCT where CONTRACTPRODUCT_ID = ?", contractProductID));
	}

	@Override
	public void updateRelease(long contractProductID) throws ServerArchipelException {
		// Sets RELEASED to Y for this contract product; nothing here sets it back to N.
		updateColumn("CONTRACTPRODUCT", "RELEASED", contractProductID, "Y");
	}

	@Override
	public void updateContractProductsForExtendedContract(Contract theContract, long customerStartDate, long customerEndDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProduct.updateContractProductsForExtendedContract");
	}

	@Override
	public void updateContractProductsForTerminatedContract(Contract theContract, long cancellationDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProduct.updateContractProductsForTerminatedContract");
	}

	@Override
	public DTOContractForContractProduct getAllContractInfoForContractProduct(long id) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProduct.getAllContractInfoForContractProduct");
	}

	@Override
	public ArrayList<ContractProduct> getAvailableContractProducts(long plpcID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProduct.getAvailableContractProducts");
	}

	@Override
	public Map<ContractProduct, List<ContractProduct>> getContractProductsForCopyPLPC(long contractID, List<Long> plpcIDs, boolean active, long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProduct.getContractProductsForCopyPLPC");
	}

	@Override
	public List<RSContractProdDTO> getAllRSContractProductsForRA(List<Long> qmGroupIDs, Date reconDate, long contractCustID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProduct.getAllRSContractProductsForRA");
	}

	@Override
	public List<RSContractProdChngDTO> getAllRSContractProdChngForRA(List<Long> contractProductIDs, Date reconciliationDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProduct.getAllRSContractProdChngForRA");
	}

	@Override
	public List<RSContractProdDelFDTO> getAllRSContractProdDelForRA(List<Long> contractProductIDs, Date reconciliationDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProduct.getAllRSContractProdDelForRA");
	}

	@Override
	public List<RSContractProdInsPDTO> getRSContractProdInsuranceForImageCareOrBudgetProtection(List<Long> garmentIDs, List<Long> contractProductIDs, List<Long> qmGroupIDs, Date reconciliationDate, boolean imageCare, boolean budgetProtection, boolean liability) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProduct.getRSContractProdInsuranceForImageCareOrBudgetProtection");
	}

	@Override
	public List<DTOProductCompliancyStatus> getProductBillingCompliancyStatus(long contractID, long customerID)throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProduct.getProductBillingCompliancyStatus");
	}

	@Override
	public List<DTOCustomerContractCompliancy> getAllCustomersWithContractProducts(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProduct.getAllCustomersWithContractProducts");
	}

	@Override
	public List<DTOProductCompliancyStatus> getProductLogisticsCompliancyStatus(long contractID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProduct.getProductLogisticsCompliancyStatus");
	}

	@Override
	public List<DTOProductCompliancyStatus> getProductMiscellaneousCompliancyStatus(long contractID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProduct.getProductMiscellaneousCompliancyStatus");
	}

	@Override
	public List<DTOProductCompliancyStatus> getAllContractProductsForCompliancyStatus(long customerID, long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProduct.getAllContractProductsForCompliancyStatus");
	}

	@Override
	public List<DTOProductCompliancyStatus> getProductBgProtectionComponentCompliancyStatus(long contractid, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProduct.getProductBgProtectionComponentCompliancyStatus");
	}

	@Override
	public List<DTOProductCompliancyStatus> getProductImageCareCompliancyStatus(long productID, long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProduct.getProductImageCareCompliancyStatus");
	}

	@Override
	public long getContractProductForPLPC(long plpcID, long qmgroupID, long customerID, long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProduct.getContractProductForPLPC");
	}

	@Override
	public ContractPriceList getContractPriceListForContractAndPriceType(ContractProduct theContractProduct, Date theDate, long priceType) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProduct.getContractPriceListForContractAndPriceType");
	}

	@Override
	public GeneralSalesPrice getGeneralSalesPriceForContractProduct(ContractProduct theContractProduct, Date theDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProduct.getGeneralSalesPriceForContractProduct");
	}

	@Override
	public boolean isProductNotDefinedForAllCustomers(ContractProduct theContractProduct) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProduct.isProductNotDefinedForAllCustomers");
	}

	@Override
	public ContractProduct getActiveContractForPLPC(long plpcID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProduct.getActiveContractForPLPC");
	}

	@Override
	public void updateEndDate(long contractProductID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProduct.updateEndDate");
	}

	@Override
	public long getContractProductForContractAndPLPC(long plpcID, long qmgroupID, long customerID, long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProduct.getContractProductForContractAndPLPC");
	}

	@Override
	public boolean isContractProductNotUsed(ContractProduct theContractProduct) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProduct.isContractProductNotUsed");
	}

	@Override
	public void updateContractProductsEndDates (ContractDTO theContractDTO , long contractProductDeleteDate, boolean incomplete) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProduct.updateContractProductsEndDates");
	}

	@Override
	public void updateContractProductsForReactivatedContract(Contract theContract, long reactivationDate)throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProduct.updateContractProductsForReactivatedContract");
	}

	@Override
	public List<DTODeliveryCompliancyStatus> getProductDeliveryFrequencyCompliancyStatus(long contractID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProduct.getProductDeliveryFrequencyCompliancyStatus");
	}

}
