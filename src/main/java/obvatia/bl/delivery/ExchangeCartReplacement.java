/*
 * Pairs an exchange cart with the container standing in for it, plus an int replacement type. Both
 * constructors go through fillDefaultValues, so a new object has no cart, no container and type 0.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

/**
 * A container standing in for an exchange cart; the replacement type tells the kind of replacement (1 a substitute).
 */
public class ExchangeCartReplacement extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private ExchangeCart exchangeCart;

	private Container container;

	/**
	 * Any int is accepted; this type is separate from the replacementType of ExchangeCart, and
	 * nothing here keeps the two in step.
	 */
	private int replacementType;

	public ExchangeCartReplacement() {
		this(-1L);
	}

	public ExchangeCartReplacement(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		exchangeCart = null;
		container = null;
		replacementType = 0;
	}

	public ExchangeCart getExchangeCart() {
		return exchangeCart;
	}

	public void setExchangeCart(ExchangeCart exchangeCart) {
		this.exchangeCart = exchangeCart;
	}

	public Container getContainer() {
		return container;
	}

	public void setContainer(Container container) {
		this.container = container;
	}

	public int getReplacementType() {
		return replacementType;
	}

	public void setReplacementType(int replacementType) {
		this.replacementType = replacementType;
	}
}
