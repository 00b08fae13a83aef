/*
 * Child persistence delegate for CustomersPerCluster that declares nothing beyond IPDPOChild.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomersPerCluster;
import obvatia.dal.IPDPOChild;

public interface IPDCustomersPerCluster extends IPDPOChild<CustomersPerCluster>{
    
}
