/*
 * A data record pairing a client, held by ID, with a finishing method object; fillDefaultValues
 * clears both fields on construction.
 */
package obvatia.bl.pwb;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;

/**
 * A finishing method that the items of a client are given.
 */
public class ClientFinishingMethod extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The owning client, held by ID; -1 until setClientID is called.
	 */
	private long clientID;
	/**
	 * Null by default, so a new record names no method until one is set.
	 */
	private FinishingMethod finishingMethod;

	public ClientFinishingMethod() {
		super();
		fillDefaultValues();
	}

	public ClientFinishingMethod(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		clientID = -1;
		finishingMethod = null;
	}

	public long getClientID() {
		return clientID;
	}

	public void setClientID(long clientID) {
		this.clientID = clientID;
	}

	public FinishingMethod getFinishingMethod() {
		return finishingMethod;
	}

	public void setFinishingMethod(FinishingMethod finishingMethod) {
		this.finishingMethod = finishingMethod;
	}
}
