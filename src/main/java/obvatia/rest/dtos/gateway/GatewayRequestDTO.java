/*
 * Gives each extending request a customerNumber, a primitive long that reads 0 when never set.
 */
package obvatia.rest.dtos.gateway;

import java.io.Serializable;

public class GatewayRequestDTO implements Serializable {
	
	private long customerNumber;

	public long getCustomerNumber() {
		return customerNumber;
	}
	
	public void setCustomerNumber(long customerNumber) {
		this.customerNumber = customerNumber;
	}
}
