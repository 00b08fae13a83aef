package obvatia.bl.garment;

import obvatia.bl.PersistentObjectDesc;

/**
 * A unit in which a customer budgets the usage of garments (pieces, points, money...), known by
 * its code, with a description in each language.
 */
public class BudgetUnit extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	public BudgetUnit() {
		super();
		fillDefaultValues();
	}

	public BudgetUnit(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Only the code is reset; this override does not call super.fillDefaultValues().
		code = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
