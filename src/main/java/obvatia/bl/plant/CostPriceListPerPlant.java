/*
 * Assigns a cost price list to a business unit for one order type and a date range, with a
 * position number among lists whose ranges overlap. fillDefaultValues, which both constructors
 * call, clears or zeroes all six fields; the no-argument constructor uses ID -1. The setters
 * accept any values, so overlapping ranges or equal position numbers are not prevented here.
 */
package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A cost price list that a business unit uses for an order type in a period; the position number
 * orders the lists that apply at once.
 */
public class CostPriceListPerPlant extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private CostPriceList costPriceList;
	private BusinessUnit businessUnit;
	/**
	 * Zero by default, like the order type, so a row that was never filled has position 0 and
	 * order type 0.
	 */
	private int positionNumber;
	private int orderType;
	private Date startDate;
	private Date endDate;

	public CostPriceListPerPlant() {
		this(-1L);
	}

	public CostPriceListPerPlant(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		costPriceList = null;
		businessUnit = null;
		positionNumber = 0;
		orderType = 0;
		startDate = null;
		endDate = null;
	}

	public CostPriceList getCostPriceList() {
		return costPriceList;
	}

	public void setCostPriceList(CostPriceList costPriceList) {
		this.costPriceList = costPriceList;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public int getPositionNumber() {
		return positionNumber;
	}

	public void setPositionNumber(int positionNumber) {
		this.positionNumber = positionNumber;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
