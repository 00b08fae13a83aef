package obvatia.dal.garment;

import obvatia.bl.garment.PickListLineOrigin;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.DTONumber2;
import obvatia.dto.product.DTOConfirmPicking;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * PDDaoGenerator - template
 * <p>
 * Description: Persistence delegate - romanian enabled children classes inherits from this interface
 * <p>
 * <i>Template for PickListLineOrigin</i>
 * Persistence delegate for class PickListLineOrigin
 */
public interface IPDPickListLineOrigin extends IPersistenceDelegate<PickListLineOrigin> {
    /**
     * The table name is passed as a String and paired with a link_id from that table.
     */
    boolean isPickListLineRelated(String table, long link_id)throws ServerArchipelException;
    /**
     * Overload for the work order line link_id and origin, narrowed to srg_id and stockType
     * unless origin is 6.
     */
    void updatePickListIssuedQuantity(long quantity,long link_id,int origin,long srg_id,int stockType, long workorderId)throws ServerArchipelException;
    /**
     * Overload keyed by link_id, origin and baseLineTable; it returns a long instead of void.
     */
    long updatePickListIssuedQuantity(long quantity,long link_id,int origin, String baseLineTable, boolean pickedWithDifferences)throws ServerArchipelException;
    /**
     * Cancels the quantity for the origins of one work order line.
     */
    void updateCancelledQuantity(int quantity,long wolID, int origin)throws ServerArchipelException;
    ArrayList getAllPLLOriginForPickList(long ID_PickList)throws ServerArchipelException;
    void updatePLIssuedQuantityFromPLBasedIssue(long quantity,long pickListId,long pickListLineOriginId,long workorderId)throws ServerArchipelException;
    PickListLineOrigin getDefaultIssueQty(long pickListLineOriginID)throws ServerArchipelException;
    /**
     * Returns two summed numbers for the pick list line in one DTO.
     */
    DTONumber2 getSumPLLOforOrigin(long pickListLineID)throws ServerArchipelException;
    DTOConfirmPicking getPLLOSalesQuantities(long pickListLineID)throws ServerArchipelException;
}
