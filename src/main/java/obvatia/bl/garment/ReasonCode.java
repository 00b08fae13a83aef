package obvatia.bl.garment;

import obvatia.bl.PersistentObjectDesc;

/**
 * A reason given for a garment or stock transaction (an issue, a return, an adjustment...), with its
 * descriptions per language. The inventory trigger says how the transaction changes the rental
 * inventory (0 not at all; 1, 2 and 3 let stock variations update the rental quantity). A reason
 * code can be bound to a type of stock transaction of an external system, and be selectable by
 * users on the internet.
 */
public class ReasonCode extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	/**
	 * The setter does not check that the value lies in 0 to 3. The default 0 leaves the rental
	 * inventory unchanged.
	 */
	private int inventoryTrigger;

	private boolean sampleIssue;

	private boolean linenReason;

	/**
	 * Both charge flags start false, so a new reason code charges neither the residual value nor
	 * the exchange charge.
	 */
	private boolean chargeResidualValue;

	private boolean chargeExchangeCharge;

	/**
	 * Defaults to false, so a new reason code is not offered on the internet until this is set.
	 */
	private boolean internetSelectable;

	/**
	 * Null when the reason code is not bound to a stock transaction type of an external system,
	 * which is also the default.
	 */
	private ExtStockTransType extStockTransType;

	public ReasonCode() {
		this(-1L);
	}

	public ReasonCode(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		inventoryTrigger = 0;
		sampleIssue = false;
		linenReason = false;
		chargeResidualValue = false;
		chargeExchangeCharge = false;
		internetSelectable = false;
		extStockTransType = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getInventoryTrigger() {
		return inventoryTrigger;
	}

	public void setInventoryTrigger(int inventoryTrigger) {
		this.inventoryTrigger = inventoryTrigger;
	}

	public boolean isSampleIssue() {
		return sampleIssue;
	}

	public void setSampleIssue(boolean sampleIssue) {
		this.sampleIssue = sampleIssue;
	}

	public boolean isLinenReason() {
		return linenReason;
	}

	public void setLinenReason(boolean linenReason) {
		this.linenReason = linenReason;
	}

	public boolean isChargeResidualValue() {
		return chargeResidualValue;
	}

	public void setChargeResidualValue(boolean chargeResidualValue) {
		this.chargeResidualValue = chargeResidualValue;
	}

	public boolean isChargeExchangeCharge() {
		return chargeExchangeCharge;
	}

	public void setChargeExchangeCharge(boolean chargeExchangeCharge) {
		this.chargeExchangeCharge = chargeExchangeCharge;
	}

	public boolean isInternetSelectable() {
		return internetSelectable;
	}

	public void setInternetSelectable(boolean internetSelectable) {
		this.internetSelectable = internetSelectable;
	}

	public ExtStockTransType getExtStockTransType() {
		return extStockTransType;
	}

	public void setExtStockTransType(ExtStockTransType extStockTransType) {
		this.extStockTransType = extStockTransType;
	}
}
