/*
 * Names three packing status levels, each carrying a fixed int code from 1 to 3.
 */
package obvatia.rest.entities.packingstatus;

public enum PackingStatusLevel {

	DELIVERY_DATE(1),
	ROUTE(2),
	CUSTOMER(3);
	
	private int code;
	
	private PackingStatusLevel(int code) {		
		this.code = code;		
	}
	
	public int getCode() {
		return this.code;
	}
	
}
