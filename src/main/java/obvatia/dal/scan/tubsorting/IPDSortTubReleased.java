/*
 * Declares data access for released sort tubs: a details lookup by released-tub ID and a query
 * over one workstation's tubs.
 */
package obvatia.dal.scan.tubsorting;

import obvatia.bl.scan.tubsorting.SortTub;
import obvatia.bl.scan.tubsorting.SortTubReleased;
import obvatia.bl.scan.tubsorting.SortTubReleasedDetailsDTO;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDSortTubReleased extends IPersistenceDelegate<SortTubReleased> {

	public SortTubReleasedDetailsDTO loadSortTubReleasedDetails(long sortTubReleasedID) throws ServerArchipelException;

	/**
	 * The excluded tubs are given as Integer values, and the result holds SortTub objects, not
	 * released-tub records.
	 */
	List<SortTub> getLatestInfoForTubsNotIn(List<Integer> tubsToBeExcluded, long currentWorkstationID) throws ServerArchipelException;

}
