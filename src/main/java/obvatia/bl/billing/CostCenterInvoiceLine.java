/*
 * Holds one cost center's share of an invoice line as plain state with getters and setters; both
 * constructors reset the fields through fillDefaultValues, and the class itself does no checks or
 * arithmetic.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CostCenter;

/**
 * The quantity and amount of an invoice line that the customer is charged on one of its cost
 * centers.
 */
public class CostCenterInvoiceLine extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private CostCenter costCenter;
	private double quantity;
	private double amount;

	public CostCenterInvoiceLine() {
		super();
		fillDefaultValues();
	}

	public CostCenterInvoiceLine(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * A new line has no cost center and zero quantity and amount until the setters fill them.
	 */
	@Override
	public void fillDefaultValues() {
		costCenter = null;
		quantity = 0;
		amount = 0;
	}

	public CostCenter getCostCenter() {
		return costCenter;
	}

	public void setCostCenter(CostCenter costCenter) {
		this.costCenter = costCenter;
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
