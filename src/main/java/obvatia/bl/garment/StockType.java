package obvatia.bl.garment;

import obvatia.bl.PersistentObjectDesc;

/**
 * A type of stock (for instance new or used goods) that the ledger accounts of the products are
 * kept apart for: its code, the description the factory gives it and its descriptions per
 * language; description is the one in the language of the session where it was read with it.
 */
public class StockType extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	private String factoryDescription;

	/**
	 * Holds the text in the language of the session at read time, so objects read in different
	 * sessions can differ; factoryDescription is the text the factory gives the type.
	 */
	private String description;

	public StockType() {
		this(-1L);
	}

	public StockType(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		factoryDescription = null;
		description = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getFactoryDescription() {
		return factoryDescription;
	}

	public void setFactoryDescription(String factoryDescription) {
		this.factoryDescription = factoryDescription;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
