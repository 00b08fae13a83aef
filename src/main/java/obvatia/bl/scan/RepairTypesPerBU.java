package obvatia.bl.scan;

import obvatia.bl.IPOChild;

/**
 * A repair type available in a business unit (REPAIRTYPESPERBU); the ID is that of the repair type.
 */
public class RepairTypesPerBU extends RepairType implements IPOChild {

	private static final long serialVersionUID = 1L;

	public RepairTypesPerBU() {
		// Adds no fields. The defaults come from RepairType, whose constructors call
		// fillDefaultValues.
		super();
	}

	public RepairTypesPerBU(long ID) {
		super(ID);
	}
}
