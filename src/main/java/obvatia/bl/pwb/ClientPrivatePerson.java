package obvatia.bl.pwb;

import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.DistributionPoint;

/**
 * A client who is a private person, delivered at a delivery point of their own or at a distribution
 * point of the customer.
 */
public class ClientPrivatePerson extends Client {

	private static final long serialVersionUID = 1L;

	private DeliveryPoint deliveryPoint;
	private DistributionPoint distributionPoint;

	/**
	 * Does not call fillDefaultValues itself; the defaults below take effect only if the Client
	 * constructor calls the override.
	 */
	public ClientPrivatePerson() {
		super();
	}

	public ClientPrivatePerson(long ID) {
		super(ID);
	}

	@Override
	public void fillDefaultValues() {
		// The Client defaults are set first, then these two.
		super.fillDefaultValues();
		deliveryPoint = null;
		distributionPoint = null;
	}

	public DeliveryPoint getDeliveryPoint() {
		return deliveryPoint;
	}

	public void setDeliveryPoint(DeliveryPoint deliveryPoint) {
		this.deliveryPoint = deliveryPoint;
	}

	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	public void setDistributionPoint(DistributionPoint distributionPoint) {
		this.distributionPoint = distributionPoint;
	}
}
