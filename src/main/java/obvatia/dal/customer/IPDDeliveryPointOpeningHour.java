/*
 * Extends IPDPOChild for DeliveryPointOpeningHour with one extra write operation, which receives
 * the opening-hour object together with separate java.sql.Time start and end values.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.DeliveryPointOpeningHour;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Time;

/**
 * Interface for persistence delegate.
 */

public interface IPDDeliveryPointOpeningHour extends IPDPOChild<DeliveryPointOpeningHour> {

    void createOrUpdateInfoForWS(DeliveryPointOpeningHour scheme, Time timeFrom, Time timeTo) throws ServerArchipelException;

}
