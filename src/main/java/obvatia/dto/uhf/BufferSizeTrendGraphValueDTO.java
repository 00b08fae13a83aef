package obvatia.dto.uhf;

import java.io.Serializable;
import java.sql.Date;

/**
 * The number of items in a production process buffer at the end of a day.
 */
public class BufferSizeTrendGraphValueDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Date date;

	private int numberOfItems;

	/**
	 * No setters, so the count is fixed at construction. The Date itself is mutable and is
	 * returned as stored.
	 */
	public BufferSizeTrendGraphValueDTO(Date date, int numberOfItems) {
		this.date = date;
		this.numberOfItems = numberOfItems;
	}

	public Date getDate() {
		return date;
	}

	public int getNumberOfItems() {
		return numberOfItems;
	}
}
