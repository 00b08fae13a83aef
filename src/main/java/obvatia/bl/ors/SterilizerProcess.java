/*
 * Holds one process of a sterilizer together with its own copy of treatment settings. These are a
 * code, color, sort code, type number, sterilization time, temperature and cool-down time, the
 * register-by-default, active and resterilization flags, and a characteristics template. It
 * extends PersistentObjectDesc and implements IPOChild, and it keeps a reference to its
 * sterilizer. All values are plain fields with no validation. Both constructors reset them to
 * null, 0 or false through fillDefaultValues.
 */
package obvatia.bl.ors;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObjectDesc;
import obvatia.bl.garment.CharacteristicsTemplate;

/**
 * A treatment type that a sterilizer runs; the record has the ID of the treatment type, whose settings
 * it shows.
 */
public class SterilizerProcess extends PersistentObjectDesc implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Sterilizer sterilizer;

	private String code;

	private boolean registerByDefault;

	private boolean active;

	private String color;

	/**
	 * Left as a raw int. The class defines no constants for it, so its values are interpreted only
	 * by the code that reads it.
	 */
	private int treatmenttypetype;

	private String sortcode;

	/**
	 * A plain int with no unit given in the code. Like cooldowntime and the double
	 * sterilizationtemperature, it is 0 after fillDefaultValues.
	 */
	private int sterilizationtime;

	private double sterilizationtemperature;

	private int cooldowntime;

	private boolean allowresterilization;

	/**
	 * May stay null. fillDefaultValues sets it to null, and nothing in the class requires a
	 * template.
	 */
	private CharacteristicsTemplate characteristicsTemplate;

	public SterilizerProcess() {
		super();
		fillDefaultValues();
	}

	public SterilizerProcess(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		sterilizer = null;
		code = null;
		registerByDefault = false;
		active = false;
		color = null;
		treatmenttypetype = 0;
		sortcode = null;
		sterilizationtime = 0;
		// The int literal 0 is widened to 0.0 for this double field.
		sterilizationtemperature = 0;
		cooldowntime = 0;
		allowresterilization = false;
		characteristicsTemplate = null;
	}

	public Sterilizer getSterilizer() {
		return sterilizer;
	}

	public void setSterilizer(Sterilizer sterilizer) {
		this.sterilizer = sterilizer;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isRegisterByDefault() {
		return registerByDefault;
	}

	public void setRegisterByDefault(boolean registerByDefault) {
		this.registerByDefault = registerByDefault;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getTreatmenttypetype() {
		return treatmenttypetype;
	}

	public void setTreatmenttypetype(int treatmenttypetype) {
		this.treatmenttypetype = treatmenttypetype;
	}

	public String getSortcode() {
		return sortcode;
	}

	public void setSortcode(String sortcode) {
		this.sortcode = sortcode;
	}

	public int getSterilizationtime() {
		return sterilizationtime;
	}

	public void setSterilizationtime(int sterilizationtime) {
		this.sterilizationtime = sterilizationtime;
	}

	public double getSterilizationtemperature() {
		return sterilizationtemperature;
	}

	public void setSterilizationtemperature(double sterilizationtemperature) {
		this.sterilizationtemperature = sterilizationtemperature;
	}

	public int getCooldowntime() {
		return cooldowntime;
	}

	public void setCooldowntime(int cooldowntime) {
		this.cooldowntime = cooldowntime;
	}

	public boolean isAllowresterilization() {
		return allowresterilization;
	}

	public void setAllowresterilization(boolean allowresterilization) {
		this.allowresterilization = allowresterilization;
	}

	public CharacteristicsTemplate getCharacteristicsTemplate() {
		return characteristicsTemplate;
	}

	public void setCharacteristicsTemplate(CharacteristicsTemplate characteristicsTemplate) {
		this.characteristicsTemplate = characteristicsTemplate;
	}
}
