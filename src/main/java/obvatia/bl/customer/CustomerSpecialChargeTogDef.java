package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.billing.TurnoverGroup;

/**
 * The share, in percent, of a special charge of a customer that is booked on a turnover group.
 * The shares of one special charge are split over their turnover groups on the invoice.
 */
public class CustomerSpecialChargeTogDef extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private SpecialCharge specialCharge;

	private TurnoverGroup turnoverGroup;

	private double percentage;

	public CustomerSpecialChargeTogDef() {
		super();
		fillDefaultValues();
	}

	public CustomerSpecialChargeTogDef(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		specialCharge = null;
		turnoverGroup = null;
		// A new definition has share 0, so it books nothing on its turnover group.
		percentage = 0;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public SpecialCharge getSpecialCharge() {
		return specialCharge;
	}

	public void setSpecialCharge(SpecialCharge specialCharge) {
		this.specialCharge = specialCharge;
	}

	public TurnoverGroup getTurnoverGroup() {
		return turnoverGroup;
	}

	public void setTurnoverGroup(TurnoverGroup turnoverGroup) {
		this.turnoverGroup = turnoverGroup;
	}

	public double getPercentage() {
		return percentage;
	}

	/**
	 * Shares of 60 and 40 on two turnover groups split a special charge of 50 into 30 and 20.
	 */
	public void setPercentage(double percentage) {
		this.percentage = percentage;
	}
}
