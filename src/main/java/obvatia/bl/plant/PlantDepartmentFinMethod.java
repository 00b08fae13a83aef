package obvatia.bl.plant;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A finishing method (whose ID it has) that a plant department carries out.
 */
public class PlantDepartmentFinMethod extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private String code;

	public PlantDepartmentFinMethod() {
		super();
		fillDefaultValues();
	}

	public PlantDepartmentFinMethod(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
