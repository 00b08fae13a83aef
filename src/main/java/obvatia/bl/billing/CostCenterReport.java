package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CostCenter;

/**
 * The quantity and amount of an invoice line that fall on one cost center of the customer in one
 * week, for the cost center report of the invoice.
 */
public class CostCenterReport extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private CostCenter costCenter;
	/**
	 * Year and week together name the week the row covers, so both must be set; a row left at the
	 * defaults holds year 0 and week 0.
	 */
	private int year;
	private int week;
	private double quantity;
	private double amount;

	public CostCenterReport() {
		super();
		fillDefaultValues();
	}

	public CostCenterReport(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Run by both constructors, so every new row starts empty and at zero.
		costCenter = null;
		year = 0;
		week = 0;
		quantity = 0;
		amount = 0;
	}

	public CostCenter getCostCenter() {
		return costCenter;
	}

	public void setCostCenter(CostCenter costCenter) {
		this.costCenter = costCenter;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
