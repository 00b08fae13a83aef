package obvatia.bl.product;

import obvatia.bl.PersistentObjectDesc;

/**
 * A unit that weights and quantities are registered in (kilogram, piece ...), with the number of
 * decimals its values are shown with and its descriptions per language.
 */
public class RegistrationUnit extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	/**
	 * The number of decimals values in this unit are shown with; it starts at 0, so a unit whose
	 * decimals were never set shows whole numbers.
	 */
	private int decimals;

	public RegistrationUnit() {
		this(-1L);
	}

	public RegistrationUnit(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		decimals = 0;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getDecimals() {
		return decimals;
	}

	public void setDecimals(int decimals) {
		this.decimals = decimals;
	}
}
