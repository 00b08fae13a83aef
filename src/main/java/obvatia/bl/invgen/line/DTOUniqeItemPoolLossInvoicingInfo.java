package obvatia.bl.invgen.line;

import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.scan.UniqueItemLoss;

/**
 * A loss of a pool item of a customer with the product list line it is invoiced on, for direct
 * invoices.
 */
public class DTOUniqeItemPoolLossInvoicingInfo {

	/**
	 * Both fields start null; the setters store what they are given without checks, so either may
	 * still be null when read.
	 */
	private UniqueItemLoss uniqueItemLoss;
	private ProductListPerCustomer plpc;

	public UniqueItemLoss getUniqueItemLoss() {
		return uniqueItemLoss;
	}

	public void setUniqueItemLoss(UniqueItemLoss uniqueItemLoss) {
		this.uniqueItemLoss = uniqueItemLoss;
	}

	public ProductListPerCustomer getPlpc() {
		return plpc;
	}

	public void setPlpc(ProductListPerCustomer plpc) {
		this.plpc = plpc;
	}
}
