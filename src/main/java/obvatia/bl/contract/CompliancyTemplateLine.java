/*
 * A persistent child row that ties one ContractAttribute to a numeric compliancy rule and a
 * restriction flag, and points back to its template by ID.
 */
package obvatia.bl.contract;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A line of a compliancy template: the compliancy rule of one contract attribute and whether only
 * maintenance users may change it.
 */
public class CompliancyTemplateLine extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the parent template's ID rather than a reference to it; fillDefaultValues sets it to
	 * -1 until setCompliancyTemplateID is called.
	 */
	private long compliancyTemplateID;
	private ContractAttribute contractAttribute;
	/**
	 * Stored as a plain int that this class accepts without any range check; a new line starts
	 * with 0.
	 */
	private int compliancyRule;
	private boolean restrictedToMaintUser;

	public CompliancyTemplateLine() {
		super();
		fillDefaultValues();
	}

	public CompliancyTemplateLine(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Both constructors call this after super, so a line built with or without an ID starts with
	 * no attribute, rule 0 and no restriction.
	 */
	@Override
	public void fillDefaultValues() {
		compliancyTemplateID = -1;
		contractAttribute = null;
		compliancyRule = 0;
		restrictedToMaintUser = false;
	}

	public long getCompliancyTemplateID() {
		return compliancyTemplateID;
	}

	public void setCompliancyTemplateID(long compliancyTemplateID) {
		this.compliancyTemplateID = compliancyTemplateID;
	}

	public ContractAttribute getContractAttribute() {
		return contractAttribute;
	}

	public void setContractAttribute(ContractAttribute contractAttribute) {
		this.contractAttribute = contractAttribute;
	}

	public int getCompliancyRule() {
		return compliancyRule;
	}

	public void setCompliancyRule(int compliancyRule) {
		this.compliancyRule = compliancyRule;
	}

	public boolean isRestrictedToMaintUser() {
		return restrictedToMaintUser;
	}

	public void setRestrictedToMaintUser(boolean restrictedToMaintUser) {
		this.restrictedToMaintUser = restrictedToMaintUser;
	}
}
