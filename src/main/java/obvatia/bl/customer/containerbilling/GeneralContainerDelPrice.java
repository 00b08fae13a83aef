package obvatia.bl.customer.containerbilling;

/**
 * The charge for the delivery of a container of a general price list (row of GENERALCONTAINERDELPRICE).
 */
public class GeneralContainerDelPrice extends GeneralContainerPrice {

	private static final long serialVersionUID = 1L;

	public GeneralContainerDelPrice() {
		this(-1L);
	}

	public GeneralContainerDelPrice(long ID) {
		super(ID);
	}

	@Override
	public int getPriceType() {
		// Price type 14. The type comes from the class and is not a stored field.
		return ContainerBillPerCustomer.PRICETYPE_DELIVERY;
	}
}
