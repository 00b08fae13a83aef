package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Division;
import obvatia.bl.plant.Plant;
import obvatia.bl.plant.Region;

/**
 * A business unit that a workflow applies to (BUSINESSUNITPERWORKFLOW), a child of its
 * workflow; the ID is that of the business unit, shown with its code, description,
 * plant, division and region.
 */
public class BusinessUnitPerWorkflow extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	private Plant plant;

	private Division division;

	private Region region;

	public BusinessUnitPerWorkflow() {
		super();
		fillDefaultValues();
	}

	/**
	 * The ID given here is that of the business unit, not of a row of its own.
	 */
	public BusinessUnitPerWorkflow(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		plant = null;
		division = null;
		region = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public Division getDivision() {
		return division;
	}

	public void setDivision(Division division) {
		this.division = division;
	}

	public Region getRegion() {
		return region;
	}

	public void setRegion(Region region) {
		this.region = region;
	}

	@Override
	public String toString() {
		// The ID is printed as businessUnit because it is the ID of the business unit.
		return "BusinessUnitPerWorkflow [businessUnit=" + getID() + ", code=" + code + "]";
	}
}
