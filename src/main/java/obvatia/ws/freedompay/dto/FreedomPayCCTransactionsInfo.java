package obvatia.ws.freedompay.dto;

import java.util.List;

/**
 * Plain holder for a batch of credit card transactions of one customer. Amounts are doubles, so
 * sums built from them carry binary rounding. The id list is stored and returned by reference,
 * with no copy, and stays null until it is set.
 */
public class FreedomPayCCTransactionsInfo {
	private List<Long> creditCardTransactionIds;
	private double amount;
	private double taxAmount;
	private long customerID;
	/**
	 * Count kept by the caller. Nothing here ties it to the size of the id list.
	 */
	private int approvedTransactions;
	/**
	 * @return the amount
	 */
	public double getAmount() {
		return amount;
	}
	/**
	 * @param amount the amount to set
	 */
	public void setAmount(double amount) {
		this.amount = amount;
	}
	/**
	 * @return the creditCardTransactionIds
	 */
	public List<Long> getCreditCardTransactionIds() {
		return creditCardTransactionIds;
	}
	/**
	 * @param creditCardTransactionIds the creditCardTransactionIds to set
	 */
	public void setCreditCardTransactionIds(List<Long> creditCardTransactionIds) {
		this.creditCardTransactionIds = creditCardTransactionIds;
	}
	/**
	 * @return the taxAmount
	 */
	public double getTaxAmount() {
		return taxAmount;
	}
	/**
	 * @param taxAmount the taxAmount to set
	 */
	public void setTaxAmount(double taxAmount) {
		this.taxAmount = taxAmount;
	}
	/**
	 * @return the customerID
	 */
	public long getCustomerID() {
		return customerID;
	}
	/**
	 * @param customerID the customerID to set
	 */
	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}
	/**
	 * @return the approvedTransactions
	 */
	public int getApprovedTransactions() {
		return approvedTransactions;
	}
	/**
	 * @param approvedTransactions the approvedTransactions to set
	 */
	public void setApprovedTransactions(int approvedTransactions) {
		this.approvedTransactions = approvedTransactions;
	}
}
