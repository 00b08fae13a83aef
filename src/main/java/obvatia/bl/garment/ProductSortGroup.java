package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * A group that products are sorted into on purchase orders and pick lists, by its code.
 */
public class ProductSortGroup extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Groups are sorted by this code on purchase orders and pick lists. It is null until set, like
	 * the description.
	 */
	private String code;

	private String description;

	public ProductSortGroup() {
		this(-1L);
	}

	public ProductSortGroup(long ID) {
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
