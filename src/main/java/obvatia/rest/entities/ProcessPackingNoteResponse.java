/*
 * Carries a delivery day, a route and a consignment note number as a serializable mutable bean;
 * the day and route are strings stored as given, and an unset note number reads 0.
 */
package obvatia.rest.entities;

import java.io.Serializable;

public class ProcessPackingNoteResponse implements Serializable{
	private String deliveryDay;
	private String route;
	private long consignmentNoteNumber;
	
	public ProcessPackingNoteResponse() {
	}

	public String getDeliveryDay() {
		return deliveryDay;
	}

	public void setDeliveryDay(String deliveryDay) {
		this.deliveryDay = deliveryDay;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public long getConsignmentNoteNumber() {
		return consignmentNoteNumber;
	}

	public void setConsignmentNoteNumber(long consignmentNoteNumber) {
		this.consignmentNoteNumber = consignmentNoteNumber;
	}
}
