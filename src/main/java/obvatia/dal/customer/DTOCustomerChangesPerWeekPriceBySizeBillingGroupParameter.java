/*
 * Adds a customer id and two search flags to the base parameters; all default to 0 or false until
 * set.
 */
package obvatia.dal.customer;

public class DTOCustomerChangesPerWeekPriceBySizeBillingGroupParameter extends DTOChangesPerWeekRentPriceBySizeBillingGroupParameter {

	/**
	 * A primitive, so it can never be null.
	 */
	private long customerID;
    private boolean searchAny;
	private boolean searchPriorTo;

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public boolean isSearchPriorTo() {
		return searchPriorTo;
	}

	public void setSearchPriorTo(boolean searchPriorTo) {
		this.searchPriorTo = searchPriorTo;
	}

	public boolean isSearchAny() {
				return searchAny;
		}

		public void setSearchAny(boolean searchAny) {
				this.searchAny = searchAny;
		}

}
