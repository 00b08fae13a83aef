package obvatia.bl.billing.bm6;

import java.util.ArrayList;
import java.util.List;

/**
 * The billing method 6 settings of a product group (PRODUCTGROUPBM6; the ID is the product
 * group's): whether the product group is billed by billing method 6, its factors and its
 * factors per number of deliveries a week.
 */
public class ProductGroupBM6 extends BasicPersistentObjectBM6 {

	private static final long serialVersionUID = 1L;

	private boolean selectedBM6;

	private List<ProductGroupBM6DelDays> delDaysPerWeek;

	public ProductGroupBM6() {
		super();
	}

	public ProductGroupBM6(long ID) {
		super(ID);
	}

	@Override
	public void fillDefaultValues() {
		super.fillDefaultValues();
		// A new product group setting is not billed by billing method 6 until it is selected.
		selectedBM6 = false;
		// Each object gets its own empty list of factors per number of deliveries.
		delDaysPerWeek = new ArrayList<>();
	}

	public boolean isSelectedBM6() {
		return selectedBM6;
	}

	public void setSelectedBM6(boolean selectedBM6) {
		this.selectedBM6 = selectedBM6;
	}

	public List<ProductGroupBM6DelDays> getDelDaysPerWeek() {
		return delDaysPerWeek;
	}

	public void setDelDaysPerWeek(List<ProductGroupBM6DelDays> delDaysPerWeek) {
		this.delDaysPerWeek = delDaysPerWeek;
	}
}
