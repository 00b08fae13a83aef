package obvatia.bl.cleanroom;

import obvatia.bl.IPOChild;

/**
 * A cleanroom packing instruction category linked to a product of a customer's product list; its
 * ID is the ID of the category.
 */
public class PLPCCleanroomPackInstrCat extends CleanroomPackInstrCat implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds no fields; the class only marks a category as the child of a product list entry.
	 */
	public PLPCCleanroomPackInstrCat() {
		super();
	}

	public PLPCCleanroomPackInstrCat(long ID) {
		super(ID);
	}
}
