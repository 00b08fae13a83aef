/*
 * Declares data access for the items held in a sort tub, implemented by PDSortTubContents, where
 * each row is keyed by tub ID and unique item ID together.
 */
package obvatia.dal.scan.tubsorting;

import obvatia.bl.scan.tubsorting.SortTubContentDetailsDTO;
import obvatia.bl.scan.tubsorting.SortTubContentUniqueItemInfoDTO;
import obvatia.bl.scan.tubsorting.SortTubContents;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDSortTubContents extends IPDPOChild<SortTubContents> {

	/**
	 * In PDSortTubContents, one update moves every row of the original tub to the destination tub.
	 */
	void moveSortTubContents(long originalSortTubID, long destinationSortTubID) throws ServerArchipelException;

	SortTubContentDetailsDTO loadSortTubContentDetails(long sortTubID) throws ServerArchipelException;

	List<SortTubContentUniqueItemInfoDTO> loadSortTubContentUniqueItemInfo(long sortTubID) throws ServerArchipelException;

	SortTubContents getContentsForSortTubAndUniqueItem(long sortTubID, long uniqueItemID) throws ServerArchipelException;

}
