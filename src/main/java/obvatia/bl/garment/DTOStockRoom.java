/*
 * Carries stock room settings: the stock room ID, an int backOrdersInAvailableCalc value, the
 * managing business unit ID and that unit's code. Both constructors end in fillDefaultValues, so
 * the IDs start at -1, the int value at 0 and the code at null.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * <p>
 * DTO for StockRoom
 */
public class DTOStockRoom extends PersistentObject {

	private long stockRoomID;
	private int backOrdersInAvailableCalc;
	private long managedByBUID;
	private String businessUnitCode;

	/**
	 * Constructs this object
	 */
	public DTOStockRoom() {
		// Passes -1 as the object ID, matching the -1 that fillDefaultValues uses for unset IDs.
		this(-1);
	}

	/**
	 * Constructs this object
	 *
	 * @param id
	 *            object ID.
	 */
	public DTOStockRoom(long id) {
		super(id);
		this.fillDefaultValues();
	}

	/**
	 * Fill this object with default values
	 */
	public void fillDefaultValues() {
		stockRoomID = -1;
		backOrdersInAvailableCalc = 0;
		managedByBUID = -1;
		businessUnitCode = null;
	}

	public long getStockRoomID() {
		return stockRoomID;
	}

	public void setStockRoomID(long stockRoomID) {
		this.stockRoomID = stockRoomID;
	}

	public int getBackOrdersInAvailableCalc() {
		return backOrdersInAvailableCalc;
	}

	public void setBackOrdersInAvailableCalc(int backOrdersInAvailableCalc) {
		this.backOrdersInAvailableCalc = backOrdersInAvailableCalc;
	}

	public long getManagedByBUID() {
		return managedByBUID;
	}

	public void setManagedByBUID(long managedByBUID) {
		this.managedByBUID = managedByBUID;
	}

	public String getBusinessUnitCode() {
		return businessUnitCode;
	}

	public void setBusinessUnitCode(String businessUnitCode) {
		this.businessUnitCode = businessUnitCode;
	}


}
