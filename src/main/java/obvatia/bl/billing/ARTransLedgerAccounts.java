/*
 * Stores one ledger-account line of an AR transaction: the parent transaction, the account, the
 * amount, the business unit and a turnover group kept as a code string rather than as a
 * TurnoverGroup object. It has only a no-argument constructor, which fills nulls and a zero
 * amount.
 */
package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;

/**
 * The amount of an AR transaction booked on a ledger account, per business unit; for the export
 * the turnover group the amount comes from.
 */
public class ARTransLedgerAccounts extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The AR transaction this line belongs to; the class implements IPOChild, as
	 * ARTransactionDetail and ARTransactionCommission also do.
	 */
	private ARTransaction artransaction;
	private LedgerAccount ledgerAccount;
	private double amount;
	private BusinessUnit businessUnit;
	/**
	 * Null by default; it is held as a plain code, so nothing here checks it against a turnover
	 * group.
	 */
	private String turnoverGroupCode;

	public ARTransLedgerAccounts() {
		super();
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		artransaction = null;
		ledgerAccount = null;
		amount = 0;
		businessUnit = null;
		turnoverGroupCode = null;
	}

	public ARTransaction getArtransaction() {
		return artransaction;
	}

	public void setArtransaction(ARTransaction artransaction) {
		this.artransaction = artransaction;
	}

	public LedgerAccount getLedgerAccount() {
		return ledgerAccount;
	}

	public void setLedgerAccount(LedgerAccount ledgerAccount) {
		this.ledgerAccount = ledgerAccount;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public String getTurnoverGroupCode() {
		return turnoverGroupCode;
	}

	public void setTurnoverGroupCode(String turnoverGroupCode) {
		this.turnoverGroupCode = turnoverGroupCode;
	}
}
