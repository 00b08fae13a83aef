/*
 * Pairs a plant with a purge table and the number of weeks that table's records are kept there;
 * both constructors reset the three fields through fillDefaultValues.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/**
 * How many weeks the records of a purge table are kept in a plant before the purge removes them.
 */
public class PurgePlantConfig extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Plant plant;

	private PurgeTable purgeTable;

	private int numberOfWeeksToKeep;

	public PurgePlantConfig() {
		super();
		fillDefaultValues();
	}

	public PurgePlantConfig(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		purgeTable = null;
		// numberOfWeeksToKeep starts at 0, and plant and purgeTable at null, so a config built
		// without its setters names neither a plant nor a table.
		numberOfWeeksToKeep = 0;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public PurgeTable getPurgeTable() {
		return purgeTable;
	}

	public void setPurgeTable(PurgeTable purgeTable) {
		this.purgeTable = purgeTable;
	}

	public int getNumberOfWeeksToKeep() {
		return numberOfWeeksToKeep;
	}

	public void setNumberOfWeeksToKeep(int numberOfWeeksToKeep) {
		this.numberOfWeeksToKeep = numberOfWeeksToKeep;
	}
}
