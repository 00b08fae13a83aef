package obvatia.dal.billing.bm6;

import obvatia.bl.billing.bm6.FactorsBM6;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.ResultSet;

/**
 * Static helpers that copy BM6 factor columns from a result set into a FactorsBM6.
 */
public class BM6Utils {

    private BM6Utils() {

    }

    /**
     * Sets percentage of circulating inventory, the on loan percentage and the deliveries per week for a specified day of week
     *
     * @param factorsBM6 the factorsBM6 to set the percentage values
     * @param rs result set with the values
     * @param pos position from which to start extracting values
     * @param delDay the number of the del day, or -1 for the last one in the list
     * @throws ServerArchipelException
     */
    public static void populateBM6FactorsDelDays(FactorsBM6 factorsBM6, final ResultSet rs, final int pos, final int delDay) throws ServerArchipelException {
        // Defaults to the last entry of the del days list; a delDay of 1 targets index 0.
        int lastElem = factorsBM6.getListBM6DelDays().size() - 1;
        if (delDay != -1) {
            lastElem = delDay - 1;
        }

        try {
            // Values are only filled where still null or not yet marked changed, so values set
            // earlier are kept when lower levels are read later.
            if (factorsBM6.getListBM6DelDays().get(lastElem).getCircInventoryMultiplier() == null) {
                factorsBM6.getListBM6DelDays().get(lastElem).setCircInventoryMultiplier(rs.getString(pos) != null ? Double.parseDouble(rs.getString(pos)) : null);
            }

            // The column after each value is a flag; only "Y" means changed, and null or anything
            // else means unchanged.
            if (!factorsBM6.getListBM6DelDays().get(lastElem).isChangedCircInvMultiplier()) {
                factorsBM6.getListBM6DelDays().get(lastElem).setChangedCircInvMultiplier(rs.getString(pos + 1) != null && "Y".equals(rs.getString(pos + 1)));
            }

            if (factorsBM6.getListBM6DelDays().get(lastElem).getLoadPercentPerDay() == null) {
                factorsBM6.getListBM6DelDays().get(lastElem).setLoadPercentPerDay(rs.getString(pos + 2) != null ? Double.parseDouble(rs.getString(pos + 2)) : null);
            }
            if (!factorsBM6.getListBM6DelDays().get(lastElem).isChangedLoadPercPerDay()) {
                factorsBM6.getListBM6DelDays().get(lastElem).setChangedLoadPercPerDay(rs.getString(pos + 3) != null && "Y".equals(rs.getString(pos + 3)));
            }

            factorsBM6.getListBM6DelDays().get(lastElem).setDeliveriesPerWeek(rs.getInt(pos + 4));

        } catch (Exception e) {
            // Parse or SQL errors are handled here and not rethrown, leaving fields set before the
            // error in place.
            ExceptionHandlerServer.handle(e);
        }
    }

    /**
     * Populates the level of the factorsBM6 with the one-off price multiplier percentage value and the inventory maintenance percentage value
     *
     * @param factorsBM6 the factorsBM6 to set the percentage values
     * @param rs result set with the values
     * @param pos position from which to start extracting values
     * @throws ServerArchipelException
     */
    public static void populateBM6Factors(FactorsBM6 factorsBM6, final ResultSet rs, final int pos) throws ServerArchipelException {
        // Reads four columns from pos: multiplier, its changed flag, inventory percentage, its
        // changed flag.
        try {
            if (factorsBM6.getLevelBM6().getOneOffPriceMultiplier() == null) {
                factorsBM6.getLevelBM6().setOneOffPriceMultiplier(rs.getString(pos) != null ? Double.parseDouble(rs.getString(pos)) : null);
            }
            if (!factorsBM6.getLevelBM6().isChangedOneOffPriceMultiplier()) {
                factorsBM6.getLevelBM6().setChangedOneOffPriceMultiplier(rs.getString(pos + 1) != null && "Y".equals(rs.getString(pos + 1)));
            }
            if (factorsBM6.getLevelBM6().getInventoryMaintPerc() == null) {
                factorsBM6.getLevelBM6().setInventoryMaintPerc(rs.getString(pos + 2) != null ? Double.parseDouble(rs.getString(pos + 2)) : null);
            }
            if (!factorsBM6.getLevelBM6().isChangedInventoryMaintPerc()) {
                factorsBM6.getLevelBM6().setChangedInventoryMaintPerc(rs.getString(pos + 3) != null && "Y".equals(rs.getString(pos + 3)));
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        }
    }
}
