package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;

/**
 * What a garment batch holds for one department of a customer, as it goes on the delivery note:
 * the box it is sorted into and the number of garments.
 */
public class GarmentBatchCustDep extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private GarmentBatch garmentBatch;

	private Customer customer;

	private Department department;

	private long boxNumber;

	private int numberOfGarments;

	public GarmentBatchCustDep() {
		// An ID of -1 is an object not yet stored.
		this(-1L);
	}

	public GarmentBatchCustDep(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		garmentBatch = null;
		customer = null;
		department = null;
		// The box number starts at -1 while no box is set, so box 0 is not taken by default. The
		// garment count starts at 0.
		boxNumber = -1;
		numberOfGarments = 0;
	}

	public GarmentBatch getGarmentBatch() {
		return garmentBatch;
	}

	public void setGarmentBatch(GarmentBatch garmentBatch) {
		this.garmentBatch = garmentBatch;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
	}

	public long getBoxNumber() {
		return boxNumber;
	}

	public void setBoxNumber(long boxNumber) {
		this.boxNumber = boxNumber;
	}

	public int getNumberOfGarments() {
		return numberOfGarments;
	}

	public void setNumberOfGarments(int numberOfGarments) {
		this.numberOfGarments = numberOfGarments;
	}
}
