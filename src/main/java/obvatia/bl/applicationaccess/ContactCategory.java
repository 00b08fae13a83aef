package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObjectDesc;

/**
 * The category of a contact (CONTACTCATEGORY), the origin it is taken from, with its
 * descriptions per language; one category may be the default of new contacts.
 */
public class ContactCategory extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	/**
	 * This is only a flag on this object. Nothing in this class keeps a second category from also
	 * being flagged.
	 */
	private boolean defaultContactCategory;

	/**
	 * The description in the language the category was read in.
	 */
	private String description;

	public ContactCategory() {
		super();
		// Both constructors end here, so a new category has no code and no description, and it is
		// not the default until it is set.
		fillDefaultValues();
	}

	public ContactCategory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		defaultContactCategory = false;
		description = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isDefaultContactCategory() {
		return defaultContactCategory;
	}

	public void setDefaultContactCategory(boolean defaultContactCategory) {
		this.defaultContactCategory = defaultContactCategory;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
