/*
 * Keeps the OR-pack part of a unique item: rows of UNIQUEORPACK share the key of their UNIQUEITEM
 * row, so create inserts under the object's existing ID, and loadInfo reads the item through
 * pdUniqueItem before checking that the pack row exists. Beyond the basic persistence it handles
 * the links of packs to carts in UNIQUEORPACKCART, the cancellation of a pack and the move of a
 * business unit's packs to a new deposit location. A cancellation changes the item's status,
 * records the cancellation with the pack and then removes the cart link. Status codes are turned
 * into IDs through appServerCache with the session's locale before they are compared or bound.
 */
package obvatia.dal.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueORPack;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dal.scan.IPDUniqueItem;
import obvatia.dto.ors.DTODepositORPackContents;
import obvatia.dto.ors.DTODepositORPacks;
import obvatia.dto.ors.DTOORPackStatusControlPackContents;
import obvatia.dto.ors.DTOORPackStatusControlPacks;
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

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the OR packs: the part of the pack's unique item in UNIQUEORPACK
 * (keyed by the item's ID) and the links of the packs to their carts (UNIQUEORPACKCART). Loading
 * reads the item's own record (UNIQUEITEM) first unless it was read already.
 */
@Repository
public class PDUniqueORPack extends PersistenceDelegate<UniqueORPack> implements IPDUniqueORPack {

	/** Status codes of the OR packs (status type OR). */
	private static final String STERILIZED = "30";
	/**
	 * Like STERILIZED, these codes become status IDs through appServerCache.getStatusID with type
	 * OR and the session's locale; only those IDs are compared with the database.
	 */
	private static final String DELIVERED = "40";
	private static final String CANCELLED = "90";

	/**
	 * The delegate of the pack's unique item, through which loadInfo and loadDetails read the
	 * item's own data.
	 */
	private IPDUniqueItem pdUniqueItem;

	public PDUniqueORPack() {
		// Every statement is keyed by UNIQUEITEM_ID, the item's own key, and only the user and
		// time stamp are written.
		CREATE = "insert into UNIQUEORPACK (UNIQUEITEM_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(3) + ")";
		STORE = "update UNIQUEORPACK set SYSTEMUSER_ID = ?, TIMESTAMP = ? where UNIQUEITEM_ID = ?";
		REMOVE = "delete from UNIQUEORPACK where UNIQUEITEM_ID = ?";
		// LOAD selects only the key, so it serves to prove that the pack row exists; the data come
		// from the item.
		LOAD = "select UNIQUEITEM_ID from UNIQUEORPACK where UNIQUEITEM_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from UNIQUEORPACK where UNIQUEITEM_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, UniqueORPack po, long sysUserID) throws Exception {
		// po must already carry the ID of its item; that ID becomes this row's key and is returned
		// unchanged.
		stmt.setLong(1, po.getID());
		stmt.setLong(2, sysUserID);
		stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, UniqueORPack po, long sysUserID) throws Exception {
		// Only SYSTEMUSER_ID and TIMESTAMP change; the item's own data are not written by this
		// method.
		stmt.setLong(1, sysUserID);
		stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(3, po.getID());
		// Zero updated rows means no pack row has this item ID, which is reported with
		// ExceptionHandlerServer.NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, UniqueORPack po) throws Exception {
		// A null time stamp is taken to mean the item was not read yet, so its fields are loaded
		// first through pdUniqueItem; an object that already has a time stamp skips this read.
		if (po.getTimestamp() == null) {
			pdUniqueItem.loadInfo(po);
		}
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			// No column of the pack row is read, but a missing row still fails with NO_DATA_FOUND
			// even when the item itself was found.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		}
	}

	/**
	 * The fixed information, flags and modifications of the pack's item, as the item's delegate
	 * reads them.
	 */
	@Override
	public void loadDetails(UniqueORPack po) throws ServerArchipelException {
		pdUniqueItem.loadDetails(po);
	}

	/**
	 * The packs loaded on the cart, by the ID of their item.
	 */
	@Override
	public ArrayList<UniqueORPack> getORPacksForCart(long cartID) throws ServerArchipelException {
		ArrayList<UniqueORPack> packs = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Ordering by UNIQUEITEM_ID returns the packs in the same order on each call; a cart
			// with no packs yields an empty list.
			stmt = Transaction.getConnection().prepareStatement("select UNIQUEITEM_ID from UNIQUEORPACKCART where CART_ID = ? order by UNIQUEITEM_ID");
			stmt.setLong(1, cartID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each pack object holds only its ID; loadInfo or loadDetails are needed to get
				// its data.
				packs.add(new UniqueORPack(rs.getLong(1)));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return packs;
	}

	/**
	 * Takes the pack with the given ID off its cart (deletes its cart link); the callers pass the
	 * pack's ID.
	 */
	@Override
	public void deletePacksForCart(long uniqueORPackID) throws ServerArchipelException {
		// All cart links of the pack are removed; if it is on no cart, nothing is deleted and no
		// error follows.
		execute("delete from UNIQUEORPACKCART where UNIQUEITEM_ID = ?", uniqueORPackID);
	}

	/**
	 * Unloads the pack with the given ID from its cart; the employee who unloads it (the second
	 * argument the caller passes) is not recorded.
	 */
	@Override
	public void unloadFromCart(long uniqueORPackID, long employeeID) throws ServerArchipelException {
		deletePacksForCart(uniqueORPackID);
	}

	/**
	 * Cancels the pack: its item gets the status OR 90 (cancelled), the cancellation (reason,
	 * employee, charge number, type and time) is recorded with the pack and the pack is taken off
	 * its cart. Returns 0 when the pack was cancelled, 1 when there is no such pack, 2 when it was
	 * cancelled already and 3 when it was delivered already.
	 */
	@Override
	public int cancelPack(long uniqueORPackID, long reasonCodeID, long employeeID, String chargeNumber, int cancellingType) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The join needs both the pack row and its item row; if either is missing there is no
			// result and the method returns 1.
			stmt = Transaction.getConnection().prepareStatement("select UI.STATUS_ID from UNIQUEORPACK UOP"
					+ " join UNIQUEITEM UI on UI.UNIQUEITEM_ID = UOP.UNIQUEITEM_ID where UOP.UNIQUEITEM_ID = ?");
			stmt.setLong(1, uniqueORPackID);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				return 1;
			}
			long statusID = rs.getLong(1);
			// The first statement is closed here because stmt is reused; rs is set to null so the
			// finally block does not close it a second time.
			DbUtils.close(rs, stmt);
			rs = null;
			// Cancelled is checked before delivered, so a status equal to the ID of OR 90 returns
			// 2 without touching any row.
			long cancelledID = appServerCache.getStatusID("OR", CANCELLED, getSession().getLocale());
			if (statusID == cancelledID) {
				return 2;
			}
			if (statusID == appServerCache.getStatusID("OR", DELIVERED, getSession().getLocale())) {
				return 3;
			}
			// One time value is used for the status change date, the cancel time and both
			// TIMESTAMP columns, so they all match.
			Timestamp now = new Timestamp(System.currentTimeMillis());
			// PREVSTATUS_ID is assigned first in the list and takes the status from before the
			// cancellation.
			stmt = Transaction.getConnection().prepareStatement("update UNIQUEITEM set PREVSTATUS_ID = STATUS_ID, STATUS_ID = ?, STATUSCHANGEDATE = ?,"
					+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where UNIQUEITEM_ID = ?");
			stmt.setLong(1, cancelledID);
			stmt.setTimestamp(2, now);
			stmt.setLong(3, getSysUserID());
			stmt.setTimestamp(4, now);
			stmt.setLong(5, uniqueORPackID);
			stmt.executeUpdate();
			DbUtils.close(stmt);
			stmt = Transaction.getConnection().prepareStatement("update UNIQUEORPACK set CANCELREASONCODE_ID = ?, CANCELEMPLOYEE_ID = ?, CANCELCHARGENUMBER = ?,"
					+ " CANCELLINGTYPE = ?, CANCELTIMESTAMP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where UNIQUEITEM_ID = ?");
			// A reason or employee ID of 0 or less is stored as NULL by setID.
			setID(stmt, 1, reasonCodeID);
			setID(stmt, 2, employeeID);
			stmt.setString(3, chargeNumber);
			// The cancelling type is stored as the caller passes it, with no mapping.
			stmt.setInt(4, cancellingType);
			stmt.setTimestamp(5, now);
			stmt.setLong(6, getSysUserID());
			stmt.setTimestamp(7, now);
			stmt.setLong(8, uniqueORPackID);
			stmt.executeUpdate();
			// The cart link is deleted last, only after both updates have run.
			deletePacksForCart(uniqueORPackID);
			return 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return 1;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Moves the packs produced by the business unit that lie at its old deposit location to its
	 * new one, as stored with the business unit: the sterilized packs (status OR 30) from the
	 * sterile location, the others from the non-sterile one.
	 */
	@Override
	public void updateProducingDepositLocationForORPack(BusinessUnit businessUnit, String oldLocation, boolean sterile) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// The new location is read inside the update from the business unit's own row:
			// DEPOSITLOCATIONSTERILE when sterile is set, DEPOSITLOCATIONNONSTERILE otherwise.
			stmt = Transaction.getConnection().prepareStatement("update UNIQUEORPACK set DEPOSITSTOCKLOCATION = (select BU."
					+ (sterile ? "DEPOSITLOCATIONSTERILE" : "DEPOSITLOCATIONNONSTERILE") + " from BUSINESSUNIT BU where BU.BUSINESSUNIT_ID = ?),"
					+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where PRODUCEDBYBU_ID = ? and DEPOSITSTOCKLOCATION = ?"
					+ " and UNIQUEITEM_ID in (select UNIQUEITEM_ID from UNIQUEITEM where STATUS_ID " + (sterile ? "=" : "<>") + " ?)");
			// The business unit's ID is bound twice: at 1 for the sub-select of the new location
			// and at 4 to limit the rows to packs the unit produced.
			stmt.setLong(1, businessUnit.getID());
			stmt.setLong(2, getSysUserID());
			stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(4, businessUnit.getID());
			stmt.setString(5, oldLocation);
			// The same sterilized status ID serves both cases; only the comparison operator
			// differs.
			stmt.setLong(6, appServerCache.getStatusID("OR", STERILIZED, getSession().getLocale()));
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Runs a statement that has one long placeholder; zero affected rows is not treated as an
	 * error here, unlike in store.
	 */
	private void execute(String sql, long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, id);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Binds the ID of a record referred to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	@Override
	public ArrayList getUniqueItemsFromUPUC(long productId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueItemsFromUPUC");
	}

	@Override
	public ArrayList getORPacks(SelectionCriteria criteria, long workstationID, long productID, int loadCompDependFinishNo, Date startDate, Date endDate, boolean pdf) throws ServerArchipelException {
		throw new UnsupportedOperationException("getORPacks");
	}

	@Override
	public ArrayList<DTOORPackStatusControlPackContents> getORPackContents(SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getORPackContents");
	}

	@Override
	public boolean isPackCompleted(long quantity, long uniqueItemId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isPackCompleted");
	}

	@Override
	public ArrayList getAllPacksForSterilizationRun(long sterilizationRunID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllPacksForSterilizationRun");
	}

	@Override
	public void updateCartStatusToLoaded(long cartID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCartStatusToLoaded");
	}

	@Override
	public DTOORPackStatusControlPacks loadPackForSterilizationRunStatusControl(long sterilizationRunID) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadPackForSterilizationRunStatusControl");
	}

	@Override
	public ArrayList getPacksForRecallSterilizationRun(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPacksForRecallSterilizationRun");
	}

	@Override
	public long findUniqueORPackIdForAssemblePackingNoteLine(long identCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("findUniqueORPackIdForAssemblePackingNoteLine");
	}

	@Override
	public ArrayList loadPacksPrintRecallReportForSterilizatioRun(long sterilizationRunID) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadPacksPrintRecallReportForSterilizatioRun");
	}

	@Override
	public Date getORAssemblyDate(long uniqueORPackID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getORAssemblyDate");
	}

	@Override
	public void updateTreatmentType(long uniqueORPackID, long newTreatmentType) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateTreatmentType");
	}

	@Override
	public ArrayList<PersistentObject> getCustDepDistribPointForUniqueORPack(long orPackID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustDepDistribPointForUniqueORPack");
	}

	@Override
	public long findNotDeliveredUniqueORPackIdForPackingNoteLine(long identCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("findNotDeliveredUniqueORPackIdForPackingNoteLine");
	}

	@Override
	public boolean validateUIStatusIfUIIsPackContent(long uniqueItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("validateUIStatusIfUIIsPackContent");
	}

	@Override
	public void updateAssembleTimestamp(long uniqueORPackID, boolean start) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateAssembleTimestamp");
	}

	@Override
	public List<Long> getPackContent(UniqueItem uItm) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPackContent");
	}

	@Override
	public void updateUniqueORPack(UniqueItem unItm, long newObtId, long newUiId, long packId, Timestamp packDtm, int trCur, boolean addToPknote) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateUniqueORPack");
	}

	@Override
	public void getPackContentFromQuickAssemble(String sProdCode, String lotNumberCode, long productId, double pContentQty, ArrayList<Long> packContentUniqueItemsRevisionID, ArrayList<String> packContentidCode, StringBuffer errMsg, StringBuffer messageWork) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPackContentFromQuickAssemble");
	}

	@Override
	public void updateForPackingNote(long packingNoteId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateForPackingNote");
	}

	@Override
	public boolean existsORPackOnProducingDepositLocation(long buId, String depCode, boolean forsteriliyingFlag) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsORPackOnProducingDepositLocation");
	}

	@Override
	public boolean existsORPackOnDeliveryDepositLocation(long businessUnitID, long customerID, String distributionPointCode, int supplyingDepositLocation) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsORPackOnDeliveryDepositLocation");
	}

	@Override
	public void updateDeliveryDepositLocationForORPack(long businessUnitID, long customerID, String point, String newPoint, int supplyingDepositLocation) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateDeliveryDepositLocationForORPack");
	}

	@Override
	public UniqueORPack getUniqueORPack(long uniqueItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueORPack");
	}

	@Override
	public long getTreatmentTypeID(long productRevisionID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTreatmentTypeID");
	}

	@Override
	public ArrayList<DTODepositORPacks> getDepositORPacks(SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDepositORPacks");
	}

	@Override
	public ArrayList<DTODepositORPackContents> getDepositORPackDetails(SelectionCriteria criteria, long workstationID, long customerID, long productID, long depositLocation, long profitCenterLocation) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDepositORPackDetails");
	}

	@Override
	public UniqueORPack getUniqueORPackForDepositQuickScan(String idCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueORPackForDepositQuickScan");
	}

	@Override
	public void updateUniqueORPackForCancelPackingNote(long uniqueORPackID, long configurablePhaseID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateUniqueORPackForCancelPackingNote");
	}

	@Override
	public void updateUniqueORPacksforDeleteDeliveryScansForCancelPackingNote(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateUniqueORPacksforDeleteDeliveryScansForCancelPackingNote");
	}
}
