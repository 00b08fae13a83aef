/*
 * Links a size billing group to a product group with a whole-number surcharge percentage, and
 * marks the link as a child object through IPOChild. Apart from accessors, the class only adds a
 * toString that names both linked IDs.
 */
package obvatia.bl.product;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A size billing group linked to a product group, with the surcharge in percent that sizes of the
 * group cost more; child of the product group.
 */
public class SizeBillGroupPerProdGroup extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private SizeBillingGroup sizeBillingGroup;

	private ProductGroup productGroup;

	/**
	 * Stored as an int, so a surcharge is whole percents only; it starts at 0, and nothing here
	 * limits its range or sign.
	 */
	private int surchargePercentage;

	public SizeBillGroupPerProdGroup() {
		this(-1L);
	}

	public SizeBillGroupPerProdGroup(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		sizeBillingGroup = null;
		productGroup = null;
		surchargePercentage = 0;
	}

	public SizeBillingGroup getSizeBillingGroup() {
		return sizeBillingGroup;
	}

	public void setSizeBillingGroup(SizeBillingGroup sizeBillingGroup) {
		this.sizeBillingGroup = sizeBillingGroup;
	}

	public ProductGroup getProductGroup() {
		return productGroup;
	}

	public void setProductGroup(ProductGroup productGroup) {
		this.productGroup = productGroup;
	}

	public int getSurchargePercentage() {
		return surchargePercentage;
	}

	public void setSurchargePercentage(int surchargePercentage) {
		this.surchargePercentage = surchargePercentage;
	}

	@Override
	public String toString() {
		// A missing link prints as -1, so a billing group with ID 5 and no product group gives
		// "SizeBillGroupPerProdGroup 5/-1" instead of throwing a NullPointerException.
		return "SizeBillGroupPerProdGroup " + (sizeBillingGroup != null ? sizeBillingGroup.getID() : -1) + "/" + (productGroup != null ? productGroup.getID() : -1);
	}
}
