/*
 * Links two sizes: the parent is held only by its ID and the alternative as a full object, and
 * fillDefaultValues, run by both constructors, leaves the ID at -1 and the object null.
 */
package obvatia.bl.product;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A size that may be issued instead of another size (the parent) when that one is not in stock.
 */
public class AlternativeSizeDefinition extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The parent size is a plain long, not a SizeDefinition, so this object holds no reference to
	 * the parent itself.
	 */
	private long sizeDefinitionID;

	private SizeDefinition alternativesizedefinition;

	public AlternativeSizeDefinition() {
		this(-1L);
	}

	public AlternativeSizeDefinition(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		sizeDefinitionID = -1;
		alternativesizedefinition = null;
	}

	public long getSizeDefinitionID() {
		return sizeDefinitionID;
	}

	public void setSizeDefinitionID(long sizeDefinitionID) {
		this.sizeDefinitionID = sizeDefinitionID;
	}

	public SizeDefinition getAlternativesizedefinition() {
		return alternativesizedefinition;
	}

	public void setAlternativesizedefinition(SizeDefinition alternativesizedefinition) {
		this.alternativesizedefinition = alternativesizedefinition;
	}
}
