/*
 * Persistence contract for SortingCabinetBoxContents child records, adding a removal keyed by two
 * long IDs.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.SortingCabinetBoxContents;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDSortingCabinetBoxContents extends IPDPOChild<SortingCabinetBoxContents> {
	public void removeForURI(long uriID, long sbcID) throws ServerArchipelException;

}
