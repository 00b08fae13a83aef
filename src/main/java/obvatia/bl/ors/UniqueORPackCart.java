package obvatia.bl.ors;

import obvatia.bl.PersistentObject;

/**
 * The cart an OR pack is loaded on; the record has the ID of the pack (its unique item).
 */
public class UniqueORPackCart extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The record takes the pack's ID, so the pack is found by that ID and the cart is the only
	 * field.
	 */
	private Cart cart;

	public UniqueORPackCart() {
		super();
		fillDefaultValues();
	}

	public UniqueORPackCart(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		cart = null;
	}

	public Cart getCart() {
		return cart;
	}

	public void setCart(Cart cart) {
		this.cart = cart;
	}
}
