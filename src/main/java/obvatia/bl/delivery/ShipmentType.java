package obvatia.bl.delivery;

import obvatia.bl.PersistentObjectDesc;

/**
 * A way goods are shipped to or by a supplier, by its code, with its descriptions per language
 * (SHIPMENTTYPE, SHIPMENTTYPE_DESC); description holds the one shown to the user.
 */
public class ShipmentType extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	/**
	 * Null on a new type until a code is set.
	 */
	private String code;

	/**
	 * One description only, the one shown to the user, not the set per language.
	 */
	private String description;

	public ShipmentType() {
		this(-1L);
	}

	public ShipmentType(long ID) {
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
