package obvatia.bl.garment;

/**
 * A sorting rule of the sorting of a customer or plant for the sorting of the returns (RS): the
 * same rule as a sorting definition, stored apart from the sorting import definitions.
 */
public class SortingDefinitionRS extends SortingDefinition {

	private static final long serialVersionUID = 1L;

	public SortingDefinitionRS() {
		this(-1L);
	}

	public SortingDefinitionRS(long ID) {
		// Adds no fields, so the superclass constructor's call to fillDefaultValues is the whole
		// setup.
		super(ID);
	}
}
