/*
 * Binds IPDPOChild to PostalCodeActivities and declares no further methods.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.PostalCodeActivities;
import obvatia.dal.IPDPOChild;

public interface IPDPostalCodeActivities extends IPDPOChild<PostalCodeActivities> {

}
