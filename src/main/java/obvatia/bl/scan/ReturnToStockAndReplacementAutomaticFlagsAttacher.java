/*
 * Attaches automatic flags to unique items and updates wearer inventory for outscan, committing
 * each case as one transaction. The replacement path builds flags from automatic flags 20 and 4
 * and stores them. It then finds the work order line tied to the old wearer inventory, links the
 * item to it, updates inventory and commits. The return-to-stock path uses automatic flag 7 and
 * throws ScanException when that flag is absent. On a unique-constraint clash it logs a warning
 * and rolls back instead of committing.
 */
package obvatia.bl.scan;

import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.Transaction;
import obvatia.dal.garment.IPDWearerInventory;
import obvatia.dal.garment.IPDWorkOrderLine;
import obvatia.dal.scan.IPDUniqueItem;
import obvatia.dal.scan.IPDUniqueItemFlag;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.UniqueConstrainedException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;

import java.sql.Date;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ReturnToStockAndReplacementAutomaticFlagsAttacher implements MethodObject {

	@Autowired
	private IPDUniqueItemFlag pdUniqueItemFlag;

	@Autowired
	private IPDWearerInventory pdWearerInventory;

	@Autowired
	private IPDWorkOrderLine pdWorkOrderLine;

	@Autowired
	private IPDUniqueItem pdUniqueItem;

	/**
	 * The commit runs only after the flag store, the work order lookup, the linking and the
	 * inventory update all complete, so an exception in any of them leaves nothing committed here.
	 */
	public void attachAutomaticReplacementFlag(UniqueItemNonPool uniqueItemNonPool, WearerInventory uiWearerInventory) throws ServerArchipelException {
		
		List<UniqueItemFlag> flags = getReplacementUniqueItemFlagListForUI(uniqueItemNonPool);

		pdUniqueItemFlag.storeAll(uniqueItemNonPool.getID(), flags);

		WorkOrderLine replacementWorkOrderLine = pdWorkOrderLine.getWorkOrderLineBasedOnOldWearerInventory(uiWearerInventory.getID());

		linkUniqueItemToReplacementWO(uniqueItemNonPool, replacementWorkOrderLine);

		// DecreaseWareInvMax
		pdWearerInventory.updateWearerInventoryForOutscan(uiWearerInventory.getID(), false,
				uniqueItemNonPool.isFreeExtraGarment());

		Transaction.commit();
	}

	public void attachAutomaticFlagReturnToStockDecreaseMaxInv(UniqueItem uniqueItem, WearerInventory uiWearerInventory,
			ScheduledProcessLogFile log) throws ServerArchipelException, ScanException {


		// The flag is fetched and checked before the try block, so a missing flag throws
		// ScanException with nothing written.
		Flag flagDecreaseMax = Main.getBean(ScanProceduresHelper.class).getAutomaticFlag(7);

		if (flagDecreaseMax == null)
			throw new ScanException(ABSResourceBundle.getBundle("ServerMessages_Res").getString("msgAutomaticFlagDecreaseMaxInv"));

		UniqueItemFlag uiFlag = buildUniqueItemFlagForDecreaseMaxInv(flagDecreaseMax);
		List<UniqueItemFlag> flags = new ArrayList<>();
		flags.add(uiFlag);
		try {

			pdUniqueItemFlag.storeAll(uniqueItem.getID(), flags);

			// DecreaseWareInvMax
			boolean uinpFreeExtraItem = uniqueItem instanceof UniqueItemNonPool && ((UniqueItemNonPool) uniqueItem).isFreeExtraGarment();
			pdWearerInventory.updateWearerInventoryForOutscan(uiWearerInventory.getID(), false, uinpFreeExtraItem);
			Transaction.commit();
		} catch (UniqueConstrainedException e) {
			Main.getBean(ScanProceduresHelper.class).writeWarningMessage(uniqueItem.getPrimaryID(), 0, log);
			Transaction.rollback();
		}
	}

	/**
	 * Unlike the replacement flags, this flag always gets type 1, today's start date and 'I', with
	 * no check for whether the item already has it.
	 */
	private UniqueItemFlag buildUniqueItemFlagForDecreaseMaxInv(Flag flagDecreaseMax) {

		UniqueItemFlag uiflag = new UniqueItemFlag(flagDecreaseMax.getID());
		uiflag.setFlagType((short) 1);
		uiflag.setStartDate(Date.valueOf(LocalDate.now()));
		uiflag.setDbFlag('I');
		return uiflag;
	}

	/**
	 * Writes the replacement work order to the item and sets REPLACEMENTWORKORDERLINE_ID on its
	 * UNIQUEITEMNONPOOL row. It then mirrors both on the in-memory item, so callers see the link
	 * without reloading.
	 */
	private void linkUniqueItemToReplacementWO(UniqueItemNonPool uniqueItemNonPool, WorkOrderLine replacementWorkOrderLine) throws ServerArchipelException {
		pdUniqueItem.updateReplacementWoForUI(replacementWorkOrderLine.getWorkOrder().getID(), uniqueItemNonPool.getID());
		pdUniqueItemFlag.updateColumn("UNIQUEITEMNONPOOL", "UNIQUEITEM_ID", uniqueItemNonPool.getID(),
				"REPLACEMENTWORKORDERLINE_ID", replacementWorkOrderLine.getID(), 2);
		uniqueItemNonPool.setReplacementWorkOrderLine(replacementWorkOrderLine);
		uniqueItemNonPool.setReplacementWorkOrder(replacementWorkOrderLine.getWorkOrder());

	}

	/**
	 * The list always holds two entries: the before-replacement flag first and the replacement
	 * flag second.
	 */
	private List<UniqueItemFlag> getReplacementUniqueItemFlagListForUI(UniqueItemNonPool uniqueItemNonPool) throws ServerArchipelException {
		Flag flagShowOnReplacement = Main.getBean(ScanProceduresHelper.class).getAutomaticFlag(20);
		Flag flagForReplacement = Main.getBean(ScanProceduresHelper.class).getAutomaticFlag(4);

		UniqueItemFlag uniqueItemFlagBeforeReplacement = getUniqueItemFlagBeforeReplacement(uniqueItemNonPool.getID(), flagShowOnReplacement);
		UniqueItemFlag uniqueItemFlagForReplacement = getUniqueItemFlagForReplacement(uniqueItemNonPool.getID(), flagForReplacement);

		List<UniqueItemFlag> flags = new ArrayList<>();

		flags.add(uniqueItemFlagBeforeReplacement);
		flags.add(uniqueItemFlagForReplacement);

		return flags;
	}

	/**
	 * The start date is the system maximum date rather than today; the db flag is 'U' when the
	 * item already carries this flag and 'I' otherwise.
	 */
	private UniqueItemFlag getUniqueItemFlagForReplacement(long uniqueItemId, Flag flagForReplacement) throws ServerArchipelException {
		UniqueItemFlag uniqueItemFlagForReplacement = new UniqueItemFlag(flagForReplacement.getID());
		uniqueItemFlagForReplacement.setFlagType(flagForReplacement.getFlagType());
		uniqueItemFlagForReplacement.setStartDate(ABSDateUtils.getABSMaxDate());

		if (pdUniqueItemFlag.existsFlagForUniqueItem(uniqueItemId, flagForReplacement.getID()))
			uniqueItemFlagForReplacement.setDbFlag('U');
		else
			uniqueItemFlagForReplacement.setDbFlag('I');

		return uniqueItemFlagForReplacement;
	}

	/**
	 * Unlike the replacement flag, this one also carries the code, descriptions, current session
	 * user, current timestamp and item ID, and it starts today.
	 */
	private UniqueItemFlag getUniqueItemFlagBeforeReplacement(long uniqueItemId, Flag flagShowOnReplacement) throws ServerArchipelException {
		UniqueItemFlag uniqueItemFlagBeforeReplacement = new UniqueItemFlag(flagShowOnReplacement.getID());
		uniqueItemFlagBeforeReplacement.setCode(flagShowOnReplacement.getCode());
		uniqueItemFlagBeforeReplacement.setAllDescriptions(flagShowOnReplacement.getAllDescriptions());
		uniqueItemFlagBeforeReplacement.setStartDate(Date.valueOf(LocalDate.now()));
		uniqueItemFlagBeforeReplacement.setSystemUserID(ServerSessionMgr.getCurrentSession().getSysUserProfile().getID());
		uniqueItemFlagBeforeReplacement.setTimestamp(Timestamp.valueOf(LocalDateTime.now()));
		uniqueItemFlagBeforeReplacement.setUniqueItemID(uniqueItemId);
		uniqueItemFlagBeforeReplacement.setFlagType(flagShowOnReplacement.getFlagType());

		if (pdUniqueItemFlag.existsFlagForUniqueItem(uniqueItemId, flagShowOnReplacement.getID()))
			uniqueItemFlagBeforeReplacement.setDbFlag('U');
		else
			uniqueItemFlagBeforeReplacement.setDbFlag('I');

		return uniqueItemFlagBeforeReplacement;
	}
}
