package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A product of a customer (PLPC) kept out of the budget at one distribution point (row of
 * PLPCDISTRIBPOINTNOBUDGET, keyed by the PLPC, its parent, and the distribution point).
 */
public class PLPCDistribPointNoBudget extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private ProductListPerCustomer productListPerCustomer;
	private DistributionPoint distributionPoint;

	public PLPCDistribPointNoBudget() {
		this(-1L);
	}

	public PLPCDistribPointNoBudget(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Both references are null until set, and toString has to cope with that.
		productListPerCustomer = null;
		distributionPoint = null;
	}

	public ProductListPerCustomer getProductListPerCustomer() {
		return productListPerCustomer;
	}

	public void setProductListPerCustomer(ProductListPerCustomer productListPerCustomer) {
		this.productListPerCustomer = productListPerCustomer;
	}

	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	public void setDistributionPoint(DistributionPoint distributionPoint) {
		this.distributionPoint = distributionPoint;
	}

	@Override
	public String toString() {
		// A missing reference prints as -1, so a half-filled row can still be logged.
		return "PLPC " + (productListPerCustomer != null ? productListPerCustomer.getID() : -1) + ", distribution point "
				+ (distributionPoint != null ? distributionPoint.getID() : -1);
	}
}
