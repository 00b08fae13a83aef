package obvatia.bl.scan.tubsorting;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;

/**
 * A tub of a sorting workstation that collects items for one sorting rule: its number at the
 * workstation, its status (0 available, 1 or 2 in use), the rule it collects for (null for none),
 * the weight of the items in it and, for the grids, the number of items.
 */
public class SortTub extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Workstation workstation;

	private int tubNumber;

	/**
	 * 0 means available and is the default, so a new tub counts as free.
	 */
	private int status;

	/**
	 * Null while the tub collects for no rule.
	 */
	private SortingRule sortingRule;

	private double weight;

	/**
	 * Counted for the grids; weight is the tub's other measure and also starts at 0.
	 */
	private int numberOfItems;

	public SortTub() {
		super();
		fillDefaultValues();
	}

	public SortTub(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * SortTubReleased runs this before its own resets, so a released tub also starts empty,
	 * available and without a rule.
	 */
	@Override
	public void fillDefaultValues() {
		workstation = null;
		tubNumber = 0;
		status = 0;
		sortingRule = null;
		weight = 0;
		numberOfItems = 0;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
	}

	public int getTubNumber() {
		return tubNumber;
	}

	public void setTubNumber(int tubNumber) {
		this.tubNumber = tubNumber;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public SortingRule getSortingRule() {
		return sortingRule;
	}

	public void setSortingRule(SortingRule sortingRule) {
		this.sortingRule = sortingRule;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public int getNumberOfItems() {
		return numberOfItems;
	}

	public void setNumberOfItems(int numberOfItems) {
		this.numberOfItems = numberOfItems;
	}
}
