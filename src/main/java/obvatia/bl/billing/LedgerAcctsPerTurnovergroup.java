package obvatia.bl.billing;

import obvatia.bl.IPOChild;

/**
 * A ledger account that a turnover group books its turnover on, with the percentage of the
 * turnover that goes to it (LEDGERACCTSPERTURNOVERGROUP; the ID is the account's).
 */
public class LedgerAcctsPerTurnovergroup extends LedgerAccount implements IPOChild {

	private static final long serialVersionUID = 1L;

	private TurnoverGroup turnOverGroup;

	private double percentage;

	/**
	 * This constructor does not call fillDefaultValues itself, unlike the other classes here. Its
	 * defaults depend on the LedgerAccount constructor.
	 */
	public LedgerAcctsPerTurnovergroup() {
		super();
	}

	public LedgerAcctsPerTurnovergroup(long ID) {
		super(ID);
	}

	@Override
	public void fillDefaultValues() {
		// The superclass is called first, so the inherited account fields are reset along with the
		// turnover group and percentage.
		super.fillDefaultValues();
		turnOverGroup = null;
		percentage = 0;
	}

	public TurnoverGroup getTurnOverGroup() {
		return turnOverGroup;
	}

	public void setTurnOverGroup(TurnoverGroup turnOverGroup) {
		this.turnOverGroup = turnOverGroup;
	}

	public double getPercentage() {
		return percentage;
	}

	public void setPercentage(double percentage) {
		this.percentage = percentage;
	}
}
