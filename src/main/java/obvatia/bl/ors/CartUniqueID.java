/*
 * Maps a primary ID code string to a cart and a plant. It holds only the two references and the
 * code, and its constructors reset all three to null through fillDefaultValues.
 */
package obvatia.bl.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/**
 * The ID code (primary ID) of a cart; the record has the ID of its cart.
 */
public class CartUniqueID extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Cart cart;

	private Plant plant;

	/**
	 * The code itself; it stays null until setPrimaryID is called, so a fresh record identifies no
	 * cart.
	 */
	private String primaryID;

	public CartUniqueID() {
		super();
		fillDefaultValues();
	}

	public CartUniqueID(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		cart = null;
		plant = null;
		primaryID = null;
	}

	public Cart getCart() {
		return cart;
	}

	public void setCart(Cart cart) {
		this.cart = cart;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public String getPrimaryID() {
		return primaryID;
	}

	public void setPrimaryID(String primaryID) {
		this.primaryID = primaryID;
	}
}
