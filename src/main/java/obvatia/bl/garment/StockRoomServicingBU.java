/*
 * Holds the settings a stock room has for one business unit that it serves, on top of the
 * inherited stock room data and under the stock room's own ID. The class only holds data: the
 * constructors set the ID and then reset every field through fillDefaultValues, which first resets
 * the inherited stock room fields, so callers fill the object through its setters after
 * construction.
 */
package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Employee;

/**
 * A stock room as it serves a business unit: its ID is that of the stock room, and for the
 * business unit it holds the priority of the stock room, whether it is the stock room that
 * purchases for it, the customs declaration and its employee, the logistical days per day of the
 * week (1 Monday to 7 Sunday) and the service days.
 */
public class StockRoomServicingBU extends StockRoom implements IPOChild {

	private static final long serialVersionUID = 1L;

	private int priority;

	private BusinessUnit businessUnit;

	private boolean purchaseStockroom;

	private boolean customsDeclaration;

	private Employee customsEmployee;

	/**
	 * Day1 to Day7 follow the day numbering 1 to 7 of the class comment; each starts at 0, and
	 * nothing here checks the range of the values set.
	 */
	private int logicalDaysDay1;

	private int logicalDaysDay2;

	private int logicalDaysDay3;

	private int logicalDaysDay4;

	private int logicalDaysDay5;

	private int logicalDaysDay6;

	private int logicalDaysDay7;

	/**
	 * Starts at 0 like the day fields; the setter accepts any int, negative included.
	 */
	private int serviceDays;

	public StockRoomServicingBU() {
		// Passes -1 as the ID of an object that is not yet stored.
		this(-1L);
	}

	public StockRoomServicingBU(long ID) {
		// The stock room constructor runs first, and fillDefaultValues runs after it, so the
		// defaults below overwrite anything that constructor left in the fields.
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// The stock room reset comes first, so one call returns the whole object to its defaults,
		// inherited part included; calling it on a loaded object clears its data.
		super.fillDefaultValues();
		priority = 0;
		businessUnit = null;
		purchaseStockroom = false;
		customsDeclaration = false;
		customsEmployee = null;
		logicalDaysDay1 = 0;
		logicalDaysDay2 = 0;
		logicalDaysDay3 = 0;
		logicalDaysDay4 = 0;
		logicalDaysDay5 = 0;
		logicalDaysDay6 = 0;
		logicalDaysDay7 = 0;
		serviceDays = 0;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public boolean isPurchaseStockroom() {
		return purchaseStockroom;
	}

	public void setPurchaseStockroom(boolean purchaseStockroom) {
		this.purchaseStockroom = purchaseStockroom;
	}

	public boolean isCustomsDeclaration() {
		return customsDeclaration;
	}

	public void setCustomsDeclaration(boolean customsDeclaration) {
		this.customsDeclaration = customsDeclaration;
	}

	public Employee getCustomsEmployee() {
		return customsEmployee;
	}

	public void setCustomsEmployee(Employee customsEmployee) {
		this.customsEmployee = customsEmployee;
	}

	public int getLogicalDaysDay1() {
		return logicalDaysDay1;
	}

	public void setLogicalDaysDay1(int logicalDaysDay1) {
		this.logicalDaysDay1 = logicalDaysDay1;
	}

	public int getLogicalDaysDay2() {
		return logicalDaysDay2;
	}

	public void setLogicalDaysDay2(int logicalDaysDay2) {
		this.logicalDaysDay2 = logicalDaysDay2;
	}

	public int getLogicalDaysDay3() {
		return logicalDaysDay3;
	}

	public void setLogicalDaysDay3(int logicalDaysDay3) {
		this.logicalDaysDay3 = logicalDaysDay3;
	}

	public int getLogicalDaysDay4() {
		return logicalDaysDay4;
	}

	public void setLogicalDaysDay4(int logicalDaysDay4) {
		this.logicalDaysDay4 = logicalDaysDay4;
	}

	public int getLogicalDaysDay5() {
		return logicalDaysDay5;
	}

	public void setLogicalDaysDay5(int logicalDaysDay5) {
		this.logicalDaysDay5 = logicalDaysDay5;
	}

	public int getLogicalDaysDay6() {
		return logicalDaysDay6;
	}

	public void setLogicalDaysDay6(int logicalDaysDay6) {
		this.logicalDaysDay6 = logicalDaysDay6;
	}

	public int getLogicalDaysDay7() {
		return logicalDaysDay7;
	}

	public void setLogicalDaysDay7(int logicalDaysDay7) {
		this.logicalDaysDay7 = logicalDaysDay7;
	}

	public int getServiceDays() {
		return serviceDays;
	}

	public void setServiceDays(int serviceDays) {
		this.serviceDays = serviceDays;
	}
}
