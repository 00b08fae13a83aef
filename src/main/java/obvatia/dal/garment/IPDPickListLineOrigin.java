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
     * The table name is passed as a String and paired with an ID from that table.
     */
    boolean isPickListLineRelated(String table, long ID)throws ServerArchipelException;
    /**
     * Overload for one pick list line and sales line, with the quantity and employment given
     * explicitly.
     */
    void updatePickListIssuedQuantity(long quantity,long link_id,int origin,long srg_id,int stockType, long workorderId)throws ServerArchipelException;
    /**
     * Overload keyed by order ID and table name; it returns a long instead of void.
     */
    long updatePickListIssuedQuantity(long quantity,long link_id,int origin, String baseLineTable, boolean pickedWithDifferences)throws ServerArchipelException;
    /**
     * Cancels the quantity for one size, identified by license plate.
     */
    void updateCancelledQuantity(int quantity,long wolID, int origin)throws ServerArchipelException;
    ArrayList getAllPLLOriginForPickList(long ID_PickList)throws ServerArchipelException;
    void updatePLIssuedQuantityFromPLBasedIssue(long quantity,long pickListId,long pickListLineOriginId,long workorderId)throws ServerArchipelException;
    PickListLineOrigin getDefaultIssueQty(long pickListLineOriginID)throws ServerArchipelException;
    /**
     * Returns two summed numbers for the sales line in one DTO.
     */
    DTONumber2 getSumPLLOforOrigin(long pickListLineID)throws ServerArchipelException;
    DTOConfirmPicking getPLLOSalesQuantities(long pickListLineID)throws ServerArchipelException;
}
