package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.product.WeighingCategory;

/**
 * The share, in percent, of the invoice lines of a weighing category of a customer that is booked
 * on a turnover group, per tog type; the shares of one weighing category and type are split over
 * their turnover groups on the invoice.
 */
public class CustomerWeighingCategTogDef extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private WeighingCategory weighingCategory;

	private int type;

	private TurnoverGroup turnoverGroup;

	private double percentage;

	public CustomerWeighingCategTogDef() {
		super();
		fillDefaultValues();
	}

	public CustomerWeighingCategTogDef(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		weighingCategory = null;
		type = 0;
		turnoverGroup = null;
		percentage = 0;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public WeighingCategory getWeighingCategory() {
		return weighingCategory;
	}

	public void setWeighingCategory(WeighingCategory weighingCategory) {
		this.weighingCategory = weighingCategory;
	}

	/**
	 * @return the tog type: which invoice lines of the weighing category the share applies to
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public TurnoverGroup getTurnoverGroup() {
		return turnoverGroup;
	}

	public void setTurnoverGroup(TurnoverGroup turnoverGroup) {
		this.turnoverGroup = turnoverGroup;
	}

	/**
	 * In percent. Shares of one weighing category and type are split over their turnover groups,
	 * so shares of 60 and 40 put 60% and 40% of those invoice lines on two groups.
	 */
	public double getPercentage() {
		return percentage;
	}

	public void setPercentage(double percentage) {
		this.percentage = percentage;
	}

	@Override
	public String toString() {
		// -1 is printed for a turnover group or weighing category not yet set.
		return "turnover group " + (turnoverGroup != null ? turnoverGroup.getID() : -1) + " of weighing category "
				+ (weighingCategory != null ? weighingCategory.getID() : -1) + ": " + percentage + "%";
	}
}
