package obvatia.dal.garment;

import obvatia.bl.garment.WearerInventoryCredit;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

/**
 * Persistence contract for credits attached to wearer inventory lines.
 */
public interface IPDWearerInventoryCredit extends IPDPOChild<WearerInventoryCredit>{

	/**
	 * Looks up one credit by line, start date and wearer.
	 */
	public WearerInventoryCredit getWearerInventoryCredit(long wearerInventoryId,
			Date DEFAULT_DATE_FROM, long wearerId)
			throws ServerArchipelException;

	/**
	 * Returns the summed amount for the given id as a double.
	 */
	public double getSumAmount(long wearerInventoryID) throws ServerArchipelException;

	/**
	 * Credits of one line that are not yet credited. The list is raw.
	 */
	public ArrayList getNotCreditedWearerInventoryCredits(long wearerInventoryId)
			throws ServerArchipelException;

	/**
	 *
	 * Check if no of returned items is higher than number of billed items
	 *
	 * @param wearerInventoryId
	 * @param wearerId
	 * @param qtyReturnedUnbilled
	 * @return boolean
	 * @throws ServerArchipelException
	 */
	public boolean isNoOfReturnedItemsHigherThanNoOfBilledItemsPerWI(long wearerInventoryId, long wearerId, double qtyReturnedUnbilled)
			throws ServerArchipelException;

}
