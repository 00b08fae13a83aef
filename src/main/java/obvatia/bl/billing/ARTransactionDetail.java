/*
 * Stores one turnover-group share of an AR transaction with two amounts, the plain amount and the
 * amount in plant currency. Both are set from outside, and no conversion happens here. Only the
 * no-argument constructor exists, and it fills nulls and zeros.
 */
package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;

/**
 * The part of the amount of an AR transaction that belongs to one turnover group, also in the
 * currency of the plant.
 */
public class ARTransactionDetail extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private ARTransaction artransaction;
	private TurnoverGroup turnoverGroup;
	private double amount;
	/**
	 * Set independently of amount; a change to one does not update the other.
	 */
	private double amountInPlantCurrency;
	/**
	 * Its own business unit, not read from the parent transaction.
	 */
	private BusinessUnit businessUnit;

	public ARTransactionDetail() {
		super();
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		artransaction = null;
		turnoverGroup = null;
		amount = 0;
		amountInPlantCurrency = 0;
		businessUnit = null;
	}

	public ARTransaction getArtransaction() {
		return artransaction;
	}

	public void setArtransaction(ARTransaction artransaction) {
		this.artransaction = artransaction;
	}

	public TurnoverGroup getTurnoverGroup() {
		return turnoverGroup;
	}

	public void setTurnoverGroup(TurnoverGroup turnoverGroup) {
		this.turnoverGroup = turnoverGroup;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getAmountInPlantCurrency() {
		return amountInPlantCurrency;
	}

	public void setAmountInPlantCurrency(double amountInPlantCurrency) {
		this.amountInPlantCurrency = amountInPlantCurrency;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}
}
