/*
 * Gives implementers a default description for a user-defined emblem type, read from the
 * Product_Res resource bundle.
 */
package obvatia.bl.invgen.line.sales;

import obvatia.util.ABSResourceBundle;

public interface  DescriptionForEmblemUserDefinedInterface {

    /**
     * Types 1 to 4 map to the bundle keys rbCompany, rbName, rbOther and rbTitle; any other value,
     * 0 and negatives included, yields "-". The bundle is fetched on every call.
     */
    default public String getLineDescription(int emblemType) {
        ABSResourceBundle resUserDefinedEmblem = ABSResourceBundle.getBundle("Product_Res");
        switch (emblemType) {
            case 1:
                return resUserDefinedEmblem.getString("rbCompany");
            case 2:
                return resUserDefinedEmblem.getString("rbName");
            case 3:
                return resUserDefinedEmblem.getString("rbOther");
            case 4:
                return resUserDefinedEmblem.getString("rbTitle");
            default:
                return "-";
        }
    }

}
