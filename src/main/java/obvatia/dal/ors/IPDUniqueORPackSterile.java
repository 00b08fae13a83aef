/*
 * Extends the child persistence delegate for UniqueORPackSterile with lookups keyed by
 * sterilization run or unique item, and a per-run status update.
 */
package obvatia.dal.ors;

import obvatia.bl.ors.UniqueORPackSterile;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * The Interface IPDUniqueORPackSterile.
 */
public interface IPDUniqueORPackSterile extends IPDPOChild<UniqueORPackSterile> {

	/**
	 * The list is raw, so this signature does not fix its element type.
	 */
	public ArrayList getUniqueORPackSterileForSterilizationRun(long sterilizationRunID) throws ServerArchipelException;
	
	public boolean existUniqueORPackSterileForUniqueItem(long uniqueItemID) throws ServerArchipelException;
	
	public void updateStatusPacks(long stRunID) throws ServerArchipelException;
}
