package obvatia.bl.billing;

/**
 * A sales tax rate of a state (STATESTAXRATE): its ID is the ID of the state, the tax type tells
 * the rates of one state apart.
 */
public class StatesTaxRate extends TaxRate {

	private static final long serialVersionUID = 1L;

	public StatesTaxRate() {
		super();
	}

	/**
	 * The ID is that of the state whose rate this is, not a number of its own.
	 */
	public StatesTaxRate(long ID) {
		super(ID);
	}
}
