package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/**
 * The quantity control component of a contract (keyed by the contract ID): quantity control per
 * wearer and per consumption point.
 */
public class ContractComponentQtyCtrl extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private boolean wearerQtyControl;
	private boolean cplQtyControl;

	public ContractComponentQtyCtrl() {
		super();
		fillDefaultValues();
	}

	public ContractComponentQtyCtrl(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * A component of the contract with the given ID that has the same quantity control for wearers
	 * and consumption points (the default of a contract without a stored component).
	 */
	public ContractComponentQtyCtrl(long ID, boolean qtyControl) {
		super(ID);
		wearerQtyControl = qtyControl;
		cplQtyControl = qtyControl;
	}

	@Override
	public void fillDefaultValues() {
		wearerQtyControl = false;
		cplQtyControl = false;
	}

	public boolean isWearerQtyControl() {
		return wearerQtyControl;
	}

	public void setWearerQtyControl(boolean wearerQtyControl) {
		this.wearerQtyControl = wearerQtyControl;
	}

	public boolean isCplQtyControl() {
		return cplQtyControl;
	}

	public void setCplQtyControl(boolean cplQtyControl) {
		this.cplQtyControl = cplQtyControl;
	}
}
