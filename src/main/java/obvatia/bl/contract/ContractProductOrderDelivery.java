package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/**
 * The ordering and delivery settings of a contract product (the ID is the contract product's):
 * the quantity control (0 none, 2 by the wearer quantities), whether it is sold automatically,
 * whether returns to stock are allowed and the compliancy rule of the logistics (999 none).
 */
public class ContractProductOrderDelivery extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private int quantityControl;

	private boolean automaticSales;

	private int allowReturnToStock;

	private int compliancyRule;

	public ContractProductOrderDelivery() {
		// A new object gets ID -1 and the same defaults as one built with a real ID.
		this(-1L);
	}

	public ContractProductOrderDelivery(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// 0 means no quantity control; 2 controls by the wearer quantities.
		quantityControl = 0;
		automaticSales = false;
		allowReturnToStock = 0;
		// 999 means no compliancy rule, so a new object has no rule rather than rule 0.
		compliancyRule = 999;
	}

	public int getQuantityControl() {
		return quantityControl;
	}

	public void setQuantityControl(int quantityControl) {
		this.quantityControl = quantityControl;
	}

	public boolean isAutomaticSales() {
		return automaticSales;
	}

	public void setAutomaticSales(boolean automaticSales) {
		this.automaticSales = automaticSales;
	}

	public int getAllowReturnToStock() {
		return allowReturnToStock;
	}

	public void setAllowReturnToStock(int allowReturnToStock) {
		this.allowReturnToStock = allowReturnToStock;
	}

	public int getCompliancyRule() {
		return compliancyRule;
	}

	public void setCompliancyRule(int compliancyRule) {
		this.compliancyRule = compliancyRule;
	}
}
