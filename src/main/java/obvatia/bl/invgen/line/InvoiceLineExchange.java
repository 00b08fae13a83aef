/*
 * Generates exchange charge invoice lines from the issue histories collected for exchange
 * charging, reusing the emblem line flow of its parent and overriding the steps that differ. When
 * the module or the customer flag is off, no line is written, but the pending records are marked
 * with status 6. Otherwise the overrides below price each record with the customer's current
 * exchange charge, set its amount and status, and add only records left at status 0 to the per
 * business unit quantity and amount totals. The value -999 marks a missing price throughout.
 */
package obvatia.bl.invgen.line;

import obvatia.bl.ABSModules;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.IPOPrice;
import obvatia.bl.invgen.cust.CustomerCollection;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.scan.IssueHistory;
import obvatia.dal.customer.IPDCustomerExchangeCharge;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSCollectionsUtils;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSNumberUtils;

import java.sql.Date;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class InvoiceLineExchange extends InvoiceLineEmblem {
	private IPDCustomerExchangeCharge pdCustomerExchangeCharge;

	public InvoiceLineExchange() {
		// Subtype 40 is also the one setInvoiceLineTypeAndSubtype puts on each line.
		super(12, 40);
	}

	/*
	 * Writes the exchange charge invoice lines, but only when the exchange
	 * charge module is active and the customer is set up for exchange charge.
	 */
	@Override
	public void doGenerateDirectLines(final InvoiceHeader invoiceHeader)
			throws ServerArchipelException {

		this.custInvGen.writeDebugMessage(3, "EXCHANGE_CHARGE Line");

		// Both the module and the customer's flag are needed; if either is missing, the method
		// ends after marking the records.
		boolean generateLine = this.custInvGen.getSettingOrModule().hasModule(
				ABSModules.GARMENTEXCHANGECHARGE)
				&& invoiceHeader.getCustomer().getCustomerExtraInfo()
						.isChargeExchangeCharge();

		if (!generateLine) {
			this.custInvGen.writeDebugMessage(3,
					"Customer is not set up for exchange charge : module "
							+ this.settingsAndModules
									.hasModule(ABSModules.GARMENTEXCHANGECHARGE)
							+ " customer.isChargeExchangeCharge: "
							+ invoiceHeader.getCustomer()
									.getCustomerExtraInfo()
									.isChargeExchangeCharge());
			// nevertheless mark the pending records with status 6
			this.issueHistories = (List<IssueHistory>) this.custInvGen
					.getInitialCollection(CustomerCollection.ISSUEHISTORY_FOR_EXCHANGECHARGE);

			if (!ABSCollectionsUtils.isEmpty(this.issueHistories)) {
				this.issueHistories.forEach(ih -> ih
						.setExchangeChargeStatus((byte) 6)); // 6=customer not
																// setup for
																// exchange
																// charge
			}
			return;
		}

		super.doGenerateDirectLines(invoiceHeader);
	}

	@Override
	protected void getDataToInvoice() throws ServerArchipelException {

		// Loads the same collection that the status 6 marking above uses.
		this.issueHistories = (List<IssueHistory>) this.custInvGen
				.getInitialCollection(CustomerCollection.ISSUEHISTORY_FOR_EXCHANGECHARGE);
	}

	@Override
	protected boolean verifyIfExcludeBugdetProtection(Customer cu) {
		// Exchange charges are never excluded for budget protection.
		return false;
	}

	@Override
	protected void setInvoiceLineTypeAndSubtype(final InvoiceLine invLine,
			final Customer customer) throws ServerArchipelException {
		// Sets the line type and subtype according to the context
		invLine.setLineNumber(this.invoiceEntities
				.getAndIncrementLastLineNumber());
		invLine.setInvoiceLineSubType(40L);
		invLine.setDescription(this.res.getString("ExchangeChargeDescription"));
		invLine.setSubjectToMinimum((this.invoiceEntities
				.getInvoiceLineTypes().get(this.invoiceLineType))
				.isIncludeInMinimumCalc());
		invLine.setCode("EXCHANGE CHARGE");
	}

	/**
	 * Uses the customer's price valid on the invoice date. When none exists it returns -999, which
	 * the status step below turns into status 5 and a zero amount.
	 */
	@Override
	public double findPrice(final InvoiceHeader invoiceHeader,
			final IssueHistory ih) throws ServerArchipelException {
		// We take the customer's exchange charge ignoring the bu the exchange
		// charge belongs to
		final IPOPrice poPrice = this.pdCustomerExchangeCharge.getActualPrice(
				invoiceHeader.getCustomer().getID(),
				invoiceHeader.getInvoiceDate());
		return poPrice != null ? poPrice.getPrice() : -999;
	}

	@Override
	protected void setStatusAndAmountOnIssueHistory(
			final InvoiceHeader invoiceHeader, final java.sql.Date endFreeDate,
			final double price, final IssueHistory issueHistory,
			final boolean excludeBP, final boolean firstFreePrep) {
		// Amount is price times quantity, rounded to the currency's invoice decimals: for example
		// 2.5 × 3 gives 7.5 with 2 decimals. It is 0 for a missing price or an excluded record.
		issueHistory.setAmount(price == -999 || excludeBP ? 0 : ABSNumberUtils
				.round(price * issueHistory.getQuantity(),
						invoiceHeader.getCurrency()
								.getInvoiceAmountDecimals()));

		issueHistory.setExchangeChargePrice(issueHistory.getAmount());

		// Conditions are checked in order and only the first match applies. A reason code that
		// doesn't charge exchange on a status 0 record gives 3, an assign date before the end free
		// date gives 4, and a missing price gives 5. A record at 5 that now has a price returns to
		// 0; otherwise the status stays as it was.
		if (!issueHistory.getReasonCode().isChargeExchangeCharge()
				&& issueHistory.getExchangeChargeStatus() == 0) {
			issueHistory.setExchangeChargeStatus((byte) 3);
		} else if (ABSDateUtils.compareSQLDates(issueHistory.getAssignDate(),
				endFreeDate) < 0) {
			issueHistory.setExchangeChargeStatus((byte) 4);
		} else if (price == -999) {
			issueHistory.setExchangeChargeStatus((byte) 5); // There is no price
															// defined
		}
		// a price is defined again: back to status 0
		else if (issueHistory.getExchangeChargeStatus() == 5) {
			issueHistory.setExchangeChargeStatus((byte) 0);
		}
	}

	@Override
	protected java.sql.Date setEndFreeDate(final Customer customer) {
		// The exchange charge is free until the customer's active date
		final java.sql.Date endFreeDate = customer.getDateActive();
		this.custInvGen.writeDebugMessage(2, "End Free Date=" + endFreeDate);
		return endFreeDate;
	}

	@Override
	protected void setBillQtyAndAmount(final BusinessUnit processBU,
			final Map<Long, Integer> billedQtyForProcessBU,
			final Map<Long, Double> amountForProcessBU, final IssueHistory ih,
			final boolean excludeBP, final double price) {

		this.custInvGen
				.writeDebugMessage(
						3,
						"Issue History ID=" + ih.getID() + ", QTY="
								+ ih.getQuantity() + " ,processBU "
								+ processBU.getID() + ", Price=" + price
								+ ", ReasonCodeID="
								+ (ih.getReasonCode() == null ? -999L : ih
										.getReasonCode().getID()) + ", STATUS="
								+ ih.getExchangeChargeStatus() + ", ASSIGNDATE="
								+ ih.getAssignDate());

		int billQty = 0;
		double amount = 0;
		// Check status of the exchange charge
		if (ih.getExchangeChargeStatus() == 0) {
			if (billedQtyForProcessBU.get(processBU.getID()) != null) {
				billQty = billedQtyForProcessBU.get(processBU.getID())
						.intValue();
				amount = amountForProcessBU.get(processBU.getID())
						.doubleValue();
			} else {
				billQty = 0;
				amount = 0;
			}
			amount += ih.getAmount();
			// Excluded records add their amount but no quantity.
			billQty += excludeBP ? 0 : ih.getQuantity();
			billedQtyForProcessBU.put(processBU.getID(), billQty);
			amountForProcessBU.put(processBU.getID(), amount);
		}
	}

	@Override
	protected void addToProcessedEntitiesIssueHistory(final IssueHistory ih) {
		// Nothing
	}

	@Override
	protected boolean isDetailed(Customer customer) {
		// Exchange lines are always treated as detailed, whatever the customer.
		return true;
	}

	@Override
	protected void setPrepCharge(double price, IssueHistory ih) {
		// nothing
	}

	@Override
	protected BusinessUnit getProcessBU(final IssueHistory ih) {
		// for exchange charge we use preferredly forbusiness unit
		BusinessUnit processBU = ih.getForBusinessUnit();
		if (processBU == null) {
			processBU = ih.getProcessBusinessUnit();
		}
		return processBU;
	}

}
