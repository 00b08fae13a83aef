package obvatia.bl.scan.tubsorting;

import obvatia.bl.applicationaccess.Workstation;
import obvatia.dal.scan.tubsorting.IPDSortTub;
import obvatia.dal.scan.tubsorting.IPDSortTubContents;
import obvatia.exceptions.ServerArchipelException;

import org.springframework.stereotype.Service;

/**
 * provides utility logic for moveing sort tub contents to other tub or clearing
 * them.
 */
@Service
public class SortTubContentsMover {
	private IPDSortTub pdSortTub;
	private IPDSortTubContents pdSortTubContents;

	/**
	 * moves all sort tub contents of given {@code originalSortTub} to new sort tub.
	 *
	 * @param originalSortTub old sort tub from which all old contents should be
	 *                        moved to new tub
	 * @param newSortTubNumber new sort tub must be created with the given tub number. Rule and status are
	 *                        taken from {@code originalSortTub}.
	 *
	 * @throws ServerArchipelException
	 */
	public void moveSortTubContentsToNewTub(SortTubDetailsDTO originalSortTub, int newSortTubNumber)
			throws ServerArchipelException {

		// The new tub copies workstation, rule and status from the original one, so it takes over
		// the original's role.
		SortTub newSortTub = new SortTub();
		newSortTub.setWorkstation(new Workstation(originalSortTub.getWorkstationID()));
		newSortTub.setTubNumber(newSortTubNumber);
		// A rule ID of zero or less means the original had no rule, so the new tub is left without
		// one.
		if (originalSortTub.getSortingRuleID() > 0) {
			newSortTub.setSortingRule(new SortingRule(originalSortTub.getSortingRuleID()));
		}
		newSortTub.setStatus(originalSortTub.getStatus());

		// The tub is created first because its generated ID is needed as the target of the
		// contents move.
		long newSortTubID = pdSortTub.create(newSortTub);
		mergeSortTubContents(originalSortTub.getID(), newSortTubID);
	}

	/**
	 * moves all sort tub contents of given {@code originalSortTub} to existing sort
	 * tub. Warning: existing sort tub is changed to old tub. This means the rule,
	 * status of existing sort tub changes according to {@code originalSortTub}.
	 *
	 * @param originalSortTub old sort tub from which all old contents should be
	 *                        moved to new tub
	 * @param newSortTub existing new sort tub
	 *
	 * @throws ServerArchipelException
	 */
	public void moveSortTubContentsToExistingTub(SortTubDetailsDTO originalSortTub, SortTub newSortTub)
			throws ServerArchipelException {

		// update status and rule of new sort tub; this will override old sort tub rule
		// and status
		pdSortTub.updateStatusAndRuleForSortTub(newSortTub.getID(), originalSortTub.getStatus(),
				originalSortTub.getSortingRuleID());

		// The target's status and rule are overwritten before the move, so after this call it
		// stands in for the original tub.
		mergeSortTubContents(originalSortTub.getID(), newSortTub.getID());
	}

	/**
	 * moves all contents from original sort tub to new sort tub and makes original
	 * sort tub available.
	 *
	 * @param originalSortTubID
	 * @param newSortTubID
	 * @throws ServerArchipelException
	 */
	public void mergeSortTubContents(long originalSortTubID, long newSortTubID) throws ServerArchipelException {
		// copy old sort tub contents into new sort tub
		pdSortTubContents.moveSortTubContents(originalSortTubID, newSortTubID);

		// make original sort tub available
		pdSortTub.makeSortTubAvailable(originalSortTubID);
	}

	/**
	 * makes given sort tub available by removing all unique items within it.
	 *
	 * @param sortTubID sort tub to make available
	 * @throws ServerArchipelException
	 */
	public void clearSortTubContents(long sortTubID) throws ServerArchipelException {
		// remove all contents from the sort tub
		pdSortTubContents.removeAll(sortTubID, false);

		// make original sort tub available
		pdSortTub.makeSortTubAvailable(sortTubID);
	}

}
