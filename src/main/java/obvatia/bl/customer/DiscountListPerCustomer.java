package obvatia.bl.customer;

/**
 * A discount list of a customer for a price type (row of DISCOUNTLISTPERCUSTOMER): the general
 * discount list the customer's discounts are taken from, or none for the customer's own discounts.
 */
public class DiscountListPerCustomer extends PriceDiscountListPerCustomer {

	private static final long serialVersionUID = 1L;

	private GeneralDiscountList generalDiscountList;

	public DiscountListPerCustomer() {
		// The ID -1 is passed on for a list that has not been stored yet.
		this(-1L);
	}

	public DiscountListPerCustomer(long ID) {
		super(ID);
	}

	@Override
	public void fillDefaultValues() {
		// The parent's fields are reset first; after that, no general discount list means the
		// customer's own discounts.
		super.fillDefaultValues();
		generalDiscountList = null;
	}

	public GeneralDiscountList getGeneralDiscountList() {
		return generalDiscountList;
	}

	public void setGeneralDiscountList(GeneralDiscountList generalDiscountList) {
		this.generalDiscountList = generalDiscountList;
	}
}
