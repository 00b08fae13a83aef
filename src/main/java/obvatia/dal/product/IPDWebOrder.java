/*
 * Declares the persistence contract for WebOrder, covering list lookups by customer, department,
 * date and language, confirmation revocation, ID generation and creation, updates and a status
 * reset. Dates are java.sql.Date, so callers holding java.util.Date must convert them first. Most
 * parameters are generic longs whose meaning is fixed only by their position, so the argument
 * order must be kept exactly. Every method reports failure through ServerArchipelException.
 */
package obvatia.dal.product;

import obvatia.bl.customer.Department;
import obvatia.bl.product.WebOrder;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

public abstract interface IPDWebOrder extends IPersistenceDelegate<WebOrder>
{
  /**
   * The ID is passed before the language here, while getAllWebOrdersForOrderByDatePage takes the
   * language between two IDs.
   */
  public abstract ArrayList<WebOrder> getAllWebOrders(long id, WebLanguagesDTO language)
    throws ServerArchipelException;

  public abstract ArrayList<WebOrder> getAllWebOrdersMinInfoForCustomerAndDate(long customerID, Date date)
    throws ServerArchipelException;

  /**
   * This returns Department objects rather than web orders, even though it is declared on the
   * WebOrder delegate.
   */
  public abstract ArrayList<Department> getAllWebOrderDepartmentsMinInfoForWeb(long firstID, long secondID, Date date)
    throws ServerArchipelException;

  /**
   * It takes a list of web orders and returns a list of the same type, so callers should use the
   * returned list rather than assume the input list was changed.
   */
  public abstract ArrayList<WebOrder> revokeConfirmationPerWebOrders(ArrayList<WebOrder> webOrders, long id)
    throws ServerArchipelException;

  public abstract ArrayList<WebOrder> getAllWebOrdersForOrderByDatePage(long firstID, WebLanguagesDTO language, long secondID)
    throws ServerArchipelException;

  public abstract long getNextIDForWebOrder(long id)
    throws ServerArchipelException;

  public abstract long getWebOrderIDForDeliveryDate(long firstID, long secondID, Date deliveryDate)
    throws ServerArchipelException;

  /**
   * This takes seven positional arguments and returns a long, and the boolean flag has no name
   * that gives it meaning.
   */
  public abstract long createWebOrdersLinesForDistributionPoint(long firstID, long secondID, long thirdID, String text, Date date, long fourthID, boolean flag)
    throws ServerArchipelException;

  public abstract void updateInfoForWebOrder(long firstID, long secondID, Date date, String text)
    throws ServerArchipelException;

  /**
   * This overload has no boolean flag, while the overload further down takes one; callers must
   * choose between them explicitly.
   */
  public abstract WebOrder createWebOrder(WebOrder webOrder)
    throws ServerArchipelException;

  public abstract ArrayList<String> getCountedWebOrderCustomersForLogOff(long id)
    throws ServerArchipelException;

  public abstract WebOrder createWebOrder(WebOrder webOrder, boolean flag)
    throws ServerArchipelException;

  public abstract WebOrder getWebOrderForWeb(long firstID, long secondID, long thirdID)
    throws ServerArchipelException;

  public abstract void resetWebOrderStatus(long webOrderID)
    throws ServerArchipelException;
}
