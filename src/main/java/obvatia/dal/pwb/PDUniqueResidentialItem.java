/*
 * Maps unique residential items between rows of UNIQUERESIDENTIALITEM and UniqueResidentialItem
 * objects, and looks up items by client and by primary or secondary ID code. The constructor fills
 * the CREATE, LOAD, STORE, REMOVE and LOCK_AND_GET_UPD_INFO statements inherited from
 * PersistenceDelegate. create, store and loadInfo each receive an already prepared statement and
 * bind or read it in the column order those strings fix. The private bind and read helpers are
 * shared, so every write and every row read use the same seven-column layout of COLUMNS. The
 * lookup methods prepare their own statements on the connection of the current Transaction, close
 * the result set and statement in finally, and hand SQL errors to ExceptionHandlerServer.
 */
package obvatia.dal.pwb;

import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.ClientDeliveryNote;
import obvatia.bl.pwb.ClientDeliveryNoteLineScan;
import obvatia.bl.pwb.DTOURIMissingItem;
import obvatia.bl.pwb.SortingCabinetBox;
import obvatia.bl.pwb.URIScanInfo;
import obvatia.bl.pwb.UniqueResidentialItem;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.pwb.DTOCustomerSpecialScansOnBatch;
import obvatia.dto.pwb.DTOUniqueResidentialItemWeb;
import obvatia.dto.rere.UniqueResidentialItemValidationDTO;
import obvatia.dto.si.SIUniqueResidentialItemDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Delegate of the unique residential items (table UNIQUERESIDENTIALITEM; ACTIVE is Y or N). An
 * item is removed with its flags and its product registration.
 */
@Repository
public class PDUniqueResidentialItem extends PersistenceDelegate<UniqueResidentialItem> implements IPDUniqueResidentialItem {

	/**
	 * Column order shared by CREATE, LOAD, getAllForClient and read: position 1 is the item ID and
	 * positions 2 to 7 are the fields that bind writes and read fills. Changing the order here
	 * means changing both helpers and every positional index that refers to it.
	 */
	private static final String COLUMNS = "UNIQUERESIDENTIALITEM_ID, IDCODE, SECONDARYID, CLIENT_ID, ACTIVE, SYSTEMUSER_ID, TIMESTAMP";

	public PDUniqueResidentialItem() {
		// getParams(7) has to match the seven names in COLUMNS; the ID takes placeholder 1 and
		// bind fills placeholders 2 to 7.
		CREATE = "insert into UNIQUERESIDENTIALITEM (" + COLUMNS + ") values (" + getParams(7) + ")";
		LOAD = "select " + COLUMNS + " from UNIQUERESIDENTIALITEM where UNIQUERESIDENTIALITEM_ID = ?";
		// Unlike CREATE, the ID is the last placeholder here (7), which is why store binds the
		// fields from index 1 and then puts the ID at the index bind returns.
		STORE = "update UNIQUERESIDENTIALITEM set IDCODE = ?, SECONDARYID = ?, CLIENT_ID = ?, ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where UNIQUERESIDENTIALITEM_ID = ?";
		REMOVE = "delete from UNIQUERESIDENTIALITEM where UNIQUERESIDENTIALITEM_ID = ?";
		// The for update clause locks the item's row for the rest of the transaction while
		// returning the user and time written by the last create or store.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from UNIQUERESIDENTIALITEM where UNIQUERESIDENTIALITEM_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, UniqueResidentialItem po, long sysUserID) throws Exception {
		// A fresh ID is drawn from getTableNextID for this table and set on po before binding. Any
		// ID po already carried is replaced, and the caller gets the new one from po or from the
		// return value.
		po.setID(getTableNextID(Transaction.getConnection(), "UNIQUERESIDENTIALITEM"));
		stmt.setLong(1, po.getID());
		// Starting at 2 fills IDCODE through TIMESTAMP in placeholders 2 to 7, after the ID in
		// placeholder 1.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, UniqueResidentialItem po, long sysUserID) throws Exception {
		// bind fills placeholders 1 to 6 and returns 7, the placeholder of the ID in the where
		// clause of STORE.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// Zero updated rows means no row has this ID. This is raised as an SQLException with empty
		// reason and SQL state and vendor code NO_DATA_FOUND, instead of passing silently.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the six non-key columns from index onward and returns the next free index, so callers
	 * can place the ID before or after them. For example, index 2 fills 2 to 7 and returns 8, and
	 * index 1 fills 1 to 6 and returns 7. po must carry a client, whose ID goes into CLIENT_ID.
	 */
	private static int bind(PreparedStatement stmt, int index, UniqueResidentialItem po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getIdCode());
		stmt.setString(index++, po.getSecondaryID());
		stmt.setLong(index++, po.getClient().getID());
		// ACTIVE holds Y or N; read maps only Y back to true.
		stmt.setString(index++, po.isActive() ? "Y" : "N");
		// SYSTEMUSER_ID records the user passed in by the caller, not the one held on po.
		stmt.setLong(index++, sysUserID);
		// The timestamp is the clock time at binding, so any timestamp set on po is not written.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, UniqueResidentialItem po) throws Exception {
		ResultSet rs = null;
		try {
			// po must already carry its ID; it is the only parameter of LOAD.
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// No row for the ID surfaces as an SQLException with vendor code NO_DATA_FOUND, so
			// callers never get a half-filled object.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			// Only the result set is closed here; the statement came from the caller and is left
			// for it to close.
			DbUtils.close(rs);
		}
	}

	/**
	 * Fills po from a row of COLUMNS, its ID aside.
	 */
	private static void read(ResultSet rs, UniqueResidentialItem po) throws SQLException {
		// Columns are read by their positions 2 to 7 in COLUMNS; the ID in column 1 must be set by
		// the caller beforehand.
		po.setIdCode(rs.getString(2));
		po.setSecondaryID(rs.getString(3));
		// Only the client ID is set and the client's other fields are not loaded; a NULL CLIENT_ID
		// comes back as 0, as JDBC getLong returns for NULL.
		po.setClient(new Client(rs.getLong(4)));
		// Any value other than Y, including NULL, gives an inactive item.
		po.setActive("Y".equals(rs.getString(5)));
		po.setSystemUserID(rs.getLong(6));
		po.setTimestamp(rs.getTimestamp(7));
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// The flag table and the product table are cleared by the same key column
		// UNIQUERESIDENTIALITEM_ID and the same ID that REMOVE uses on the item table.
		removeRecords("UNIQUERESIDENTIALITEMFLAG", "UNIQUERESIDENTIALITEM_ID", id);
		removeRecords("UNIQUERESIDENTIALITEMPRODUCT", "UNIQUERESIDENTIALITEM_ID", id);
	}

	@Override
	public List<UniqueResidentialItem> getAllForClient(long clientID) throws ServerArchipelException {
		List<UniqueResidentialItem> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Items of the client come back sorted by IDCODE, inactive ones included, since ACTIVE
			// is not filtered here.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from UNIQUERESIDENTIALITEM where CLIENT_ID = ? order by IDCODE");
			stmt.setLong(1, clientID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The ID from column 1 goes in through the constructor because read skips it.
				UniqueResidentialItem po = new UniqueResidentialItem(rs.getLong(1));
				read(rs, po);
				result.add(po);
			}
		} catch (SQLException ex) {
			// If the handler returns instead of throwing, the list built so far is returned,
			// possibly empty.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * The active items whose primary or secondary ID is idCode and whose client belongs to a
	 * customer of the web user (the SITag app passes the web user).
	 */
	@Override
	public List<SIUniqueResidentialItemDTO> retrieveUniqueResItemsForSIApp(long webUserID, String idCode) throws ServerArchipelException {
		List<SIUniqueResidentialItemDTO> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// An item appears once for each WEBUSERCUSTOMER row that links the web user to its
			// client's customer. The code may match either IDCODE or SECONDARYID, and rows are
			// ordered by client number.
			stmt = Transaction.getConnection().prepareStatement("select URI.UNIQUERESIDENTIALITEM_ID, URI.IDCODE, CL.CLIENTNUMBER, CL.NAME from UNIQUERESIDENTIALITEM URI "
					+ "join CLIENT CL on CL.CLIENT_ID = URI.CLIENT_ID join WEBUSERCUSTOMER WC on WC.CUSTOMER_ID = CL.CUSTOMER_ID "
					+ "where WC.WEBUSER_ID = ? and (URI.IDCODE = ? or URI.SECONDARYID = ?) and URI.ACTIVE = 'Y' order by CL.CLIENTNUMBER");
			stmt.setLong(1, webUserID);
			// The same code is bound to placeholders 2 and 3, one for each ID column.
			stmt.setString(2, idCode);
			stmt.setString(3, idCode);
			rs = stmt.executeQuery();
			while (rs.next()) {
				SIUniqueResidentialItemDTO dto = new SIUniqueResidentialItemDTO();
				dto.setUniqueResidentialItemID(rs.getLong(1));
				dto.setIdCode(rs.getString(2));
				dto.setClientNumber(rs.getLong(3));
				dto.setClientName(rs.getString(4));
				result.add(dto);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public void moveToClient(long clientFromID, long clientToID, UniqueResidentialItem firstLastRPIToMove, boolean moveAfter) throws ServerArchipelException {
		throw new UnsupportedOperationException("moveToClient");
	}

	@Override
	public long getUniqueResidentialItemID(String idCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueResidentialItemID");
	}

	@Override
	public long getUniqueResidentialItemID(String idCode, boolean checkSecondaryID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueResidentialItemID");
	}

	@Override
	public long getUniqueResidentialItemID(String idCode, boolean checkSecondaryID, boolean onlyActive, boolean checkPlant) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueResidentialItemID");
	}

	@Override
	public ArrayList getAllFinishingMethods(long clientID, long productID, long sizeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllFinishingMethods");
	}

	@Override
	public String getPrimaryOrSecondaryID(long uniqueResidentialItemID, boolean primary) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPrimaryOrSecondaryID");
	}

	@Override
	public void addSecondaryID(long uniqueResidentialItemID, String secondaryID) throws ServerArchipelException {
		throw new UnsupportedOperationException("addSecondaryID");
	}

	@Override
	public void changeUniqueItemIDCode(long uniqueResidentialItemID, String newIDCode, boolean secondary) throws ServerArchipelException {
		throw new UnsupportedOperationException("changeUniqueItemIDCode");
	}

	@Override
	public void loadSecondaryIDInfo(UniqueResidentialItem uniqueResidentialItem) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadSecondaryIDInfo");
	}

	@Override
	public String getStringSequenceNextVal(String sequenceName) throws Exception {
		throw new UnsupportedOperationException("getStringSequenceNextVal");
	}

	@Override
	public ClientDeliveryNoteLineScan getProductionInformation(long uniqueResidentialItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductionInformation");
	}

	@Override
	public ClientDeliveryNoteLineScan getProductionInformation(long uniqueResidentialItemID, long batchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductionInformation");
	}

	@Override
	public ClientDeliveryNote getLastInScanDeliveryNote(long uniqueResidentialItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLastInScanDeliveryNote");
	}

	@Override
	public ClientDeliveryNote getLastOutScanDeliveryNote(long uniqueResidentialItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLastOutScanDeliveryNote");
	}

	@Override
	public String getBusinessUnit(long uniqueResidentialItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBusinessUnit");
	}

	@Override
	public int countItemsScannedInForBatch(long batchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("countItemsScannedInForBatch");
	}

	@Override
	public int countItemsScannedInForBatch(long batchID, int scanType) throws ServerArchipelException {
		throw new UnsupportedOperationException("countItemsScannedInForBatch");
	}

	@Override
	public String checksForImportProdAssign(String idCode, long clientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("checksForImportProdAssign");
	}

	@Override
	public void loadInfoForOUTSCAN(UniqueResidentialItem uniqueResidentialItem) throws Exception {
		throw new UnsupportedOperationException("loadInfoForOUTSCAN");
	}

	@Override
	public ArrayList getAllProductsPerClientForResidentialItems(long clientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProductsPerClientForResidentialItems");
	}

	@Override
	public int existsURIForCustomerScreenOutscan(long uniqueResidentialItemID, int applicationID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsURIForCustomerScreenOutscan");
	}

	@Override
	public void loadBatchInfo(URIScanInfo scanInfo) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadBatchInfo");
	}

	@Override
	public ArrayList<DTOUniqueResidentialItemWeb> getGarmentsPerClient(long clientID, boolean activeOnly, WebLanguagesDTO webLanguages) throws ServerArchipelException {
		throw new UnsupportedOperationException("getGarmentsPerClient");
	}

	@Override
	public boolean clientHasInvoices(long clientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("clientHasInvoices");
	}

	@Override
	public ArrayList getClientInvoices(long clientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getClientInvoices");
	}

	@Override
	public Client getClientInfoForUniqueResidentialItem(long uniqueResidentialItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getClientInfoForUniqueResidentialItem");
	}

	@Override
	public long existsUniqueResidentialItemForIDcode(String idCode, long customerID, long plantID, boolean checkPlant, long uniqueResidentialItemID, UniqueIdConfiguration uniqueIdConfiguration) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsUniqueResidentialItemForIDcode");
	}

	@Override
	public long existsSecondaryUniqueResidentialItemForIDcode(String idCode, long customerID, long plantID, long uniqueResidentialItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsSecondaryUniqueResidentialItemForIDcode");
	}

	@Override
	public List getUniqueGarmentsForWeb(SelectionCriteria sc, List clientIDs, boolean activeOnly, WebLanguagesDTO webLanguages) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueGarmentsForWeb");
	}

	@Override
	public DTOUniqueResidentialItemWeb existsUniqueResidentialItemForIDcode(String idCode, long customerID, boolean checkPlant, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsUniqueResidentialItemForIDcode");
	}

	@Override
	public DTOUniqueResidentialItemWeb existsSecondaryUniqueResidentialItemForIDcode(String idCode, long customerID, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsSecondaryUniqueResidentialItemForIDcode");
	}

	@Override
	public DTOUniqueResidentialItemWeb existsUniqueResidentialItemForIDcodeAndPlant(String idCode, long plantID, boolean checkPlant) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsUniqueResidentialItemForIDcodeAndPlant");
	}

	@Override
	public DTOUniqueResidentialItemWeb existsSecondaryUniqueResidentialItemForIDcodeAndPlant(String idCode, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsSecondaryUniqueResidentialItemForIDcodeAndPlant");
	}

	@Override
	public DTOUniqueResidentialItemWeb loadUniqueResidentialItemForWeb(long uniqueResidentialItemID, WebLanguagesDTO webLanguages) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadUniqueResidentialItemForWeb");
	}

	@Override
	public List<DTOCustomerSpecialScansOnBatch> getAllResidentialSpecialScansForBatch(long batchID, boolean onlyActive) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllResidentialSpecialScansForBatch");
	}

	@Override
	public boolean existsResidentialSpecialScansForBatch(long batchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsResidentialSpecialScansForBatch");
	}

	@Override
	public List<DTOURIMissingItem> getMissingItems(long clientID, List<Long> scannedItemIDs, long batchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMissingItems");
	}

	@Override
	public SortingCabinetBox checkForSortingCabinetLocation(long uniqueResidentialItemID, long sortingCabinetID) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkForSortingCabinetLocation");
	}

	@Override
	public boolean existsScannedAlready(long uniqueResidentialItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsScannedAlready");
	}

	/**
	 * The active item with the primary or secondary ID code, with its customer, its client as location and its product;
	 * null when there is none.
	 */
	@Override
	public UniqueResidentialItemValidationDTO getResidentialItemValidation(String idCode) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Left joins keep an active item even when it has no client, customer, product
			// registration or translated description; those fields then come back as NULL. The
			// language test sits in the join of PRODUCT_DESC, not in the where clause, so a
			// missing translation empties the description instead of dropping the item.
			stmt = Transaction.getConnection().prepareStatement("select URI.UNIQUERESIDENTIALITEM_ID, URI.IDCODE, CL.CUSTOMER_ID, CU.NAME, URI.CLIENT_ID, PD.DESCRIPTION"
					+ " from UNIQUERESIDENTIALITEM URI left join CLIENT CL on CL.CLIENT_ID = URI.CLIENT_ID left join CUSTOMER CU on CU.CUSTOMER_ID = CL.CUSTOMER_ID"
					+ " left join UNIQUERESIDENTIALITEMPRODUCT URP on URP.UNIQUERESIDENTIALITEM_ID = URI.UNIQUERESIDENTIALITEM_ID"
					+ " left join PRODUCT_DESC PD on PD.PRODUCT_ID = URP.PRODUCT_ID and PD.LANGUAGE_ID = ?"
					+ " where (URI.IDCODE = ? or URI.SECONDARYID = ?) and URI.ACTIVE = 'Y' order by URI.UNIQUERESIDENTIALITEM_ID");
			// Placeholder 1 is the language of the current session and only selects the product
			// description.
			stmt.setLong(1, getSession().getCurrentLanguage().getID());
			stmt.setString(2, idCode);
			stmt.setString(3, idCode);
			rs = stmt.executeQuery();
			// Only the first row is used, and no row gives null. With the order by item ID, if
			// item 17 matches by IDCODE and item 42 by SECONDARYID, item 17 is returned.
			if (!rs.next()) {
				return null;
			}
			UniqueResidentialItemValidationDTO item = new UniqueResidentialItemValidationDTO();
			item.setUniqueResidentialItemId(rs.getLong(1));
			item.setIdCode(rs.getString(2));
			// A NULL customer or client ID, possible through the left joins, reads as 0 under JDBC
			// getLong.
			item.setCustomerId(rs.getLong(3));
			item.setCustomerName(rs.getString(4));
			item.setLocationId(rs.getLong(5));
			// This is null when the item has no product row or no description in the session
			// language.
			item.setProductDescription(rs.getString(6));
			return item;
		} catch (SQLException ex) {
			// If the handler does not throw, null is returned, the same value as for no match.
			ExceptionHandlerServer.handle(ex);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public void increaseNumberOfRepairs(long uniqueResidentialItemID, int numberOfRepairs) throws ServerArchipelException {
		throw new UnsupportedOperationException("increaseNumberOfRepairs");
	}

	@Override
	public void updateItemStay(long uniqueResidentialItemID, long clientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateItemStay");
	}
}
