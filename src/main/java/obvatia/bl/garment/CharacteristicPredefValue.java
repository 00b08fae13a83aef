package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * One of the values a characteristic of data type 5 may take: a text or a number, in the
 * sequence of the values of the characteristic; one value can be the default.
 */
public class CharacteristicPredefValue extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Characteristic characteristic;

	private int sequenceNumber;

	private String stringValue;

	/**
	 * A Double rather than a double so that a text value can leave it null; unboxing it into a
	 * double throws a NullPointerException for a text value.
	 */
	private Double numberValue;

	/**
	 * A flag on this value alone; this class does not look at the other values of the
	 * characteristic.
	 */
	private boolean defaultValue;

	public CharacteristicPredefValue() {
		super();
		fillDefaultValues();
	}

	public CharacteristicPredefValue(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		characteristic = null;
		sequenceNumber = 0;
		stringValue = null;
		numberValue = null;
		defaultValue = false;
	}

	public Characteristic getCharacteristic() {
		return characteristic;
	}

	public void setCharacteristic(Characteristic characteristic) {
		this.characteristic = characteristic;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public String getStringValue() {
		return stringValue;
	}

	public void setStringValue(String stringValue) {
		this.stringValue = stringValue;
	}

	/**
	 * @return the number, or null for a text value
	 */
	public Double getNumberValue() {
		return numberValue;
	}

	public void setNumberValue(Double numberValue) {
		this.numberValue = numberValue;
	}

	public boolean isDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(boolean defaultValue) {
		this.defaultValue = defaultValue;
	}
}
