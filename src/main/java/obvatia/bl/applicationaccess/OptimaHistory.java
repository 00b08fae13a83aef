package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.PlantDepartment;

import java.sql.Date;

/**
 * The quantity a workstation handled for a plant department on a delivery date (Optima
 * production figures). For the overview per date it also holds the quantities of the workstation
 * per plant department group (0 to 7) and the number of pool items scanned in.
 */
public class OptimaHistory extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The number of plant department groups of the overview per date.
	 */
	public static final int PLANT_DEPARTMENT_GROUPS = 8;

	private PlantDepartment plantDepartment;

	private Workstation workstation;

	private Date deliveryDate;

	/**
	 * The quantity of one plant department; plantDeptQty holds the figures per group for the
	 * overview per date.
	 */
	private double quantity;

	private long poolInscanNumber;

	private double[] plantDeptQty;

	public OptimaHistory() {
		super();
		fillDefaultValues();
	}

	public OptimaHistory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plantDepartment = null;
		workstation = null;
		deliveryDate = null;
		quantity = 0;
		poolInscanNumber = 0;
		// One slot per group, 0 to 7, each starting at 0; a new array is made each time, so
		// calling fillDefaultValues again clears the quantities.
		plantDeptQty = new double[PLANT_DEPARTMENT_GROUPS];
	}

	public PlantDepartment getPlantDepartment() {
		return plantDepartment;
	}

	public void setPlantDepartment(PlantDepartment plantDepartment) {
		this.plantDepartment = plantDepartment;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public long getPoolInscanNumber() {
		return poolInscanNumber;
	}

	public void setPoolInscanNumber(long poolInscanNumber) {
		this.poolInscanNumber = poolInscanNumber;
	}

	/**
	 * plantDeptGroup must be 0 to PLANT_DEPARTMENT_GROUPS - 1; any other index throws
	 * ArrayIndexOutOfBoundsException, and so does the setter.
	 */
	public double getPlantDeptQty(int plantDeptGroup) {
		return plantDeptQty[plantDeptGroup];
	}

	public void setPlantDeptQty(int plantDeptGroup, double qty) {
		plantDeptQty[plantDeptGroup] = qty;
	}
}
