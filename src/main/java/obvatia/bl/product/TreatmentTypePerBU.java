/*
 * Holds one business unit's use of a treatment type as a plain persistent record: the two
 * references, a sequence number and a default-registration flag, all set through setters after
 * construction. Both constructors end in fillDefaultValues, so a new instance starts with null
 * references, sequence 0 and the flag off until a caller fills it.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;

/**
 * A treatment type that a business unit does, in the sequence it is done in, and whether it is
 * registered by default.
 */
public class TreatmentTypePerBU extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private BusinessUnit businessUnit;

	private TreatmentType treatmentType;

	/**
	 * Stored as a short, so callers holding an int must cast, and values above 32767 do not fit.
	 */
	private short sequenceNumber;

	private boolean registerByDefault;

	public TreatmentTypePerBU() {
		this(-1L);
	}

	public TreatmentTypePerBU(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		businessUnit = null;
		treatmentType = null;
		sequenceNumber = 0;
		registerByDefault = false;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public TreatmentType getTreatmentType() {
		return treatmentType;
	}

	public void setTreatmentType(TreatmentType treatmentType) {
		this.treatmentType = treatmentType;
	}

	public short getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(short sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public boolean isRegisterByDefault() {
		return registerByDefault;
	}

	public void setRegisterByDefault(boolean registerByDefault) {
		this.registerByDefault = registerByDefault;
	}
}
