/*
 * Maps BM6 group field names to display labels read from the BM6_Res resource bundle, and looks up
 * a label by name without regard to case.
 */
package obvatia.dal.contract;

import obvatia.util.ABSResourceBundle;

/**
 *
 * Mapping of BM6 group field names with labels
 */
public class IContractBM6GroupFields {

    private static ABSResourceBundle res;

    static {
        // The enum constants read res when they are created, and that access first forces this
        // static block to run, so the bundle is loaded before any label is resolved.
        res = ABSResourceBundle.getBundle("BM6_Res");
    }

    public enum FIELDS {

        BM6ONEOFFPRICEMULTIPLIER("oneTimeOrderingMultiplier", res.getString("lblOneOffPriceMultiplier")),
        BM6INVENTORYMAINTPERCENTAGE("inventoryMaintenancePercentage", res.getString("lblInventoryMaintenancePercentage")),
        BM6BILLINGMULTIPLIER("billingMultiplier", res.getString("lblBillingMultiplier")),
        BM6DELIVERYDAYSPERWEEK("delDaysPerWeekBM6Table", res.getString("lblDeliveryDaysPerWeekAttributes"));

        String name;
        String label;

        FIELDS(String name, String label) {
            this.name = name;
            this.label = label;
        }

        public String getName() {
            return name;
        }

        public String getLabel() {
            return label;
        }

    }

    /**
     * The search compares names without regard to case, so a name given in any case finds its
     * label; an unknown or null name gives an empty string.
     */
    public static String getFieldLabel(String name) {

        for (FIELDS f : FIELDS.values()) {
            if (f.name.equalsIgnoreCase(name)) {
                return f.label;
            }
        }

        return "";
    }

}
