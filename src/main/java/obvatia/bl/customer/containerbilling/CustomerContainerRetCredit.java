package obvatia.bl.customer.containerbilling;

/**
 * The customer-specific credit for the return of a container (row of CUSTOMERCONTAINERRETCREDIT).
 */
public class CustomerContainerRetCredit extends CustomerContainerPrice {

	private static final long serialVersionUID = 1L;

	public CustomerContainerRetCredit() {
		this(-1L);
	}

	public CustomerContainerRetCredit(long ID) {
		super(ID);
	}

	@Override
	public int getPriceType() {
		// Price type 15, a credit for the return. The type comes from the class and is not a
		// stored field.
		return ContainerBillPerCustomer.PRICETYPE_RETURN_CREDIT;
	}
}
