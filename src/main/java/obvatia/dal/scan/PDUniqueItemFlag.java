/*
 * Reads and writes the UNIQUEITEMFLAG rows that tie a flag to a unique item, keyed by the item ID
 * and the flag ID together. The constructor hands the parent class the insert, update and delete
 * statements. The protected create, store and remove overrides bind a prepared statement for one
 * flag, taking the item ID as parentID. storeAll walks a list and routes each flag to those
 * operations by its dbFlag, while loadAll, existsFlagForUniqueItem and
 * createOrUpdateUniqueItemFlag run their own SQL on the connection from Transaction. Every insert
 * and update here stamps the system user and the current time into SYSTEMUSER_ID and TIMESTAMP.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.scan.RepairPointerInfo;
import obvatia.bl.scan.UniqueItemFlag;
import obvatia.bl.scan.UniqueItemPool;
import obvatia.bl.scan.UniqueItemsSelectFilter;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.id.ItemDispenseUIFlagDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ProxyCallbackProgressListener;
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
import java.util.Set;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the flags put on unique items (table UNIQUEITEMFLAG, one record per
 * item and flag), the children of the item.
 */
@Repository
public class PDUniqueItemFlag extends PDPOChild<UniqueItemFlag> implements IPDUniqueItemFlag {

	/**
	 * The three statements go to the parent in insert, update, delete order. The update touches
	 * only STARTDATE, FREETEXTITEM and the audit columns, so a PRODUCTLISTPERCUSTOMER_ID written
	 * by createOrUpdateUniqueItemFlag survives a later store.
	 */
	public PDUniqueItemFlag() {
		super("insert into UNIQUEITEMFLAG (UNIQUEITEM_ID, FLAG_ID, STARTDATE, FREETEXTITEM, PRODUCTLISTPERCUSTOMER_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(7) + ")",
				"update UNIQUEITEMFLAG set STARTDATE = ?, FREETEXTITEM = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where UNIQUEITEM_ID = ? and FLAG_ID = ?",
				"delete from UNIQUEITEMFLAG where UNIQUEITEM_ID = ? and FLAG_ID = ?");
		// REMOVE_ALL drops every flag of one item, with the item ID as its only parameter.
		REMOVE_ALL = "delete from UNIQUEITEMFLAG where UNIQUEITEM_ID = ?";
	}

	/**
	 * Binds the seven insert parameters in column order and returns the flag ID, which serves as
	 * this child's key within its item.
	 */
	@Override
	protected long create(PreparedStatement stmt, long parentID, UniqueItemFlag po, long sysUserID) throws Exception {
		// Copies the parent ID onto the flag, so getParentID later reads the same item this row
		// was written for.
		po.setUniqueItemID(parentID);
		stmt.setLong(1, parentID);
		stmt.setLong(2, po.getID());
		// A flag without a start date starts on the day it is created.
		stmt.setDate(3, po.getStartDate() != null ? po.getStartDate() : new Date(System.currentTimeMillis()));
		stmt.setString(4, po.getFreeText());
		// Flags written through this path carry no product list per customer; in this class only
		// createOrUpdateUniqueItemFlag fills that column.
		stmt.setNull(5, Types.NUMERIC);
		stmt.setLong(6, sysUserID);
		stmt.setTimestamp(7, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return po.getID();
	}

	/**
	 * Binds the four SET values first and the two key values last, matching the order of the
	 * update statement.
	 */
	@Override
	protected void store(PreparedStatement stmt, long parentID, UniqueItemFlag po, long sysUserID) throws Exception {
		stmt.setDate(1, po.getStartDate());
		stmt.setString(2, po.getFreeText());
		stmt.setLong(3, sysUserID);
		stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(5, parentID);
		stmt.setLong(6, po.getID());
		// An update that matches no row means the item does not have this flag, and it is reported
		// as an SQLException carrying NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Deletes by item and flag. It does not check the update count the way store does, so removing
	 * a flag the item lacks passes without error.
	 */
	@Override
	protected void remove(PreparedStatement stmt, long parentID, UniqueItemFlag po) throws Exception {
		stmt.setLong(1, parentID);
		stmt.setLong(2, po.getID());
		stmt.executeUpdate();
	}

	@Override
	public long getParentID(PersistentObject po) {
		return ((UniqueItemFlag) po).getUniqueItemID();
	}

	/**
	 * Names the flag by its code, or by its ID when no code is loaded; e.g. flag 17 with no code
	 * on item 42 gives "flag 17 of item 42".
	 */
	@Override
	protected String getErrorMessage(PersistentObject po) {
		UniqueItemFlag flag = (UniqueItemFlag) po;
		return "flag " + (flag.getCode() != null ? flag.getCode() : String.valueOf(flag.getID())) + " of item " + flag.getUniqueItemID();
	}

	/**
	 * Writes the flags of the item as their dbFlag says: 'I' created, 'U' stored, 'D' removed;
	 * the other flags of the item stay as they are.
	 */
	@Override
	public void storeAll(long uniqueItemID, List<UniqueItemFlag> flags) throws ServerArchipelException {
		// A null list is a no-op, and an empty list writes nothing either.
		if (flags == null) {
			return;
		}
		for (UniqueItemFlag flag : flags) {
			// Each flag is tied to the given item before writing, whatever item ID it carried
			// before.
			flag.setUniqueItemID(uniqueItemID);
			switch (flag.getDbFlag()) {
			case 'I':
				create(flag);
				break;
			case 'U':
				store(flag);
				break;
			case 'D':
				remove(flag);
				break;
			// Flags with any other marker, such as the blank set below, are left untouched in the
			// database.
			default:
				break;
			}
			// Resetting the marker after the write means a second storeAll with the same list does
			// not repeat the insert, update or delete. If a write throws, this line is not reached
			// for that flag, so it keeps its marker.
			flag.setDbFlag(' ');
		}
	}

	/**
	 * Passes true, so flags whose start date lies in the future are included.
	 */
	@Override
	public List<UniqueItemFlag> loadAll(long uniqueItemID) throws ServerArchipelException {
		return loadAll(uniqueItemID, true);
	}

	/**
	 * The flags of the item with the flag's code, type, priority and description in the session
	 * language, in the order of the flags' priority; without loadAllUniqueItemFlag only the flags
	 * whose start date has come.
	 */
	@Override
	public ArrayList<UniqueItemFlag> loadAll(long uniqueItemId, boolean loadAllUniqueItemFlag) throws ServerArchipelException {
		ArrayList<UniqueItemFlag> flags = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The parameter order is fixed by this text. The language ID must be the first
			// placeholder, which sits in the description subselect. Next comes the item ID, then
			// today's date, but only when the start date filter is appended.
			stmt = Transaction.getConnection().prepareStatement("select UIF.FLAG_ID, F.CODE, F.FLAGTYPE, F.PRIORITY, " + getCFsDescriptionSubSelect("F.FLAG_ID", "FLAG")
					+ ", UIF.STARTDATE, UIF.FREETEXTITEM, UIF.SYSTEMUSER_ID, UIF.TIMESTAMP from UNIQUEITEMFLAG UIF join FLAG F on F.FLAG_ID = UIF.FLAG_ID"
					+ " where UIF.UNIQUEITEM_ID = ?" + (loadAllUniqueItemFlag ? "" : " and UIF.STARTDATE <= ?") + " order by F.PRIORITY, F.CODE");
			stmt.setLong(1, getSession().getCurrentLanguage().getID());
			stmt.setLong(2, uniqueItemId);
			// The third parameter is bound only together with the appended filter, because without
			// that placeholder the statement has just two.
			if (!loadAllUniqueItemFlag) {
				stmt.setDate(3, new Date(System.currentTimeMillis()));
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Columns are read by position, so the select list and these indexes must change
				// together. Column 5 is the description in the session language.
				UniqueItemFlag flag = new UniqueItemFlag(rs.getLong(1));
				flag.setUniqueItemID(uniqueItemId);
				flag.setCode(rs.getString(2));
				flag.setFlagType(rs.getShort(3));
				flag.setPriority(rs.getShort(4));
				flag.setAllDescriptions(getSession().getCurrentLanguage(), rs.getString(5));
				flag.setStartDate(rs.getDate(6));
				flag.setFreeText(rs.getString(7));
				flag.setSystemUserID(rs.getLong(8));
				flag.setTimestamp(rs.getTimestamp(9));
				flags.add(flag);
			}
		} catch (SQLException e) {
			// If handle returns instead of throwing, the method still returns the rows read before
			// the error.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return flags;
	}

	/**
	 * True when at least one row exists for the item and flag pair. The result set is closed in
	 * finally even though the return happens inside the try.
	 */
	@Override
	public boolean existsFlagForUniqueItem(long uniqueItemId, long flagId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select 1 from UNIQUEITEMFLAG where UNIQUEITEM_ID = ? and FLAG_ID = ?");
			stmt.setLong(1, uniqueItemId);
			stmt.setLong(2, flagId);
			rs = stmt.executeQuery();
			return rs.next();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Reached only when handle returns without throwing.
		return false;
	}

	/**
	 * Puts the flag on the item from the given date, or moves the start date of the flag the item
	 * already has; a product list per customer above 0 is recorded as the one the flag is for.
	 */
	@Override
	public void createOrUpdateUniqueItemFlag(long uniqueItemId, long flagId, long productListPerCustomerId, Date productPriceDate) throws ServerArchipelException {
		// The existence check runs as a separate query before the statement is prepared, and its
		// answer picks update or insert.
		boolean exists = existsFlagForUniqueItem(uniqueItemId, flagId);
		PreparedStatement stmt = null;
		try {
			// The insert lists its columns in the same order as the update's parameters, so one
			// set of bindings below serves both: start date, product list, user, time, item, flag.
			stmt = Transaction.getConnection().prepareStatement(exists
					? "update UNIQUEITEMFLAG set STARTDATE = ?, PRODUCTLISTPERCUSTOMER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where UNIQUEITEM_ID = ? and FLAG_ID = ?"
					: "insert into UNIQUEITEMFLAG (STARTDATE, PRODUCTLISTPERCUSTOMER_ID, SYSTEMUSER_ID, TIMESTAMP, UNIQUEITEM_ID, FLAG_ID) values (" + getParams(6) + ")");
			// The given date becomes STARTDATE as it is; unlike create, a null date is not
			// replaced by today.
			stmt.setDate(1, productPriceDate);
			// A product list ID of 0 or below is written as NULL; e.g. -1 clears the column on
			// update and leaves it empty on insert.
			if (productListPerCustomerId > 0) {
				stmt.setLong(2, productListPerCustomerId);
			} else {
				stmt.setNull(2, Types.NUMERIC);
			}
			stmt.setLong(3, getSysUserID());
			stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(5, uniqueItemId);
			stmt.setLong(6, flagId);
			// Neither statement names FREETEXTITEM, so a new row has no free text and an existing
			// row keeps its own.
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Stores the start date and the free text of a flag that the item has.
	 */
	@Override
	public void updateUniqueItemFlagForWS(UniqueItemFlag uniqueItemFlag) throws ServerArchipelException {
		store(uniqueItemFlag);
	}

	@Override
	public void removeUniqueItemFlagForFlag(long uniqueItemId, long flagId) throws ServerArchipelException {
		// Only the flag ID and the item ID are set, since the delete binds just these two values.
		UniqueItemFlag flag = new UniqueItemFlag(flagId);
		flag.setUniqueItemID(uniqueItemId);
		remove(flag);
	}

	/**
	 * Removes the flag (second argument) from the item, as the unflag garments web service asks.
	 */
	@Override
	public void removeUniqueItemFlag(long uniqueItemId, long flagId) throws ServerArchipelException {
		removeUniqueItemFlagForFlag(uniqueItemId, flagId);
	}

	@Override
	public String getFreeTextRepairFlag(long uniqueItemId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFreeTextRepairFlag");
	}

	@Override
	public void setMessagesPutUniqueItemsFlag(ProxyCallbackProgressListener p_iProgressListener, UniqueItemsSelectFilter p_usf, boolean p_bGenerateScript, Flag p_f, String p_sFreeTextFlag, Date p_dActionFrom) throws ServerArchipelException {
		throw new UnsupportedOperationException("setMessagesPutUniqueItemsFlag");
	}

	@Override
	public String getUniqueItemsCollectionExtended(UniqueItemsSelectFilter filter, boolean isHostByPlantScript, long maxTableRowId, List<Object> outSequences) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueItemsCollectionExtended");
	}

	@Override
	public long createUniqueItemFlag(long flagId, UniqueItemFlag uniqueItemFlagFlag) throws SQLException {
		throw new UnsupportedOperationException("createUniqueItemFlag");
	}

	@Override
	public long getCountForUniqueItemsFlag(boolean isPut, Flag flag, String freeText, Date actionFrom, UniqueItemsSelectFilter filter) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCountForUniqueItemsFlag");
	}

	@Override
	public int updateUniqueItemFlagWhenReplaced(long uniqueItemId, long flagId, int chargeForWashes) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateUniqueItemFlagWhenReplaced");
	}

	@Override
	public int updateUniqueItemFlagWhenReplaced(long uniqueItemId, long flagId, int chargeForWashes, boolean charge) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateUniqueItemFlagWhenReplaced");
	}

	@Override
	public int updateUniqueItemFlagWhenReplaced(long uniqueItemId, long flagId, int chargeForWashes, boolean charge, int deviceType, Date releaseDate, boolean update, boolean exportToDatabase) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateUniqueItemFlagWhenReplaced");
	}

	@Override
	public List<UniqueItemFlag> loadAllForWEB(long wi, WebLanguagesDTO supportedLanguage) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAllForWEB");
	}

	@Override
	public UniqueItemFlag getUniqueItemFlag(long wi, long un) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueItemFlag");
	}

	@Override
	public UniqueItemFlag getUniqueItemFlag(long wi, long webEventMethodID, boolean justActiveFlags) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueItemFlag");
	}

	@Override
	public int activateUniqueItemFlagForSubstitute(long actualUniqueItemId, long replacementUniqueItemId, int flagActivationDaysForSubstitute) throws ServerArchipelException {
		throw new UnsupportedOperationException("activateUniqueItemFlagForSubstitute");
	}

	@Override
	public int updateUniqueItemFlagWhenSubstitute(long actualUniqueItemId, int flagActivationDaysForSubstitute) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateUniqueItemFlagWhenSubstitute");
	}

	@Override
	public void createUniqueItemFlagWhenMakeCOG(List<Long> uniqueItemIds, long flagId, Date flagDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("createUniqueItemFlagWhenMakeCOG");
	}

	@Override
	public void createUniqueItemFlagWhenForReplacedItems(long actualUniqueItemId, long replacementUniqueItemId, Date flagDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("createUniqueItemFlagWhenForReplacedItems");
	}

	@Override
	public void updateUniqueItemFlagReplacementOnDeliveryNoteProcessing(long uniqueItemId, Date flagDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateUniqueItemFlagReplacementOnDeliveryNoteProcessing");
	}

	@Override
	public void createOrUpdateUniqueItemFlag(long uniqueItemId, Date flagDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("createOrUpdateUniqueItemFlag");
	}

	@Override
	public void createOrUpdateUniqueItemFlag(long uniqueItemId, long flagId, long productListPerCustomerId, Date productPriceDate, String freeText) throws ServerArchipelException {
		throw new UnsupportedOperationException("createOrUpdateUniqueItemFlag");
	}

	@Override
	public void createOrUpdateUniqueItemFlag(long uniqueItemId, long flagId, long productListPerCustomerId, Date productPriceDate, String freeText, ArrayList treatmentTypes) throws ServerArchipelException {
		throw new UnsupportedOperationException("createOrUpdateUniqueItemFlag");
	}

	@Override
	public void removeUniqueItemFlag(long uniqueItemId) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeUniqueItemFlag");
	}

	@Override
	public void createOrUpdateUniqueItemFlagForPLPC(long uniqueItemId, long flagId, long wearerId, long plpcId, Date releaseDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("createOrUpdateUniqueItemFlagForPLPC");
	}

	@Override
	public void removeUniqueItemFlagForPLPC(long uniqueItemId, long flagId, long wearerId, long plpcId) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeUniqueItemFlagForPLPC");
	}

	@Override
	public ArrayList getAllTreatmentTypesForUniqueItem(long uniqueItemId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllTreatmentTypesForUniqueItem");
	}

	@Override
	public void removeForTreatmentTypeIDs(long treatmentTypeID, ArrayList keepTreatmentType) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeForTreatmentTypeIDs");
	}

	@Override
	public void deleteUPUCRemovableFlags(long uniqueItemId) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteUPUCRemovableFlags");
	}

	@Override
	public Set<Long> removeUniqueItemFlagWhenReplaced(long uniqueItemId, long lastWearerId, int permanent, boolean isWashRelated) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeUniqueItemFlagWhenReplaced");
	}

	@Override
	public String getFreeTextReplacementFlagFutureDate(long uniqueItemId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFreeTextReplacementFlagFutureDate");
	}

	@Override
	public ArrayList<RepairPointerInfo> getAllRepairPointers(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllRepairPointers");
	}

	@Override
	public boolean existsAutomaticFlagForUnique(int flagIdWashingUnique, long uniqueId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsAutomaticFlagForUnique");
	}

	@Override
	public void removeUniqueItemFlagsForWearerInv(long wearerInvId, long flagId) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeUniqueItemFlagsForWearerInv");
	}

	@Override
	public void addUniqueItemFlagRA(long uniqueItemId, long flagId, Date flagDate, String freeTextValue) throws ServerArchipelException {
		throw new UnsupportedOperationException("addUniqueItemFlagRA");
	}

	@Override
	public String getStartDateForUniqueItemAutomaticFlag(int flagIdWashingUnique, long uniqueId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStartDateForUniqueItemAutomaticFlag");
	}

	@Override
	public List<ItemDispenseUIFlagDTO> getAllUniqueItemFlagsForItemDispense(long uniqueItemId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllUniqueItemFlagsForItemDispense");
	}

	@Override
	public void removeFlagForUniqueItemsPerFabricCharge(List<UniqueItemPool> pools, long flagId) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeFlagForUniqueItemsPerFabricCharge");
	}

	@Override
	public Map<Long, ArrayList<Integer>> getNoOfUniqueItemNonPoolForReplacementFlag(List<WearerInventory> wearerInventories, long flagId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfUniqueItemNonPoolForReplacementFlag");
	}

	@Override
	public String createLostItemFlagForWearerGarments(long wearerId, long customerId, long flagId, String description) throws ServerArchipelException {
		throw new UnsupportedOperationException("createLostItemFlagForWearerGarments");
	}

	@Override
	public void removeUniqueItemFlagsWhenLostItemIsFound(UniqueItemFlag uniqueItemFlag, long garmentScanId) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeUniqueItemFlagsWhenLostItemIsFound");
	}

	@Override
	public long getWearerForUniqueItemFlag(long uniqueItemId, long flagId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWearerForUniqueItemFlag");
	}

	@Override
	public void storeAllFlags(long uniqueItemId, List<UniqueItemFlag> flags) throws ServerArchipelException {
		throw new UnsupportedOperationException("storeAllFlags");
	}

	@Override
	public void createOrUpdateUniqueItemServiceFlagForPLPC(long uniqueItemId, long flagId, long productListPerCustomerId, long productServiceListId, Date productPriceDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("createOrUpdateUniqueItemServiceFlagForPLPC");
	}

	@Override
	public void removeUniqueItemServiceFlagForPLPC(long uniqueItemId, long flagId, long productListPerCustomerId, long productServiceListId) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeUniqueItemServiceFlagForPLPC");
	}
}
