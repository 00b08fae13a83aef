package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/**
 * A function of the wearers of a customer (such as nurse or cook): its code and description, the
 * credit of garments a wearer of the function may take from a dispenser by default, and the
 * label layouts the code and the name of its wearers are printed with.
 */
public class WearerFunction extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private String code;

	private String description;

	/**
	 * Used for an employment whose own dispense credit is 0. A new function has 0.
	 */
	private int defaultDispenseCredit;

	/**
	 * Both label layouts are null until set.
	 */
	private LabelLayout codeLabelLayout;

	private LabelLayout nameLabelLayout;

	public WearerFunction() {
		this(-1L);
	}

	public WearerFunction(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		code = null;
		description = null;
		defaultDispenseCredit = 0;
		codeLabelLayout = null;
		nameLabelLayout = null;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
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

	public int getDefaultDispenseCredit() {
		return defaultDispenseCredit;
	}

	public void setDefaultDispenseCredit(int defaultDispenseCredit) {
		this.defaultDispenseCredit = defaultDispenseCredit;
	}

	public LabelLayout getCodeLabelLayout() {
		return codeLabelLayout;
	}

	public void setCodeLabelLayout(LabelLayout codeLabelLayout) {
		this.codeLabelLayout = codeLabelLayout;
	}

	public LabelLayout getNameLabelLayout() {
		return nameLabelLayout;
	}

	public void setNameLabelLayout(LabelLayout nameLabelLayout) {
		this.nameLabelLayout = nameLabelLayout;
	}
}
