package obvatia.bl.applicationaccess;

import java.io.Serializable;

/**
 * The value of a flex field with the data type of its characteristic: 1 number (Double), 2 text
 * (String), 3 date (java.util.Date), 5 predefined value (CharacteristicPredefValue).
 */
public class FlexObject implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int DATATYPE_NUMBER = 1;

	public static final int DATATYPE_STRING = 2;

	public static final int DATATYPE_DATE = 3;

	/**
	 * No constant exists here for code 4.
	 */
	public static final int DATATYPE_PREDEFINED = 5;

	/**
	 * Starts at 0, which matches no DATATYPE constant, and setValue never checks that the value's
	 * class fits the datatype.
	 */
	private int datatype;

	private Object value;

	public int getDatatype() {
		return datatype;
	}

	public void setDatatype(int datatype) {
		this.datatype = datatype;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
