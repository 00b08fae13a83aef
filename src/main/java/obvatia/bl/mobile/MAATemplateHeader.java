package obvatia.bl.mobile;

import obvatia.bl.PersistentObject;

/**
 * A mobile app access template (MAATEMPLATEHEADER): which attributes of the route assistant app a
 * customer or contract gets to see and change; rasaDefault marks the template of customers that
 * have none of their own.
 */
public class MAATemplateHeader extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;
	private String description;
	/**
	 * False by default, so a new template is not the one used for customers without their own.
	 */
	private boolean rasaDefault;

	public MAATemplateHeader() {
		// A new template starts with ID -1.
		this(-1L);
	}

	public MAATemplateHeader(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Defaults: no code, no description, not the default template.
		code = null;
		description = null;
		rasaDefault = false;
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

	public boolean isRasaDefault() {
		return rasaDefault;
	}

	public void setRasaDefault(boolean rasaDefault) {
		this.rasaDefault = rasaDefault;
	}
}
