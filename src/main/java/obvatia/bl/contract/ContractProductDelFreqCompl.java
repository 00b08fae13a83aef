package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The compliancy rule (999 none) of the delivery frequencies of a contract product (the ID is the
 * contract product's), with the frequencies to be stored with it.
 */
public class ContractProductDelFreqCompl extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private int compliancyRule;

	private Contract contract;

	private List<ContractProductDelFreq> contractProdDelFreqTempList;

	public ContractProductDelFreqCompl() {
		this(-1L);
	}

	public ContractProductDelFreqCompl(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		compliancyRule = 999;
		contract = null;
		// A fresh empty list, so the getter never returns null unless the setter was given null.
		contractProdDelFreqTempList = new ArrayList<>();
	}

	public int getCompliancyRule() {
		return compliancyRule;
	}

	public void setCompliancyRule(int compliancyRule) {
		this.compliancyRule = compliancyRule;
	}

	public Contract getContract() {
		return contract;
	}

	public void setContract(Contract contract) {
		this.contract = contract;
	}

	/**
	 * Returns the list itself, so adding or removing frequencies through it changes what is stored
	 * with this object.
	 */
	public List<ContractProductDelFreq> getContractProdDelFreqTempList() {
		return contractProdDelFreqTempList;
	}

	/**
	 * Keeps the given list, not a copy.
	 */
	public void setContractProdDelFreqTempList(List<ContractProductDelFreq> contractProdDelFreqTempList) {
		this.contractProdDelFreqTempList = contractProdDelFreqTempList;
	}
}
