package obvatia.util;

import obvatia.bl.scan.UniqueItemFlag;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

/**
 * Orders the flags of an item as a dialog shows them: by the position of the same flag (same ID)
 * in the dialog's list of flags. Flags the dialog does not show come last, in their own order.
 */
public class MyFlagComparator implements Comparator<UniqueItemFlag>, Serializable {

	private static final long serialVersionUID = 1L;

	private final List<UniqueItemFlag> flagsInDialogOrder;

	public MyFlagComparator(List<UniqueItemFlag> flagsInDialogOrder) {
		this.flagsInDialogOrder = flagsInDialogOrder;
	}

	@Override
	public int compare(UniqueItemFlag flag1, UniqueItemFlag flag2) {
		// Integer.compare, not subtraction, because flags not shown get Integer.MAX_VALUE and a
		// difference would overflow.
		return Integer.compare(position(flag1), position(flag2));
	}

	private int position(UniqueItemFlag flag) {
		if (flag != null && flagsInDialogOrder != null) {
			for (int i = 0; i < flagsInDialogOrder.size(); i++) {
				UniqueItemFlag shown = flagsInDialogOrder.get(i);
				// Flags are matched by getID rather than by object, so another instance of a shown
				// flag still finds its place. Null entries are skipped.
				if (shown != null && shown.getID() == flag.getID()) {
					return i;
				}
			}
		}
		// Null flags and flags not in the list all tie here, so a stable sort keeps their order.
		return Integer.MAX_VALUE;
	}
}
