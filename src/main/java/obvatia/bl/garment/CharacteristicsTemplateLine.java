package obvatia.bl.garment;

import obvatia.bl.IPOChild;

/**
 * A line of a template of characteristics: the characteristic (the line has its ID and fields)
 * at its place in the sequence of the template.
 */
public class CharacteristicsTemplateLine extends Characteristic implements IPOChild {

	private static final long serialVersionUID = 1L;

	private CharacteristicsTemplate characteristicsTemplate;

	/**
	 * A short, so the sequence can go up to 32767 at most.
	 */
	private short sequenceNumber;

	public CharacteristicsTemplateLine() {
		super();
		fillDefaultValues();
	}

	/**
	 * @param ID the ID of the characteristic
	 */
	public CharacteristicsTemplateLine(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Resets the fields of the characteristic first and then those of the line, so a reset
		// leaves no old characteristic data behind.
		super.fillDefaultValues();
		characteristicsTemplate = null;
		sequenceNumber = 0;
	}

	public CharacteristicsTemplate getCharacteristicsTemplate() {
		return characteristicsTemplate;
	}

	public void setCharacteristicsTemplate(CharacteristicsTemplate characteristicsTemplate) {
		this.characteristicsTemplate = characteristicsTemplate;
	}

	public short getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(short sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
}
