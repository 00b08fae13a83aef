package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A price list used for the customers of a market segment in one currency: for a price type,
 * the general price list at its priority (row of PRICELISTPERMARKETSEGMENT). Without a general
 * price list the customers' own prices are meant.
 */
public class PriceListPerMarketSegment extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Currency currency;
	private MarketSegment marketSegment;
	/**
	 * These are short here, while the customer lists use int. An int price type or priority has to
	 * be cast to fit the setters, and the cast keeps only the low 16 bits, so values beyond
	 * -32768..32767 wrap.
	 */
	private short priceType;
	private GeneralPriceList generalPriceList;
	private short priority;

	public PriceListPerMarketSegment() {
		this(-1L);
	}

	public PriceListPerMarketSegment(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		currency = null;
		marketSegment = null;
		priceType = 0;
		// The null default stands for the customers' own prices, not for a missing price list.
		generalPriceList = null;
		priority = 0;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public MarketSegment getMarketSegment() {
		return marketSegment;
	}

	public void setMarketSegment(MarketSegment marketSegment) {
		this.marketSegment = marketSegment;
	}

	public short getPriceType() {
		return priceType;
	}

	public void setPriceType(short priceType) {
		this.priceType = priceType;
	}

	public GeneralPriceList getGeneralPriceList() {
		return generalPriceList;
	}

	public void setGeneralPriceList(GeneralPriceList generalPriceList) {
		this.generalPriceList = generalPriceList;
	}

	public short getPriority() {
		return priority;
	}

	public void setPriority(short priority) {
		this.priority = priority;
	}
}
