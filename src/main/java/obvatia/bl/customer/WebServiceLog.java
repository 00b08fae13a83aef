/*
 * Carries one web service log entry as plain fields with no checks or logic; every field starts as
 * null, and each getter returns exactly what its setter stored.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

import java.sql.Timestamp;

/**
 * One message a web service received or sent, with the message itself (row of WEBSERVICELOG).
 * A request whose message ID was already answered with return code OK can be answered from here
 * again.
 */
public class WebServiceLog extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Timestamp requestTimestamp;
	private String messageID;
	private String transactionType;
	private String function;
	private String application;
	private String customer;
	private String webUser;
	/**
	 * Unlike the String fields, this is a mutable builder: getData returns this same instance and
	 * setData keeps the caller's instance, so appending through either reference changes the
	 * stored message.
	 */
	private StringBuilder data;
	private String returnCode;
	private String code;
	private String message;

	public WebServiceLog() {
		this(-1L);
	}

	public WebServiceLog(long ID) {
		super(ID);
		// Run by the constructor so that a new entry starts with every field null, including data;
		// callers must call setData before appending to the message.
		fillDefaultValues();
	}

	/**
	 * Calling this on a used entry drops the reference to its data builder instead of clearing it,
	 * so a builder held elsewhere keeps its text.
	 */
	@Override
	public void fillDefaultValues() {
		requestTimestamp = null;
		messageID = null;
		transactionType = null;
		function = null;
		application = null;
		customer = null;
		webUser = null;
		data = null;
		returnCode = null;
		code = null;
		message = null;
	}

	public Timestamp getRequestTimestamp() {
		return requestTimestamp;
	}

	public void setRequestTimestamp(Timestamp requestTimestamp) {
		this.requestTimestamp = requestTimestamp;
	}

	public String getMessageID() {
		return messageID;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public String getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public String getCustomer() {
		return customer;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	public String getWebUser() {
		return webUser;
	}

	public void setWebUser(String webUser) {
		this.webUser = webUser;
	}

	/**
	 * The message (the SOAP envelope or the request and response) as text.
	 */
	public StringBuilder getData() {
		return data;
	}

	public void setData(StringBuilder data) {
		this.data = data;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
