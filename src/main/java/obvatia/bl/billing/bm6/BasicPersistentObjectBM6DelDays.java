package obvatia.bl.billing.bm6;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * Base of the billing method 6 settings of one level for a number of deliveries a week: the
 * multiplier of the circulating inventory and the load percentage per delivery day, null where the
 * level takes the value of the level above, each with a flag telling that it was changed on this
 * level.
 */
public class BasicPersistentObjectBM6DelDays extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 until set. The entries that FactorsBM6 builds carry 1 to its
	 * MAX_DELIVERIES_PER_WEEK.
	 */
	private int deliveriesPerWeek;

	private Double circInventoryMultiplier;

	private boolean changedCircInvMultiplier;

	/**
	 * Null takes the load percentage of the level above.
	 */
	private Double loadPercentPerDay;

	private boolean changedLoadPercPerDay;

	/**
	 * Only a no-argument constructor, unlike BasicPersistentObjectBM6, so an entry always starts
	 * with the default ID of PersistentObject.
	 */
	public BasicPersistentObjectBM6DelDays() {
		super();
		fillDefaultValues();
	}

	/**
	 * Subclasses call super first and then reset their parent link. Null factors inherit from the
	 * level above, and the flags start unchanged.
	 */
	@Override
	public void fillDefaultValues() {
		deliveriesPerWeek = 0;
		circInventoryMultiplier = null;
		changedCircInvMultiplier = false;
		loadPercentPerDay = null;
		changedLoadPercPerDay = false;
	}

	public int getDeliveriesPerWeek() {
		return deliveriesPerWeek;
	}

	public void setDeliveriesPerWeek(int deliveriesPerWeek) {
		this.deliveriesPerWeek = deliveriesPerWeek;
	}

	public Double getCircInventoryMultiplier() {
		return circInventoryMultiplier;
	}

	public void setCircInventoryMultiplier(Double circInventoryMultiplier) {
		this.circInventoryMultiplier = circInventoryMultiplier;
	}

	public boolean isChangedCircInvMultiplier() {
		return changedCircInvMultiplier;
	}

	public void setChangedCircInvMultiplier(boolean changedCircInvMultiplier) {
		this.changedCircInvMultiplier = changedCircInvMultiplier;
	}

	public Double getLoadPercentPerDay() {
		return loadPercentPerDay;
	}

	public void setLoadPercentPerDay(Double loadPercentPerDay) {
		this.loadPercentPerDay = loadPercentPerDay;
	}

	public boolean isChangedLoadPercPerDay() {
		return changedLoadPercPerDay;
	}

	public void setChangedLoadPercPerDay(boolean changedLoadPercPerDay) {
		this.changedLoadPercPerDay = changedLoadPercPerDay;
	}
}
