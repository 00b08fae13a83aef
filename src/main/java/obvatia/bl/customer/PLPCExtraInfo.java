package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * Extra information of a product of a customer (PLPC), one row per product (row of
 * PLPCEXTRAINFO; the ID is that of the product of the customer): the bulk packing type used for
 * it instead of the general one, {@link #NO_SPECIFIC_BULK_PACKING_TYPE} for none.
 */
public class PLPCExtraInfo extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * No bulk packing type of its own.
	 */
	public static final int NO_SPECIFIC_BULK_PACKING_TYPE = 0;

	private int specificBulkPackingType;

	public PLPCExtraInfo() {
		this(-1L);
	}

	public PLPCExtraInfo(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// 0 stands for none, so no real bulk packing type can use 0 without reading as "none".
		specificBulkPackingType = NO_SPECIFIC_BULK_PACKING_TYPE;
	}

	public int getSpecificBulkPackingType() {
		return specificBulkPackingType;
	}

	public void setSpecificBulkPackingType(int specificBulkPackingType) {
		this.specificBulkPackingType = specificBulkPackingType;
	}

	@Override
	public String toString() {
		// Uses getID because the ID is that of the product of the customer.
		return "extra info of PLPC " + getID();
	}
}
