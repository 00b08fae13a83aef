/*
 * Links one activity of a customer to the plant department that processes it, holding both as
 * objects; PlantDeptPerCustActDept adds a customer department for the exceptions.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.PlantDepartment;

/**
 * A department of a plant that processes an activity of a customer (row of PLANTDEPTPERCUSTACT).
 */
public class PlantDeptPerCustAct extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private CustomerActivities customerActivities;
	private PlantDepartment plantDepartment;

	public PlantDeptPerCustAct() {
		this(-1L);
	}

	/**
	 * The no-argument constructor passes -1L here; fillDefaultValues then leaves both links null
	 * until they are set.
	 */
	public PlantDeptPerCustAct(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customerActivities = null;
		plantDepartment = null;
	}

	public CustomerActivities getCustomerActivities() {
		return customerActivities;
	}

	public void setCustomerActivities(CustomerActivities customerActivities) {
		this.customerActivities = customerActivities;
	}

	public PlantDepartment getPlantDepartment() {
		return plantDepartment;
	}

	public void setPlantDepartment(PlantDepartment plantDepartment) {
		this.plantDepartment = plantDepartment;
	}
}
