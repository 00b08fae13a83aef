/*
 * A persistent dated price row of one plant that implements IPOPrice, so code that works on prices
 * through that interface can set its start date and read or set its price. Both constructors run
 * fillDefaultValues, leaving no plant, no start date and a price of 0.
 */
package obvatia.bl.plant;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.IPOPrice;

import java.sql.Date;

/**
 * The price a plant charges for handling a statement, from a start date on.
 */
public class PlantStmtHandlingPrice extends PersistentObject implements IPOChild, IPOPrice {

	private static final long serialVersionUID = 1L;

	private Plant plant;

	private Date startDate;

	private double price;

	public PlantStmtHandlingPrice() {
		super();
		fillDefaultValues();
	}

	public PlantStmtHandlingPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		startDate = null;
		price = 0;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public Date getStartDate() {
		return startDate;
	}

	@Override
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	@Override
	public double getPrice() {
		return price;
	}

	@Override
	public void setPrice(double price) {
		this.price = price;
	}
}
