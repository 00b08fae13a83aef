package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

/**
 * A unique residential item (row of UNIQUERESIDENTIALITEM): a garment of a client of a residential
 * customer known by its ID code and, optionally, a secondary ID; inactive items are out of use.
 */
public class UniqueResidentialItem extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String idCode;

	/**
	 * Optional; null when the item has none.
	 */
	private String secondaryID;

	private Client client;

	private boolean active;

	public UniqueResidentialItem() {
		this(-1L);
	}

	public UniqueResidentialItem(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		idCode = null;
		secondaryID = null;
		client = null;
		// A new item is active; setActive(false) puts it out of use.
		active = true;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public String getSecondaryID() {
		return secondaryID;
	}

	public void setSecondaryID(String secondaryID) {
		this.secondaryID = secondaryID;
	}

	public Client getClient() {
		return client;
	}

	public void setClient(Client client) {
		this.client = client;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
