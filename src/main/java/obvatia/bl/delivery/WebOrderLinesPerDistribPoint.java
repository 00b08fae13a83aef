package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.product.WebOrder;

/**
 * The web order lines of one distribution point for a reference date, with the web order they
 * belong to.
 */
public class WebOrderLinesPerDistribPoint extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private WebOrder webOrder;
	private DistributionPoint distributionPoint;

	public WebOrderLinesPerDistribPoint() {
		this(-1L);
	}

	public WebOrderLinesPerDistribPoint(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Both references start as null, and the lines themselves are not held here. Each getter
		// returns null until its setter is called.
		webOrder = null;
		distributionPoint = null;
	}

	public WebOrder getWebOrder() {
		return webOrder;
	}

	public void setWebOrder(WebOrder webOrder) {
		this.webOrder = webOrder;
	}

	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	public void setDistributionPoint(DistributionPoint distributionPoint) {
		this.distributionPoint = distributionPoint;
	}
}
