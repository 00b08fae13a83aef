package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/**
 * A plant that serves a rental and serialized contract (row of PLANTSPERRSCONTRACT, keyed by the
 * contract, its parent, and the plant).
 */
public class PlantsPerRSContract extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The parent contract is held by ID, -1 until set. The plant is held as an object.
	 */
	private long contractID;
	private Plant plant;

	public PlantsPerRSContract() {
		this(-1L);
	}

	public PlantsPerRSContract(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		contractID = -1;
		plant = null;
	}

	public long getContractID() {
		return contractID;
	}

	public void setContractID(long contractID) {
		this.contractID = contractID;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}
}
