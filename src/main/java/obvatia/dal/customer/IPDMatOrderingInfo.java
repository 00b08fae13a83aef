/*
 * Declares the IPDPOChild delegate for MatOrderingInfo. It adds an in-place loader with two flags,
 * a lookup by material id and a logo check by material id.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.MatOrderingInfo;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDMatOrderingInfo extends IPDPOChild<MatOrderingInfo> {

    /**
     * Returns nothing, so loaded data can reach the caller only through the MatOrderingInfo passed
     * in or through other state.
     */
    public void loadMatOrderingInfo(MatOrderingInfo m, boolean bCompleteload,boolean bNotDuplicate) throws ServerArchipelException ;
    public MatOrderingInfo getMatOrderingInfo(long materialId, boolean bUseIsActive) throws ServerArchipelException ;
    public boolean isLogoMat(long materialId) throws ServerArchipelException ;
}
