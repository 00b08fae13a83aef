/*
 * Records a target usage figure for one combination of budget unit, department, product, size
 * definition and finishing method over a start-to-end date span, together with the web user linked
 * to it. Both constructors end in fillDefaultValues, which sets every field to null. The setters
 * store values without checks, including no check that the start date comes before the end date.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.BudgetUnit;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.util.Date;

/**
 * The target usage of a product (size and finishing method) per budget unit of a department from
 * a start to an end date, as entered by a web user.
 */
public class TargetUsagePerBudgetUnit extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private BudgetUnit budgetUnit;
	private Department department;
	private Product product;
	private SizeDefinition sizeDefinition;
	private FinishingMethod finishingMethod;
	/**
	 * Unlike StandardDelivery and SurveyScore, which use java.sql.Date, these are java.util.Date
	 * values, which can carry a time of day.
	 */
	private Date startDate;
	private Date endDate;
	/**
	 * A boxed Double, so it starts as null rather than 0.0; unboxing it to a double while it is
	 * null throws a NullPointerException.
	 */
	private Double targetUsage;
	private WEBUser webUser;

	public TargetUsagePerBudgetUnit() {
		// Delegates with an ID of -1, so both constructors run fillDefaultValues.
		this(-1L);
	}

	public TargetUsagePerBudgetUnit(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		budgetUnit = null;
		department = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		startDate = null;
		endDate = null;
		targetUsage = null;
		webUser = null;
	}

	public BudgetUnit getBudgetUnit() {
		return budgetUnit;
	}

	public void setBudgetUnit(BudgetUnit budgetUnit) {
		this.budgetUnit = budgetUnit;
	}

	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public SizeDefinition getSizeDefinition() {
		return sizeDefinition;
	}

	public void setSizeDefinition(SizeDefinition sizeDefinition) {
		this.sizeDefinition = sizeDefinition;
	}

	public FinishingMethod getFinishingMethod() {
		return finishingMethod;
	}

	public void setFinishingMethod(FinishingMethod finishingMethod) {
		this.finishingMethod = finishingMethod;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Double getTargetUsage() {
		return targetUsage;
	}

	public void setTargetUsage(Double targetUsage) {
		this.targetUsage = targetUsage;
	}

	public WEBUser getWebUser() {
		return webUser;
	}

	public void setWebUser(WEBUser webUser) {
		this.webUser = webUser;
	}
}
