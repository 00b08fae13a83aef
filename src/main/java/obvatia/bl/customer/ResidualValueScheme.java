package obvatia.bl.customer;

import obvatia.bl.PersistentObjectDesc;
import obvatia.util.ABSDateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A residual value scheme: how much of the replacement price a garment is still worth, by the
 * weeks it has been in circulation or by the washes it has had (the calculation basis), in ranges
 * (the definitions). Past the last range a garment is worth nothing; without ranges its value runs
 * down linearly over its norm lifetime. With a declining balance interval and factor the ranges are
 * calculated as a declining balance down to a minimum.
 */
public class ResidualValueScheme extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	/**
	 * Calculation basis by the weeks in circulation.
	 */
	public static final int BASIS_WEEKS = 1;

	/**
	 * Calculation basis by the washes.
	 */
	public static final int BASIS_WASHES = 2;

	private String code;
	private int calculationWeeks;
	private int calculationBasis;
	private int internalValueMaxWeeks;
	private int internalValueMaxWashes;
	private int flagDelay;
	private int replacementPriceType;
	private int decliningBalanceInterval;
	private double decliningBalanceFactor;
	private double decliningBalanceMinimum;
	private List<ResValSchemeDefinition> definitions;

	public ResidualValueScheme() {
		this(-1L);
	}

	public ResidualValueScheme(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		calculationWeeks = 0;
		calculationBasis = BASIS_WEEKS;
		internalValueMaxWeeks = 0;
		internalValueMaxWashes = 0;
		flagDelay = 0;
		replacementPriceType = 0;
		decliningBalanceInterval = 0;
		decliningBalanceFactor = 0;
		decliningBalanceMinimum = 0;
		definitions = new ArrayList<ResValSchemeDefinition>();
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getCalculationWeeks() {
		return calculationWeeks;
	}

	public void setCalculationWeeks(int calculationWeeks) {
		this.calculationWeeks = calculationWeeks;
	}

	public int getCalculationBasis() {
		return calculationBasis;
	}

	public void setCalculationBasis(int calculationBasis) {
		this.calculationBasis = calculationBasis;
	}

	/**
	 * @return the norm lifetime in weeks
	 */
	public int getInternalValueMaxWeeks() {
		return internalValueMaxWeeks;
	}

	public void setInternalValueMaxWeeks(int internalValueMaxWeeks) {
		this.internalValueMaxWeeks = internalValueMaxWeeks;
	}

	/**
	 * @return the norm lifetime in washes
	 */
	public int getInternalValueMaxWashes() {
		return internalValueMaxWashes;
	}

	public void setInternalValueMaxWashes(int internalValueMaxWashes) {
		this.internalValueMaxWashes = internalValueMaxWashes;
	}

	public int getFlagDelay() {
		return flagDelay;
	}

	public void setFlagDelay(int flagDelay) {
		this.flagDelay = flagDelay;
	}

	public int getReplacementPriceType() {
		return replacementPriceType;
	}

	public void setReplacementPriceType(int replacementPriceType) {
		this.replacementPriceType = replacementPriceType;
	}

	public int getDecliningBalanceInterval() {
		return decliningBalanceInterval;
	}

	public void setDecliningBalanceInterval(int decliningBalanceInterval) {
		this.decliningBalanceInterval = decliningBalanceInterval;
	}

	public double getDecliningBalanceFactor() {
		return decliningBalanceFactor;
	}

	public void setDecliningBalanceFactor(double decliningBalanceFactor) {
		this.decliningBalanceFactor = decliningBalanceFactor;
	}

	public double getDecliningBalanceMinimum() {
		return decliningBalanceMinimum;
	}

	public void setDecliningBalanceMinimum(double decliningBalanceMinimum) {
		this.decliningBalanceMinimum = decliningBalanceMinimum;
	}

	/**
	 * @return true when the scheme is a declining balance: it has an interval and a factor
	 */
	public boolean isDecliningBalanceChecked() {
		return decliningBalanceInterval > 0 && decliningBalanceFactor > 0;
	}

	public List<ResValSchemeDefinition> getDefinitions() {
		return definitions;
	}

	public void setDefinitions(List<ResValSchemeDefinition> definitions) {
		// A null list becomes an empty one, so an unset list falls back to the norm lifetime rule.
		// Any other list is kept by reference, so later changes to it show here.
		this.definitions = definitions != null ? definitions : new ArrayList<ResValSchemeDefinition>();
	}

	/**
	 * @return the norm lifetime by the calculation basis: in washes or in weeks
	 */
	public int getNormLifeTime() {
		// Any basis other than BASIS_WASHES, including 0, counts in weeks.
		return calculationBasis == BASIS_WASHES ? internalValueMaxWashes : internalValueMaxWeeks;
	}

	/**
	 * The residual value of a garment on a date.
	 * 
	 * @param date
	 *            the date the value is asked for
	 * @param daysInCircPrevIssue
	 *            the days the garment was in circulation before its last issue
	 * @param lastIssueDate
	 *            the date of its last issue, null when it is not in circulation now
	 * @param washesTotal
	 *            the washes it has had
	 * @return the norm lifetime (Integer, in weeks or washes by the calculation basis) and the
	 *         residual value percentage (Double, 0 to 100)
	 */
	public ArrayList determineResidualValue(Date date, int daysInCircPrevIssue, Date lastIssueDate, int washesTotal) {
		int usage;
		if (calculationBasis == BASIS_WASHES) {
			usage = washesTotal;
		} else {
			int days = daysInCircPrevIssue;
			// Days since the last issue are added only when compareSQLDates puts the issue before
			// the date. A missing issue or date, or an issue on or after the date, adds nothing.
			if (lastIssueDate != null && date != null && ABSDateUtils.compareSQLDates(lastIssueDate, date) < 0) {
				days += ABSDateUtils.getDaysBetween(lastIssueDate, date);
			}
			// A negative day count counts as 0, and integer division drops part weeks: 20 days is
			// 2 weeks, 6 days is 0.
			usage = Math.max(0, days) / 7;
		}
		int normLifeTime = getNormLifeTime();
		double percentage = getResidualValuePercentage(usage, normLifeTime);
		// The list is untyped and read by position: the Integer norm lifetime first, the Double
		// percentage second.
		ArrayList result = new ArrayList(2);
		result.add(Integer.valueOf(normLifeTime));
		// The percentage is clamped to 0..100. For example, usage 150 on a norm lifetime of 100
		// without ranges gives -50, which is returned as 0.
		result.add(Double.valueOf(Math.max(0, Math.min(100, percentage))));
		return result;
	}

	private double getResidualValuePercentage(int usage, int normLifeTime) {
		if (definitions != null && !definitions.isEmpty()) {
			ResValSchemeDefinition previous = null;
			boolean pastAll = true;
			// Ranges are checked in list order, so where ranges overlap, the first that contains
			// the usage wins. The list need not be sorted, because the range before the usage is
			// found by its largest end.
			for (ResValSchemeDefinition definition : definitions) {
				if (definition.contains(usage)) {
					return definition.getPercentage(usage);
				}
				if (definition.getRangeEnd() < usage) {
					if (previous == null || definition.getRangeEnd() > previous.getRangeEnd()) {
						previous = definition;
					}
				} else {
					pastAll = false;
				}
			}
			// Past the last range the garment is worth nothing; between two ranges it keeps the
			// value at the end of the range before; before the first range it is new.
			if (pastAll) {
				return 0;
			}
			// Take ranges 5-10 and 20-30. Usage 15 takes the percentage of 5-10 at 10. Usage 35
			// lies past every range and gives 0. Usage 2 lies below every range and gives 100.
			return previous != null ? previous.getPercentage(previous.getRangeEnd()) : 100;
		}
		// Without ranges and with no norm lifetime there is nothing to divide by, so the garment
		// counts as new.
		if (normLifeTime <= 0) {
			return 100;
		}
		// Usage 26 on a norm lifetime of 52 gives 100 * (1 - 0.5) = 50.
		return 100.0 * (1.0 - usage / (double) normLifeTime);
	}
}
