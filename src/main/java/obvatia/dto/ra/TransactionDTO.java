/*
 * Carries one uploaded transaction as a flat serializable bean: identifying IDs, the creating user
 * and time, and a set of general-purpose string, long and date slots. Every field is copied in and
 * out unchanged by its accessors, and the class neither derives values nor checks that the IDs
 * agree with each other.
 */
package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A transaction that the route assistant uploads: its type, route control, stop, customer, wearer inventory, creation and values.
 */
public class TransactionDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long transactionDtoID;

	/**
	 * Boxed, so a transaction with no type set returns null, and unboxing that to int would throw
	 * a NullPointerException.
	 */
	private Integer type;

	private long routeID;

	/**
	 * stopDtoID is a nullable Long while stopID is a primitive long that reads 0 when unset; the
	 * two are kept side by side and nothing here relates them.
	 */
	private Long stopDtoID;

	private long stopID;

	/**
	 * customerID and reasonCodeID are boxed and may be null, whereas wearerID and wearerInvID are
	 * primitives that default to 0.
	 */
	private Long customerID;

	private long wearerID;

	private long wearerInvID;

	private Long reasonCodeID;

	private long creationSystemUserID;

	/**
	 * This class fixes no unit or time zone for the value; it is stored exactly as set.
	 */
	private long creationTimestamp;

	private long longDate1;

	/**
	 * The numbered string, long and date slots carry no fixed meaning in this class; what each one
	 * holds is left to the code that builds or reads the transaction.
	 */
	private String string1;

	private String string2;

	private String string3;

	/**
	 * Boxed, so an unused slot can stay null rather than 0.
	 */
	private Long long1;

	private Long long2;

	private Long long3;

	private Long long4;

	private Long long5;

	public long getTransactionDtoID() {
		return transactionDtoID;
	}

	public void setTransactionDtoID(long transactionDtoID) {
		this.transactionDtoID = transactionDtoID;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public long getRouteID() {
		return routeID;
	}

	public void setRouteID(long routeID) {
		this.routeID = routeID;
	}

	public Long getStopDtoID() {
		return stopDtoID;
	}

	public void setStopDtoID(Long stopDtoID) {
		this.stopDtoID = stopDtoID;
	}

	public long getStopID() {
		return stopID;
	}

	public void setStopID(long stopID) {
		this.stopID = stopID;
	}

	public Long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(Long customerID) {
		this.customerID = customerID;
	}

	public long getWearerID() {
		return wearerID;
	}

	public void setWearerID(long wearerID) {
		this.wearerID = wearerID;
	}

	public long getWearerInvID() {
		return wearerInvID;
	}

	public void setWearerInvID(long wearerInvID) {
		this.wearerInvID = wearerInvID;
	}

	public Long getReasonCodeID() {
		return reasonCodeID;
	}

	public void setReasonCodeID(Long reasonCodeID) {
		this.reasonCodeID = reasonCodeID;
	}

	public long getCreationSystemUserID() {
		return creationSystemUserID;
	}

	public void setCreationSystemUserID(long creationSystemUserID) {
		this.creationSystemUserID = creationSystemUserID;
	}

	public long getCreationTimestamp() {
		return creationTimestamp;
	}

	public void setCreationTimestamp(long creationTimestamp) {
		this.creationTimestamp = creationTimestamp;
	}

	public long getLongDate1() {
		return longDate1;
	}

	public void setLongDate1(long longDate1) {
		this.longDate1 = longDate1;
	}

	public String getString1() {
		return string1;
	}

	public void setString1(String string1) {
		this.string1 = string1;
	}

	public String getString2() {
		return string2;
	}

	public void setString2(String string2) {
		this.string2 = string2;
	}

	public String getString3() {
		return string3;
	}

	public void setString3(String string3) {
		this.string3 = string3;
	}

	public Long getLong1() {
		return long1;
	}

	public void setLong1(Long long1) {
		this.long1 = long1;
	}

	public Long getLong2() {
		return long2;
	}

	public void setLong2(Long long2) {
		this.long2 = long2;
	}

	public Long getLong3() {
		return long3;
	}

	public void setLong3(Long long3) {
		this.long3 = long3;
	}

	public Long getLong4() {
		return long4;
	}

	public void setLong4(Long long4) {
		this.long4 = long4;
	}

	public Long getLong5() {
		return long5;
	}

	public void setLong5(Long long5) {
		this.long5 = long5;
	}
}
