/*
 * Plain persistent record of a cart with no logic beyond getters and setters. It refers to the
 * cart's plant, cart type, status and last workstation and holds a numeric cart number. Each
 * constructor calls fillDefaultValues after the superclass constructor, so all references start
 * null and the number starts at 0 until set.
 */
package obvatia.bl.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.delivery.Status;
import obvatia.bl.plant.Plant;

/**
 * A cart that OR packs are loaded on for the sterilizer: its plant, type, number, status and the
 * workstation that handled it last.
 */
public class Cart extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Plant plant;

	private CartType cartType;

	private long cartNumber;

	private Status status;

	private Workstation lastWorkstation;

	public Cart() {
		super();
		fillDefaultValues();
	}

	public Cart(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets every field to null or 0, so calling it on a loaded cart wipes its data; it does not
	 * touch the ID that was passed to the constructor.
	 */
	@Override
	public void fillDefaultValues() {
		plant = null;
		cartType = null;
		cartNumber = 0;
		status = null;
		lastWorkstation = null;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public CartType getCartType() {
		return cartType;
	}

	public void setCartType(CartType cartType) {
		this.cartType = cartType;
	}

	public long getCartNumber() {
		return cartNumber;
	}

	public void setCartNumber(long cartNumber) {
		this.cartNumber = cartNumber;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public Workstation getLastWorkstation() {
		return lastWorkstation;
	}

	public void setLastWorkstation(Workstation lastWorkstation) {
		this.lastWorkstation = lastWorkstation;
	}
}
