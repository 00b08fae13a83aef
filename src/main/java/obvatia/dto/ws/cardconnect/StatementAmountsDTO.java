/*
 * Carries, for one invoice header and number, the statement amount to charge and the finance
 * charge and NSF fee amounts, as plain doubles set one at a time.
 */
package obvatia.dto.ws.cardconnect;

import java.io.Serializable;

/**
 * The open amount of a statement of a customer to charge to his credit card, with the finance
 * charges and NSF fees in it.
 */
public class StatementAmountsDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long invoiceHeaderID;

	private long invoiceNumber;

	/**
	 * A double, so sums of such amounts can pick up binary rounding error (0.1 + 0.2 gives
	 * 0.30000000000000004), and nothing here rounds it.
	 */
	private double payThisAmount;

	/**
	 * Stored apart from payThisAmount, with no check that it fits within that amount.
	 */
	private double financeChargeAmount;

	private double notSufficientFundsAmount;

	public long getInvoiceHeaderID() {
		return invoiceHeaderID;
	}

	public void setInvoiceHeaderID(long invoiceHeaderID) {
		this.invoiceHeaderID = invoiceHeaderID;
	}

	public long getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(long invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public double getPayThisAmount() {
		return payThisAmount;
	}

	public void setPayThisAmount(double payThisAmount) {
		this.payThisAmount = payThisAmount;
	}

	public double getFinanceChargeAmount() {
		return financeChargeAmount;
	}

	public void setFinanceChargeAmount(double financeChargeAmount) {
		this.financeChargeAmount = financeChargeAmount;
	}

	public double getNotSufficientFundsAmount() {
		return notSufficientFundsAmount;
	}

	public void setNotSufficientFundsAmount(double notSufficientFundsAmount) {
		this.notSufficientFundsAmount = notSufficientFundsAmount;
	}
}
