/*
 * Describes one invoice correction type of a plant by code, description and sequence number, and
 * implements IPOChild. Both constructors reset all four fields through fillDefaultValues, so
 * plant, code and description start null and the sequence at 0.
 */
package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/**
 * A type of correction of an invoice that a plant offers, shown in the sequence the users gave
 * them.
 */
public class InvoiceCorrectionType extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Plant plant;

	private String code;

	private String description;

	/**
	 * Only stored here; this class does no ordering, so two types may hold the same sequence
	 * number.
	 */
	private int sequence;

	public InvoiceCorrectionType() {
		super();
		fillDefaultValues();
	}

	public InvoiceCorrectionType(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		code = null;
		description = null;
		sequence = 0;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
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

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
}
