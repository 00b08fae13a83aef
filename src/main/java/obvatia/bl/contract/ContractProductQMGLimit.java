/*
 * Holds one limit row that ties a contract product to a contract QM group, with the limit type and
 * the limit value as plain ints. The no-argument constructor gives ID -1, and each constructor
 * ends in fillDefaultValues, so a new limit starts with no references and both numbers at 0.
 */
package obvatia.bl.contract;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A limit of a contract product for a QM group of the contract: the limit type and the quantity.
 */
public class ContractProductQMGLimit extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private ContractProduct contractProduct;

	private ContractQM contractQM;

	private int limitType;

	private int limitValue;

	public ContractProductQMGLimit() {
		this(-1L);
	}

	public ContractProductQMGLimit(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Clears both references and zeroes both numbers; calling it again resets a reused instance
	 * the same way.
	 */
	@Override
	public void fillDefaultValues() {
		contractProduct = null;
		contractQM = null;
		limitType = 0;
		limitValue = 0;
	}

	public ContractProduct getContractProduct() {
		return contractProduct;
	}

	public void setContractProduct(ContractProduct contractProduct) {
		this.contractProduct = contractProduct;
	}

	public ContractQM getContractQM() {
		return contractQM;
	}

	public void setContractQM(ContractQM contractQM) {
		this.contractQM = contractQM;
	}

	public int getLimitType() {
		return limitType;
	}

	public void setLimitType(int limitType) {
		this.limitType = limitType;
	}

	public int getLimitValue() {
		return limitValue;
	}

	public void setLimitValue(int limitValue) {
		this.limitValue = limitValue;
	}
}
