/*
 * Names four product states for packing status views, each with a fixed int status from 1 to 4 in
 * declaration order.
 */
package obvatia.rest.entities.packingstatus;

public enum PackingStatusProductsStatus {
	
	PRODUCTS_TO_PACK(1),
	PRODUCTS_FOR_PARKED_NOTES(2),
	PRODUCTS_SHORTED(3),
	PRODUCTS_AVAILABLE_FROM_STACK_CHECK(4);
	
	private int status;
	
	private PackingStatusProductsStatus (int status) {
		this.status = status;
	}
	
	public int getStatus() {
		return this.status;
	}

}
