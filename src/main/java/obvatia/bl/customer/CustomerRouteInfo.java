package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * The route description of a customer: how the driver reaches the customer. The record is kept
 * per customer, so its ID is the ID of the customer.
 */
public class CustomerRouteInfo extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String routeDescription;

	public CustomerRouteInfo() {
		super();
		fillDefaultValues();
	}

	/**
	 * Pass the customer ID, because it is used as the ID of this record.
	 */
	public CustomerRouteInfo(long customerID) {
		super(customerID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		routeDescription = null;
	}

	public String getRouteDescription() {
		return routeDescription;
	}

	public void setRouteDescription(String routeDescription) {
		this.routeDescription = routeDescription;
	}
}
