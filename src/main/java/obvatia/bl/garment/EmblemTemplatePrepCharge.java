package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The prep charge of an emblem template: what preparing garments with the emblems of the template
 * costs, valid from its start date until the next prep charge of the template starts.
 */
public class EmblemTemplatePrepCharge extends PersistentObject implements IPOChild, IPOPrice {

	private static final long serialVersionUID = 1L;

	private EmblemTemplate emblemTemplate;

	private double price;

	private Date startDate;

	public EmblemTemplatePrepCharge() {
		this(-1L);
	}

	public EmblemTemplatePrepCharge(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		emblemTemplate = null;
		// A new charge costs 0 and has no start date, so it belongs to no period until a start
		// date is set.
		price = 0;
		startDate = null;
	}

	public EmblemTemplate getEmblemTemplate() {
		return emblemTemplate;
	}

	public void setEmblemTemplate(EmblemTemplate emblemTemplate) {
		this.emblemTemplate = emblemTemplate;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	@Override
	public String toString() {
		// Prints -1 for the template when none is linked, so an unlinked charge can still be
		// printed.
		return "EmblemTemplatePrepCharge " + getID() + " (emblem template " + (emblemTemplate != null ? emblemTemplate.getID() : -1) + ", from "
				+ startDate + ")";
	}
}
