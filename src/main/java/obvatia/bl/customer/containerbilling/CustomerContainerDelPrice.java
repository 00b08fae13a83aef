package obvatia.bl.customer.containerbilling;

/**
 * The customer-specific charge for the delivery of a container (row of CUSTOMERCONTAINERDELPRICE).
 */
public class CustomerContainerDelPrice extends CustomerContainerPrice {

	private static final long serialVersionUID = 1L;

	public CustomerContainerDelPrice() {
		this(-1L);
	}

	public CustomerContainerDelPrice(long ID) {
		super(ID);
	}

	@Override
	public int getPriceType() {
		// Price type 14. The type comes from the class and is not a stored field.
		return ContainerBillPerCustomer.PRICETYPE_DELIVERY;
	}
}
