package obvatia.bl.billing.bm6;

import java.util.ArrayList;
import java.util.List;

/**
 * The billing method 6 settings of a product (PRODUCTBM6; the ID is the product's), with its
 * factors per number of deliveries a week.
 */
public class ProductBM6 extends BasicPersistentObjectBM6 {

	private static final long serialVersionUID = 1L;

	private List<ProductBM6DelDays> delDaysPerWeek;

	public ProductBM6() {
		super();
	}

	public ProductBM6(long ID) {
		super(ID);
	}

	@Override
	public void fillDefaultValues() {
		super.fillDefaultValues();
		// Each object gets its own empty list, so the getter is not null unless it is set to null.
		delDaysPerWeek = new ArrayList<>();
	}

	public List<ProductBM6DelDays> getDelDaysPerWeek() {
		return delDaysPerWeek;
	}

	public void setDelDaysPerWeek(List<ProductBM6DelDays> delDaysPerWeek) {
		this.delDaysPerWeek = delDaysPerWeek;
	}
}
