package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * The copy of a weighing category that the weighing history refers to (WEIGHINGCATEGORY_LINK).
 */
public class WeighingCategoryLink extends PersistentObject {

	private static final long serialVersionUID = 1L;

	public WeighingCategoryLink() {
		// The link carries no state of its own beyond the ID it is built with.
		this(-1L);
	}

	public WeighingCategoryLink(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// the weighing history refers to the copy by its ID alone
	}
}
