package obvatia.bl.scan;

import java.io.Serializable;
import java.sql.Date;

/**
 * A run of the internal value calculation: the date the internal values of the items are
 * calculated for.
 */
public class InternalValueCalculationProcess implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Fixed once the run is constructed; a java.sql.Date, so it holds a day.
	 */
	private final Date calculationDate;

	public InternalValueCalculationProcess(Date calculationDate) {
		this.calculationDate = calculationDate;
	}

	public Date getCalculationDate() {
		return calculationDate;
	}
}
