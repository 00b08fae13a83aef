/*
 * Records the sterilization of one pack: the unique item, the run, the cart, the sterilizing
 * employee and the timestamp. It keeps its own employee and timestamp alongside those of the
 * SterilizationRun, so the two can differ, and this class copies neither into the other. Both
 * constructors clear all five fields through fillDefaultValues.
 */
package obvatia.bl.ors;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Employee;
import obvatia.bl.scan.UniqueItem;

import java.sql.Timestamp;

/**
 * The sterilization of an OR pack in a sterilization run: the cart it was on and who sterilized it
 * when; the record has the ID of the pack.
 */
public class UniqueORPackSterile extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private UniqueItem uniqueItem;

	private SterilizationRun sterilizationRun;

	/**
	 * Kept per pack and not on the run, so packs of one run can name different carts.
	 */
	private Cart cart;

	private Employee sterilizationEmployee;

	/**
	 * A java.sql.Timestamp, so it keeps both date and time. It stays null until set, as
	 * fillDefaultValues leaves it.
	 */
	private Timestamp sterilizationTimestamp;

	public UniqueORPackSterile() {
		super();
		fillDefaultValues();
	}

	public UniqueORPackSterile(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		uniqueItem = null;
		sterilizationRun = null;
		cart = null;
		sterilizationEmployee = null;
		sterilizationTimestamp = null;
	}

	public UniqueItem getUniqueItem() {
		return uniqueItem;
	}

	public void setUniqueItem(UniqueItem uniqueItem) {
		this.uniqueItem = uniqueItem;
	}

	public SterilizationRun getSterilizationRun() {
		return sterilizationRun;
	}

	public void setSterilizationRun(SterilizationRun sterilizationRun) {
		this.sterilizationRun = sterilizationRun;
	}

	public Cart getCart() {
		return cart;
	}

	public void setCart(Cart cart) {
		this.cart = cart;
	}

	public Employee getSterilizationEmployee() {
		return sterilizationEmployee;
	}

	public void setSterilizationEmployee(Employee sterilizationEmployee) {
		this.sterilizationEmployee = sterilizationEmployee;
	}

	public Timestamp getSterilizationTimestamp() {
		return sterilizationTimestamp;
	}

	public void setSterilizationTimestamp(Timestamp sterilizationTimestamp) {
		this.sterilizationTimestamp = sterilizationTimestamp;
	}
}
