/*
 * Holds a weighing ticket header: its number, soil flag, customer, dates, day number, status,
 * employee, three business units, origin, a corrected note number and its lines. The lines are
 * kept in two forms, a raw ArrayList and a string of IDs, and each has its own setter. Nothing
 * here keeps the two in step or sets a line's own reference back to its ticket. A newly built
 * ticket has neither form, so callers must check both for null.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Employee;

import java.sql.Date;
import java.util.ArrayList;

/**
 * A weighing ticket: the soil or clean weighings of a customer on a date, in its lines, with the
 * business units that weighed, process and invoice them.
 */
public class WeighingTicket extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to 0, like correctedNoteNumber, so a ticket that has no number yet shows 0.
	 */
	private long ticketNumber;
	/**
	 * False by default, so a new ticket counts as a non-soil ticket until this is set.
	 */
	private boolean soilTicket;
	private Customer customer;
	private Date weighingDate;
	private Date deliveryDate;
	private int dayNumber;
	private Status status;
	private Employee employee;
	private BusinessUnit processBU;
	private BusinessUnit invoiceBU;
	private BusinessUnit internalProcessingBu;
	/**
	 * An int code that defaults to 0; this class gives its values no meaning.
	 */
	private int origin;
	private long correctedNoteNumber;
	/**
	 * A raw list, so the element type is not checked and callers must cast each element when they
	 * read it.
	 */
	private ArrayList weighingTicketLines;
	private String weighingTicketLinesIds;

	public WeighingTicket() {
		this(-1L);
	}

	public WeighingTicket(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		ticketNumber = 0;
		soilTicket = false;
		customer = null;
		weighingDate = null;
		deliveryDate = null;
		dayNumber = 0;
		status = null;
		employee = null;
		processBU = null;
		invoiceBU = null;
		internalProcessingBu = null;
		origin = 0;
		correctedNoteNumber = 0;
		weighingTicketLines = null;
		weighingTicketLinesIds = null;
	}

	public long getTicketNumber() {
		return ticketNumber;
	}

	public void setTicketNumber(long ticketNumber) {
		this.ticketNumber = ticketNumber;
	}

	public boolean isSoilTicket() {
		return soilTicket;
	}

	public void setSoilTicket(boolean soilTicket) {
		this.soilTicket = soilTicket;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Date getWeighingDate() {
		return weighingDate;
	}

	public void setWeighingDate(Date weighingDate) {
		this.weighingDate = weighingDate;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public int getDayNumber() {
		return dayNumber;
	}

	public void setDayNumber(int dayNumber) {
		this.dayNumber = dayNumber;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public Employee getEmployee() {
		return employee;
	}

	public void setEmployee(Employee employee) {
		this.employee = employee;
	}

	public BusinessUnit getProcessBU() {
		return processBU;
	}

	public void setProcessBU(BusinessUnit processBU) {
		this.processBU = processBU;
	}

	public BusinessUnit getInvoiceBU() {
		return invoiceBU;
	}

	public void setInvoiceBU(BusinessUnit invoiceBU) {
		this.invoiceBU = invoiceBU;
	}

	public BusinessUnit getInternalProcessingBu() {
		return internalProcessingBu;
	}

	public void setInternalProcessingBu(BusinessUnit internalProcessingBu) {
		this.internalProcessingBu = internalProcessingBu;
	}

	public int getOrigin() {
		return origin;
	}

	public void setOrigin(int origin) {
		this.origin = origin;
	}

	public long getCorrectedNoteNumber() {
		return correctedNoteNumber;
	}

	public void setCorrectedNoteNumber(long correctedNoteNumber) {
		this.correctedNoteNumber = correctedNoteNumber;
	}

	/**
	 * Returns the stored list itself, so changes made through the returned list change this
	 * ticket's lines.
	 */
	public ArrayList getWeighingTicketLines() {
		return weighingTicketLines;
	}

	public void setWeighingTicketLines(ArrayList weighingTicketLines) {
		this.weighingTicketLines = weighingTicketLines;
	}

	public String getWeighingTicketLinesIds() {
		return weighingTicketLinesIds;
	}

	public void setWeighingTicketLinesIds(String weighingTicketLinesIds) {
		this.weighingTicketLinesIds = weighingTicketLinesIds;
	}
}
