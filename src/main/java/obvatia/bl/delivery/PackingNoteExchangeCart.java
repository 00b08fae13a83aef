package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

/**
 * The exchange cart a packing note was made for; the record has the ID of its packing note.
 */
public class PackingNoteExchangeCart extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Only the cart is held; the packing note is known by this record's ID.
	 */
	private ExchangeCart exchangeCart;

	public PackingNoteExchangeCart() {
		this(-1L);
	}

	public PackingNoteExchangeCart(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Leaves the record without a cart until one is set.
	 */
	@Override
	public void fillDefaultValues() {
		exchangeCart = null;
	}

	public ExchangeCart getExchangeCart() {
		return exchangeCart;
	}

	public void setExchangeCart(ExchangeCart exchangeCart) {
		this.exchangeCart = exchangeCart;
	}
}
