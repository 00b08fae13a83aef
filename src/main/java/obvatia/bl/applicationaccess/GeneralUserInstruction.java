package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObjectDesc;

import java.sql.Date;

/**
 * An instruction shown to the users, known by its code, with its text in each language and the
 * period it applies (DATEACTIVE up to DATEINACTIVE, open when null).
 */
public class GeneralUserInstruction extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	private Date dateActive;

	private Date dateInactive;

	public GeneralUserInstruction() {
		super();
		fillDefaultValues();
	}

	public GeneralUserInstruction(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * GeneralUserInstructionPerCust overrides this, and its override is the one these constructors
	 * run for that class.
	 */
	@Override
	public void fillDefaultValues() {
		// Both dates start null, so a new instruction is open at both ends until its period is
		// set.
		code = null;
		dateActive = null;
		dateInactive = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Date getDateActive() {
		return dateActive;
	}

	public void setDateActive(Date dateActive) {
		this.dateActive = dateActive;
	}

	public Date getDateInactive() {
		return dateInactive;
	}

	public void setDateInactive(Date dateInactive) {
		this.dateInactive = dateInactive;
	}
}
