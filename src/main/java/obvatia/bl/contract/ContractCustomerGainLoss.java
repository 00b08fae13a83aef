/*
 * Records why and to which competitor a contract customer was gained and lost, with a free remark.
 * The customer link is a numeric ID rather than an object. The constructors run PersistentObject's
 * constructor and then fillDefaultValues, so the ID is -1 and the other fields are null.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.GainLostReason;

/**
 * The reasons and competitors for which a customer of a contract was gained and lost.
 */
public class ContractCustomerGainLoss extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The ID of the contract customer this record belongs to. It is -1 until set.
	 */
	private long contractCustomerID;
	/**
	 * The gain pair and the lost pair are separate fields. Either pair can be filled while the
	 * other stays null, and nothing here ties a reason to its competitor.
	 */
	private GainLostReason gainReason;
	private Competitor gainCompetitor;
	private GainLostReason lostReason;
	private Competitor lostCompetitor;
	/**
	 * Free text, null by default.
	 */
	private String remark;

	public ContractCustomerGainLoss() {
		super();
		fillDefaultValues();
	}

	public ContractCustomerGainLoss(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		contractCustomerID = -1;
		gainReason = null;
		gainCompetitor = null;
		lostReason = null;
		lostCompetitor = null;
		remark = null;
	}

	public long getContractCustomerID() {
		return contractCustomerID;
	}

	public void setContractCustomerID(long contractCustomerID) {
		this.contractCustomerID = contractCustomerID;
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
}
