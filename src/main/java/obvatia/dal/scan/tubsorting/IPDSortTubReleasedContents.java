/*
 * Child-record data access for released tub contents, adding nothing to IPDPOChild.
 */
package obvatia.dal.scan.tubsorting;

import obvatia.bl.scan.tubsorting.SortTubReleasedContents;
import obvatia.dal.IPDPOChild;

public interface IPDSortTubReleasedContents extends IPDPOChild<SortTubReleasedContents> {
	// no extra operations needed
}
