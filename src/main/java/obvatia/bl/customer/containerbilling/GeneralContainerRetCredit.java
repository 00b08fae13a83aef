package obvatia.bl.customer.containerbilling;

/**
 * The credit for the return of a container of a general price list (row of GENERALCONTAINERRETCREDIT).
 */
public class GeneralContainerRetCredit extends GeneralContainerPrice {

	private static final long serialVersionUID = 1L;

	public GeneralContainerRetCredit() {
		this(-1L);
	}

	public GeneralContainerRetCredit(long ID) {
		super(ID);
	}

	@Override
	public int getPriceType() {
		// Price type 15, a credit for the return. The type comes from the class and is not a
		// stored field.
		return ContainerBillPerCustomer.PRICETYPE_RETURN_CREDIT;
	}
}
