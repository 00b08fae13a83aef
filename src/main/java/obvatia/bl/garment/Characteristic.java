package obvatia.bl.garment;

import obvatia.bl.PersistentObjectDesc;
import obvatia.bl.applicationaccess.Dialogs;

import java.util.ArrayList;

/**
 * A characteristic (flex field): an extra field of a dialog, known by its code, with its data
 * type (1 number, 2 text, 3 date, 5 one of the predefined values), length and decimals, the
 * range and default values, the tool tip, and whether it is active, mandatory and keeps its
 * value for the next entry. It has a description in each language.
 */
public class Characteristic extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	/**
	 * The dialog this characteristic adds a field to.
	 */
	private Dialogs dialog;

	private boolean active;

	private boolean mandatory;

	private boolean keepValue;

	/**
	 * 1 number, 2 text, 3 date, 5 predefined values; the default 0 is none of these.
	 */
	private int datatype;

	private int length;

	private int decimals;

	/**
	 * Boxed so that null can stand for a missing bound; unboxing a null bound throws
	 * NullPointerException.
	 */
	private Double minValue;

	private Double maxValue;

	/**
	 * Each data type has its own default field: a number in defNumberValue, text in
	 * defStringValue, a date as the flag defDateValue.
	 */
	private Double defNumberValue;

	private String defStringValue;

	private boolean defDateValue;

	private String tooltip;

	private ArrayList<CharacteristicPredefValue> characteristicsPredefValues;

	/**
	 * Set when the change comes through the flex-field web service; not stored.
	 */
	private transient boolean comingFromFlexFields;

	public Characteristic() {
		super();
		fillDefaultValues();
	}

	public Characteristic(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		dialog = null;
		active = false;
		mandatory = false;
		keepValue = false;
		datatype = 0;
		length = 0;
		decimals = 0;
		minValue = null;
		maxValue = null;
		defNumberValue = null;
		defStringValue = null;
		defDateValue = false;
		tooltip = null;
		characteristicsPredefValues = null;
		// The transient flag is reset along with the stored fields.
		comingFromFlexFields = false;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Dialogs getDialog() {
		return dialog;
	}

	public void setDialog(Dialogs dialog) {
		this.dialog = dialog;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public boolean isKeepValue() {
		return keepValue;
	}

	public void setKeepValue(boolean keepValue) {
		this.keepValue = keepValue;
	}

	public int getDatatype() {
		return datatype;
	}

	/**
	 * Takes any int; only 1, 2, 3 and 5 are described data types.
	 */
	public void setDatatype(int datatype) {
		this.datatype = datatype;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getDecimals() {
		return decimals;
	}

	public void setDecimals(int decimals) {
		this.decimals = decimals;
	}

	/**
	 * @return the lowest value of a number, or null without a lower bound
	 */
	public Double getMinValue() {
		return minValue;
	}

	public void setMinValue(Double minValue) {
		this.minValue = minValue;
	}

	/**
	 * @return the highest value of a number, or null without an upper bound
	 */
	public Double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(Double maxValue) {
		this.maxValue = maxValue;
	}

	public Double getDefNumberValue() {
		return defNumberValue;
	}

	public void setDefNumberValue(Double defNumberValue) {
		this.defNumberValue = defNumberValue;
	}

	public String getDefStringValue() {
		return defStringValue;
	}

	public void setDefStringValue(String defStringValue) {
		this.defStringValue = defStringValue;
	}

	/**
	 * @return true when a date field is filled with the current date by default
	 */
	public boolean isDefDateValue() {
		return defDateValue;
	}

	public void setDefDateValue(boolean defDateValue) {
		this.defDateValue = defDateValue;
	}

	public String getTooltip() {
		return tooltip;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	/**
	 * @return the predefined values of a characteristic of data type 5, or null when they are not
	 *         loaded
	 */
	public ArrayList<CharacteristicPredefValue> getCharacteristicsPredefValues() {
		return characteristicsPredefValues;
	}

	/**
	 * Stores the list itself, not a copy, so later changes to it show through
	 * getCharacteristicsPredefValues.
	 */
	public void setCharacteristicsPredefValues(ArrayList<CharacteristicPredefValue> characteristicsPredefValues) {
		this.characteristicsPredefValues = characteristicsPredefValues;
	}

	public boolean isComingFromFlexFields() {
		return comingFromFlexFields;
	}

	/**
	 * The flag is transient, so a deserialized characteristic always has it false until it is set
	 * again.
	 */
	public void setComingFromFlexFields(boolean comingFromFlexFields) {
		this.comingFromFlexFields = comingFromFlexFields;
	}
}
