package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/**
 * A (form) printer known by its name in the operating system, of a plant or of all plants.
 */
public class Printer extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Null for a printer of all plants.
	 */
	private Plant plant;

	/**
	 * The name the operating system knows the printer by.
	 */
	private String name;

	private String description;

	public Printer() {
		super();
		fillDefaultValues();
	}

	public Printer(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		name = null;
		description = null;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
