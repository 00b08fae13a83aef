package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * The phase-out of a product of a customer at a distribution point: the ID is the product per
 * distribution point that is phased out, phaseInPLDP the one that replaces it (row of
 * PHASEOUTCPL).
 */
public class PhaseOutCPL extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The phased-out product per distribution point has no field of its own, because it is the ID.
	 * This is the replacement, null until set.
	 */
	private ProductListPerDistributionPoint phaseInPLDP;

	public PhaseOutCPL() {
		this(-1L);
	}

	public PhaseOutCPL(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		phaseInPLDP = null;
	}

	public ProductListPerDistributionPoint getPhaseInPLDP() {
		return phaseInPLDP;
	}

	public void setPhaseInPLDP(ProductListPerDistributionPoint phaseInPLDP) {
		this.phaseInPLDP = phaseInPLDP;
	}
}
