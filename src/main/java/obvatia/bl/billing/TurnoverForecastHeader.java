/*
 * Holds one forecast amount as a mutable persistent record keyed by plant, year, month, version
 * and turnover group. The plant and group are object references and the rest are plain numbers.
 * Both constructors call fillDefaultValues after super, so a new header has null references and
 * every number at 0.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;

/**
 * The turnover forecast of a turnover group for a plant (business unit), a year and a month, in
 * one version of the forecast (TURNOVERFORECASTHEADER).
 */
public class TurnoverForecastHeader extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private BusinessUnit plant;

	private int forecastYear;

	private int forecastMonth;

	private int version;

	private TurnoverGroup turnoverGroup;

	private double amount;

	public TurnoverForecastHeader() {
		super();
		fillDefaultValues();
	}

	public TurnoverForecastHeader(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets everything, including the year, month and version, to 0. No setter checks its range,
	 * so a month or version of 0 stays until a caller sets one.
	 */
	@Override
	public void fillDefaultValues() {
		plant = null;
		forecastYear = 0;
		forecastMonth = 0;
		version = 0;
		turnoverGroup = null;
		amount = 0;
	}

	public BusinessUnit getPlant() {
		return plant;
	}

	public void setPlant(BusinessUnit plant) {
		this.plant = plant;
	}

	public int getForecastYear() {
		return forecastYear;
	}

	public void setForecastYear(int forecastYear) {
		this.forecastYear = forecastYear;
	}

	public int getForecastMonth() {
		return forecastMonth;
	}

	public void setForecastMonth(int forecastMonth) {
		this.forecastMonth = forecastMonth;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public TurnoverGroup getTurnoverGroup() {
		return turnoverGroup;
	}

	public void setTurnoverGroup(TurnoverGroup turnoverGroup) {
		this.turnoverGroup = turnoverGroup;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
