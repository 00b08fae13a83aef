package obvatia.dto.ws.freedompay;

import java.io.Serializable;

/**
 * What a web service call is logged with: the transaction, the function, the bill-to customer
 * number and the user.
 */
public class LoggingDataDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Transaction ID and bill-to customer number are primitive longs, so an unset one reads as 0.
	 */
	private long transactionID;

	/**
	 * The function and username stay null until set.
	 */
	private String function;

	private long billToCustomerNumber;

	private String username;

	public long getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(long transactionID) {
		this.transactionID = transactionID;
	}

	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public long getBillToCustomerNumber() {
		return billToCustomerNumber;
	}

	public void setBillToCustomerNumber(long billToCustomerNumber) {
		this.billToCustomerNumber = billToCustomerNumber;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
