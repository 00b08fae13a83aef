package obvatia.dto.uhf;

import java.io.Serializable;

/**
 * The number of items that have been in a production process buffer for a time (in whole hours or
 * days).
 */
public class TimeInBufferGraphDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int timeInBuffer;

	private int numberOfItems;

	/**
	 * Both values are fixed here; there are no setters, so an instance never changes after
	 * construction.
	 */
	public TimeInBufferGraphDTO(int timeInBuffer, int numberOfItems) {
		this.timeInBuffer = timeInBuffer;
		this.numberOfItems = numberOfItems;
	}

	public int getTimeInBuffer() {
		return timeInBuffer;
	}

	public int getNumberOfItems() {
		return numberOfItems;
	}
}
