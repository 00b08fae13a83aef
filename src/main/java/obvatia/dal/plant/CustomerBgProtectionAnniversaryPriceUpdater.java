/*
 * Specialises the anniversary price update for customer bg-protection prices. It supplies the
 * query, log heading, duplicate lookup and row-to-price mapping that AnniversaryPriceUpdaterBasic
 * calls while processing each row.
 */
package obvatia.dal.plant;

import obvatia.bl.HelperService;
import obvatia.bl.Main;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerBgProtectionPrice;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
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
public class CustomerBgProtectionAnniversaryPriceUpdater
    extends AnniversaryPriceUpdaterBasic<CustomerBgProtectionPrice> {

  @Override
  @PostConstruct
  public void postConstruct() {
    super.postConstruct();
    // The price object is created after the parent's postConstruct and is reused by create for
    // every row.
    setPrice(new CustomerBgProtectionPrice());
  }

  @Override
  public PreparedStatement getSqlStmtForPriceUpdate(Connection conn) throws SQLException {
    return Main.getBean(AnniversaryPriceUpdatePDHelper.class).preparePriceUpdateAtAnniversaryDateCustomerBgProtection(conn);
  }

  @Override
  public String getMessage() {
    return resPrice.getString("msgUpdPriceAnniversaryDate_55");
  }

  @Override
  public long getIdByCode(CustomerBgProtectionPrice price) throws ServerArchipelException {
    // A duplicate is found by customer, product, size definition, price component and start date,
    // and the field names and values must stay in matching order.
    String[] fields = new String[] { "CUSTOMER_ID", "PRODUCT_ID", "SIZEDEFINITION_ID", "PRICECOMPONENT", "STARTDATE" };
    Object[] values = new Object[] { price.getCustomer().getID(), price.getProduct().getID(), price.getSizeDefinition().getID(), price.getPriceComponent(), price.getStartDate() };
    return HelperService.getIDByCode("CUSTOMERBGPROTECTIONPRICE", "CUSTOMERBGPROTECTIONPRICE_ID", fields.length, fields, values);
  }

  @Override
  public void setFieldsFromResultSet(ResultSet rs, CustomerBgProtectionPrice price, long customerID, long firstID, long secondID) throws SQLException {
    price.setCustomer(new Customer(customerID));
    // Columns 7 to 9 hold the product id, size definition id and price component; because column 7
    // holds the product id, the parent reads no finishing-method code for this type.
    price.setProduct(new Product(rs.getLong(7)));
    price.setSizeDefinition(new SizeDefinition(rs.getLong(8)));
    price.setPriceComponent(rs.getInt(9));
  }
}
