/*
 * Carries the billing settings of one contract product: integer codes, flags, minimums and charge
 * settings, plus two compliancy rules kept apart for billing and for pricing. It also holds
 * references to a ContractProductPricing, a ContractProductBM6, a Product and a SizeDefinition.
 * There are getters and setters only; each setter stores the given value or reference as is, so an
 * object passed in is shared, not copied. Both constructors run fillDefaultValues, which sets
 * numbers to 0, flags to false, references to null and both compliancy rules to 999.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.bm6.ContractProductBM6;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * The billing settings of a contract product (the ID is the contract product's): the billing
 * method, changes per week, overuse and rent charges, minimum turnaround, quantity and frequency,
 * the charging of losses and unreturned pool items, and the compliancy rules (999 none) of billing
 * and pricing. The product and size, when set, decide whether the product is billed per change.
 */
public class ContractProductBilling extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private int billingMethod;

	private boolean changesPerWeek;

	private boolean chargeOverUse;

	private boolean rentPricePerFrequency;

	/**
	 * This is an int although its name reads like a flag, so it can hold more than two settings;
	 * it starts at 0.
	 */
	private int chargeWashesOnlyForCOG;

	private int inventoryBillingType;

	/**
	 * The only minimum held as a double; the minimum quantity and minimum frequency beside it are
	 * whole numbers.
	 */
	private double minimumTurnAround;

	private int minimumQuantity;

	private int minimumFrequency;

	private boolean chargeLossForPool;

	/**
	 * Held as an int, like the two rent settings below; all three start at 0.
	 */
	private int chargeLossUniquePoolDays;

	private int priceUsage;

	private int chargeRentNoReturnPoolAfterWks;

	private int chargeRentNotReturned;

	private float percentageAfterDepreciation;

	private boolean invoiceFreqRelatedRentPrice;

	private boolean invWashBasedOnSoilCount;

	private int chargeWashesPack;

	private boolean returnStockAllowed;

	/**
	 * Two rule fields are kept: this one for billing and compliancyRulePricing for pricing. They
	 * are set and read independently, and both start at 999.
	 */
	private int compliancyRule;

	private int compliancyRulePricing;

	/**
	 * These four references start null and are neither loaded nor checked here, so any caller
	 * reading them must handle null when they were never set.
	 */
	private ContractProductPricing contractProductPricing;

	private ContractProductBM6 contractProductBM6;

	private Product product;

	private SizeDefinition sizeDefinition;

	/**
	 * Delegates with the ID -1, so both constructors share one path into fillDefaultValues.
	 */
	public ContractProductBilling() {
		this(-1L);
	}

	public ContractProductBilling(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		billingMethod = 0;
		changesPerWeek = false;
		chargeOverUse = false;
		rentPricePerFrequency = false;
		chargeWashesOnlyForCOG = 0;
		inventoryBillingType = 0;
		minimumTurnAround = 0;
		minimumQuantity = 0;
		minimumFrequency = 0;
		chargeLossForPool = false;
		chargeLossUniquePoolDays = 0;
		priceUsage = 0;
		chargeRentNoReturnPoolAfterWks = 0;
		chargeRentNotReturned = 0;
		percentageAfterDepreciation = 0;
		invoiceFreqRelatedRentPrice = false;
		invWashBasedOnSoilCount = false;
		chargeWashesPack = 0;
		returnStockAllowed = false;
		compliancyRule = 999;
		compliancyRulePricing = 999;
		contractProductPricing = null;
		contractProductBM6 = null;
		product = null;
		sizeDefinition = null;
	}

	/**
	 * Returns the code as stored; no range is checked, so any int set here comes back unchanged.
	 */
	public int getBillingMethod() {
		return billingMethod;
	}

	public void setBillingMethod(int billingMethod) {
		this.billingMethod = billingMethod;
	}

	public boolean isChangesPerWeek() {
		return changesPerWeek;
	}

	public void setChangesPerWeek(boolean changesPerWeek) {
		this.changesPerWeek = changesPerWeek;
	}

	public boolean isChargeOverUse() {
		return chargeOverUse;
	}

	public void setChargeOverUse(boolean chargeOverUse) {
		this.chargeOverUse = chargeOverUse;
	}

	public boolean isRentPricePerFrequency() {
		return rentPricePerFrequency;
	}

	public void setRentPricePerFrequency(boolean rentPricePerFrequency) {
		this.rentPricePerFrequency = rentPricePerFrequency;
	}

	public int getChargeWashesOnlyForCOG() {
		return chargeWashesOnlyForCOG;
	}

	public void setChargeWashesOnlyForCOG(int chargeWashesOnlyForCOG) {
		this.chargeWashesOnlyForCOG = chargeWashesOnlyForCOG;
	}

	public int getInventoryBillingType() {
		return inventoryBillingType;
	}

	public void setInventoryBillingType(int inventoryBillingType) {
		this.inventoryBillingType = inventoryBillingType;
	}

	public double getMinimumTurnAround() {
		return minimumTurnAround;
	}

	public void setMinimumTurnAround(double minimumTurnAround) {
		this.minimumTurnAround = minimumTurnAround;
	}

	public int getMinimumQuantity() {
		return minimumQuantity;
	}

	public void setMinimumQuantity(int minimumQuantity) {
		this.minimumQuantity = minimumQuantity;
	}

	public int getMinimumFrequency() {
		return minimumFrequency;
	}

	public void setMinimumFrequency(int minimumFrequency) {
		this.minimumFrequency = minimumFrequency;
	}

	public boolean isChargeLossForPool() {
		return chargeLossForPool;
	}

	public void setChargeLossForPool(boolean chargeLossForPool) {
		this.chargeLossForPool = chargeLossForPool;
	}

	public int getChargeLossUniquePoolDays() {
		return chargeLossUniquePoolDays;
	}

	public void setChargeLossUniquePoolDays(int chargeLossUniquePoolDays) {
		this.chargeLossUniquePoolDays = chargeLossUniquePoolDays;
	}

	public int getPriceUsage() {
		return priceUsage;
	}

	public void setPriceUsage(int priceUsage) {
		this.priceUsage = priceUsage;
	}

	public int getChargeRentNoReturnPoolAfterWks() {
		return chargeRentNoReturnPoolAfterWks;
	}

	public void setChargeRentNoReturnPoolAfterWks(int chargeRentNoReturnPoolAfterWks) {
		this.chargeRentNoReturnPoolAfterWks = chargeRentNoReturnPoolAfterWks;
	}

	public int getChargeRentNotReturned() {
		return chargeRentNotReturned;
	}

	public void setChargeRentNotReturned(int chargeRentNotReturned) {
		this.chargeRentNotReturned = chargeRentNotReturned;
	}

	/**
	 * A float, unlike the double minimum turnaround, so it keeps only single precision: 0.5 is
	 * held exactly but 0.1 is not.
	 */
	public float getPercentageAfterDepreciation() {
		return percentageAfterDepreciation;
	}

	public void setPercentageAfterDepreciation(float percentageAfterDepreciation) {
		this.percentageAfterDepreciation = percentageAfterDepreciation;
	}

	public boolean isInvoiceFreqRelatedRentPrice() {
		return invoiceFreqRelatedRentPrice;
	}

	public void setInvoiceFreqRelatedRentPrice(boolean invoiceFreqRelatedRentPrice) {
		this.invoiceFreqRelatedRentPrice = invoiceFreqRelatedRentPrice;
	}

	public boolean isInvWashBasedOnSoilCount() {
		return invWashBasedOnSoilCount;
	}

	public void setInvWashBasedOnSoilCount(boolean invWashBasedOnSoilCount) {
		this.invWashBasedOnSoilCount = invWashBasedOnSoilCount;
	}

	public int getChargeWashesPack() {
		return chargeWashesPack;
	}

	public void setChargeWashesPack(int chargeWashesPack) {
		this.chargeWashesPack = chargeWashesPack;
	}

	public boolean isReturnStockAllowed() {
		return returnStockAllowed;
	}

	public void setReturnStockAllowed(boolean returnStockAllowed) {
		this.returnStockAllowed = returnStockAllowed;
	}

	public int getCompliancyRule() {
		return compliancyRule;
	}

	public void setCompliancyRule(int compliancyRule) {
		this.compliancyRule = compliancyRule;
	}

	public int getCompliancyRulePricing() {
		return compliancyRulePricing;
	}

	public void setCompliancyRulePricing(int compliancyRulePricing) {
		this.compliancyRulePricing = compliancyRulePricing;
	}

	/**
	 * Returns the stored reference itself, so changes made through it show in this object.
	 */
	public ContractProductPricing getContractProductPricing() {
		return contractProductPricing;
	}

	public void setContractProductPricing(ContractProductPricing contractProductPricing) {
		this.contractProductPricing = contractProductPricing;
	}

	public ContractProductBM6 getContractProductBM6() {
		return contractProductBM6;
	}

	public void setContractProductBM6(ContractProductBM6 contractProductBM6) {
		this.contractProductBM6 = contractProductBM6;
	}

	/**
	 * Null unless set. It is stored next to the size definition with no check here that the size
	 * belongs to this product.
	 */
	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public SizeDefinition getSizeDefinition() {
		return sizeDefinition;
	}

	public void setSizeDefinition(SizeDefinition sizeDefinition) {
		this.sizeDefinition = sizeDefinition;
	}
}
