package obvatia.dto.pal.request;

import java.io.Serializable;

/**
 * A request of the pallet management app to merge the contents of one carry unit into another.
 */
public class MergeMatCarryUnitRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * From and to are separate fields; nothing here stops both from holding the same ID.
	 */
	private long containerIdFrom;

	private long containerIdTo;

	public long getContainerIdFrom() {
		return containerIdFrom;
	}

	public void setContainerIdFrom(long containerIdFrom) {
		this.containerIdFrom = containerIdFrom;
	}

	public long getContainerIdTo() {
		return containerIdTo;
	}

	public void setContainerIdTo(long containerIdTo) {
		this.containerIdTo = containerIdTo;
	}
}
