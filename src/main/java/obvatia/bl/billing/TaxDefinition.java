package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * A tax group of a state whose state tax is suppressed (TAXDEFINITION): lines of that tax group
 * are not charged the state's sales tax. Saved with its state by its flag ('I', 'U', 'D').
 */
public class TaxDefinition extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The state that does not tax this tax group; -1 until set.
	 */
	private long statesID;

	/**
	 * Lines of this tax group are left out of the state's sales tax.
	 */
	private TaxGroup taxGroup;

	public TaxDefinition() {
		super();
		fillDefaultValues();
	}

	public TaxDefinition(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		statesID = -1;
		taxGroup = null;
	}

	public long getStatesID() {
		return statesID;
	}

	public void setStatesID(long statesID) {
		this.statesID = statesID;
	}

	public TaxGroup getTaxGroup() {
		return taxGroup;
	}

	public void setTaxGroup(TaxGroup taxGroup) {
		this.taxGroup = taxGroup;
	}
}
