package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.WeighingCategory;
import obvatia.util.ABSDateUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * A weighing category a customer is invoiced for by weight (row of WEIGHINGCATEGPERCUSTOMER),
 * active from dateActive to dateInactive. The invoice method says what is weighed: 1 not invoiced,
 * 2 soil tickets, 3 clean tickets and packing note containers, 4 soil as a percentage of clean.
 * The object carries its weight prices and discounts (soil and clean, each valid from its start
 * date), so the price on a day is found without the database.
 */
public class WeighingCategoryPerCustomer extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Price option: only prices that started before the reference date count, not one that starts
	 * on it.
	 */
	public static final int PRICE_OPTION_NO_EQUALS = 5;

	/**
	 * The value of the price and discount getters when there is none.
	 */
	public static final double NO_PRICE = -999;

	private Customer customer;
	private WeighingCategory weighingCategory;
	/**
	 * The dates are transient. A new date field has to be written in writeObject and read in
	 * readObject, in the same order.
	 */
	private transient Date dateActive;
	private transient Date dateInactive;
	private int invoiceMethod;
	private int budgetUsage;
	private CustomerBudgetDefinition customerBudgetDef;
	private int usedForCurtains;
	private double soilPercentage;
	/**
	 * The day the current price and discount are taken for, null for today.
	 */
	private transient Date referenceDate;
	/**
	 * Soil and clean entries share these lists; isSoil tells them apart.
	 */
	private ArrayList<CustomerWeightPrice> prices;
	private ArrayList<CustomerWeightDiscount> discounts;

	public WeighingCategoryPerCustomer() {
		this(-1L);
	}

	public WeighingCategoryPerCustomer(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		weighingCategory = null;
		dateActive = null;
		dateInactive = null;
		// 1 means not invoiced by weight.
		invoiceMethod = 1;
		budgetUsage = 0;
		customerBudgetDef = null;
		usedForCurtains = 0;
		soilPercentage = 0;
		referenceDate = null;
		prices = new ArrayList<>();
		discounts = new ArrayList<>();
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

	public Date getDateActive() {
		return dateActive;
	}

	public void setDateActive(Date dateActive) {
		this.dateActive = dateActive;
	}

	public Date getDateInactive() {
		return dateInactive;
	}

	public void setDateInactive(Date dateInactive) {
		this.dateInactive = dateInactive;
	}

	/**
	 * Whether the category is active for the customer on the day: from dateActive through
	 * dateInactive (no inactive date: open ended).
	 */
	public boolean isActive(Date date) {
		// With no day or no active date, the category counts as inactive.
		if (date == null || dateActive == null) {
			return false;
		}
		// Both ends are inclusive: active 1 March to 31 March gives true on 31 March and false on
		// 1 April.
		return ABSDateUtils.compareSQLDates(dateActive, date) <= 0
				&& (dateInactive == null || ABSDateUtils.compareSQLDates(date, dateInactive) <= 0);
	}

	public int getInvoiceMethod() {
		return invoiceMethod;
	}

	public void setInvoiceMethod(int invoiceMethod) {
		this.invoiceMethod = invoiceMethod;
	}

	/**
	 * Whether the soil prices apply (invoice methods 2 and 4) rather than the clean ones.
	 */
	public boolean isSoilInvoiced() {
		// Methods 1 and 3 use the clean prices and discounts.
		return invoiceMethod == 2 || invoiceMethod == 4;
	}

	/**
	 * 2: the weight is charged to the budget of customerBudgetDef.
	 */
	public int getBudgetUsage() {
		return budgetUsage;
	}

	public void setBudgetUsage(int budgetUsage) {
		this.budgetUsage = budgetUsage;
	}

	public CustomerBudgetDefinition getCustomerBudgetDef() {
		return customerBudgetDef;
	}

	public void setCustomerBudgetDef(CustomerBudgetDefinition customerBudgetDef) {
		this.customerBudgetDef = customerBudgetDef;
	}

	/**
	 * 1: the category is used for curtains.
	 */
	public int getUsedForCurtains() {
		return usedForCurtains;
	}

	public void setUsedForCurtains(int usedForCurtains) {
		this.usedForCurtains = usedForCurtains;
	}

	/**
	 * For invoice method 4: the soil weight as a percentage of the clean weight.
	 */
	public double getSoilPercentage() {
		return soilPercentage;
	}

	public void setSoilPercentage(double soilPercentage) {
		this.soilPercentage = soilPercentage;
	}

	public Date getReferenceDate() {
		return referenceDate;
	}

	public void setReferenceDate(Date referenceDate) {
		this.referenceDate = referenceDate;
	}

	public ArrayList<CustomerWeightPrice> getPrices() {
		return prices;
	}

	public void setPrices(List<CustomerWeightPrice> prices) {
		this.prices = prices != null ? new ArrayList<>(prices) : new ArrayList<>();
	}

	public ArrayList<CustomerWeightDiscount> getDiscounts() {
		return discounts;
	}

	public void setDiscounts(List<CustomerWeightDiscount> discounts) {
		this.discounts = discounts != null ? new ArrayList<>(discounts) : new ArrayList<>();
	}

	/**
	 * The weight price (soil or clean, as the invoice method says) valid on the reference date:
	 * the one with the latest start date on or before it, or with PRICE_OPTION_NO_EQUALS before
	 * it. NO_PRICE when there is none.
	 */
	public double getCurrentPriceValue(int option) {
		// Only entries of the same kind, soil or clean, count, and the latest start date wins.
		// With equal start dates the one earlier in the list stays. With starts on 1 January and 1
		// June and reference date 1 June, the default option gives the June price and
		// PRICE_OPTION_NO_EQUALS gives the January one.
		CustomerWeightPrice current = null;
		for (CustomerWeightPrice price : prices) {
			if (price.isSoil() == isSoilInvoiced() && isStarted(price.getStartDate(), option)
					&& (current == null || ABSDateUtils.compareSQLDates(price.getStartDate(), current.getStartDate()) > 0)) {
				current = price;
			}
		}
		// Callers must test for NO_PRICE (-999) before calculating with the value.
		return current != null ? current.getPrice() : NO_PRICE;
	}

	/**
	 * The discount percentage valid on the reference date, chosen as getCurrentPriceValue chooses
	 * the price; 0 when there is none.
	 */
	public double getCurrentDiscountValue(int option) {
		CustomerWeightDiscount current = null;
		for (CustomerWeightDiscount discount : discounts) {
			if (discount.isSoil() == isSoilInvoiced() && isStarted(discount.getStartDate(), option)
					&& (current == null || ABSDateUtils.compareSQLDates(discount.getStartDate(), current.getStartDate()) > 0)) {
				current = discount;
			}
		}
		// No discount yields 0, so it can be applied without a check.
		return current != null ? current.getDiscount() : 0;
	}

	private boolean isStarted(Date startDate, int option) {
		// An entry without a start date never counts.
		if (startDate == null) {
			return false;
		}
		// Without a reference date, the day of the call is used, so the same object can give
		// another price after midnight.
		Date date = referenceDate != null ? referenceDate : new Date(System.currentTimeMillis());
		int comparison = ABSDateUtils.compareSQLDates(startDate, date);
		// Any option other than PRICE_OPTION_NO_EQUALS counts a start on the day itself.
		return option == PRICE_OPTION_NO_EQUALS ? comparison < 0 : comparison <= 0;
	}

	@Override
	public String toString() {
		// Without a category the code part is empty.
		return (weighingCategory != null ? weighingCategory.getCode() : "") + " (customer " + (customer != null ? customer.getID() : -1) + ")";
	}

	/**
	 * The dates are transient and written as longs after the default fields.
	 */
	private void writeObject(ObjectOutputStream s) throws IOException {
		// The default fields come first, then the three dates in the order readObject reads them.
		s.defaultWriteObject();
		s.writeLong(ABSDateUtils.fromDateToLong(dateActive));
		s.writeLong(ABSDateUtils.fromDateToLong(dateInactive));
		s.writeLong(ABSDateUtils.fromDateToLong(referenceDate));
	}

	private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
		// The read order must match writeObject exactly, or the dates are swapped or the stream is
		// misread.
		s.defaultReadObject();
		dateActive = ABSDateUtils.fromLongToDate(s.readLong());
		dateInactive = ABSDateUtils.fromLongToDate(s.readLong());
		referenceDate = ABSDateUtils.fromLongToDate(s.readLong());
	}
}
