package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * How the stock kept for a customer is charged. The stock charge type tells which stock is
 * charged (1: only the products of the customer's product list that charge rent on stock); the
 * fee type tells how (0: one customer price for the stock, 1: prices per product and size). Kept
 * per customer, so its ID is the ID of the customer.
 */
public class CustomerStockChargeInfo extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private int stockChargeType;

	private int stockChargeFeeType;

	public CustomerStockChargeInfo() {
		super();
		fillDefaultValues();
	}

	/**
	 * The customer ID is used as the ID of this record.
	 */
	public CustomerStockChargeInfo(long customerID) {
		super(customerID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		stockChargeType = 0;
		// A new record has fee type 0, one customer price for the stock.
		stockChargeFeeType = 0;
	}

	public int getStockChargeType() {
		return stockChargeType;
	}

	public void setStockChargeType(int stockChargeType) {
		this.stockChargeType = stockChargeType;
	}

	public int getStockChargeFeeType() {
		return stockChargeFeeType;
	}

	public void setStockChargeFeeType(int stockChargeFeeType) {
		this.stockChargeFeeType = stockChargeFeeType;
	}
}
