/*
 * Maps ReasonCode objects to rows of REASONCODE and keeps their descriptions in REASONCODE_DESC
 * through the injected DescriptionObjectPDHelper, which postConstruct points at that table. Writes
 * go through createOrStore, which binds the columns in the order of the constructor's SQL and then
 * stores the descriptions under the object's ID. Reads go through read for the columns of SELECT,
 * followed by a description load for each reason code. The five yes/no properties are kept as "Y"
 * or "N" strings, and the external stock transaction type travels as a bare ID. The lookups by
 * code, by ID and for the internet flag run query with a where clause instead of the inherited
 * LOAD.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.ExtStockTransType;
import obvatia.bl.garment.ReasonCode;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the reason codes of garment and stock transactions (table
 * REASONCODE, with the descriptions in REASONCODE_DESC). The processes that book with a fixed
 * reason code find it by its code: SHUTTLE for the imports of the shuttle, STOCKINV for stock
 * inventory transactions and DRIVERSALE for the sales of drivers on their routes.
 */
@Repository
public final class PDReasonCode extends PersistenceDelegate<ReasonCode> implements IPDReasonCode {

	/** The code of the reason code of the imports of the shuttle. */
	public static final String CODE_IMPORT_SHUTTLE = "SHUTTLE";

	/** The code of the reason code of stock inventory transactions. */
	public static final String CODE_STOCK_INVENTORY = "STOCKINV";

	/** The code of the reason code of the sales of drivers. */
	public static final String CODE_DRIVER_SALES = "DRIVERSALE";

	/**
	 * Column 1 is the key, which callers read themselves; read takes the other columns from index
	 * 2 in exactly this order.
	 */
	private static final String SELECT = "select REASONCODE_ID, CODE, INVENTORYTRIGGER, SAMPLEISSUE, LINENREASON, CHARGERESIDUALVALUE,"
			+ " CHARGEEXCHANGECHARGE, INTERNETSELECTABLE, EXTSTOCKTRANSTYPE_ID, SYSTEMUSER_ID, TIMESTAMP from REASONCODE";

	/**
	 * Helper for the description table; postConstruct gives it the table name before descriptions
	 * are stored or loaded through it.
	 */
	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDReasonCode(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		// CREATE lists 11 columns with the key first; STORE sets the other ten and takes the key
		// last, the two layouts createOrStore binds.
		CREATE = "insert into REASONCODE (REASONCODE_ID, CODE, INVENTORYTRIGGER, SAMPLEISSUE, LINENREASON, "
				+ "CHARGERESIDUALVALUE, CHARGEEXCHANGECHARGE, INTERNETSELECTABLE, EXTSTOCKTRANSTYPE_ID, SYSTEMUSER_ID, "
				+ "TIMESTAMP) values (" + getParams(11) + ")";
		STORE = "update REASONCODE set CODE = ?, INVENTORYTRIGGER = ?, SAMPLEISSUE = ?, LINENREASON = ?, "
				+ "CHARGERESIDUALVALUE = ?, CHARGEEXCHANGECHARGE = ?, INTERNETSELECTABLE = ?, EXTSTOCKTRANSTYPE_ID = ?, "
				+ "SYSTEMUSER_ID = ?, TIMESTAMP = ? where REASONCODE_ID = ?";
		LOAD = SELECT + " where REASONCODE_ID = ?";
		REMOVE = "delete from REASONCODE where REASONCODE_ID = ?";
		// The for update clause locks the row while its user and time stamp are read.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from REASONCODE where REASONCODE_ID = ? for update";
	}

	@PostConstruct
	public void postConstruct() {
		// Spring calls this after injection, so the helper has its table name before the bean is
		// used.
		pdDescriptionObject.initialize("REASONCODE_DESC");
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Property names map to columns; "extStockTransType" and "extStockTransType.ID" both give
		// EXTSTOCKTRANSTYPE_ID, and a name not in the switch comes back unchanged.
		switch (property) {
		case "ID":
			return "REASONCODE_ID";
		case "code":
			return "CODE";
		case "inventoryTrigger":
			return "INVENTORYTRIGGER";
		case "sampleIssue":
			return "SAMPLEISSUE";
		case "linenReason":
			return "LINENREASON";
		case "chargeResidualValue":
			return "CHARGERESIDUALVALUE";
		case "chargeExchangeCharge":
			return "CHARGEEXCHANGECHARGE";
		case "internetSelectable":
			return "INTERNETSELECTABLE";
		case "extStockTransType":
		case "extStockTransType.ID":
			return "EXTSTOCKTRANSTYPE_ID";
		default:
			return property;
		}
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		// A null reference and an unsaved one (ID 0 or below) are both written as SQL NULL.
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	private static long readID(ResultSet rs, int index) throws SQLException {
		// getLong gives 0 for NULL, so wasNull is what separates a NULL column from a stored 0;
		// NULL comes back as -1.
		long id = rs.getLong(index);
		return rs.wasNull() ? -1L : id;
	}

	private long createOrStore(PreparedStatement stmt, ReasonCode reasonCode, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		// On store id stays 0 and is returned; store ignores it.
		long id = 0;
		int index = 1;
		// On create the new key is bound first and set on the object, which the description store
		// below relies on; on store the key is bound last, at index 11.
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "REASONCODE");
			stmt.setLong(index++, id);
			reasonCode.setID(id);
		}
		stmt.setString(index++, reasonCode.getCode());
		stmt.setInt(index++, reasonCode.getInventoryTrigger());
		// Flags are written as "Y" or "N". For example, a sample issue with no other flag writes
		// Y, N, N, N, N at indexes 4 to 8 on create, and at 3 to 7 on store.
		stmt.setString(index++, reasonCode.isSampleIssue() ? "Y" : "N");
		stmt.setString(index++, reasonCode.isLinenReason() ? "Y" : "N");
		stmt.setString(index++, reasonCode.isChargeResidualValue() ? "Y" : "N");
		stmt.setString(index++, reasonCode.isChargeExchangeCharge() ? "Y" : "N");
		stmt.setString(index++, reasonCode.isInternetSelectable() ? "Y" : "N");
		// The external stock transaction type is written by its ID, or NULL when it is missing or
		// unsaved.
		setID(stmt, index++, reasonCode.getExtStockTransType());
		stmt.setLong(index++, sysUserID);
		// The time stamp written is the current time, not the one held by the object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, reasonCode.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that matches no row raises NO_DATA_FOUND before any description is stored;
		// creates do not check the count.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// Descriptions are written after the row for both create and store, under the ID set above
		// on create.
		pdDescriptionObject.storeDescriptions(reasonCode.getID(), sysUserID, reasonCode.getAllDescriptions());
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, ReasonCode po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, ReasonCode po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	private ReasonCode read(ResultSet rs, ReasonCode reasonCode) throws SQLException {
		// Starts at 2 because the key in column 1 is already on the object.
		int index = 2;
		long id;
		reasonCode.setCode(rs.getString(index++));
		reasonCode.setInventoryTrigger(rs.getInt(index++));
		// Only "Y" reads as true; "N", NULL or any other value reads as false.
		reasonCode.setSampleIssue("Y".equals(rs.getString(index++)));
		reasonCode.setLinenReason("Y".equals(rs.getString(index++)));
		reasonCode.setChargeResidualValue("Y".equals(rs.getString(index++)));
		reasonCode.setChargeExchangeCharge("Y".equals(rs.getString(index++)));
		reasonCode.setInternetSelectable("Y".equals(rs.getString(index++)));
		id = readID(rs, index++);
		// Only a positive ID becomes an ExtStockTransType holding just that ID; NULL, read as -1,
		// gives null.
		reasonCode.setExtStockTransType(id > 0 ? new ExtStockTransType(id) : null);
		reasonCode.setSystemUserID(rs.getLong(index++));
		reasonCode.setTimestamp(rs.getTimestamp(index++));
		return reasonCode;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ReasonCode po) throws Exception {
		ResultSet rs = null;
		try {
			// LOAD has one placeholder, the key; no row raises NO_DATA_FOUND before descriptions
			// are touched.
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			// Only the result set is closed here; the statement belongs to the caller.
			DbUtils.close(rs);
		}
		// Descriptions are loaded after the result set is closed, keyed by the same ID that was
		// queried.
		po.setAllDescriptions(pdDescriptionObject.loadDescriptions(po.getID()));
	}

	/**
	 * Removes the descriptions of the record with it.
	 */
	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// The delete runs on the transaction's connection; deleting zero rows, for a reason
			// code without descriptions, is not an error.
			stmt = Transaction.getConnection().prepareStatement("delete from REASONCODE_DESC where REASONCODE_ID = ?");
			stmt.setLong(1, id);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	private ArrayList<ReasonCode> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ReasonCode> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Positional parameters bind from index 1; the callers in this class pass either
			// parameters or criteria, never both.
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			// Criteria are bound only when they produce a where clause, the same test
			// getCollection uses to append it.
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each row gets a new ReasonCode built from its key in column 1.
				list.add(read(rs, new ReasonCode(rs.getLong(1))));
			}
		} catch (SQLException e) {
			// SQL errors go to ExceptionHandlerServer.handle; the result set and statement are
			// closed either way.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Descriptions load only after the statement is closed, with one loadDescriptions call per
		// reason code; an empty list makes none.
		for (ReasonCode element : list) {
			element.setAllDescriptions(pdDescriptionObject.loadDescriptions(element.getID()));
		}
		return list;
	}

	@Override
	public ArrayList<ReasonCode> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// With no where clause every reason code comes back, sorted by code.
		String sqlWhere = getSQLWhere(sc);
		return query(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by CODE", sc);
	}

	private long getIDForCode(String code) throws ServerArchipelException {
		ReasonCode reasonCode = getReasonCodeForCode(code);
		// For example, when no row has the code STOCKINV,
		// getReasonCodeIDForStockInventoryTransaction gets -1 from here.
		return reasonCode != null ? reasonCode.getID() : -1L;
	}

	@Override
	public ArrayList<ReasonCode> getGarmReasonCodesForWEB(WebLanguagesDTO activeWebLanguage, boolean isCompanySpecific, boolean filterOnGarmentCorridor)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReasonCode.getGarmReasonCodesForWEB");
	}

	@Override
	public ReasonCode getReasonCodeForIssueFromDeliveryNote(long poticketId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReasonCode.getReasonCodeForIssueFromDeliveryNote");
	}

	@Override
	public ReasonCode getReasonCodeForDeliveryNote() throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReasonCode.getReasonCodeForDeliveryNote");
	}

	@Override
	public ArrayList<ReasonCode> getCollectionForPLPCPerReasonCode() throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReasonCode.getCollectionForPLPCPerReasonCode");
	}

	@Override
	public ArrayList<String> getReasonGroupsForCombo() throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReasonCode.getReasonGroupsForCombo");
	}

	/**
	 * The reason code with the code, with its descriptions, or null when there is none.
	 */
	@Override
	public ReasonCode getReasonCodeForCode(String rcCode) throws ServerArchipelException {
		// There is no order by, so if several rows share the code the first row the database
		// returns is used.
		ArrayList<ReasonCode> reasonCodes = query(SELECT + " where CODE = ?", null, rcCode);
		return reasonCodes.isEmpty() ? null : reasonCodes.get(0);
	}

	/**
	 * The reason code of the imports of the shuttle (code SHUTTLE), or null when there is none.
	 */
	@Override
	public ReasonCode getReasonCodeForImportShuttleProcess() throws ServerArchipelException {
		return getReasonCodeForCode(CODE_IMPORT_SHUTTLE);
	}

	@Override
	public long getDefaultReasonForLabeling() throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReasonCode.getDefaultReasonForLabeling");
	}

	@Override
	public long getDefaultReasonForGarment() throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReasonCode.getDefaultReasonForGarment");
	}

	@Override
	public long getDefaultReasonForSDOPush() throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReasonCode.getDefaultReasonForSDOPush");
	}

	@Override
	public ReasonCode getReasonCodeForWebService(String rcCode, int activityId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReasonCode.getReasonCodeForWebService");
	}

	@Override
	public ReasonCode getFixedDeliveryAdjustCircRC() throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReasonCode.getFixedDeliveryAdjustCircRC");
	}

	@Override
	public ArrayList<ReasonCode> getReasonCodesForWebMoveToEmployment(WebLanguagesDTO activeWebLanguage) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReasonCode.getReasonCodesForWebMoveToEmployment");
	}

	@Override
	public ReasonCode getFirstReasonCodeForORS() throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReasonCode.getFirstReasonCodeForORS");
	}

	@Override
	public ReasonCode getReasonCodeAndDesc(long reasonCodeId) throws ServerArchipelException {
		// Unlike loadInfo, a missing ID gives null instead of NO_DATA_FOUND, and the descriptions
		// come with the result.
		ArrayList<ReasonCode> reasonCodes = query(SELECT + " where REASONCODE_ID = ?", null, reasonCodeId);
		return reasonCodes.isEmpty() ? null : reasonCodes.get(0);
	}

	@Override
	public ReasonCode getReasonCodeForCancelORPacksForDN(boolean creditCodeChecked) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReasonCode.getReasonCodeForCancelORPacksForDN");
	}

	@Override
	public long getReasonCodeIDForPrintLabels() throws SQLException {
		throw new UnsupportedOperationException("PDReasonCode.getReasonCodeIDForPrintLabels");
	}

	@Override
	public long getReasonCodeIDForStockReplenishment() throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReasonCode.getReasonCodeIDForStockReplenishment");
	}

	@Override
	public void updateReasonsAdjustLossToN() throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReasonCode.updateReasonsAdjustLossToN");
	}

	@Override
	public void updateReasonsAdjustReturnedToN() throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReasonCode.updateReasonsAdjustReturnedToN");
	}

	@Override
	public List<ReasonCode> getAllReasonCodesForPDA() throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReasonCode.getAllReasonCodesForPDA");
	}

	/**
	 * The ID of the reason code of stock inventory transactions (code STOCKINV), or -1 when there
	 * is none.
	 */
	@Override
	public long getReasonCodeIDForStockInventoryTransaction() throws ServerArchipelException {
		return getIDForCode(CODE_STOCK_INVENTORY);
	}

	/**
	 * The ID of the reason code of the sales of drivers (code DRIVERSALE), or -1 when there is none.
	 */
	@Override
	public long getReasonCodeIDForDriverSales() throws ServerArchipelException {
		return getIDForCode(CODE_DRIVER_SALES);
	}

	@Override
	public long getReasonCodeIDForMoveClientAdjustRent() throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReasonCode.getReasonCodeIDForMoveClientAdjustRent");
	}

	/**
	 * The inventory trigger of the reason code, 0 when there is no such reason code.
	 */
	@Override
	public int getInventoryTrigger(long reasonCodeId) throws ServerArchipelException {
		// This goes through query, so the descriptions are loaded as well even though only the
		// trigger is read.
		ArrayList<ReasonCode> reasonCodes = query(SELECT + " where REASONCODE_ID = ?", null, reasonCodeId);
		return reasonCodes.isEmpty() ? 0 : reasonCodes.get(0).getInventoryTrigger();
	}

	@Override
	public ArrayList<ReasonCode> getBillingAdjustmentReasonCodes() throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReasonCode.getBillingAdjustmentReasonCodes");
	}

	@Override
	public List<ReasonCode> getSelectableGarmentReasonCodesForDlg(String corrTransID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReasonCode.getSelectableGarmentReasonCodesForDlg");
	}

	@Override
	public List<Long> getReasonCodeIDListForNotChargeModification() throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReasonCode.getReasonCodeIDListForNotChargeModification");
	}

	@Override
	public Map<Long, List<ReasonCode>> getReasonCodesForSpecificRouteTransactionTypes(List<Long> routeTransTypesIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReasonCode.getReasonCodesForSpecificRouteTransactionTypes");
	}

	/**
	 * The ID of the reason code with the code when users may select it on the internet, 0 when
	 * they may not or there is no such reason code.
	 */
	@Override
	public long getReasonCodeIDInternetSelectable(String logPROCKActivityCode) throws ServerArchipelException {
		ReasonCode reasonCode = getReasonCodeForCode(logPROCKActivityCode);
		// Unlike getIDForCode, the empty case gives 0, not -1; for example a row whose
		// INTERNETSELECTABLE is "N" also gives 0.
		return reasonCode != null && reasonCode.isInternetSelectable() ? reasonCode.getID() : 0L;
	}
}
