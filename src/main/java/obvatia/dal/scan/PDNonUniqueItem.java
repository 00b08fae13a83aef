/*
 * Maps NONUNIQUEITEM rows to NonUniqueItem objects and back for the persistence framework of its
 * base class. The constructor fills the inherited insert, update, delete, load and lock texts.
 * create and store share bind, so both write the six non-key columns in one order. Rows come back
 * through read, either by loadInfo for one known ID or by the private select, which every finder
 * here uses on top of the SELECT column list. A wearer inventory or flag that is absent is bound
 * as NULL and reads back as null. The inventory and flag objects are rebuilt holding only their
 * IDs.
 */
package obvatia.dal.scan;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.scan.InternalValueCalculationProcess;
import obvatia.bl.scan.NonUniqueItem;
import obvatia.bl.scan.RagReason;
import obvatia.bl.scan.ScanProcedures;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.scan.RagInBatchSelectionDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.io.OutputStreamWriter;
import java.sql.Connection;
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
 * The persistence delegate of the non-unique items (table NONUNIQUEITEM).
 */
@Repository
public class PDNonUniqueItem extends PersistenceDelegate<NonUniqueItem> implements IPDNonUniqueItem {

	/**
	 * This column list is shared by LOAD and by every finder. read takes columns by position, so
	 * the ID must stay first and the other six must keep this order. Conditions may still name
	 * other columns of the table, as selectOneNonUniqueItemForWearerInventory does.
	 */
	private static final String SELECT = "select NONUNIQUEITEM_ID, WEARERINVENTORY_ID, SEQUENCENR, ISSUEDATE, FLAG_ID, SYSTEMUSER_ID, TIMESTAMP"
			+ " from NONUNIQUEITEM";

	/**
	 * CREATE lists seven columns, hence getParams(7). STORE sets the six non-key columns in
	 * exactly bind's order and binds the key last. LOCK_AND_GET_UPD_INFO locks the row with for
	 * update and returns its last writer and time.
	 */
	public PDNonUniqueItem() {
		CREATE = "insert into NONUNIQUEITEM (NONUNIQUEITEM_ID, WEARERINVENTORY_ID, SEQUENCENR, ISSUEDATE, FLAG_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(7) + ")";
		STORE = "update NONUNIQUEITEM set WEARERINVENTORY_ID = ?, SEQUENCENR = ?, ISSUEDATE = ?, FLAG_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where NONUNIQUEITEM_ID = ?";
		REMOVE = "delete from NONUNIQUEITEM where NONUNIQUEITEM_ID = ?";
		LOAD = SELECT + " where NONUNIQUEITEM_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from NONUNIQUEITEM where NONUNIQUEITEM_ID = ? for update";
	}

	/**
	 * The next NONUNIQUEITEM key is taken from getTableNextID on the transaction's connection and
	 * set on po first, so both the return value and po hold it. The key fills parameter 1, bind
	 * fills 2 to 7, and the inserted row is not read back.
	 */
	@Override
	public long create(PreparedStatement stmt, NonUniqueItem po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "NONUNIQUEITEM"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	/**
	 * Starting at 1, bind fills parameters 1 to 6 and returns 7, which is the NONUNIQUEITEM_ID
	 * placeholder of the where clause. If no row has that ID, the update changes zero rows, and
	 * that is reported as an SQLException with NO_DATA_FOUND as its vendor code.
	 */
	@Override
	public void store(PreparedStatement stmt, NonUniqueItem po, long sysUserID) throws Exception {
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Writes the six non-key columns from index onward and returns the next free index, so one
	 * method serves both the insert, which starts at 2, and the update, which starts at 1.
	 * TIMESTAMP always gets the current time rather than po's own timestamp.
	 */
	private static int bind(PreparedStatement stmt, int index, NonUniqueItem po, long sysUserID) throws SQLException {
		// A missing wearer inventory or flag is passed as -1, which setID stores as NULL.
		setID(stmt, index++, po.getWearerInventory() != null ? po.getWearerInventory().getID() : -1);
		// The sequence is an int in this class and is always bound as a number, never as NULL.
		stmt.setInt(index++, po.getSequence());
		stmt.setDate(index++, po.getIssueDate());
		setID(stmt, index++, po.getFlag() != null ? po.getFlag().getID() : -1);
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
	 * getLong returns 0 for SQL NULL. wasNull, which must come right after the read, separates the
	 * two cases, and an empty column returns -1.
	 */
	private static long getID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		return rs.wasNull() ? -1 : id;
	}

	/**
	 * The caller supplies the prepared LOAD statement and po with its ID. If no row matches, an
	 * SQLException with NO_DATA_FOUND is thrown and po is left as it was. Only the result set is
	 * closed here.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, NonUniqueItem po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	/**
	 * Reads columns 2 to 7 by their position in SELECT; column 1 is skipped because callers build
	 * po with its ID. The wearer inventory and flag become new objects holding only the ID, or
	 * null when the column is NULL. A NULL sequence or user ID reads as 0.
	 */
	private static NonUniqueItem read(ResultSet rs, NonUniqueItem po) throws SQLException {
		po.setWearerInventory(getID(rs, 2) > 0 ? new WearerInventory(rs.getLong(2)) : null);
		po.setSequence(rs.getInt(3));
		po.setIssueDate(rs.getDate(4));
		po.setFlag(getID(rs, 5) > 0 ? new Flag(rs.getLong(5)) : null);
		po.setSystemUserID(rs.getLong(6));
		po.setTimestamp(rs.getTimestamp(7));
		return po;
	}

	/**
	 * The records that sql (SELECT with its conditions) finds, with the values and then the
	 * conditions of sc (when not null) bound in order.
	 */
	private ArrayList<NonUniqueItem> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<NonUniqueItem> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The statement comes from the transaction's connection, which is not closed here.
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Fixed values fill parameters from 1 in the order given. The variables of sc come
			// after them at values.length + 1, so the fixed conditions must come first in the SQL.
			// For example, one value takes parameter 1 and sc starts at 2.
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new NonUniqueItem(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			// The result set and statement are closed on every path, after a failure as well.
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<NonUniqueItem> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// getSQLWhere returning null means sc sets no conditions. In that case sc is not passed
		// on, and select binds only the fixed values, of which there are none here. Rows are
		// sorted by inventory and then sequence.
		String where = getSQLWhere(sc);
		return select(SELECT + (where != null ? " where " + where : "") + " order by WEARERINVENTORY_ID, SEQUENCENR", where != null ? sc : null);
	}

	/**
	 * Maps property names used in selection criteria to their columns. Any other name is returned
	 * unchanged.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "wearerInventory":
			return "WEARERINVENTORY_ID";
		case "sequence":
			return "SEQUENCENR";
		case "issueDate":
			return "ISSUEDATE";
		case "flag":
			return "FLAG_ID";
		default:
			return property;
		}
	}

	/**
	 * The garment of the inventory issued first that no replacement work order line holds yet, or
	 * null.
	 */
	@Override
	public NonUniqueItem selectOneNonUniqueItemForWearerInventory(long wearerInventoryId) throws ServerArchipelException {
		// nvl makes a NULL REPLACEMENTWORKORDERLINE_ID count the same as 0. Sorting by ISSUEDATE
		// and then NONUNIQUEITEM_ID settles ties on the same date: of two items issued on one day,
		// the lower ID wins. Only the first row is returned, but all matching rows are read.
		ArrayList<NonUniqueItem> found = select(SELECT + " where WEARERINVENTORY_ID = ? and nvl(REPLACEMENTWORKORDERLINE_ID, 0) = 0"
				+ " order by ISSUEDATE, NONUNIQUEITEM_ID", null, wearerInventoryId);
		return found.isEmpty() ? null : found.get(0);
	}

	@Override
	public int getMaxSequenceForWearerInventory(long wearerInventoryId) throws ServerArchipelException {
		// Loads every item of the inventory and takes the largest sequence, or 0 when there are
		// none. For example, sequences 1, 2 and 4 give 4. A NULL sequence reads as 0 and so never
		// raises the result.
		return select(SELECT + " where WEARERINVENTORY_ID = ?", null, wearerInventoryId).stream().mapToInt(NonUniqueItem::getSequence).max().orElse(0);
	}

	@Override
	public void updateFlag(long wearerInventoryID, long productID, Date inscanDateToCheck) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateFlag");
	}

	@Override
	public ArrayList getAvailableSequencesWI(long wearerInventoryID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAvailableSequencesWI");
	}

	@Override
	public ArrayList getUsedSequencesWI(long wearerInventoryID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUsedSequencesWI");
	}

	@Override
	public ArrayList getNonUniqueItemsToRag(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNonUniqueItemsToRag");
	}

	@Override
	public int updateNonUniqueItemFlagWhenReplaced(long wearerInventoryID, long itemID, int flag) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateNonUniqueItemFlagWhenReplaced");
	}

	@Override
	public int updateNonUniqueItemFlagWhenReplaced(Connection conn, long wearerInventoryID, long itemID, int flag) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateNonUniqueItemFlagWhenReplaced");
	}

	@Override
	public int activateNonUniqueItemFlagForSubstitute(long wearerInventoryID, long subsProductDefID, int newFlag) throws ServerArchipelException {
		throw new UnsupportedOperationException("activateNonUniqueItemFlagForSubstitute");
	}

	@Override
	public int updateNonUniqueItemFlagWhenSubstitute(long wearerInventoryID, int flag) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateNonUniqueItemFlagWhenSubstitute");
	}

	@Override
	public void ragInBatch(List<Long> productIdsToRag, ReasonCode reasonCode, RagReason ragReason, boolean chargeForLoss, Date chargeForLossLimitDate, boolean shouldCallStockManagementProcedures) throws ServerArchipelException {
		throw new UnsupportedOperationException("ragInBatch");
	}

	@Override
	public void ragInBatch(List<Long> itemsMarkedForRagging, ReasonCode reasonCodeToRagWith, RagReason ragReason) throws ServerArchipelException {
		throw new UnsupportedOperationException("ragInBatch");
	}

	@Override
	public int ragInBatch(WearerInventory wearerInventory, ReasonCode rc_lost, RagReason ragReason_gna, ScanProcedures processing) throws ServerArchipelException {
		throw new UnsupportedOperationException("ragInBatch");
	}

	@Override
	public void updateNonUniqueItemFlagWhenMakeCOG(List<Long> itemsMarkedForRagging, long newWearerInventoryID, Date invCirculationDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateNonUniqueItemFlagWhenMakeCOG");
	}

	@Override
	public void processAllNonUniqueItemsForInternalValue(OutputStreamWriter log, long businessUnitID, InternalValueCalculationProcess internalValueCalculationProcess) throws ServerArchipelException {
		throw new UnsupportedOperationException("processAllNonUniqueItemsForInternalValue");
	}

	@Override
	public List<NonUniqueItem> getAllNonUniqueItemsPerWearerInvForMBYO(long wearerInventoryID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllNonUniqueItemsPerWearerInvForMBYO");
	}

	@Override
	public void updateChargedForLoss(List wearerInventories, List customerIds, Date invCirculationDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateChargedForLoss");
	}

	@Override
	public void updateChargedForLossToNo(List<WearerInventory> wearerInventories, double noOfYearsToSubtract) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateChargedForLossToNo");
	}

	@Override
	public boolean existsAutomaticFlagForNonUnique(int oldFlag, long newWearerInventoryID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsAutomaticFlagForNonUnique");
	}

	@Override
	public void updateNonUniqueItemFlagWhenUpdWearerInv(long oldWearerInventoryID, long itemID, Date outscanDate, long newWearerInventoryID, boolean equalFlag, boolean equalCustomer) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateNonUniqueItemFlagWhenUpdWearerInv");
	}

	@Override
	public void updateChargedForLossDecreaseInv(List wearerInventories, Date newScanDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateChargedForLossDecreaseInv");
	}

	@Override
	public Map<Long, ArrayList<Integer>> getNoOfNonUniqueItemForReplacementFlag(List<WearerInventory> wearerInventories, long productDefID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfNonUniqueItemForReplacementFlag");
	}

	@Override
	public void ragInBatchForMBYO(ReasonCode reasonCode, RagReason ragReason, long wearerInvMbyoId) throws ServerArchipelException {
		throw new UnsupportedOperationException("ragInBatchForMBYO");
	}

	@Override
	public void setItemChargedForLoss(long nonUniqueItemId, int flag, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("setItemChargedForLoss");
	}

	@Override
	public List<NonUniqueItem> getAllNonUniqueItemsPerWearerInv(long wearerInventoryID, int valueTransferredFlag) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllNonUniqueItemsPerWearerInv");
	}

	@Override
	public List<NonUniqueItem> getAllNonUniqueItemsPerWearerInvForMoveWearerInventory(long wearerInventoryID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllNonUniqueItemsPerWearerInvForMoveWearerInventory");
	}

	@Override
	public void updateNonUniqueItemWhenFlagOrWearerInventoryWasChanged(long nonUniqueItemId, long oldWearerInventoryId, long newWearerInventory) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateNonUniqueItemWhenFlagOrWearerInventoryWasChanged");
	}

	@Override
	public void updateNonUniqueChargedForLossWhenCustomerIsGarmentNotChargeLoss(InvoiceHeader publicInvoiceHeader) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateNonUniqueChargedForLossWhenCustomerIsGarmentNotChargeLoss");
	}

	@Override
	public Map<Long, Long> getOneNonUniqueItemForWearerInventory(long wearerInventoryId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOneNonUniqueItemForWearerInventory");
	}

	@Override
	public long getReplacementWorkOrder(long nonUniqueItemId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getReplacementWorkOrder");
	}

	@Override
	public void resetChargedForLoss(List<WearerInventory> wearerInventories, double amount, Date newScanDate, int newFlag) throws ServerArchipelException {
		throw new UnsupportedOperationException("resetChargedForLoss");
	}

	@Override
	public int getNumberOfFlaggedNonUniques(long wearerInventoryId, int flag) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNumberOfFlaggedNonUniques");
	}

	@Override
	public void updateNonUniqueItemDecreaseFlag(long wearerInventoryId, int flag) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateNonUniqueItemDecreaseFlag");
	}

	@Override
	public int getCountOfNonUniqueItemsToRag(RagInBatchSelectionDTO ragInBatchSelectionDTO) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCountOfNonUniqueItemsToRag");
	}

	@Override
	public void updateNonUniqueItemFlagForCustomerID(long customerID, Date invCirculationDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateNonUniqueItemFlagForCustomerID");
	}

	@Override
	public int getNoOfNonUniqueItemsFlagged(List<Long> linesSelected, long wearerInventoryId, Date invCirculationDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfNonUniqueItemsFlagged");
	}

	@Override
	public boolean existNonUniqueItemsByWearerId(long wearerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existNonUniqueItemsByWearerId");
	}

	@Override
	public void ragInBatch(List<Long> itemsMarkedForRagging, ReasonCode reasonCodeToRagWith, RagReason ragReason, boolean ragWithCharge, Date dateRagged, boolean fromStockManagement, int flag) throws ServerArchipelException {
		throw new UnsupportedOperationException("ragInBatch");
	}
}
