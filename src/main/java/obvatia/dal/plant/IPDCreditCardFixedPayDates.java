/*
 * Child persistence delegate for CreditCardFixedPayDates. It computes the next payment date after
 * a delivery and returns the scheduled pay-date information as a DTO.
 */
package obvatia.dal.plant;

import obvatia.bl.billing.DTOCreditCardFixedPayDaysScheduled;
import obvatia.bl.plant.CreditCardFixedPayDates;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.time.LocalDate;

public interface IPDCreditCardFixedPayDates extends IPDPOChild<CreditCardFixedPayDates> {
	/**
	 * It accepts a java.sql.Date but returns a java.time.LocalDate, so callers convert between the
	 * two types.
	 */
	public LocalDate getNextCreditCardPaymentDate(Date deliveryDate) throws ServerArchipelException;
	public DTOCreditCardFixedPayDaysScheduled getFixedScheduledPayDatesInfo() throws ServerArchipelException;
}
