/*
 * Persistence delegate type for ViewFilter, with no methods beyond IPDPOChild.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ViewFilter;
import obvatia.dal.IPDPOChild;

public interface IPDViewFilter extends IPDPOChild<ViewFilter>
{
}
