package obvatia.bl.scan.tubsorting;

import obvatia.dal.scan.tubsorting.IPDSortTub;
import obvatia.dal.scan.tubsorting.IPDSortTubContents;
import obvatia.exceptions.ServerArchipelException;

import org.springframework.stereotype.Service;

@Service
public class SortTubUpdaterForProcessScan {
	private IPDSortTub pdSortTub;
	private IPDSortTubContents pdSortTubContents;

	public void updateSortTub(long uniqueItemID, SortTub sortTub,
			double productWegiht) throws ServerArchipelException {

		// An existing contents record means this item was already counted in the tub.
		SortTubContents sortTubContents = pdSortTubContents.getContentsForSortTubAndUniqueItem(sortTub.getID(),
				uniqueItemID);
		if (sortTubContents == null) {
			// The tub weight is raised only when the item enters the tub for the first time, so
			// rescanning an item does not add its weight twice.
			createSortTubContent(uniqueItemID, sortTub);
			updateSortTubWeight(sortTub, productWegiht);
		} else {
			// weight is already determined when the value of the sort tub contents
			// record weight is not null, so we don't
			// have to recalculate the weight in case of update
			pdSortTubContents.store(sortTubContents);
		}
	}

	private void createSortTubContent(long uniqueItemID, SortTub sortTub) throws ServerArchipelException {
		SortTubContents tubContent = new SortTubContents(sortTub.getID());
		tubContent.setUniqueItemID(uniqueItemID);
		pdSortTubContents.create(tubContent);
	}

	private void updateSortTubWeight(SortTub sortTub, double productWeight) throws ServerArchipelException {
		// Adds onto the weight held by the passed tub object, e.g. tub 4.5 and product 1.2 store
		// 5.7; a stale tub object gives a wrong total.
		double newWeight = productWeight + sortTub.getWeight();
		pdSortTub.updateSortTubWeight(newWeight, sortTub.getID());
	}
}
