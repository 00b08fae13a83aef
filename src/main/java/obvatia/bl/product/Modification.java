package obvatia.bl.product;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A modification that can be made to a garment, such as a hem or an emblem (row of MODIFICATION),
 * usable until its inactive date.
 */
public class Modification extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;
	private String description;
	/**
	 * A new modification has no inactive date; the field stays null until set.
	 */
	private Date dateInactive;

	public Modification() {
		this(-1L);
	}

	public Modification(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		dateInactive = null;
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

	/**
	 * Returns the stored Date itself, not a copy; java.sql.Date is mutable, so changing the
	 * returned object changes this modification.
	 */
	public Date getDateInactive() {
		return dateInactive;
	}

	public void setDateInactive(Date dateInactive) {
		this.dateInactive = dateInactive;
	}
}
