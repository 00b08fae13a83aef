package obvatia.bl.garment;

import java.io.Serializable;

/**
 * The quantities of a wearer inventory that make up what is still on order for it: what work orders
 * ordered, minus what was returned, what is still to be returned, what is in the inventory and what
 * is still to be added to the inventory.
 */
public class QuantityOrderedDTO implements Serializable {

	/**
	 * There is no constructor, so all five quantities start at 0 and getQuantityStillOrdered
	 * returns 0 until they are set.
	 */
	private static final long serialVersionUID = 1L;

	private int quantityOrdered;

	private int quantityReturned;

	private int quantityToDoReturn;

	private int quantityInventory;

	private int quantityToDoInventory;

	public int getQuantityOrdered() {
		return quantityOrdered;
	}

	public void setQuantityOrdered(int quantityOrdered) {
		this.quantityOrdered = quantityOrdered;
	}

	public int getQuantityReturned() {
		return quantityReturned;
	}

	public void setQuantityReturned(int quantityReturned) {
		this.quantityReturned = quantityReturned;
	}

	public int getQuantityToDoReturn() {
		return quantityToDoReturn;
	}

	public void setQuantityToDoReturn(int quantityToDoReturn) {
		this.quantityToDoReturn = quantityToDoReturn;
	}

	public int getQuantityInventory() {
		return quantityInventory;
	}

	public void setQuantityInventory(int quantityInventory) {
		this.quantityInventory = quantityInventory;
	}

	public int getQuantityToDoInventory() {
		return quantityToDoInventory;
	}

	public void setQuantityToDoInventory(int quantityToDoInventory) {
		this.quantityToDoInventory = quantityToDoInventory;
	}

	/**
	 * ordered - returned - to do returned - inventory - to do inventory.
	 */
	public int getQuantityStillOrdered() {
		// For example, ordered 10, returned 2, to return 1, in inventory 5 and to add 1 gives 10 -
		// 2 - 1 - 5 - 1 = 1. The result is not clamped and goes negative when more was returned or
		// inventoried than ordered.
		return quantityOrdered - quantityReturned - quantityToDoReturn - quantityInventory - quantityToDoInventory;
	}
}
