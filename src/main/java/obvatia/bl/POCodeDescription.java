package obvatia.bl;

/**
 * The ID, code and description of a record, for the lookups that need no more of it (e.g. the
 * workstation that holds a packing note).
 */
public class POCodeDescription extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	public POCodeDescription() {
		super();
		fillDefaultValues();
	}

	public POCodeDescription(long ID) {
		super(ID);
		fillDefaultValues();
	}

	public POCodeDescription(long ID, String code, String description) {
		// Sets both fields directly, so fillDefaultValues is not needed here.
		super(ID);
		this.code = code;
		this.description = description;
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
