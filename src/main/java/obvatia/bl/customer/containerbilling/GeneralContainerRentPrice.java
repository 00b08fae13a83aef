package obvatia.bl.customer.containerbilling;

/**
 * The rent per week of a container of a general price list (row of GENERALCONTAINERRENTPRICE).
 */
public class GeneralContainerRentPrice extends GeneralContainerPrice {

	private static final long serialVersionUID = 1L;

	public GeneralContainerRentPrice() {
		this(-1L);
	}

	public GeneralContainerRentPrice(long ID) {
		super(ID);
	}

	@Override
	public int getPriceType() {
		// Price type 13, the rent per week. The type comes from the class and is not a stored
		// field.
		return ContainerBillPerCustomer.PRICETYPE_RENT;
	}
}
