package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

/**
 * A client whose boxes are reserved in a batch (row of RESERVEBOXESINBATCH); the ID of a loaded
 * reservation is the ID of its batch.
 */
public class ReserveBoxesInBatch extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Batch batch;

	private Client client;

	public ReserveBoxesInBatch() {
		this(-1L);
	}

	public ReserveBoxesInBatch(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		batch = null;
		client = null;
	}

	/**
	 * The batch of the reservation; a reservation read from the database has only the batch's ID
	 * as its own.
	 */
	public Batch getBatch() {
		// Without a set batch, every call returns a new Batch built from this ID, so changes made
		// to the returned object are not kept here.
		return batch != null ? batch : new Batch(getID());
	}

	public void setBatch(Batch batch) {
		this.batch = batch;
	}

	public Client getClient() {
		return client;
	}

	public void setClient(Client client) {
		this.client = client;
	}
}
