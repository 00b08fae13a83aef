/*
 * Declares two WearerFunctionSubtype operations on top of IPDPOChild<WearerFunctionSubtype>: a
 * combo list for one wearer function, and a void load on a passed subtype.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.WearerFunctionSubtype;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDWearerFunctionSubtype extends IPDPOChild<WearerFunctionSubtype>
{
    public List<WearerFunctionSubtype> loadAllForCombo(long wearerFunctionID) throws ServerArchipelException;

    public void loadForEmblemLine(WearerFunctionSubtype wearerFunctionSubtype) throws ServerArchipelException;
}
