package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/**
 * A template of the emblems (names, logos, badges) put on the garments of a customer, known by its
 * code within the customer; its lines are the emblems. A rent emblem is charged as rent with the
 * garments that carry it.
 */
public class EmblemTemplate extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private String code;

	private String description;

	private boolean rentEmblem;

	public EmblemTemplate() {
		super();
		fillDefaultValues();
	}

	public EmblemTemplate(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		code = null;
		description = null;
		rentEmblem = false;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isRentEmblem() {
		return rentEmblem;
	}

	public void setRentEmblem(boolean rentEmblem) {
		this.rentEmblem = rentEmblem;
	}

	/**
	 * Emblem templates are kept in hash tables per template (invoice lines of rent emblems): two
	 * objects of the same stored template are equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// An object with no stored ID (0 or less) equals only itself, so unsaved templates never
		// merge in a hash table. Subclass objects with the same ID are equal too.
		if (!(other instanceof EmblemTemplate) || getID() <= 0) {
			return false;
		}
		return getID() == ((EmblemTemplate) other).getID();
	}

	@Override
	public int hashCode() {
		// Must match equals: stored templates hash by ID (ID 42 gives 42) and unsaved ones by
		// identity. Put a template in a hash table only after its ID is set, or its hash changes
		// while it is there.
		return getID() > 0 ? Long.hashCode(getID()) : System.identityHashCode(this);
	}
}
