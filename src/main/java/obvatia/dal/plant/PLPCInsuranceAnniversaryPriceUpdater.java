/*
 * Updates plant insurance prices per product list at their anniversary date, filling in the hooks
 * that AnniversaryPriceUpdaterBasic calls. It supplies a price object, a prepared update statement
 * from AnniversaryPriceUpdatePDHelper, a localized message, and an ID lookup by product list and
 * start date. It also sets the product list on a price from the IDs passed by the caller.
 */
package obvatia.dal.plant;

import obvatia.bl.HelperService;
import obvatia.bl.Main;
import obvatia.bl.billing.PLPCInsurancePrice;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class PLPCInsuranceAnniversaryPriceUpdater extends AnniversaryPriceUpdaterBasic<PLPCInsurancePrice> {

    @PostConstruct
    @Override
    public void postConstruct() {
        super.postConstruct();
        // A fresh price object is set after the base setup, and the prototype scope gives each
        // injection its own instance.
        setPrice(new PLPCInsurancePrice());
    }

    @Override
    public PreparedStatement getSqlStmtForPriceUpdate(Connection conn) throws SQLException {
        return Main.getBean(AnniversaryPriceUpdatePDHelper.class).preparePriceUpdateAtAnniversaryDatePLPCInsurance(conn);
    }

    @Override
    public String getMessage() {
        return resPrice.getString("msgUpdPriceAnniversaryDate_57");
    }

    @Override
    public long getIdByCode(PLPCInsurancePrice price) throws ServerArchipelException {
        // The price is found in PLPCINSURANCEPRICE by its product list ID and start date; fields
        // and values are paired by position.
        String[] fields = new String[]{"PRODUCTLISTPERCUSTOMER_ID", "STARTDATE"};
        Object[] values = new Object[]{price.getProductListPerCustomer().getID(), price.getStartDate()};
        return HelperService.getIDByCode("PLPCINSURANCEPRICE", "PLPCINSURANCEPRICE_ID", fields.length, fields, values);
    }

    @Override
    public void setFieldsFromResultSet(ResultSet rs, PLPCInsurancePrice price, long customerID, long firstID, long secondID) throws SQLException {
        // Only secondID is used, as the product list ID; the result set and the other IDs are not
        // read.
        price.setProductListPerCustomer(new ProductListPerCustomer(secondID));
    }
}
