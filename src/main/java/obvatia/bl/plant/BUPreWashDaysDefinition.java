/*
 * Holds, for one business unit from a start date on, seven prewash day counts, one per field
 * preWashDay1 to preWashDay7. The counts are stored as bytes without checks. Nothing here chooses
 * between definitions by start date. The no-argument constructor forwards -1 to the ID
 * constructor, so either path starts with a null date and unit and all seven counts at 0.
 */
package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The prewash days of a business unit from a start date on: per day of the week (1 Monday to 7
 * Sunday) the number of days washed in advance.
 */
public class BUPreWashDaysDefinition extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Date startDate;
	private BusinessUnit businessUnit;
	/**
	 * A byte holds -128 to 127, so a count above 127 cannot be stored. Passing an int value to the
	 * setter needs a cast such as (byte) 3, and (byte) 200 would wrap to -56.
	 */
	private byte preWashDay1;
	private byte preWashDay2;
	private byte preWashDay3;
	private byte preWashDay4;
	private byte preWashDay5;
	private byte preWashDay6;
	private byte preWashDay7;

	public BUPreWashDaysDefinition() {
		// Uses ID -1 through the ID constructor, so fillDefaultValues runs once on this path too.
		this(-1L);
	}

	public BUPreWashDaysDefinition(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		startDate = null;
		businessUnit = null;
		preWashDay1 = 0;
		preWashDay2 = 0;
		preWashDay3 = 0;
		preWashDay4 = 0;
		preWashDay5 = 0;
		preWashDay6 = 0;
		preWashDay7 = 0;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public byte getPreWashDay1() {
		return preWashDay1;
	}

	public void setPreWashDay1(byte preWashDay1) {
		this.preWashDay1 = preWashDay1;
	}

	public byte getPreWashDay2() {
		return preWashDay2;
	}

	public void setPreWashDay2(byte preWashDay2) {
		this.preWashDay2 = preWashDay2;
	}

	public byte getPreWashDay3() {
		return preWashDay3;
	}

	public void setPreWashDay3(byte preWashDay3) {
		this.preWashDay3 = preWashDay3;
	}

	public byte getPreWashDay4() {
		return preWashDay4;
	}

	public void setPreWashDay4(byte preWashDay4) {
		this.preWashDay4 = preWashDay4;
	}

	public byte getPreWashDay5() {
		return preWashDay5;
	}

	public void setPreWashDay5(byte preWashDay5) {
		this.preWashDay5 = preWashDay5;
	}

	public byte getPreWashDay6() {
		return preWashDay6;
	}

	public void setPreWashDay6(byte preWashDay6) {
		this.preWashDay6 = preWashDay6;
	}

	public byte getPreWashDay7() {
		return preWashDay7;
	}

	public void setPreWashDay7(byte preWashDay7) {
		this.preWashDay7 = preWashDay7;
	}
}
