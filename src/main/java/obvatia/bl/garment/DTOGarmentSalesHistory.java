/*
 * Persistent record holding one cost-center ID. fillDefaultValues resets it to -1 on construction,
 * and the no-arg constructor also uses ID -1.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

public class DTOGarmentSalesHistory extends PersistentObject {

	long costCenterID;

	public DTOGarmentSalesHistory() {
		this(-1L);
	}

	public DTOGarmentSalesHistory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	public void fillDefaultValues() {
		costCenterID = -1;
	}

	public long getCostCenterID() {
		return costCenterID;
	}

	public void setCostCenterID(long costCenterID) {
		this.costCenterID = costCenterID;
	}

}
