/*
 * Holds one stored condition of a saved selection criteria as a persistent object. The condition
 * consists of the ID of its criteria, a sequence number, the field, an integer relational operator
 * code, the value as text and an integer boolean operator code.
 */
package obvatia.util;

import obvatia.bl.PersistentObject;

/**
 * One stored condition of a saved selection criteria.
 */
public class SelectionCondition extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Every field starts at its Java default of 0 or null, so nothing is filled in here.
	 */
	@Override
	public void fillDefaultValues() {
		// no default values
	}

	/**
	 * The ID of the saved criteria this condition belongs to.
	 */
	private long selectionCriteriaID;

	private int sequenceNumber;

	private String field;

	private int relOperator;

	/**
	 * The value is kept as text.
	 */
	private String value;

	private int boolOperator;

	public long getSelectionCriteriaID() {
		return selectionCriteriaID;
	}

	public void setSelectionCriteriaID(long selectionCriteriaID) {
		this.selectionCriteriaID = selectionCriteriaID;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public int getRelOperator() {
		return relOperator;
	}

	public void setRelOperator(int relOperator) {
		this.relOperator = relOperator;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getBoolOperator() {
		return boolOperator;
	}

	public void setBoolOperator(int boolOperator) {
		this.boolOperator = boolOperator;
	}
}
