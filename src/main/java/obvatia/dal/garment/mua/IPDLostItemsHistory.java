package obvatia.dal.garment.mua;

import obvatia.dal.IPersistenceDelegateBasic;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence delegate for the history of the garments wearers reported lost through the My
 * Uniform Assistant.
 */
public interface IPDLostItemsHistory extends IPersistenceDelegateBasic {

	/**
	 * Marks the garments reported lost more than a week ago that were not found again as not found.
	 *
	 * @return the number of reports marked
	 */
	public int updateLostItemsReportedMoreThanAWeekAgoAsNotFound() throws ServerArchipelException;
}
