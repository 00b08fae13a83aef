/*
 * Carries the miscellaneous settings of one contract product as fields with getters and setters
 * and no logic of their own. These are texts, two long numbers, two sales employee references with
 * one commission flag, a purchase order and one of its lines, a gain and a lost reason each with a
 * competitor, a remark, a compliancy rule and two flags. Both constructors run fillDefaultValues,
 * which sets texts and references to null, the two numbers to -999, the rule to 999 and the flags
 * to false.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.GainLostReason;
import obvatia.bl.plant.Employee;

/**
 * The miscellaneous settings of a contract product (the ID is the contract product's): custom code
 * and description, EAN and NAN numbers (-999 none), the sales employees and commission, the contract
 * purchase order (line) it is invoiced on, the reasons and competitors of its gain and loss, whether
 * it is brandless and the compliancy rule (999 none). Whether it is in a brand is read with it.
 */
public class ContractProductMiscellaneous extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Both custom texts start null, not empty, so readers must test for null before use.
	 */
	private String customCode;

	private String customDescription;

	/**
	 * Held as a long, so a code printed with leading zeros loses them here and must be padded
	 * again when shown.
	 */
	private long eanNumber;

	private long nanNumber;

	/**
	 * The two sales employees are separate references that share the single commissionPayable flag
	 * below.
	 */
	private Employee salesEmployee;

	private boolean commissionPayable;

	private Employee salesEmployee2;

	/**
	 * The order and its line are set independently, and nothing here ties the line to the order. A
	 * caller that changes one must keep the other consistent.
	 */
	private ContractPurchaseOrder contractPurchaseOrder;

	private ContractPurchaseOrderLine contractPurchaseOrderLine;

	/**
	 * Gain and loss use the same reason type, and each has its own competitor; all four start null
	 * and stay so until set.
	 */
	private GainLostReason gainReason;

	private Competitor gainCompetitor;

	private GainLostReason lostReason;

	private Competitor lostCompetitor;

	private String remark;

	private int compliancyRule;

	/**
	 * Two independent flags: setting brandless does not clear productInABrand, and the class does
	 * not check that they agree.
	 */
	private boolean brandless;

	private boolean productInABrand;

	public ContractProductMiscellaneous() {
		// Delegates with the ID -1, so both constructors share the path into fillDefaultValues.
		this(-1L);
	}

	public ContractProductMiscellaneous(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customCode = null;
		customDescription = null;
		eanNumber = -999;
		nanNumber = -999;
		salesEmployee = null;
		commissionPayable = false;
		salesEmployee2 = null;
		contractPurchaseOrder = null;
		contractPurchaseOrderLine = null;
		gainReason = null;
		gainCompetitor = null;
		lostReason = null;
		lostCompetitor = null;
		remark = null;
		compliancyRule = 999;
		brandless = false;
		productInABrand = false;
	}

	public String getCustomCode() {
		return customCode;
	}

	public void setCustomCode(String customCode) {
		this.customCode = customCode;
	}

	public String getCustomDescription() {
		return customDescription;
	}

	public void setCustomDescription(String customDescription) {
		this.customDescription = customDescription;
	}

	public long getEanNumber() {
		return eanNumber;
	}

	public void setEanNumber(long eanNumber) {
		this.eanNumber = eanNumber;
	}

	public long getNanNumber() {
		return nanNumber;
	}

	public void setNanNumber(long nanNumber) {
		this.nanNumber = nanNumber;
	}

	public Employee getSalesEmployee() {
		return salesEmployee;
	}

	public void setSalesEmployee(Employee salesEmployee) {
		this.salesEmployee = salesEmployee;
	}

	public boolean isCommissionPayable() {
		return commissionPayable;
	}

	public void setCommissionPayable(boolean commissionPayable) {
		this.commissionPayable = commissionPayable;
	}

	public Employee getSalesEmployee2() {
		return salesEmployee2;
	}

	public void setSalesEmployee2(Employee salesEmployee2) {
		this.salesEmployee2 = salesEmployee2;
	}

	public ContractPurchaseOrder getContractPurchaseOrder() {
		return contractPurchaseOrder;
	}

	public void setContractPurchaseOrder(ContractPurchaseOrder contractPurchaseOrder) {
		this.contractPurchaseOrder = contractPurchaseOrder;
	}

	public ContractPurchaseOrderLine getContractPurchaseOrderLine() {
		return contractPurchaseOrderLine;
	}

	public void setContractPurchaseOrderLine(ContractPurchaseOrderLine contractPurchaseOrderLine) {
		this.contractPurchaseOrderLine = contractPurchaseOrderLine;
	}

	public GainLostReason getGainReason() {
		return gainReason;
	}

	public void setGainReason(GainLostReason gainReason) {
		this.gainReason = gainReason;
	}

	public Competitor getGainCompetitor() {
		return gainCompetitor;
	}

	public void setGainCompetitor(Competitor gainCompetitor) {
		this.gainCompetitor = gainCompetitor;
	}

	public GainLostReason getLostReason() {
		return lostReason;
	}

	public void setLostReason(GainLostReason lostReason) {
		this.lostReason = lostReason;
	}

	public Competitor getLostCompetitor() {
		return lostCompetitor;
	}

	public void setLostCompetitor(Competitor lostCompetitor) {
		this.lostCompetitor = lostCompetitor;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getCompliancyRule() {
		return compliancyRule;
	}

	public void setCompliancyRule(int compliancyRule) {
		this.compliancyRule = compliancyRule;
	}

	public boolean isBrandless() {
		return brandless;
	}

	public void setBrandless(boolean brandless) {
		this.brandless = brandless;
	}

	public boolean isProductInABrand() {
		return productInABrand;
	}

	public void setProductInABrand(boolean productInABrand) {
		this.productInABrand = productInABrand;
	}
}
