/*
 * Carries the additional billing settings of one contract product as plain fields behind getters
 * and setters, with no logic beyond their defaults. Both constructors end in fillDefaultValues, so
 * a new object starts with every number at zero, every flag false and both references null.
 * Calling that method again puts an existing object back into the same state. The soil-replacement
 * settings are the fields prefixed src: a method code, a frequency, three float percentages and a
 * rent code.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.ResidualValueScheme;
import obvatia.bl.customer.SeasonType;

/**
 * The additional billing settings of a contract product (the ID is the contract product's): the
 * season type with the rent in the inactive season, the residual value scheme, the soil-replacement
 * charge (method, percentages of the soil count, inventory and billed quantity, frequency, rent) and
 * whether free-of-charge rent is shown on the invoice.
 */
public class ContractProductAddBilling extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set. The seasonal rent and the inactive-season wash flag are stored apart from
	 * it, so nothing here keeps them in step with the season type.
	 */
	private SeasonType seasonType;

	private int seasonalRent;

	private boolean chargeWashInactiveSeason;

	private ResidualValueScheme residualValueScheme;

	private int srcMethod;

	/**
	 * The three percentages are floats, so they carry single precision: a value such as 12.5 is
	 * held exactly but 0.1 is not.
	 */
	private float srcPercentageSoilCount;

	private float srcPercentageInventory;

	private float srcPercentageBilledQty;

	private boolean deliverReplacementQty;

	private int srcFrequency;

	private int srcChargeRent;

	private boolean showFOCRentOnInvoice;

	/**
	 * This is an int rather than a boolean, so it can hold values other than 0 and 1; it starts at
	 * 0.
	 */
	private int resetRVUponReissue;

	/**
	 * Delegates with the ID -1, so both constructors share one path into fillDefaultValues.
	 */
	public ContractProductAddBilling() {
		this(-1L);
	}

	public ContractProductAddBilling(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		seasonType = null;
		seasonalRent = 0;
		chargeWashInactiveSeason = false;
		residualValueScheme = null;
		srcMethod = 0;
		srcPercentageSoilCount = 0;
		srcPercentageInventory = 0;
		srcPercentageBilledQty = 0;
		deliverReplacementQty = false;
		srcFrequency = 0;
		srcChargeRent = 0;
		showFOCRentOnInvoice = false;
		resetRVUponReissue = 0;
	}

	public SeasonType getSeasonType() {
		return seasonType;
	}

	public void setSeasonType(SeasonType seasonType) {
		this.seasonType = seasonType;
	}

	public int getSeasonalRent() {
		return seasonalRent;
	}

	public void setSeasonalRent(int seasonalRent) {
		this.seasonalRent = seasonalRent;
	}

	public boolean isChargeWashInactiveSeason() {
		return chargeWashInactiveSeason;
	}

	public void setChargeWashInactiveSeason(boolean chargeWashInactiveSeason) {
		this.chargeWashInactiveSeason = chargeWashInactiveSeason;
	}

	public ResidualValueScheme getResidualValueScheme() {
		return residualValueScheme;
	}

	public void setResidualValueScheme(ResidualValueScheme residualValueScheme) {
		this.residualValueScheme = residualValueScheme;
	}

	public int getSrcMethod() {
		return srcMethod;
	}

	public void setSrcMethod(int srcMethod) {
		this.srcMethod = srcMethod;
	}

	public float getSrcPercentageSoilCount() {
		return srcPercentageSoilCount;
	}

	public void setSrcPercentageSoilCount(float srcPercentageSoilCount) {
		this.srcPercentageSoilCount = srcPercentageSoilCount;
	}

	public float getSrcPercentageInventory() {
		return srcPercentageInventory;
	}

	public void setSrcPercentageInventory(float srcPercentageInventory) {
		this.srcPercentageInventory = srcPercentageInventory;
	}

	public float getSrcPercentageBilledQty() {
		return srcPercentageBilledQty;
	}

	public void setSrcPercentageBilledQty(float srcPercentageBilledQty) {
		this.srcPercentageBilledQty = srcPercentageBilledQty;
	}

	public boolean isDeliverReplacementQty() {
		return deliverReplacementQty;
	}

	public void setDeliverReplacementQty(boolean deliverReplacementQty) {
		this.deliverReplacementQty = deliverReplacementQty;
	}

	public int getSrcFrequency() {
		return srcFrequency;
	}

	public void setSrcFrequency(int srcFrequency) {
		this.srcFrequency = srcFrequency;
	}

	public int getSrcChargeRent() {
		return srcChargeRent;
	}

	public void setSrcChargeRent(int srcChargeRent) {
		this.srcChargeRent = srcChargeRent;
	}

	public boolean isShowFOCRentOnInvoice() {
		return showFOCRentOnInvoice;
	}

	public void setShowFOCRentOnInvoice(boolean showFOCRentOnInvoice) {
		this.showFOCRentOnInvoice = showFOCRentOnInvoice;
	}

	public int getResetRVUponReissue() {
		return resetRVUponReissue;
	}

	public void setResetRVUponReissue(int resetRVUponReissue) {
		this.resetRVUponReissue = resetRVUponReissue;
	}
}
