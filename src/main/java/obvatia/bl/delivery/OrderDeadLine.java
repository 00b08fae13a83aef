/*
 * Holds one deadline as a plant, a delivery day, an order day and a time, each set and read
 * through plain accessors. Both constructors end in fillDefaultValues, which sets all four to
 * null. Nothing here checks that the order day comes before the delivery day or compares the time
 * with the clock.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Day;
import obvatia.bl.plant.Plant;

import java.sql.Time;

/**
 * The latest time of the order day at which a plant takes orders for a delivery day.
 */
public class OrderDeadLine extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Plant plant;

	private Day deliveryDay;

	private Day orderDay;

	private Time deadLine;

	public OrderDeadLine() {
		this(-1L);
	}

	public OrderDeadLine(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		deliveryDay = null;
		orderDay = null;
		deadLine = null;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public Day getDeliveryDay() {
		return deliveryDay;
	}

	public void setDeliveryDay(Day deliveryDay) {
		this.deliveryDay = deliveryDay;
	}

	public Day getOrderDay() {
		return orderDay;
	}

	public void setOrderDay(Day orderDay) {
		this.orderDay = orderDay;
	}

	public Time getDeadLine() {
		return deadLine;
	}

	public void setDeadLine(Time deadLine) {
		this.deadLine = deadLine;
	}
}
