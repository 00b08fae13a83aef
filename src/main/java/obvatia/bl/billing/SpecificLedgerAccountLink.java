package obvatia.bl.billing;

import obvatia.bl.customer.Country;
import obvatia.bl.customer.MarketSegment;

/**
 * A ledger account that the turnover of a turnover group is booked on for one country and market
 * segment (SPECIFICLEDGERACCOUNTLINK), with its percentage; the ID is the account's.
 */
public class SpecificLedgerAccountLink extends LedgerAcctsPerTurnovergroup {

	private static final long serialVersionUID = 1L;

	private Country country;

	private MarketSegment marketSegment;

	public SpecificLedgerAccountLink() {
		// No fillDefaultValues call here; the override runs only if the superclass constructor
		// calls it, and since these fields have no initializers, such a call is not undone
		// afterwards.
		super();
	}

	public SpecificLedgerAccountLink(long ID) {
		super(ID);
	}

	@Override
	public void fillDefaultValues() {
		// Super first, so the inherited fields are reset too.
		super.fillDefaultValues();
		country = null;
		marketSegment = null;
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public MarketSegment getMarketSegment() {
		return marketSegment;
	}

	public void setMarketSegment(MarketSegment marketSegment) {
		this.marketSegment = marketSegment;
	}
}
