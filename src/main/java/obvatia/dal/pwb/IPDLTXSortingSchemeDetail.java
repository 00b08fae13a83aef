/*
 * Declares child-object persistence for LTXSortingSchemeDetail with no added operations.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.LTXSortingSchemeDetail;
import obvatia.dal.IPDPOChild;

public interface IPDLTXSortingSchemeDetail extends IPDPOChild<LTXSortingSchemeDetail>{
}
