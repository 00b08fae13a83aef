package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/**
 * The image care of a contract product (the ID is the contract product's) with its compliancy rule
 * (999 none).
 */
public class ContractProductImageCare extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private int compliancyRule;

	private int imageCare;

	public ContractProductImageCare() {
		this(-1L);
	}

	public ContractProductImageCare(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// 999 means no compliancy rule, so a new image care starts without one. The image care
		// value itself starts at 0.
		compliancyRule = 999;
		imageCare = 0;
	}

	public int getCompliancyRule() {
		return compliancyRule;
	}

	public void setCompliancyRule(int compliancyRule) {
		this.compliancyRule = compliancyRule;
	}

	public int getImageCare() {
		return imageCare;
	}

	public void setImageCare(int imageCare) {
		this.imageCare = imageCare;
	}
}
