/*
 * Declares child-object persistence for CustomerContainerType, adding nothing to the inherited
 * IPDPOChild operations.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerContainerType;
import obvatia.dal.IPDPOChild;

public interface IPDCustomerContainerType extends
		IPDPOChild<CustomerContainerType> {

}
