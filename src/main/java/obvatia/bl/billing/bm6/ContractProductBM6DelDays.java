package obvatia.bl.billing.bm6;

import obvatia.bl.contract.ContractProduct;

/**
 * The billing method 6 settings of a contract product for a number of deliveries a week
 * (CONTRACTPRODUCTBM6DELDAYS).
 */
public class ContractProductBM6DelDays extends BasicPersistentObjectBM6DelDays {

	private static final long serialVersionUID = 1L;

	private ContractProduct contractProduct;

	public ContractProductBM6DelDays() {
		super();
	}

	@Override
	public void fillDefaultValues() {
		super.fillDefaultValues();
		// The link starts empty; whoever builds the entry sets it to its contract product.
		contractProduct = null;
	}

	public ContractProduct getContractProduct() {
		return contractProduct;
	}

	public void setContractProduct(ContractProduct contractProduct) {
		this.contractProduct = contractProduct;
	}
}
