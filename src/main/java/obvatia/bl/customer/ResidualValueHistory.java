/*
 * Records one residual value calculation for a unique item as a flat set of fields: links to the
 * item and to its customer, department, distribution point, wearer employment, product and size,
 * the scheme and range used, the usage counts and state flags, and the resulting price, percentage
 * and amount. No method computes or checks anything; each field is set and read on its own through
 * its accessor pair, and fillDefaultValues, run by both constructors, gives every field its empty
 * value.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.WearerEmploymentLink;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinitionLink;
import obvatia.bl.scan.UniqueItemLink;

import java.sql.Timestamp;

/**
 * A residual value calculated for a unique item, with everything it was calculated from: the
 * customer, department, distribution point, wearer employment, product and size the item belonged
 * to, the scheme and its definition, the weeks and washes, the stock and stop states, and the
 * replacement price and residual amount.
 */
public class ResidualValueHistory extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private UniqueItemLink uniqueItemLink;
	private CustomerLink customerLink;
	private DepartmentLink departmentLink;
	private DistributionPointLink distributionPointLink;
	private WearerEmploymentLink wearerEmploymentLink;
	private ProductLink productLink;
	private SizeDefinitionLink sizeDefinitionLink;
	private FinishingMethod finishingMethod;
	/**
	 * The timestamp and the separate year and week fields below are set independently; no setter
	 * derives one from another.
	 */
	private Timestamp calculationDate;
	private int transactionType;
	private int year;
	private int week;
	/**
	 * The setters do not keep the scheme reference and its code in step; the code can be read even
	 * when the reference is null.
	 */
	private ResidualValueScheme residualValueScheme;
	private String residualValueSchemeCode;
	/**
	 * Same int form as ResidualValueScheme.getCalculationBasis, whose constants are BASIS_WEEKS
	 * (1) and BASIS_WASHES (2); the default 0 is neither.
	 */
	private int calculationBasis;
	private int baseCalculationWeeks;
	private byte replacementPriceType;
	/**
	 * Held beside separate fields for type, percentages and range; changing the referenced
	 * definition later does not change those fields.
	 */
	private ResValSchemeDefinition resValSchemeDefinition;
	/**
	 * Compared with ResValSchemeDefinition.TYPE_FIXED (1) and TYPE_LINEAR (2), which that class
	 * holds as an int; the default 0 matches neither.
	 */
	private byte definitionType;
	/**
	 * Boxed so null can stand for a value not set; fillDefaultValues leaves all three null, and
	 * unboxing one of them into a double while it is null throws a NullPointerException.
	 */
	private Double startPercentage;
	private Double endPercentage;
	private Double fixedPercentage;
	/**
	 * Nullable counterparts of a definition's rangeStart and rangeEnd, which
	 * ResValSchemeDefinition.contains treats as inclusive at both ends.
	 */
	private Integer startRange;
	private Integer endRange;
	/**
	 * Nothing in this class derives residualValueAmount from this price and
	 * residualValuePercentage; each of the three is set on its own.
	 */
	private double replacementPrice;
	private double residualValuePercentage;
	private double residualValueAmount;
	private Currency currency;
	private int calculationWeeks;
	/**
	 * Stored as given; for comparison, ResidualValueScheme on a weeks basis counts whole weeks as
	 * days divided by 7, so 20 days give 2.
	 */
	private int weeksInCirc;
	private int weeksOnStock;
	private int washes;
	/**
	 * Stop, inactive and stock states as bytes, 0 by default; no method here reads them or limits
	 * their values.
	 */
	private byte rentStop;
	private byte wearerInactive;
	private byte seasonInactive;
	private byte onPassiveStock;
	private byte inDepositStock;

	/**
	 * Passes -1 as the ID; the other constructor then runs fillDefaultValues after the superclass
	 * constructor has returned.
	 */
	public ResidualValueHistory() {
		this(-1L);
	}

	public ResidualValueHistory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets only the fields declared in this class, not the ID passed to the superclass, so
	 * running it on a loaded object clears every field here but keeps the ID.
	 */
	@Override
	public void fillDefaultValues() {
		uniqueItemLink = null;
		customerLink = null;
		departmentLink = null;
		distributionPointLink = null;
		wearerEmploymentLink = null;
		productLink = null;
		sizeDefinitionLink = null;
		finishingMethod = null;
		calculationDate = null;
		transactionType = 0;
		year = 0;
		week = 0;
		residualValueScheme = null;
		residualValueSchemeCode = null;
		calculationBasis = 0;
		baseCalculationWeeks = 0;
		replacementPriceType = 0;
		resValSchemeDefinition = null;
		definitionType = 0;
		startPercentage = null;
		endPercentage = null;
		fixedPercentage = null;
		startRange = null;
		endRange = null;
		replacementPrice = 0;
		residualValuePercentage = 0;
		residualValueAmount = 0;
		currency = null;
		calculationWeeks = 0;
		weeksInCirc = 0;
		weeksOnStock = 0;
		washes = 0;
		rentStop = 0;
		wearerInactive = 0;
		seasonInactive = 0;
		onPassiveStock = 0;
		inDepositStock = 0;
	}

	public UniqueItemLink getUniqueItemLink() {
		return uniqueItemLink;
	}

	public void setUniqueItemLink(UniqueItemLink uniqueItemLink) {
		this.uniqueItemLink = uniqueItemLink;
	}

	public CustomerLink getCustomerLink() {
		return customerLink;
	}

	public void setCustomerLink(CustomerLink customerLink) {
		this.customerLink = customerLink;
	}

	public DepartmentLink getDepartmentLink() {
		return departmentLink;
	}

	public void setDepartmentLink(DepartmentLink departmentLink) {
		this.departmentLink = departmentLink;
	}

	public DistributionPointLink getDistributionPointLink() {
		return distributionPointLink;
	}

	public void setDistributionPointLink(DistributionPointLink distributionPointLink) {
		this.distributionPointLink = distributionPointLink;
	}

	public WearerEmploymentLink getWearerEmploymentLink() {
		return wearerEmploymentLink;
	}

	public void setWearerEmploymentLink(WearerEmploymentLink wearerEmploymentLink) {
		this.wearerEmploymentLink = wearerEmploymentLink;
	}

	public ProductLink getProductLink() {
		return productLink;
	}

	public void setProductLink(ProductLink productLink) {
		this.productLink = productLink;
	}

	public SizeDefinitionLink getSizeDefinitionLink() {
		return sizeDefinitionLink;
	}

	public void setSizeDefinitionLink(SizeDefinitionLink sizeDefinitionLink) {
		this.sizeDefinitionLink = sizeDefinitionLink;
	}

	public FinishingMethod getFinishingMethod() {
		return finishingMethod;
	}

	public void setFinishingMethod(FinishingMethod finishingMethod) {
		this.finishingMethod = finishingMethod;
	}

	public Timestamp getCalculationDate() {
		return calculationDate;
	}

	public void setCalculationDate(Timestamp calculationDate) {
		this.calculationDate = calculationDate;
	}

	public int getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(int transactionType) {
		this.transactionType = transactionType;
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

	public ResidualValueScheme getResidualValueScheme() {
		return residualValueScheme;
	}

	public void setResidualValueScheme(ResidualValueScheme residualValueScheme) {
		this.residualValueScheme = residualValueScheme;
	}

	public String getResidualValueSchemeCode() {
		return residualValueSchemeCode;
	}

	public void setResidualValueSchemeCode(String residualValueSchemeCode) {
		this.residualValueSchemeCode = residualValueSchemeCode;
	}

	public int getCalculationBasis() {
		return calculationBasis;
	}

	public void setCalculationBasis(int calculationBasis) {
		this.calculationBasis = calculationBasis;
	}

	public int getBaseCalculationWeeks() {
		return baseCalculationWeeks;
	}

	public void setBaseCalculationWeeks(int baseCalculationWeeks) {
		this.baseCalculationWeeks = baseCalculationWeeks;
	}

	public byte getReplacementPriceType() {
		return replacementPriceType;
	}

	/**
	 * A byte here, while ResidualValueScheme keeps replacementPriceType as an int, so copying it
	 * in takes a cast that keeps only the low eight bits, for example 300 becomes 44.
	 */
	public void setReplacementPriceType(byte replacementPriceType) {
		this.replacementPriceType = replacementPriceType;
	}

	public ResValSchemeDefinition getResValSchemeDefinition() {
		return resValSchemeDefinition;
	}

	public void setResValSchemeDefinition(ResValSchemeDefinition resValSchemeDefinition) {
		this.resValSchemeDefinition = resValSchemeDefinition;
	}

	public byte getDefinitionType() {
		return definitionType;
	}

	public void setDefinitionType(byte definitionType) {
		this.definitionType = definitionType;
	}

	public Double getStartPercentage() {
		return startPercentage;
	}

	public void setStartPercentage(Double startPercentage) {
		this.startPercentage = startPercentage;
	}

	public Double getEndPercentage() {
		return endPercentage;
	}

	public void setEndPercentage(Double endPercentage) {
		this.endPercentage = endPercentage;
	}

	public Double getFixedPercentage() {
		return fixedPercentage;
	}

	public void setFixedPercentage(Double fixedPercentage) {
		this.fixedPercentage = fixedPercentage;
	}

	public Integer getStartRange() {
		return startRange;
	}

	public void setStartRange(Integer startRange) {
		this.startRange = startRange;
	}

	public Integer getEndRange() {
		return endRange;
	}

	public void setEndRange(Integer endRange) {
		this.endRange = endRange;
	}

	public double getReplacementPrice() {
		return replacementPrice;
	}

	public void setReplacementPrice(double replacementPrice) {
		this.replacementPrice = replacementPrice;
	}

	public double getResidualValuePercentage() {
		return residualValuePercentage;
	}

	/**
	 * Unlike the value from ResidualValueScheme.determineResidualValue, which is clamped to 0 to
	 * 100, this setter accepts any double.
	 */
	public void setResidualValuePercentage(double residualValuePercentage) {
		this.residualValuePercentage = residualValuePercentage;
	}

	public double getResidualValueAmount() {
		return residualValueAmount;
	}

	public void setResidualValueAmount(double residualValueAmount) {
		this.residualValueAmount = residualValueAmount;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public int getCalculationWeeks() {
		return calculationWeeks;
	}

	public void setCalculationWeeks(int calculationWeeks) {
		this.calculationWeeks = calculationWeeks;
	}

	public int getWeeksInCirc() {
		return weeksInCirc;
	}

	public void setWeeksInCirc(int weeksInCirc) {
		this.weeksInCirc = weeksInCirc;
	}

	public int getWeeksOnStock() {
		return weeksOnStock;
	}

	public void setWeeksOnStock(int weeksOnStock) {
		this.weeksOnStock = weeksOnStock;
	}

	public int getWashes() {
		return washes;
	}

	public void setWashes(int washes) {
		this.washes = washes;
	}

	public byte getRentStop() {
		return rentStop;
	}

	/**
	 * Keeps any byte value, not only 0 and 1; the same holds for the other state setters below.
	 */
	public void setRentStop(byte rentStop) {
		this.rentStop = rentStop;
	}

	public byte getWearerInactive() {
		return wearerInactive;
	}

	public void setWearerInactive(byte wearerInactive) {
		this.wearerInactive = wearerInactive;
	}

	public byte getSeasonInactive() {
		return seasonInactive;
	}

	public void setSeasonInactive(byte seasonInactive) {
		this.seasonInactive = seasonInactive;
	}

	public byte getOnPassiveStock() {
		return onPassiveStock;
	}

	public void setOnPassiveStock(byte onPassiveStock) {
		this.onPassiveStock = onPassiveStock;
	}

	public byte getInDepositStock() {
		return inDepositStock;
	}

	public void setInDepositStock(byte inDepositStock) {
		this.inDepositStock = inDepositStock;
	}
}
