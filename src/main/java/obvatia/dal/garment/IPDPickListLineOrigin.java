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
    void updatePickListIssuedQuantity(long ID_PickListLine,long ID_UniqueItem,int size,long ID_SalesLine,int quantity, long ID_Employment)throws ServerArchipelException;
    /**
     * Overload keyed by order ID and table name; it returns a long instead of void.
     */
    long updatePickListIssuedQuantity(long orderID,long ID_UniqueItem,int size, String tableName, boolean isStockReservation)throws ServerArchipelException;
    /**
     * Cancels the quantity for one size, identified by license plate.
     */
    void updateCancelledQuantity(int size,long licensePlate, int quantity)throws ServerArchipelException;
    ArrayList getAllPLLOriginForPickList(long ID_PickList)throws ServerArchipelException;
    void updatePLIssuedQuantityFromPLBasedIssue(long ID_PickListOrigin,long ID_Employment,long ID_PickListLine,long ID_Stock)throws ServerArchipelException;
    PickListLineOrigin getDefaultIssueQty(long ID_PickList)throws ServerArchipelException;
    /**
     * Returns two summed numbers for the sales line in one DTO.
     */
    DTONumber2 getSumPLLOforOrigin(long ID_SalesLine)throws ServerArchipelException;
    DTOConfirmPicking getPLLOSalesQuantities(long ID_SalesLine)throws ServerArchipelException;
}
