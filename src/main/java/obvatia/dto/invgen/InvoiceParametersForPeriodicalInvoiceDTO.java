package obvatia.dto.invgen;

/**
 * The parameters of a periodical invoice run.
 */
public class InvoiceParametersForPeriodicalInvoiceDTO extends InvoiceParametersForGlobalUseDTO {

	/**
	 * The run switches the customer from invoicing in advance to in arrear; earlier in-advance
	 * invoices are credited.
	 */
	private boolean fromInAdvanceToInArrear;

	/** The run generates a turnover forecast; the rent check is skipped. */
	private boolean tgForecastGen;

	/**
	 * Both flags are false until set; a new instance describes neither a switch to in-arrear nor a
	 * forecast.
	 */
	public boolean isFromInAdvanceToInArrear() {
		return fromInAdvanceToInArrear;
	}

	public void setFromInAdvanceToInArrear(boolean fromInAdvanceToInArrear) {
		this.fromInAdvanceToInArrear = fromInAdvanceToInArrear;
	}

	public boolean isTgForecastGen() {
		return tgForecastGen;
	}

	public void setTgForecastGen(boolean tgForecastGen) {
		this.tgForecastGen = tgForecastGen;
	}
}
