package obvatia.bl.delivery;

/**
 * A container used as an exchange cart: it serves one distribution point of a customer (its
 * distribution point here), is filled up to par at the laundry and exchanged at the customer. A
 * replacement type other than 0 tells how a stand-in container replaces it.
 */
public class ExchangeCart extends Container {

	private static final long serialVersionUID = 1L;

	private int replacementType;

	public ExchangeCart() {
		super();
	}

	public ExchangeCart(long ID) {
		super(ID);
	}

	@Override
	public void fillDefaultValues() {
		super.fillDefaultValues();
		replacementType = 0;
	}

	public int getReplacementType() {
		return replacementType;
	}

	public void setReplacementType(int replacementType) {
		this.replacementType = replacementType;
	}
}
