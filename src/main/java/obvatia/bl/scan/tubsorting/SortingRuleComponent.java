package obvatia.bl.scan.tubsorting;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A condition of a sorting rule (the ID is the rule's ID): the sort field (1 washing process,
 * 2 market segment, 3 debtor, 4 customer, 5 department, 6 distribution point, 7 finishing method,
 * 8 fabric, 9 colour, 10 product group, 11 weight) and the ID the item's value must equal, or for
 * the weight the limit of a tub and the tolerance above it (null when not set); the reference's
 * number and name are shown in the grid.
 */
public class SortingRuleComponent extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private int sortField;

	private long referenceID;

	/**
	 * A Double rather than a double, so that null can mean not set.
	 */
	private Double weightLimit;

	private Double tolerance;

	private long referenceNumber;

	private String referenceName;

	public SortingRuleComponent() {
		super();
		fillDefaultValues();
	}

	public SortingRuleComponent(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// 0 is none of the sort fields 1 to 11, so a new component names no field until one is
		// set.
		sortField = 0;
		// -1 marks no reference. The reference number below uses the same marker.
		referenceID = -1;
		// Both stay null for components of fields other than 11, the weight.
		weightLimit = null;
		tolerance = null;
		referenceNumber = -1;
		referenceName = null;
	}

	public int getSortField() {
		return sortField;
	}

	public void setSortField(int sortField) {
		this.sortField = sortField;
	}

	public long getReferenceID() {
		return referenceID;
	}

	public void setReferenceID(long referenceID) {
		this.referenceID = referenceID;
	}

	public Double getWeightLimit() {
		return weightLimit;
	}

	public void setWeightLimit(Double weightLimit) {
		this.weightLimit = weightLimit;
	}

	public Double getTolerance() {
		return tolerance;
	}

	public void setTolerance(Double tolerance) {
		this.tolerance = tolerance;
	}

	public long getReferenceNumber() {
		return referenceNumber;
	}

	public void setReferenceNumber(long referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public String getReferenceName() {
		return referenceName;
	}

	public void setReferenceName(String referenceName) {
		this.referenceName = referenceName;
	}
}
