/*
 * Holds a supplier model as a code and a description, both null until set, with plain getters and
 * setters.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * A model of a supplier that its products (aggregated supplier products) belong to.
 */
public class SupplierModel extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	public SupplierModel() {
		// Passes -1L as the ID; fillDefaultValues then clears both fields after super(ID).
		this(-1L);
	}

	public SupplierModel(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
