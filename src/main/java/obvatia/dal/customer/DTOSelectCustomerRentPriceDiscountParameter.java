/*
 * Bundles a ProductListPerCustomer with flags, an invoice frequency number and a size billing
 * group id as a plain mutable bean without validation. It does not extend the changes-per-week
 * parameter class, so its like-named fields are separate from that class's.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.ProductListPerCustomer;

public class DTOSelectCustomerRentPriceDiscountParameter {

	/**
	 * The setter stores the given reference, so the bean and the caller share one
	 * ProductListPerCustomer; null until set.
	 */
	private ProductListPerCustomer plpc;
	/**
	 * Defaults to false, as do the other flags.
	 */
	private boolean price;
	private boolean searchPriorTo;
	private int invoiceFrequencyNumber;
	private boolean exactMatchStartDate;
	private long sizeBillingGroupID;

	public ProductListPerCustomer getPlpc() {
		return plpc;
	}

	public void setPlpc(ProductListPerCustomer plpc) {
		this.plpc = plpc;
	}

	public boolean isPrice() {
		return price;
	}

	public void setPrice(boolean price) {
		this.price = price;
	}

	public boolean isSearchPriorTo() {
		return searchPriorTo;
	}

	public void setSearchPriorTo(boolean searchPriorTo) {
		this.searchPriorTo = searchPriorTo;
	}

	public int getInvoiceFrequencyNumber() {
		return invoiceFrequencyNumber;
	}

	public void setInvoiceFrequencyNumber(int invoiceFrequencyNumber) {
		this.invoiceFrequencyNumber = invoiceFrequencyNumber;
	}

	public boolean isExactMatchStartDate() {
		return exactMatchStartDate;
	}

	public void setExactMatchStartDate(boolean exactMatchStartDate) {
		this.exactMatchStartDate = exactMatchStartDate;
	}

	public long getSizeBillingGroupID() {
		return sizeBillingGroupID;
	}

	public void setSizeBillingGroupID(long sizeBillingGroupID) {
		this.sizeBillingGroupID = sizeBillingGroupID;
	}

	


}
