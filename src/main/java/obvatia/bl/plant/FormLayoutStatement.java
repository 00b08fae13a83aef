package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

/**
 * The statement settings of a statement form layout (kept under the ID of the layout): its usage
 * and whether statement handling is charged.
 */
public class FormLayoutStatement extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The layout these settings belong to. The settings share its ID.
	 */
	private FormLayout formLayout;

	/**
	 * An int code whose values are not checked here. It is 0 on a new object.
	 */
	private int usage;

	private boolean chargeStatementHandling;

	public FormLayoutStatement() {
		super();
		fillDefaultValues();
	}

	public FormLayoutStatement(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Also clears the back reference, so a reset object belongs to no layout.
	 */
	@Override
	public void fillDefaultValues() {
		formLayout = null;
		usage = 0;
		chargeStatementHandling = false;
	}

	public FormLayout getFormLayout() {
		return formLayout;
	}

	public void setFormLayout(FormLayout formLayout) {
		this.formLayout = formLayout;
	}

	public int getUsage() {
		return usage;
	}

	public void setUsage(int usage) {
		this.usage = usage;
	}

	public boolean isChargeStatementHandling() {
		return chargeStatementHandling;
	}

	public void setChargeStatementHandling(boolean chargeStatementHandling) {
		this.chargeStatementHandling = chargeStatementHandling;
	}
}
