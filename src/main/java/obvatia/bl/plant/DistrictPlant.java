package obvatia.bl.plant;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A plant that serves a district (whose ID it has), with the employee responsible for the district
 * at that plant.
 */
public class DistrictPlant extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Plant plant;

	private Employee employee;

	public DistrictPlant() {
		// Calls super() instead of passing -1 as several classes here do. Per the class comment
		// the ID is the district's.
		super();
		fillDefaultValues();
	}

	public DistrictPlant(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		employee = null;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public Employee getEmployee() {
		return employee;
	}

	public void setEmployee(Employee employee) {
		this.employee = employee;
	}
}
