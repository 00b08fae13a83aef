package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

import java.sql.Date;

/**
 * A sort batch of a plant (SORTBATCH): the garments of the stops of a route on a driving date
 * that are sorted together, by its number, after the sort batch definition; status tells how far
 * it is sorted and exported whether it was sent to the sorting system.
 */
public class SortBatch extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Plant plant;

	/**
	 * The batch's own number, kept apart from its ID; 0 on a new batch.
	 */
	private long sortBatchNumber;

	private Route route;

	private Date drivingDate;

	/**
	 * The definition the batch was made after; null on a new batch.
	 */
	private SortBatchDefinition sortBatchDefinition;

	/**
	 * How far the batch is sorted; a new batch starts at 0, and the codes are not defined here.
	 */
	private int status;

	/**
	 * False on a new batch; kept apart from the exported flag of each SortBatchContents line.
	 */
	private boolean exported;

	public SortBatch() {
		this(-1L);
	}

	public SortBatch(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		sortBatchNumber = 0;
		route = null;
		drivingDate = null;
		sortBatchDefinition = null;
		status = 0;
		exported = false;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public long getSortBatchNumber() {
		return sortBatchNumber;
	}

	public void setSortBatchNumber(long sortBatchNumber) {
		this.sortBatchNumber = sortBatchNumber;
	}

	public Route getRoute() {
		return route;
	}

	public void setRoute(Route route) {
		this.route = route;
	}

	public Date getDrivingDate() {
		return drivingDate;
	}

	public void setDrivingDate(Date drivingDate) {
		this.drivingDate = drivingDate;
	}

	public SortBatchDefinition getSortBatchDefinition() {
		return sortBatchDefinition;
	}

	public void setSortBatchDefinition(SortBatchDefinition sortBatchDefinition) {
		this.sortBatchDefinition = sortBatchDefinition;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isExported() {
		return exported;
	}

	public void setExported(boolean exported) {
		this.exported = exported;
	}
}
