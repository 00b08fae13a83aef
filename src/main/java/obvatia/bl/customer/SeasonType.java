package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A type of season (for example summer and winter collections): the seasons of a type divide the
 * weeks of the year between them.
 */
public class SeasonType extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * A type holds no list of its seasons. Each Season points to its type instead, and code and
	 * description start null.
	 */
	private String code;
	private String description;

	public SeasonType() {
		this(-1L);
	}

	public SeasonType(long ID) {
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
