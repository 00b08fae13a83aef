/*
 * Holds a color as plain fields with getters and setters and no checks of its own. Every
 * constructor goes through Color(long), whose call to fillDefaultValues clears all flags, sets the
 * country to -1, the two byte fields to 0 and the business unit list to a new empty list. The
 * three-argument constructor then sets the code and adds one description, after the reset, so the
 * reset cannot undo them. Most yes/no settings are booleans, but useForResidentialServices and
 * usedForEmblemDefinition are bytes.
 */
package obvatia.bl.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObjectDesc;

import java.util.ArrayList;

/**
 * A color of garments and emblems: its codes (own, RAL, Pantone), what emblem parts it may be used
 * for, the country and business units it is restricted to, the sort address for repairs and its
 * descriptions per language.
 */
public class Color extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	private String ralCode;

	private String pantoneCode;

	/**
	 * usedForEmblem marks a color for emblems at all, while forBackground, forText and forBorder
	 * mark emblem parts; each has its own setter, so a part flag can be true while usedForEmblem
	 * is false.
	 */
	private boolean usedForEmblem;

	private boolean forBackground;

	private boolean forText;

	private boolean forBorder;

	private boolean embroideryColor;

	/**
	 * Starts at -1 from fillDefaultValues and holds only the country's ID, not a country object.
	 */
	private long countryId;

	/**
	 * Marks the color as limited to the units in allBusinesssUnitsPerColor; the flag and the list
	 * are set separately, and nothing here keeps them in step.
	 */
	private boolean onlyAvailableForBUs;

	/**
	 * A byte, not a boolean, starting at 0, like usedForEmblemDefinition below; the class does not
	 * restrict which byte values either takes.
	 */
	private byte useForResidentialServices;

	private byte usedForEmblemDefinition;

	private boolean usedForEmblemTypeCompany;

	private boolean usedForEmblemTypeName;

	private boolean usedForEmblemTypeOther;

	private boolean usedForEmblemTypeTitle;

	private boolean customColor;

	private String repairAddress;

	private ArrayList<BusinessUnitsPerColor> allBusinesssUnitsPerColor;

	public Color() {
		this(-1L);
	}

	public Color(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * A color with its code and its description in one language.
	 */
	public Color(long ID, String code, DescriptionObject description) {
		// Runs fillDefaultValues before the two lines below, so the code and description set next
		// are not cleared by the reset.
		this(ID);
		this.code = code;
		// Adds only the one description passed; this constructor takes no others.
		addDescription(description);
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		ralCode = null;
		pantoneCode = null;
		usedForEmblem = false;
		forBackground = false;
		forText = false;
		forBorder = false;
		embroideryColor = false;
		countryId = -1;
		onlyAvailableForBUs = false;
		useForResidentialServices = 0;
		usedForEmblemDefinition = 0;
		usedForEmblemTypeCompany = false;
		usedForEmblemTypeName = false;
		usedForEmblemTypeOther = false;
		usedForEmblemTypeTitle = false;
		customColor = false;
		repairAddress = null;
		allBusinesssUnitsPerColor = new ArrayList<>();
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getRalCode() {
		return ralCode;
	}

	public void setRalCode(String ralCode) {
		this.ralCode = ralCode;
	}

	public String getPantoneCode() {
		return pantoneCode;
	}

	public void setPantoneCode(String pantoneCode) {
		this.pantoneCode = pantoneCode;
	}

	public boolean isUsedForEmblem() {
		return usedForEmblem;
	}

	public void setUsedForEmblem(boolean usedForEmblem) {
		this.usedForEmblem = usedForEmblem;
	}

	public boolean isForBackground() {
		return forBackground;
	}

	/**
	 * Several setters here are named setIsX while their getters are isX, so JavaBeans
	 * introspection, which looks for setForBackground, sees these properties as read-only.
	 */
	public void setIsForBackground(boolean forBackground) {
		this.forBackground = forBackground;
	}

	public boolean isForText() {
		return forText;
	}

	public void setIsForText(boolean forText) {
		this.forText = forText;
	}

	public boolean isForBorder() {
		return forBorder;
	}

	public void setIsForBorder(boolean forBorder) {
		this.forBorder = forBorder;
	}

	public boolean isEmbroideryColor() {
		return embroideryColor;
	}

	public void setIsEmbroideryColor(boolean embroideryColor) {
		this.embroideryColor = embroideryColor;
	}

	public long getCountryId() {
		return countryId;
	}

	public void setCountryId(long countryId) {
		this.countryId = countryId;
	}

	public boolean isOnlyAvailableForBUs() {
		return onlyAvailableForBUs;
	}

	public void setIsOnlyAvailableForBUs(boolean onlyAvailableForBUs) {
		this.onlyAvailableForBUs = onlyAvailableForBUs;
	}

	public byte getUseForResidentialServices() {
		return useForResidentialServices;
	}

	public void setUseForResidentialServices(byte useForResidentialServices) {
		this.useForResidentialServices = useForResidentialServices;
	}

	public byte getUsedForEmblemDefinition() {
		return usedForEmblemDefinition;
	}

	public void setUsedForEmblemDefinition(byte usedForEmblemDefinition) {
		this.usedForEmblemDefinition = usedForEmblemDefinition;
	}

	public boolean isUsedForEmblemTypeCompany() {
		return usedForEmblemTypeCompany;
	}

	public void setUsedForEmblemTypeCompany(boolean usedForEmblemTypeCompany) {
		this.usedForEmblemTypeCompany = usedForEmblemTypeCompany;
	}

	public boolean isUsedForEmblemTypeName() {
		return usedForEmblemTypeName;
	}

	public void setUsedForEmblemTypeName(boolean usedForEmblemTypeName) {
		this.usedForEmblemTypeName = usedForEmblemTypeName;
	}

	public boolean isUsedForEmblemTypeOther() {
		return usedForEmblemTypeOther;
	}

	public void setUsedForEmblemTypeOther(boolean usedForEmblemTypeOther) {
		this.usedForEmblemTypeOther = usedForEmblemTypeOther;
	}

	public boolean isUsedForEmblemTypeTitle() {
		return usedForEmblemTypeTitle;
	}

	public void setUsedForEmblemTypeTitle(boolean usedForEmblemTypeTitle) {
		this.usedForEmblemTypeTitle = usedForEmblemTypeTitle;
	}

	public boolean isCustomColor() {
		return customColor;
	}

	public void setCustomColor(boolean customColor) {
		this.customColor = customColor;
	}

	public String getRepairAddress() {
		return repairAddress;
	}

	public void setRepairAddress(String repairAddress) {
		this.repairAddress = repairAddress;
	}

	/**
	 * Returns the held list itself, not a copy, so adding to it changes this color's business
	 * units directly.
	 */
	public ArrayList<BusinessUnitsPerColor> getAllBusinesssUnitsPerColor() {
		return allBusinesssUnitsPerColor;
	}

	public void setAllBusinesssUnitsPerColor(ArrayList<BusinessUnitsPerColor> allBusinesssUnitsPerColor) {
		this.allBusinesssUnitsPerColor = allBusinesssUnitsPerColor;
	}
}
