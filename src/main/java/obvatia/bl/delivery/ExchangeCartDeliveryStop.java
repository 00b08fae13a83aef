/*
 * Links an exchange cart to a route stop for one delivery date as a child persistent object. The
 * cart and stop are held as object references and the date as a mutable java.sql.Date. Both
 * constructors end in fillDefaultValues, which leaves all three null.
 */
package obvatia.bl.delivery;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A date on which an exchange cart is delivered at a route stop.
 */
public class ExchangeCartDeliveryStop extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private ExchangeCart exchangeCart;

	private RouteStop routeStop;

	private Date deliveryDate;

	public ExchangeCartDeliveryStop() {
		// The no-argument form passes -1, so a new stop starts with ID -1 and null fields.
		this(-1L);
	}

	public ExchangeCartDeliveryStop(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		exchangeCart = null;
		routeStop = null;
		deliveryDate = null;
	}

	public ExchangeCart getExchangeCart() {
		return exchangeCart;
	}

	public void setExchangeCart(ExchangeCart exchangeCart) {
		this.exchangeCart = exchangeCart;
	}

	public RouteStop getRouteStop() {
		return routeStop;
	}

	public void setRouteStop(RouteStop routeStop) {
		this.routeStop = routeStop;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}
}
