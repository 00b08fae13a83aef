package obvatia.bl.customer;

/**
 * A price list of a customer for a price type (row of PRICELISTPERCUSTOMER): the general price
 * list the prices are taken from, or none for the customer's own (customer-specific) prices.
 */
public class PriceListPerCustomer extends PriceDiscountListPerCustomer {

	private static final long serialVersionUID = 1L;

	private GeneralPriceList generalPriceList;

	public PriceListPerCustomer() {
		this(-1L);
	}

	public PriceListPerCustomer(long ID) {
		// There is no fillDefaultValues call here because the super constructor already runs it,
		// and that call reaches the override below.
		super(ID);
	}

	@Override
	public void fillDefaultValues() {
		// Resets the inherited fields as well.
		super.fillDefaultValues();
		generalPriceList = null;
	}

	public GeneralPriceList getGeneralPriceList() {
		return generalPriceList;
	}

	public void setGeneralPriceList(GeneralPriceList generalPriceList) {
		this.generalPriceList = generalPriceList;
	}
}
