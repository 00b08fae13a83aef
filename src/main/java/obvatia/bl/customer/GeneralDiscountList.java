package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

import java.util.List;

/**
 * A general discount list: discounts of one discount type (wash, rent or weight, numbered as the
 * price types) that customers are given through their discount lists. Its discounts are kept with it.
 */
public class GeneralDiscountList extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	/**
	 * The price type the discounts are on: 1 wash, 2 rent, 5 weight.
	 */
	private int discountType;

	private boolean active;

	/**
	 * The discounts of the list, of the class that belongs to the discount type; null while they
	 * are not loaded, and then they are left as they are when the list is stored.
	 */
	private List<PersistentObject> allDiscounts;

	public GeneralDiscountList() {
		super();
		fillDefaultValues();
	}

	public GeneralDiscountList(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		discountType = 0;
		active = true;
		// Starts null rather than empty, so callers must check for null before iterating; an empty
		// list is not the same as not loaded.
		allDiscounts = null;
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

	public int getDiscountType() {
		return discountType;
	}

	public void setDiscountType(int discountType) {
		// Takes any int; 0, the default, matches none of the types 1, 2 and 5.
		this.discountType = discountType;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public List<PersistentObject> getAllDiscounts() {
		return allDiscounts;
	}

	/**
	 * The list is stored as given, not copied.
	 */
	public void setAllDiscounts(List<PersistentObject> allDiscounts) {
		this.allDiscounts = allDiscounts;
	}
}
