package obvatia.bl.billing.bm6;

import java.util.ArrayList;
import java.util.List;

/**
 * The billing method 6 settings of a contract product (CONTRACTPRODUCTBM6; the ID is the contract
 * product's): whether it is billed by billing method 6, its factors and its factors per number of
 * deliveries a week.
 */
public class ContractProductBM6 extends BasicPersistentObjectBM6 {

	private static final long serialVersionUID = 1L;

	private boolean selectedBM6;

	private List<ContractProductBM6DelDays> delDaysPerWeek;

	public ContractProductBM6() {
		super();
	}

	/**
	 * The ID is the contract product's, so this row exists once per contract product.
	 */
	public ContractProductBM6(long ID) {
		super(ID);
	}

	@Override
	public void fillDefaultValues() {
		super.fillDefaultValues();
		selectedBM6 = false;
		// Each object gets its own empty list, so the getter returns null only after
		// setDelDaysPerWeek(null).
		delDaysPerWeek = new ArrayList<>();
	}

	public boolean isSelectedBM6() {
		return selectedBM6;
	}

	public void setSelectedBM6(boolean selectedBM6) {
		this.selectedBM6 = selectedBM6;
	}

	public List<ContractProductBM6DelDays> getDelDaysPerWeek() {
		return delDaysPerWeek;
	}

	public void setDelDaysPerWeek(List<ContractProductBM6DelDays> delDaysPerWeek) {
		this.delDaysPerWeek = delDaysPerWeek;
	}
}
