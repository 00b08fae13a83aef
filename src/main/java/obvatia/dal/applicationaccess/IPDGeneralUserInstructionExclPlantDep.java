/*
 * Child-object persistence delegate for GeneralUserInstructionExclPlantDep, built on IPDPOChild,
 * with no operations of its own.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.GeneralUserInstructionExclPlantDep;
import obvatia.dal.IPDPOChild;

public interface IPDGeneralUserInstructionExclPlantDep extends IPDPOChild<GeneralUserInstructionExclPlantDep>
{
}
