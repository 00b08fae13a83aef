package obvatia.bl.scan;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A business unit in which a rag reason may be used (BUSINESSUNITPERRAGREASON); the ID, code and
 * description are those of the business unit.
 */
public class BusinessUnitPerRagReason extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	public BusinessUnitPerRagReason() {
		super();
		fillDefaultValues();
	}

	/**
	 * Pass the business unit's ID; code and description then describe that unit, not the rag
	 * reason.
	 */
	public BusinessUnitPerRagReason(long ID) {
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
