package obvatia.dal.billing;

/**
 * Builds open-amount SQL as plain text; the caller supplies the invoice header binding, which is
 * appended verbatim at the end of the where clause.
 */
public interface IOpenAmountARTransaction {

	/**
	 * @param bindingForInvoiceHeaderID - binding per Invoice Header ID
	 * @return SQL for open amount for invoice transaction
	 */
	default String getSQLForOpenAmountForInvoice(String bindingForInvoiceHeaderID){
		// Columns first, then from/where, so the binding always ends up as the last token of the
		// statement.
		return getColumnsForOpenAmountForInvoice()+ getFromAndWhereForOpenAmount(bindingForInvoiceHeaderID);
	};

	/**
	 * @param bindingForInvoiceHeaderStatementID - binding per Invoice Header Statement ID
	 * @return SQL for open amount
	 */
	default String getSQLForOpenAmountForStatement(String bindingForInvoiceHeaderStatementID){
		// The statement variant sums over all matching debits, so it yields one total instead of
		// one row per debit.
		return getColumnsForOpenAmountForStatement() + getFromAndWhereForOpenAmountForStatement(bindingForInvoiceHeaderStatementID);
	};

	/**
	 * @return string - columns for SQL of Open Amount for Invoice
	 */
	default String getColumnsForOpenAmountForInvoice(){
		// Open amount is amount minus total applied, e.g. 100.00 minus 60.00 applied gives 40.00;
		// distinct collapses duplicate rows to one value.
		return "select distinct DEBIT_AR.AMOUNT - DEBIT_AR.TOTALAPPLIEDAMOUNT ";
	};

	/**
	 * @return string - columns for SQL of Open Amount
	 */
	default String getColumnsForOpenAmountForStatement(){
		// With no matching rows the sum yields SQL NULL rather than zero, so callers must handle
		// an empty result.
		return "select sum(DEBIT_AR.AMOUNT - DEBIT_AR.TOTALAPPLIEDAMOUNT) ";
	};

	/**
	 * @param bindingForInvoiceHeaderID - binding per Invoice Header ID
	 * @return string - from and where part of SQL Open Amount for Invoice
	 */
	default String getFromAndWhereForOpenAmount(String bindingForInvoiceHeaderID){
		// Only open debits of type number 1 count; the binding is concatenated as given, so it
		// must be a bind marker or a literal id.
		return "  from ARTRANSACTION DEBIT_AR "
			    + "  join ARTRANSACTIONTYPE ART "
			    + "    on DEBIT_AR.ARTRANSACTIONTYPE_ID = ART.ARTRANSACTIONTYPE_ID "
			    + " where DEBIT_AR.DEBITCREDIT = 'D' "
			    + "   and DEBIT_AR.ISOPEN_YN = 'Y' "
			    + "   and ART.TYPENUMBER = 1  "
			    + " and DEBIT_AR.INVOICEHEADER_ID = " + bindingForInvoiceHeaderID;
	};

	/**
	 * @param bindingForInvoiceHeaderID - binding per Invoice Header ID
	 * @return string - from and where part of SQL Open Amount for Statement
	 */
	default String getFromAndWhereForOpenAmountForStatement(String bindingForInvoiceHeaderID){
		// The join to STATEMENTLINE on both transaction and invoice header keeps only debits that
		// appear on a statement line of that same invoice.
		return "\t  from ARTRANSACTION DEBIT_AR\n" + 
				"  join ARTRANSACTIONTYPE ART\n" + 
				"    on DEBIT_AR.ARTRANSACTIONTYPE_ID = ART.ARTRANSACTIONTYPE_ID\n" + 
				"  join STATEMENTLINE SL\n" + 
				"    on DEBIT_AR.ARTRANSACTION_ID = SL.ARTRANSACTION_ID\n" + 
				"   and SL.INVOICEHEADER_ID = DEBIT_AR.INVOICEHEADER_ID\n" + 
				" where DEBIT_AR.INVOICEHEADER_ID = " + bindingForInvoiceHeaderID + "\n" + 
				"   and DEBIT_AR.DEBITCREDIT = 'D'\n" + 
				"   and DEBIT_AR.ISOPEN_YN = 'Y'\n" + 
				"   and ((ART.TYPENUMBER = 3 and SL.INVOICELINETYPE_ID = 13)\n" + 
				"   or ART.USAGE = 5)";
	};
}
