/*
 * Binds EmbroideryColor to the IPDPOChild delegate contract without adding methods.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.EmbroideryColor;
import obvatia.dal.IPDPOChild;

public interface IPDEmbroideryColor extends IPDPOChild<EmbroideryColor>{

}
