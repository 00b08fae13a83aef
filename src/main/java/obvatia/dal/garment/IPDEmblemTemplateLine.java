/*
 * Declares emblem template line persistence as an IPDPOChild delegate, with history clearing,
 * loading of active lines, a work order usage check and a query by emblem and function.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.EmblemTemplateLine;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDEmblemTemplateLine extends IPDPOChild<EmblemTemplateLine> {


    boolean clearEmblemHistory(long emblemTemplateId) throws ServerArchipelException;

    /**
     * Returns a raw List, so callers cast the elements themselves.
     */
    public List loadAllActive(long emblemTemplateId) throws ServerArchipelException;

    public boolean isEmblemTempLineUsedByWorkOrderLine(long emblemTemplateLineId) throws ServerArchipelException;

    List<EmblemTemplateLine> loadAllForWorkOrderLineEmblem(long emblemID, long functionID, boolean newOnly) throws ServerArchipelException;
}
