/*
 * Holds two garment settings of a contract: whether automatic sales are allowed and the label
 * layout used for names. Both constructors hand off to PersistentObject and then call
 * fillDefaultValues, so a new object starts with automatic sales off and no layout.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.LabelLayout;

/**
 * The garment settings component of a contract (keyed by the contract ID).
 */
public class ContractComponentGrmSettings extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private boolean allowAutomaticSales;
	private LabelLayout nameLabelLayout;

	public ContractComponentGrmSettings() {
		super();
		fillDefaultValues();
	}

	public ContractComponentGrmSettings(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets both fields, leaving automatic sales off and the name label layout null until a
	 * caller sets one.
	 */
	@Override
	public void fillDefaultValues() {
		allowAutomaticSales = false;
		nameLabelLayout = null;
	}

	public boolean isAllowAutomaticSales() {
		return allowAutomaticSales;
	}

	public void setAllowAutomaticSales(boolean allowAutomaticSales) {
		this.allowAutomaticSales = allowAutomaticSales;
	}

	public LabelLayout getNameLabelLayout() {
		return nameLabelLayout;
	}

	public void setNameLabelLayout(LabelLayout nameLabelLayout) {
		this.nameLabelLayout = nameLabelLayout;
	}
}
