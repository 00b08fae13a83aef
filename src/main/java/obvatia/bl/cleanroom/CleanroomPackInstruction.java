/*
 * Holds one row of a cleanroom packing instruction category as a child object through IPOChild: a
 * back reference to its category, its sequence number, a code, the instruction text and an
 * optional image. Both constructors reset every field through fillDefaultValues. toString joins
 * the code and the text.
 */
package obvatia.bl.cleanroom;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Image;

/**
 * One packing instruction of a cleanroom packing instruction category: its place in the sequence of
 * the category, a code, the instruction text and an optional image.
 */
public class CleanroomPackInstruction extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Back reference to the owning category. The category keeps its own instruction list, and
	 * setting one side does not update the other.
	 */
	private CleanroomPackInstrCat cleanroomPackInstrCat;

	/**
	 * A short, so sequence numbers range up to 32767; it is 0 until a place is given.
	 */
	private short sequenceNumber;

	private String code;

	private String instruction;

	private Image image;

	public CleanroomPackInstruction() {
		super();
		fillDefaultValues();
	}

	public CleanroomPackInstruction(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		cleanroomPackInstrCat = null;
		sequenceNumber = 0;
		code = null;
		instruction = null;
		// The image is optional and stays null unless it is set.
		image = null;
	}

	public CleanroomPackInstrCat getCleanroomPackInstrCat() {
		return cleanroomPackInstrCat;
	}

	public void setCleanroomPackInstrCat(CleanroomPackInstrCat cleanroomPackInstrCat) {
		this.cleanroomPackInstrCat = cleanroomPackInstrCat;
	}

	public short getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(short sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	@Override
	public String toString() {
		// Built in the same way as the category's text, and a null code prints as null.
		return code + " " + instruction;
	}
}
