package obvatia.dal.cleanroom;

import obvatia.bl.cleanroom.CleanroomPackInstruction;
import obvatia.dal.IPDPOChild;

/**
 * Persistence of the packing instructions of a cleanroom packing instruction category.
 */
public interface IPDCleanroomPackInstruction extends IPDPOChild<CleanroomPackInstruction> {
}
