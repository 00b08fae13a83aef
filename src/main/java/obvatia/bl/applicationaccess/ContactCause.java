package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObjectDesc;

/**
 * Why a contact was taken (CONTACTCAUSE), with its descriptions per language; a cause may be
 * offered to the customers on the web portal.
 */
public class ContactCause extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	/**
	 * False after the defaults are filled, so a new cause is not offered on the web portal until
	 * it is switched on.
	 */
	private boolean visibleOnWeb;

	/**
	 * The description in the language the cause was read in.
	 */
	private String description;

	public ContactCause() {
		super();
		// Both constructors end here, so code and description start as null.
		fillDefaultValues();
	}

	public ContactCause(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		visibleOnWeb = false;
		description = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isVisibleOnWeb() {
		return visibleOnWeb;
	}

	public void setVisibleOnWeb(boolean visibleOnWeb) {
		this.visibleOnWeb = visibleOnWeb;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
