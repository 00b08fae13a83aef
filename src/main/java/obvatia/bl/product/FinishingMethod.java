package obvatia.bl.product;

import obvatia.bl.PersistentObjectDesc;
import obvatia.bl.customer.Language;

/**
 * A finishing method of garments (for instance folded or on hanger): its code, the factor it weighs
 * prices with, the sort address its garments are sorted to in the plant, whether it is active and
 * its descriptions per language; description is the one in the language of the session it was read
 * in. Two finishing methods are equal when their IDs are.
 */
public class FinishingMethod extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	private boolean active;

	private double priceFactor;

	private String sortAddress;

	public FinishingMethod() {
		this(-1L);
	}

	public FinishingMethod(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		// The description read with the object in the session's language. getStringDescription
		// falls back to it.
		description = null;
		active = false;
		// Defaults to 1, not 0 like the other numbers here, so a new finishing method weighs
		// prices by the neutral factor (a price of 12.50 stays 12.50).
		priceFactor = 1;
		sortAddress = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public double getPriceFactor() {
		return priceFactor;
	}

	public void setPriceFactor(double priceFactor) {
		this.priceFactor = priceFactor;
	}

	public String getSortAddress() {
		return sortAddress;
	}

	public void setSortAddress(String sortAddress) {
		this.sortAddress = sortAddress;
	}

	/**
	 * The description in the language, else the one read with the object.
	 */
	public String getStringDescription(Language language) {
		// Takes the description in the given language if one exists, else the session description,
		// which may itself be null.
		return getDescription(language) != null ? getDescription(language).getDescription() : description;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// Equality uses the ID only, so code, factor and descriptions are ignored. Because of
		// instanceof, a subclass instance with the same ID compares equal too.
		return other instanceof FinishingMethod && getID() == ((FinishingMethod) other).getID();
	}

	@Override
	public int hashCode() {
		// Hashes the same ID that equals compares, so equal methods hash alike in sets and maps.
		// Change both together.
		return Long.hashCode(getID());
	}
}
