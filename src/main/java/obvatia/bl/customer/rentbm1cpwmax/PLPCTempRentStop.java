package obvatia.bl.customer.rentbm1cpwmax;

import obvatia.bl.PersistentObject;
import obvatia.util.ABSDateUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Date;

/**
 * A temporary stop of the rent of a product of a customer (row of PLPCTEMPRENTSTOP, keyed by the
 * product list per customer): no rent is charged from the start date through the end date.
 */
public class PLPCTempRentStop extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Both dates are transient and null by default. writeObject and readObject carry them as
	 * longs.
	 */
	private transient Date temporaryRentStopStartDate;
	private transient Date temporaryRentStopEndDate;

	public PLPCTempRentStop() {
		this(-1L);
	}

	/**
	 * @param plpcID the product list per customer, which is the key
	 */
	public PLPCTempRentStop(long plpcID) {
		// The key is the product list per customer, so there is a single row for each product of a
		// customer.
		super(plpcID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		temporaryRentStopStartDate = null;
		temporaryRentStopEndDate = null;
	}

	public Date getTemporaryRentStopStartDate() {
		return temporaryRentStopStartDate;
	}

	public void setTemporaryRentStopStartDate(Date temporaryRentStopStartDate) {
		this.temporaryRentStopStartDate = temporaryRentStopStartDate;
	}

	public Date getTemporaryRentStopEndDate() {
		return temporaryRentStopEndDate;
	}

	public void setTemporaryRentStopEndDate(Date temporaryRentStopEndDate) {
		this.temporaryRentStopEndDate = temporaryRentStopEndDate;
	}

	/**
	 * The dates are transient and written as longs after the default fields.
	 */
	private void writeObject(ObjectOutputStream s) throws IOException {
		s.defaultWriteObject();
		// The start date is written first and the end date second. readObject reads them back in
		// this same order.
		s.writeLong(ABSDateUtils.fromDateToLong(temporaryRentStopStartDate));
		s.writeLong(ABSDateUtils.fromDateToLong(temporaryRentStopEndDate));
	}

	private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
		s.defaultReadObject();
		// Must read in the order writeObject wrote: start date, then end date.
		temporaryRentStopStartDate = ABSDateUtils.fromLongToDate(s.readLong());
		temporaryRentStopEndDate = ABSDateUtils.fromLongToDate(s.readLong());
	}
}
