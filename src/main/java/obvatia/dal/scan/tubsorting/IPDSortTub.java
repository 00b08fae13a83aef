/*
 * Declares the data-access contract for SortTub records, adding workstation-scoped queries,
 * status, rule and weight updates and existence checks to the generic IPersistenceDelegate
 * operations. Every method reports database failures as ServerArchipelException.
 */
package obvatia.dal.scan.tubsorting;

import obvatia.bl.scan.tubsorting.SortTub;
import obvatia.bl.scan.tubsorting.SortTubDetailsDTO;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDSortTub extends IPersistenceDelegate<SortTub> {

	/**
	 * Lists the tubs of the workstation that can take the contents of a tub: with forMerge those
	 * in use, else the available ones.
	 */
	List<SortTub> getAvailableTubsForContentsMove(long workstationID, boolean forMerge) throws ServerArchipelException;

	List<SortTub> getExistingSortTubsForCurrentWorkstation(long currentWorkStationID) throws ServerArchipelException;

	SortTubDetailsDTO loadSortTubDetails(long sortTubID) throws ServerArchipelException;

	void makeSortTubAvailable(long sortTubID) throws ServerArchipelException;

	/**
	 * Takes the new status as a plain int and the sorting rule by ID in a single call.
	 */
	void updateStatusAndRuleForSortTub(long sortTubID, int newStatus, long sortingRuleID) throws ServerArchipelException;

	/**
	 * Keyed by workstation and tub number, whereas the other single-tub methods take the tub's
	 * numeric ID.
	 */
	boolean existsOpenSortTubForWorkstationAndTubNumber(long workstationID, int tubNumber) throws ServerArchipelException;

	List<SortTub> getSortTubsInUseForWorkstation(long workstationID) throws ServerArchipelException;

	List<SortTub> getAllActiveSortTubsForWorkstation(long currentWorkStationID) throws ServerArchipelException;

	void updateSortTubWeight(double weight, long sortTubID) throws ServerArchipelException;

	/**
	 * Checks for tubs referring to a sorting rule, the same rule ID that
	 * updateStatusAndRuleForSortTub assigns.
	 */
	boolean existsSortTubLinkedToSortingRule(long sortingRuleID) throws ServerArchipelException;

	/**
	 * Finds a tub by a text code within one business unit rather than by its numeric ID.
	 */
	SortTub getSortTubForIDCodeAndBusinessUnit(String idCode, long businessUnitID) throws ServerArchipelException;
}
