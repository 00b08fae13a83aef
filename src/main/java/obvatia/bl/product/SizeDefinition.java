package obvatia.bl.product;

import obvatia.bl.PersistentObjectDesc;
import obvatia.bl.customer.Language;

import java.util.ArrayList;

/**
 * A size that products are made and delivered in (for instance 52 or XL; the size "*" stands for
 * any size): its code, legacy code, length and width, the size type and billing group it belongs
 * to, its alternatives and its descriptions per language; description is the one in the language
 * of the session it was read in. Two sizes are equal when their IDs are.
 */
public class SizeDefinition extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	/**
	 * The code of the size that stands for any size (the size star).
	 */
	public static final String SIZE_STAR_CODE = "*";

	private String code;

	/**
	 * The text of one language only; getStringDescription falls back to it when no description for
	 * the asked language is found.
	 */
	private String description;

	private String legacySizeCode;

	private double length;

	private double width;

	private boolean usedForEmblem;

	/**
	 * True for a size whose length is finished to measure.
	 */
	private boolean unfinishedLength;

	/**
	 * The size that garments of this size are made from before their length is finished.
	 */
	private SizeDefinition unfinishedSizeDefinition;

	private SizeType sizeType;

	private SizeBillingGroup sizeBillingGroup;

	private SizeGroupingCode sizeGroupingCode;

	/**
	 * Null, not an empty list, until the alternatives are set, so callers must check for null
	 * before iterating.
	 */
	private ArrayList<AlternativeSizeDefinition> allAlternativeSizeDef;

	public SizeDefinition() {
		this(-1L);
	}

	public SizeDefinition(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		legacySizeCode = null;
		length = 0;
		width = 0;
		usedForEmblem = false;
		unfinishedLength = false;
		unfinishedSizeDefinition = null;
		sizeType = null;
		sizeBillingGroup = null;
		sizeGroupingCode = null;
		allAlternativeSizeDef = null;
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

	public String getLegacySizeCode() {
		return legacySizeCode;
	}

	public void setLegacySizeCode(String legacySizeCode) {
		this.legacySizeCode = legacySizeCode;
	}

	public double getLength() {
		return length;
	}

	public void setLength(double length) {
		this.length = length;
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public boolean isUsedForEmblem() {
		return usedForEmblem;
	}

	public void setUsedForEmblem(boolean usedForEmblem) {
		this.usedForEmblem = usedForEmblem;
	}

	public boolean isUnfinishedLength() {
		return unfinishedLength;
	}

	public void setUnfinishedLength(boolean unfinishedLength) {
		this.unfinishedLength = unfinishedLength;
	}

	public SizeDefinition getUnfinishedSizeDefinition() {
		return unfinishedSizeDefinition;
	}

	public void setUnfinishedSizeDefinition(SizeDefinition unfinishedSizeDefinition) {
		this.unfinishedSizeDefinition = unfinishedSizeDefinition;
	}

	public SizeType getSizeType() {
		return sizeType;
	}

	public void setSizeType(SizeType sizeType) {
		this.sizeType = sizeType;
	}

	public SizeBillingGroup getSizeBillingGroup() {
		return sizeBillingGroup;
	}

	public void setSizeBillingGroup(SizeBillingGroup sizeBillingGroup) {
		this.sizeBillingGroup = sizeBillingGroup;
	}

	public SizeGroupingCode getSizeGroupingCode() {
		return sizeGroupingCode;
	}

	public void setSizeGroupingCode(SizeGroupingCode sizeGroupingCode) {
		this.sizeGroupingCode = sizeGroupingCode;
	}

	public ArrayList<AlternativeSizeDefinition> getAllAlternativeSizeDef() {
		return allAlternativeSizeDef;
	}

	public void setAllAlternativeSizeDef(ArrayList<AlternativeSizeDefinition> allAlternativeSizeDef) {
		this.allAlternativeSizeDef = allAlternativeSizeDef;
	}

	/**
	 * The description in the language, else the one read with the object.
	 */
	public String getStringDescription(Language language) {
		// With no description for the language, this returns the description read with the object,
		// which can itself be null.
		return getDescription(language) != null ? getDescription(language).getDescription() : description;
	}

	/**
	 * Equality rests on the ID alone, so two new sizes that both still hold ID -1 are equal to
	 * each other, whatever their codes.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		return other instanceof SizeDefinition && getID() == ((SizeDefinition) other).getID();
	}

	/**
	 * Built from the same ID that equals compares, so equal sizes always give the same hash code
	 * in hash sets and maps.
	 */
	@Override
	public int hashCode() {
		return Long.hashCode(getID());
	}
}
