/*
 * Holds one sorting rule: the field to sort on, its place in the order, direction, whether a
 * change starts a new stack, and an optional customer or plant. Its parent sorting import
 * definition and its stack number are held as plain IDs, not as objects. Both constructors reset
 * the fields, and the subclass SortingDefinitionRS relies on this constructor for its defaults.
 */
package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.Plant;

/**
 * A sorting rule of a sorting import definition: the field sorted on in the order of its sequence
 * number, descending or not, whether a change of the field starts a new stack, and the customer or
 * plant it applies to.
 */
public class SortingDefinition extends PersistentObject implements IPOChild {

	/**
	 * Fixed at 1L; changing it makes objects serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Held as a raw ID, so changing the parent definition object does not show here.
	 */
	private long sortingImportDefinitionID;

	/**
	 * A raw ID like the one above, defaulting to -1.
	 */
	private long stackNumberID;

	/**
	 * Customer and plant may both be null; nothing here requires one of them.
	 */
	private Customer customer;

	private Plant plant;

	/**
	 * A short, so values are limited to -32768..32767.
	 */
	private short sequenceNumber;

	/**
	 * An int code with no range check.
	 */
	private int sortfield;

	private boolean stackChange;

	private boolean sortDescending;

	public SortingDefinition() {
		this(-1L);
	}

	public SortingDefinition(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		sortingImportDefinitionID = -1;
		stackNumberID = -1;
		customer = null;
		plant = null;
		sequenceNumber = 0;
		sortfield = 0;
		stackChange = false;
		sortDescending = false;
	}

	public long getSortingImportDefinitionID() {
		return sortingImportDefinitionID;
	}

	public void setSortingImportDefinitionID(long sortingImportDefinitionID) {
		this.sortingImportDefinitionID = sortingImportDefinitionID;
	}

	public long getStackNumberID() {
		return stackNumberID;
	}

	public void setStackNumberID(long stackNumberID) {
		this.stackNumberID = stackNumberID;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public short getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(short sequenceNumber) {
		// Stores the value as given; the sequence numbers of other rules are not checked, so
		// duplicates are possible.
		this.sequenceNumber = sequenceNumber;
	}

	public int getSortfield() {
		return sortfield;
	}

	public void setSortfield(int sortfield) {
		this.sortfield = sortfield;
	}

	public boolean isStackChange() {
		return stackChange;
	}

	public void setStackChange(boolean stackChange) {
		this.stackChange = stackChange;
	}

	public boolean isSortDescending() {
		return sortDescending;
	}

	public void setSortDescending(boolean sortDescending) {
		this.sortDescending = sortDescending;
	}
}
