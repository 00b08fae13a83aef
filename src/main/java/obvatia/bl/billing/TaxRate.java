package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.util.Date;

/**
 * A sales tax rate of a tax authority (a state, city or county) for one tax type: the old rate,
 * the new rate and the date from which the new one applies. The ID is that of the tax authority.
 */
public abstract class TaxRate extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Tells the rates of one authority apart, so authority and tax type together pick one rate.
	 */
	private int taxType;

	/**
	 * The new rate applies from this date on and the old rate before it; null until set.
	 */
	private Date startDateTaxRate;

	private double oldTaxRate;

	private double newTaxRate;

	protected TaxRate() {
		super();
		fillDefaultValues();
	}

	/**
	 * The ID is the tax authority's ID.
	 */
	protected TaxRate(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Both rates start at 0 and the start date at null.
		taxType = 0;
		startDateTaxRate = null;
		oldTaxRate = 0;
		newTaxRate = 0;
	}

	public int getTaxType() {
		return taxType;
	}

	public void setTaxType(int taxType) {
		this.taxType = taxType;
	}

	public Date getStartDateTaxRate() {
		return startDateTaxRate;
	}

	public void setStartDateTaxRate(Date startDateTaxRate) {
		this.startDateTaxRate = startDateTaxRate;
	}

	public double getOldTaxRate() {
		return oldTaxRate;
	}

	public void setOldTaxRate(double oldTaxRate) {
		this.oldTaxRate = oldTaxRate;
	}

	public double getNewTaxRate() {
		return newTaxRate;
	}

	public void setNewTaxRate(double newTaxRate) {
		this.newTaxRate = newTaxRate;
	}
}
