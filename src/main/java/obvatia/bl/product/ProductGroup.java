/*
 * Holds a product group: its code, active flag, activity, tax group, eight turnover groups and two
 * correction flags, plus the per-language descriptions it inherits from PersistentObjectDesc. Four
 * def flags are kept beside the fields they describe, and nothing here links them to those fields.
 * The two shorter constructors end in the ID constructor, which resets every field through
 * fillDefaultValues. The three-argument constructor then sets the code and adds one description.
 * getStringDescription reads the inherited descriptions, falling back to the first one when the
 * language has none.
 */
package obvatia.bl.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObjectDesc;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.customer.Language;

/**
 * A group of products (row of PRODUCTGROUP, descriptions in PRODUCTGROUP_DESC): its activity, tax
 * group and the turnover groups its products are booked on unless they have their own. The def
 * flags tell which fields a web-service request gave.
 */
public class ProductGroup extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;
	private boolean active;
	private Activity activity;
	private TaxGroup taxGroup;
	/**
	 * Each of these eight turnover groups starts null and has only a plain getter and setter. No
	 * fallback or default group is picked in this class when one is unset.
	 */
	private TurnoverGroup rentTurnoverGroup;
	private TurnoverGroup washTurnoverGroup;
	private TurnoverGroup replacementTurnoverGroup;
	private TurnoverGroup salesTurnoverGroup;
	private TurnoverGroup lossTurnoverGroup;
	private TurnoverGroup advanceTurnoverGroup;
	private TurnoverGroup correctionsTurnoverGroup;
	private TurnoverGroup washCOGTurnoverGroup;
	/**
	 * Whether shortages of the products of the group are left out of the delivery corrections.
	 */
	private boolean correctionShortages;

	/**
	 * Whether over-deliveries of the products of the group are left out of the delivery
	 * corrections.
	 */
	private boolean correctionOverDeliveries;

	/**
	 * A plain string that is reset to null. Whether a request gave it is tracked separately by
	 * defLegacyCode.
	 */
	private String legacyProductGroupCode;
	/**
	 * Pairs: defActive with active, defExcludeCorrShortages with correctionShortages,
	 * defExcludeCorrOverDeliveries with correctionOverDeliveries, and defLegacyCode with
	 * legacyProductGroupCode. The setters of those fields do not touch these flags, so code that
	 * fills a group from a request must set both sides.
	 */
	private boolean defActive;
	private boolean defExcludeCorrShortages;
	private boolean defExcludeCorrOverDeliveries;
	private boolean defLegacyCode;

	public ProductGroup() {
		this(-1L);
	}

	/**
	 * Every other constructor goes through this one, so fillDefaultValues runs once per new group,
	 * right after super(ID).
	 */
	public ProductGroup(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Calls this(ID) first, so the defaults are in place before the code is set and the
	 * description is passed, unchanged, to the inherited addDescription.
	 */
	public ProductGroup(long ID, String code, DescriptionObject description) {
		this(ID);
		this.code = code;
		addDescription(description);
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		active = false;
		activity = null;
		taxGroup = null;
		rentTurnoverGroup = null;
		washTurnoverGroup = null;
		replacementTurnoverGroup = null;
		salesTurnoverGroup = null;
		lossTurnoverGroup = null;
		advanceTurnoverGroup = null;
		correctionsTurnoverGroup = null;
		washCOGTurnoverGroup = null;
		correctionShortages = false;
		correctionOverDeliveries = false;
		legacyProductGroupCode = null;
		defActive = false;
		defExcludeCorrShortages = false;
		defExcludeCorrOverDeliveries = false;
		defLegacyCode = false;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public TaxGroup getTaxGroup() {
		return taxGroup;
	}

	public void setTaxGroup(TaxGroup taxGroup) {
		this.taxGroup = taxGroup;
	}

	public TurnoverGroup getRentTurnoverGroup() {
		return rentTurnoverGroup;
	}

	public void setRentTurnoverGroup(TurnoverGroup rentTurnoverGroup) {
		this.rentTurnoverGroup = rentTurnoverGroup;
	}

	public TurnoverGroup getWashTurnoverGroup() {
		return washTurnoverGroup;
	}

	public void setWashTurnoverGroup(TurnoverGroup washTurnoverGroup) {
		this.washTurnoverGroup = washTurnoverGroup;
	}

	public TurnoverGroup getReplacementTurnoverGroup() {
		return replacementTurnoverGroup;
	}

	public void setReplacementTurnoverGroup(TurnoverGroup replacementTurnoverGroup) {
		this.replacementTurnoverGroup = replacementTurnoverGroup;
	}

	public TurnoverGroup getSalesTurnoverGroup() {
		return salesTurnoverGroup;
	}

	public void setSalesTurnoverGroup(TurnoverGroup salesTurnoverGroup) {
		this.salesTurnoverGroup = salesTurnoverGroup;
	}

	public TurnoverGroup getLossTurnoverGroup() {
		return lossTurnoverGroup;
	}

	public void setLossTurnoverGroup(TurnoverGroup lossTurnoverGroup) {
		this.lossTurnoverGroup = lossTurnoverGroup;
	}

	public TurnoverGroup getAdvanceTurnoverGroup() {
		return advanceTurnoverGroup;
	}

	public void setAdvanceTurnoverGroup(TurnoverGroup advanceTurnoverGroup) {
		this.advanceTurnoverGroup = advanceTurnoverGroup;
	}

	public TurnoverGroup getCorrectionsTurnoverGroup() {
		return correctionsTurnoverGroup;
	}

	public void setCorrectionsTurnoverGroup(TurnoverGroup correctionsTurnoverGroup) {
		this.correctionsTurnoverGroup = correctionsTurnoverGroup;
	}

	public TurnoverGroup getWashCOGTurnoverGroup() {
		return washCOGTurnoverGroup;
	}

	public void setWashCOGTurnoverGroup(TurnoverGroup washCOGTurnoverGroup) {
		this.washCOGTurnoverGroup = washCOGTurnoverGroup;
	}

	public boolean isCorrectionShortages() {
		return correctionShortages;
	}

	public void setCorrectionShortages(boolean correctionShortages) {
		this.correctionShortages = correctionShortages;
	}

	public boolean isCorrectionOverDeliveries() {
		return correctionOverDeliveries;
	}

	public void setCorrectionOverDeliveries(boolean correctionOverDeliveries) {
		this.correctionOverDeliveries = correctionOverDeliveries;
	}

	public String getLegacyProductGroupCode() {
		return legacyProductGroupCode;
	}

	public void setLegacyProductGroupCode(String legacyProductGroupCode) {
		this.legacyProductGroupCode = legacyProductGroupCode;
	}

	public boolean isDefActive() {
		return defActive;
	}

	public void setDefActive(boolean defActive) {
		this.defActive = defActive;
	}

	public boolean isDefExcludeCorrShortages() {
		return defExcludeCorrShortages;
	}

	public void setDefExcludeCorrShortages(boolean defExcludeCorrShortages) {
		this.defExcludeCorrShortages = defExcludeCorrShortages;
	}

	public boolean isDefExcludeCorrOverDeliveries() {
		return defExcludeCorrOverDeliveries;
	}

	public void setDefExcludeCorrOverDeliveries(boolean defExcludeCorrOverDeliveries) {
		this.defExcludeCorrOverDeliveries = defExcludeCorrOverDeliveries;
	}

	public boolean isDefLegacyCode() {
		return defLegacyCode;
	}

	public void setDefLegacyCode(boolean defLegacyCode) {
		this.defLegacyCode = defLegacyCode;
	}

	/**
	 * The description in the language, else the first description of the group.
	 */
	public String getStringDescription(Language language) {
		// Example: a group described in two languages is asked for a third. getDescription gives
		// null there, so the text of getFirstDescription is used instead.
		DescriptionObject description = getDescription(language);
		if (description == null) {
			description = getFirstDescription();
		}
		// Null only when both lookups found nothing, as for a group with no descriptions at all.
		return description != null ? description.getDescription() : null;
	}

}
