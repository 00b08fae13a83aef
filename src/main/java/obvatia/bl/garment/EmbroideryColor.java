/*
 * Stores one embroidery colour of an emblem template line as a persistent child record. Both
 * constructors reset the fields through fillDefaultValues, and the no-argument one uses ID -1.
 */
package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.Color;

/**
 * A colour of the embroidery of an emblem template line; the sequence number orders the colours
 * of the line.
 */
public class EmbroideryColor extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private EmblemTemplateLine emblemTemplateLine;

	/**
	 * Starts at 0; nothing in this class keeps the numbers of one line distinct or in order.
	 */
	private int sequenceNumber;

	private Color color;

	public EmbroideryColor() {
		this(-1L);
	}

	public EmbroideryColor(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		emblemTemplateLine = null;
		sequenceNumber = 0;
		color = null;
	}

	public EmblemTemplateLine getEmblemTemplateLine() {
		return emblemTemplateLine;
	}

	/**
	 * Sets only the back reference; it does not add this colour to the list of the line.
	 */
	public void setEmblemTemplateLine(EmblemTemplateLine emblemTemplateLine) {
		this.emblemTemplateLine = emblemTemplateLine;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}
}
