/*
 * Declares the IPDPOChild delegate for MatColor, adding a single-result lookup by parent, material
 * type and color ids.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.MatColor;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDMatColor extends IPDPOChild<MatColor> {

    public MatColor getUnique(long parentId, int matTypeId, int colorId)
            throws ServerArchipelException;

}
