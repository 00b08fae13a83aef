/*
 * Holds where a sorting import of a plant takes its garments: plant, workstation, scanned
 * location, next location and the transaction code. Both constructors reset the fields, so
 * references and strings start as null and the transaction as zero. Setters store values
 * unchecked.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.plant.Plant;

/**
 * Where a sorting import of a plant takes its garments: the workstation, the location scanned and the
 * next location, and the transaction the import books.
 */
public class SortingImportDefinition extends PersistentObject {

	/**
	 * Fixed at 1L; changing it makes objects serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private Plant plant;

	private Workstation workstation;

	/**
	 * Null until set, so callers must not assume a string.
	 */
	private String location;

	private String nextLocation;

	/**
	 * A short code with no range check.
	 */
	private short transaction;

	public SortingImportDefinition() {
		this(-1L);
	}

	public SortingImportDefinition(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		workstation = null;
		location = null;
		nextLocation = null;
		transaction = 0;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getNextLocation() {
		return nextLocation;
	}

	public void setNextLocation(String nextLocation) {
		this.nextLocation = nextLocation;
	}

	public short getTransaction() {
		return transaction;
	}

	public void setTransaction(short transaction) {
		this.transaction = transaction;
	}
}
