package obvatia.bl.erp;

import obvatia.bl.PersistentObject;

/**
 * A value of a flex field (characteristic) of an entity as the ERP system hands it over
 * (ERP_I_DIALOGFLEXFIELDS); its delegate turns it into the DialogFlexFields of the entity.
 */
public class ErpIDialogFlexFields extends PersistentObject {

	private static final long serialVersionUID = 1L;

	public ErpIDialogFlexFields() {
		this(-1L);
	}

	public ErpIDialogFlexFields(long ID) {
		// This constructor does not call fillDefaultValues; the override has nothing to reset
		// anyway.
		super(ID);
	}

	/**
	 * The row has no fields of its own besides its transfer ID.
	 */
	@Override
	public void fillDefaultValues() {
	}
}
