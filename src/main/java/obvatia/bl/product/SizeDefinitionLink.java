package obvatia.bl.product;

import obvatia.bl.PersistentObjectDesc;

/**
 * The copy of a size definition that history records refer to (SIZEDEFINITION_LINK): its code,
 * legacy code and descriptions as they were, and the size definition itself while it exists.
 */
public class SizeDefinitionLink extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	/**
	 * Null when the size definition no longer exists; the code, legacy code and description below
	 * still hold the values as they were.
	 */
	private SizeDefinition sizeDefinition;

	/**
	 * A field of its own, so a later change to the size definition's code does not change the code
	 * this link keeps.
	 */
	private String code;

	private String legacySizeCode;

	/**
	 * The description in the language of the session it was read in.
	 */
	private String description;

	public SizeDefinitionLink() {
		this(-1L);
	}

	public SizeDefinitionLink(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		sizeDefinition = null;
		code = null;
		legacySizeCode = null;
		description = null;
	}

	public SizeDefinition getSizeDefinition() {
		return sizeDefinition;
	}

	public void setSizeDefinition(SizeDefinition sizeDefinition) {
		this.sizeDefinition = sizeDefinition;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLegacySizeCode() {
		return legacySizeCode;
	}

	public void setLegacySizeCode(String legacySizeCode) {
		this.legacySizeCode = legacySizeCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
