package obvatia.bl.garment;

import obvatia.bl.PersistentObjectDesc;

/**
 * A stay: where an item or container is in its cycle (in the plant, at the customer, on stock),
 * given by its type and number, with the description the factory gives it and its descriptions per
 * language, whether rags there count in a batch, and its location.
 */
public class Stay extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	/**
	 * The stay type and number together give the stay; both are 0 until set.
	 */
	private short stayType;

	private int stayNr;

	/**
	 * The factory description is kept apart from the descriptions per language that the stay also
	 * has.
	 */
	private String factoryDescription;

	private boolean includedRagInBatch;

	/**
	 * A short code, 0 until set.
	 */
	private short location;

	public Stay() {
		this(-1L);
	}

	public Stay(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		stayType = 0;
		stayNr = 0;
		factoryDescription = null;
		includedRagInBatch = false;
		location = 0;
	}

	public short getStayType() {
		return stayType;
	}

	public void setStayType(short stayType) {
		this.stayType = stayType;
	}

	public int getStayNr() {
		return stayNr;
	}

	public void setStayNr(int stayNr) {
		this.stayNr = stayNr;
	}

	public String getFactoryDescription() {
		return factoryDescription;
	}

	public void setFactoryDescription(String factoryDescription) {
		this.factoryDescription = factoryDescription;
	}

	public boolean isIncludedRagInBatch() {
		return includedRagInBatch;
	}

	public void setIncludedRagInBatch(boolean includedRagInBatch) {
		this.includedRagInBatch = includedRagInBatch;
	}

	public short getLocation() {
		return location;
	}

	public void setLocation(short location) {
		this.location = location;
	}
}
