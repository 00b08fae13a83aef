package obvatia.bl.scan;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObjectDesc;

/**
 * A delivery scheme whose routes an active stock location serves (ACTIVESTOCKLOCATIONDELSCHEME); the
 * ID, code and descriptions are those of the delivery scheme.
 */
public class ActiveStockLocationDelScheme extends PersistentObjectDesc implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The delivery scheme's code; null until set.
	 */
	private String code;

	public ActiveStockLocationDelScheme() {
		super();
		fillDefaultValues();
	}

	public ActiveStockLocationDelScheme(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets only code; this override does not call super.fillDefaultValues.
	 */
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
