/*
 * Keeps one batch job record as plain mutable state. Both constructors call the PersistentObject
 * constructor and then fillDefaultValues, so every field starts from the same defaults whichever
 * constructor is used. The plant, business unit and department are whole objects, while batch
 * type, number and status are bare numbers whose meanings are not defined here.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.plant.PlantDepartment;

import java.sql.Timestamp;

/**
 * A batch of a plant (module BATCHJOB): its type and number, the business unit that works it,
 * its status, when it was made, whether it is closed and the department of the plant it is worked in.
 */
public class BatchJob extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Plant plant;

	private BusinessUnit businessUnit;

	private int batchType;

	private long batchNumber;

	private int status;

	private Timestamp creationDate;

	private boolean closed;

	private PlantDepartment plantDepartment;

	public BatchJob() {
		super();
		fillDefaultValues();
	}

	public BatchJob(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets every field, not only unset ones, so calling it on a filled batch job clears it back
	 * to null, 0 and false; the inherited ID is not touched here.
	 */
	@Override
	public void fillDefaultValues() {
		plant = null;
		businessUnit = null;
		batchType = 0;
		batchNumber = 0;
		status = 0;
		creationDate = null;
		closed = false;
		plantDepartment = null;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public int getBatchType() {
		return batchType;
	}

	public void setBatchType(int batchType) {
		this.batchType = batchType;
	}

	public long getBatchNumber() {
		return batchNumber;
	}

	/**
	 * batchNumber is a long while batchType and status are int, so a number above
	 * Integer.MAX_VALUE fits here but not in those two fields.
	 */
	public void setBatchNumber(long batchNumber) {
		this.batchNumber = batchNumber;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Timestamp getCreationDate() {
		return creationDate;
	}

	/**
	 * Stores the Timestamp reference as given; Timestamp is mutable, so a caller changing that
	 * object later also changes this batch job's creation date.
	 */
	public void setCreationDate(Timestamp creationDate) {
		this.creationDate = creationDate;
	}

	public boolean isClosed() {
		return closed;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	public PlantDepartment getPlantDepartment() {
		return plantDepartment;
	}

	public void setPlantDepartment(PlantDepartment plantDepartment) {
		this.plantDepartment = plantDepartment;
	}
}
