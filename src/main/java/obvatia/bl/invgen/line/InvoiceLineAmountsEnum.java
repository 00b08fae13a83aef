package obvatia.bl.invgen.line;

/**
 * Keys of the quantities calculated per product list line of a customer from its delivery notes
 * (see InvoiceLinePLPCAmounts).
 */
public enum InvoiceLineAmountsEnum {
	/**
	 * Reordering the constants changes their ordinal() and the order of values().
	 */
	DELIVEREDAMOUNT,
	AUTOREPLACEAMOUNT,
	DELIVEREDAMOUNTCOG,
	AMOUNTTOMINUS,
	REPLACEAMOUNT,
	DELIVEREDAMOUNTINCLUDINGNOCHARGE,
	DELIVEREDQTYPERINVENTORY,
	UNIQUEITEMSERVICEAMOUNT
}
