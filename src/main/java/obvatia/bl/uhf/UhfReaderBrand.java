/*
 * Holds a UHF reader brand as a persistent object with a number and a name. Both constructors pass
 * the ID to the base class and then reset the two fields through fillDefaultValues.
 */
package obvatia.bl.uhf;

import obvatia.bl.PersistentObject;

/**
 * A brand of UHF readers (UHFREADERBRAND), known by the number the readers report.
 */
public class UhfReaderBrand extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long brandNumber;
	private String name;

	public UhfReaderBrand() {
		this(-1L);
	}

	public UhfReaderBrand(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Number 0 and no name until the setters fill them.
		brandNumber = 0;
		name = null;
	}

	public long getBrandNumber() {
		return brandNumber;
	}

	public void setBrandNumber(long brandNumber) {
		this.brandNumber = brandNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
