package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/**
 * A delivery frequency allowed for a contract product; selected marks the frequencies chosen on
 * screen, of which the unselected ones are removed when stored.
 */
public class ContractProductDelFreq extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private ContractProduct contractProduct;

	private int deliveryFrequency;

	/**
	 * Only selected frequencies survive a store. A new one starts unselected, so it is removed
	 * unless it is selected.
	 */
	private boolean selected;

	public ContractProductDelFreq() {
		this(-1L);
	}

	public ContractProductDelFreq(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// There is no contract product and the frequency is 0 until they are set.
		contractProduct = null;
		deliveryFrequency = 0;
		selected = false;
	}

	public ContractProduct getContractProduct() {
		return contractProduct;
	}

	public void setContractProduct(ContractProduct contractProduct) {
		this.contractProduct = contractProduct;
	}

	public int getDeliveryFrequency() {
		return deliveryFrequency;
	}

	public void setDeliveryFrequency(int deliveryFrequency) {
		this.deliveryFrequency = deliveryFrequency;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
