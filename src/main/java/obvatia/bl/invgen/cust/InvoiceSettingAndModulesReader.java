package obvatia.bl.invgen.cust;

import obvatia.bl.ABSModules;
import obvatia.bl.MethodObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.CustomerCode;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The system settings and licensed modules an invoice generation run depends on, read once from the
 * plant of the session when first asked for; a setting the plant does not define takes its default.
 */
@Service
@Scope("prototype")
public class InvoiceSettingAndModulesReader implements MethodObject {

	/**
	 * Null until the first setting is read; it holds each name with the value of its first read,
	 * in reading order.
	 */
	private Map<String, Integer> settings;

	/**
	 * The integer value of a system setting of the current plant, 0 when the plant does not define
	 * it.
	 */
	public int getIntSystemSetting(String name) {
		// This reads the plant every time: the value is not cached and is not listed by
		// getSettingsAndModules.
		return readSetting(name, 0);
	}

	private int setting(String name, int defaultValue) {
		if (settings == null) {
			settings = new LinkedHashMap<>();
		}
		// The first read of a name is cached with that call's default; later calls get the cached
		// value whatever default they pass.
		return settings.computeIfAbsent(name, n -> readSetting(n, defaultValue));
	}

	private int readSetting(String name, int defaultValue) {
		try {
			return getIntSettingValue(name);
		} catch (ServerArchipelException ex) {
			return defaultValue;
		}
	}

	/**
	 * The settings read so far with their values, and the invoicing modules of the licence.
	 */
	public Map<String, Object> getSettingsAndModules() {
		Map<String, Object> all = new LinkedHashMap<>();
		if (settings != null) {
			// Only settings read through setting() so far are listed, so the map grows as the run
			// asks for more.
			all.putAll(settings);
		}
		// Only these modules are reported, whatever else the licence holds.
		for (ABSModules module : new ABSModules[] { ABSModules.BDE, ABSModules.TRADE, ABSModules.PWBBASIS, ABSModules.INVOICEPERACTIVITY,
				ABSModules.CORRECTIONSINVOICESINADVANCE, ABSModules.BM2EXCESS, ABSModules.UNFCUSTOM, ABSModules.RENTBASEDONMAX,
				ABSModules.WEEKSTATISTICS, ABSModules.VERTEXTAX }) {
			all.put(module.name(), hasModule(module));
		}
		return all;
	}

	public int getDEBUG_LEVEL() {
		return setting("DEBUG_LEVEL", 0);
	}

	public boolean isDeliveryDaysUS() {
		return setting("DELIVERYDAYSUS", 0) == 1;
	}

	public boolean isZeroLines() {
		return setting("ZEROAMOUNTINVOICELINES", 0) == 1;
	}

	public int getInvoicePriceDeterminationMethod() {
		return setting("INVPRICEDETERMMETHOD", 0);
	}

	public int getSettingEmblemsOnSalesNote() {
		return setting("EMBLEMSONSALESNOTE", 0);
	}

	public int getDirectInvoiceHandlingCharges() {
		return setting("DIRECTINVHANDLINGCHARGES", 0);
	}

	public boolean isNETPRICEONINVOICE() {
		return setting("NETPRICEONINVOICE", 0) == 1;
	}

	public int getWeightDecimals() {
		return setting("WEIGHTDECIMALS", 2);
	}

	public int getCoefficientCalculationSS() {
		return setting("COEFFICIENTCALCULATION", 0);
	}

	public int getBm2TemporaryStopRentSetting() {
		return setting("BM2TEMPSTOPRENT", 0);
	}

	public int getInvoiceInsuranceMethod() {
		return setting("INVOICEINSURANCEMETHOD", 0);
	}

	public int getClientInvoicedBasedOn() {
		return setting("CLIENTINVOICEDBASEDON", 0);
	}

	public int getSettingInternalBusinessUnit() {
		return setting("INTERNALBUSINESSUNIT", 0);
	}

	public boolean isChargeSoilOnDelDate() {
		return setting("CHARGESOILONDELDATE", 0) == 1;
	}

	public boolean isSettlementActive() {
		return setting("SETTLEMENTACTIVE", 0) == 1;
	}

	public boolean isFullUseDeliveryNote() {
		return setting("FULLUSEDELIVERYNOTE", 0) == 1;
	}

	/**
	 * Whether a billing method 4 line is billed on the billing day only (setting BM4BILLONBDAYONLY).
	 */
	public boolean isBM4AndSSBm4BillOnBDayOnly(int billingMethod) {
		// The setting is read and cached only once a billing method 4 is asked about.
		return billingMethod == 4 && setting("BM4BILLONBDAYONLY", 0) == 1;
	}

	public boolean isModuleBudgetProtection() {
		return isLicensed("BUDGETPROTECTION");
	}

	public boolean isModuleBudgetProtectionMLP() {
		// MLP counts only together with the base budget protection module.
		return isModuleBudgetProtection() && isLicensed("BUDGETPROTECTIONMLP");
	}

	public boolean isModuleContractPO() {
		return isLicensed("CONTRACTPO");
	}

	public boolean isModuleDeliveredQtyPerInventory() {
		return isLicensed("DELIVEREDQTYPERINVENTORY");
	}

	public boolean isModuleImageCare() {
		return isLicensed("IMAGECARE");
	}

	/**
	 * Whether the licence holds the module of the name; a module ABSModules does not know is never
	 * licensed.
	 */
	private boolean isLicensed(String moduleName) {
		// Matching by name means an unknown name gives false instead of an exception.
		for (ABSModules module : ABSModules.values()) {
			if (module.name().equals(moduleName)) {
				return hasModule(module);
			}
		}
		return false;
	}

	public boolean isModulePWBBasis() {
		return hasModule(ABSModules.PWBBASIS);
	}

	public boolean isModuleBM2Excess() {
		return hasModule(ABSModules.BM2EXCESS);
	}

	public boolean isModuleUNFCustom() {
		return hasModule(ABSModules.UNFCUSTOM);
	}

	public boolean isForCompanyARW() {
		// The company short name is compared without regard to case.
		return "ARW".equalsIgnoreCase(getCompanyShortName());
	}

	public boolean isForCompanyLLG() {
		return CustomerCode.LLG.getCode().equalsIgnoreCase(getCompanyShortName());
	}

	/**
	 * Whether rent is invoiced in advance: the in-advance corrections module is on and the invoice
	 * covers a next period, or still lies inside the next period the previous invoice billed.
	 */
	public boolean isRentInAdvanceSubscriptions(ArrayList<Date> helperDates, InvoiceHeader previousIH, ArrayList<?> plpcs, InvoiceHeader invoiceHeader) {
		// Without the module or without any product list lines, rent is never invoiced in advance.
		if (!hasModule(ABSModules.CORRECTIONSINVOICESINADVANCE) || plpcs == null || plpcs.isEmpty()) {
			return false;
		}
		if (invoiceHeader.getNextPeriodStartDate() != null) {
			return true;
		}
		// True when the previous invoice's next period ends on or after the last helper date; an
		// empty helperDates list gives false.
		return previousIH != null && previousIH.getNextPeriodEndDate() != null && helperDates != null && !helperDates.isEmpty()
				&& !previousIH.getNextPeriodEndDate().before(helperDates.get(helperDates.size() - 1));
	}
}
