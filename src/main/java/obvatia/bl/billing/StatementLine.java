package obvatia.bl.billing;

/**
 * A line of a statement (STATEMENTLINE): an invoice or AR transaction listed on the statement
 * header with its amount.
 */
public class StatementLine extends InvoiceLine {

	private static final long serialVersionUID = 1L;

	/**
	 * The statement this line is listed on; the line's own invoice fields come from InvoiceLine.
	 */
	private InvoiceHeader statementHeader;

	private ARTransaction arTransaction;

	public StatementLine() {
		// Relies on the superclass constructor for defaults; fillDefaultValues is not called here.
		super();
	}

	public StatementLine(long ID) {
		super(ID);
	}

	@Override
	public void fillDefaultValues() {
		// Super first, so the inherited invoice line fields are reset as well.
		super.fillDefaultValues();
		statementHeader = null;
		arTransaction = null;
	}

	public InvoiceHeader getStatementHeader() {
		return statementHeader;
	}

	public void setStatementHeader(InvoiceHeader statementHeader) {
		this.statementHeader = statementHeader;
	}

	public ARTransaction getArTransaction() {
		return arTransaction;
	}

	public void setArTransaction(ARTransaction arTransaction) {
		this.arTransaction = arTransaction;
	}
}
