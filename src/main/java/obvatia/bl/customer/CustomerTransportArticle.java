/*
 * Links one customer to one transport article and flags whether that article is the customer's
 * default. The record holds no logic beyond its accessors, and it is attached to its customer
 * through the IPOChild marker.
 */
package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A transport article (cart, container, bag) used for the deliveries to a customer; one of them
 * may be the customer's default.
 */
public class CustomerTransportArticle extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private TransportArticle transportArticle;

	private boolean defaultTransportArticle;

	/**
	 * Both constructors call fillDefaultValues after super, so a record built with or without an
	 * ID starts with no customer, no article and not default.
	 */
	public CustomerTransportArticle() {
		super();
		fillDefaultValues();
	}

	public CustomerTransportArticle(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		transportArticle = null;
		defaultTransportArticle = false;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public TransportArticle getTransportArticle() {
		return transportArticle;
	}

	public void setTransportArticle(TransportArticle transportArticle) {
		this.transportArticle = transportArticle;
	}

	public boolean isDefaultTransportArticle() {
		return defaultTransportArticle;
	}

	/**
	 * Changes only this record; the customer's other entries keep their flags.
	 */
	public void setDefaultTransportArticle(boolean defaultTransportArticle) {
		this.defaultTransportArticle = defaultTransportArticle;
	}
}
