package obvatia.bl.customer;

import obvatia.bl.scan.RepairType;

/**
 * The price a customer pays for a repair type, and the price per minute of the repair work, valid
 * from its start date until the next one starts.
 */
public class CustomerRepairPrice extends GenericPrice {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private RepairType repairType;

	private double pricePerMinute;

	public CustomerRepairPrice() {
		super();
		fillDefaultValues();
	}

	public CustomerRepairPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// The inherited fields are reset before the ones of this class.
		super.fillDefaultValues();
		customer = null;
		repairType = null;
		pricePerMinute = 0;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public RepairType getRepairType() {
		return repairType;
	}

	public void setRepairType(RepairType repairType) {
		this.repairType = repairType;
	}

	public double getPricePerMinute() {
		return pricePerMinute;
	}

	/**
	 * The price per minute is kept beside the price of the repair type. Both start at 0.
	 */
	public void setPricePerMinute(double pricePerMinute) {
		this.pricePerMinute = pricePerMinute;
	}
}
