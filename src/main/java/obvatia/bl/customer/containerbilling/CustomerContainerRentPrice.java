package obvatia.bl.customer.containerbilling;

/**
 * The customer-specific rent per week of a container (row of CUSTOMERCONTAINERRENTPRICE).
 */
public class CustomerContainerRentPrice extends CustomerContainerPrice {

	private static final long serialVersionUID = 1L;

	public CustomerContainerRentPrice() {
		this(-1L);
	}

	public CustomerContainerRentPrice(long ID) {
		super(ID);
	}

	@Override
	public int getPriceType() {
		// Price type 13, the rent per week. The type comes from the class and is not a stored
		// field.
		return ContainerBillPerCustomer.PRICETYPE_RENT;
	}
}
