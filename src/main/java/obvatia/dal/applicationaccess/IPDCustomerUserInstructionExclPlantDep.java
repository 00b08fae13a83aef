package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.CustomerUserInstructionExclPlantDep;
import obvatia.dal.IPDPOChild;

/**
 * @see CustomerUserInstructionExclPlantDep List of ignored instructions for plant(location) dependent importer.
 */
public interface IPDCustomerUserInstructionExclPlantDep extends IPDPOChild<CustomerUserInstructionExclPlantDep>{

}
