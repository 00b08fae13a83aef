package obvatia.dal.cleanroom;

import obvatia.bl.cleanroom.PLPCCleanroomPackInstrCat;
import obvatia.dal.IPDPOChild;

/**
 * Persistence of the cleanroom packing instruction categories linked to a product of a customer's
 * product list.
 */
public interface IPDPLPCCleanroomPackInstrCat extends IPDPOChild<PLPCCleanroomPackInstrCat> {
}
