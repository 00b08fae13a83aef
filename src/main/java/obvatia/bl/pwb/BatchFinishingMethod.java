/*
 * Ties a batch to one finishing method and the workstation handling it, with an int status, as a
 * persistent record set by callers. Both constructors reset the fields through fillDefaultValues,
 * so a new record has null references and status 0.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.product.FinishingMethod;

/**
 * A finishing method that the items of a batch go through, with the workstation that works on it
 * and how far it is (status).
 */
public class BatchFinishingMethod extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Batch batch;
	private FinishingMethod finishingMethod;
	private Workstation workstation;
	/**
	 * Any int is accepted; the setter does no range check.
	 */
	private int status;

	public BatchFinishingMethod() {
		super();
		fillDefaultValues();
	}

	public BatchFinishingMethod(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		batch = null;
		finishingMethod = null;
		workstation = null;
		status = 0;
	}

	public Batch getBatch() {
		return batch;
	}

	public void setBatch(Batch batch) {
		this.batch = batch;
	}

	public FinishingMethod getFinishingMethod() {
		return finishingMethod;
	}

	public void setFinishingMethod(FinishingMethod finishingMethod) {
		this.finishingMethod = finishingMethod;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
