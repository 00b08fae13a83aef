package obvatia.dto.uhf;

import java.io.Serializable;
import java.sql.Date;

/**
 * The number of items that went into and out of a production process buffer on a day.
 */
public class InfluxOutfluxGraphValueDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Date date;

	private int influx;

	private int outflux;

	/**
	 * The values are fixed at construction. The Date is stored and returned as the same mutable
	 * instance.
	 */
	public InfluxOutfluxGraphValueDTO(Date date, int influx, int outflux) {
		this.date = date;
		this.influx = influx;
		this.outflux = outflux;
	}

	public Date getDate() {
		return date;
	}

	public int getInflux() {
		return influx;
	}

	public int getOutflux() {
		return outflux;
	}
}
