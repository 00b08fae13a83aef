/*
 * Holds a year, a from and to week number, a business unit, a forecast date and a skip flag, next
 * to the fields inherited from InvoiceParametersForGlobalUseDTO. Each getter returns exactly what
 * its setter last stored.
 */
package obvatia.bl.invgen;

import obvatia.bl.plant.BusinessUnit;
import obvatia.dto.invgen.InvoiceParametersForGlobalUseDTO;

import java.sql.Date;

public class InvoiceParametersForTurnoverDTO extends InvoiceParametersForGlobalUseDTO{

  
  private int year;
  /**
   * Nothing keeps fromWeekNo at or below toWeekNo, or keeps either within the weeks of year. All
   * three are 0 until set.
   */
  private int fromWeekNo;
  private int toWeekNo;
  private boolean skip;
  private BusinessUnit businessUnit;
  /**
   * Null until setForecastDate is called, and no check ties it to year or to the week range.
   */
  private Date forecastDate;
  
  public Date getForecastDate() {
    return forecastDate;
  }
  public void setForecastDate(Date forecastDate) {
    this.forecastDate = forecastDate;
  }
  public BusinessUnit getBusinessUnit() {
    return businessUnit;
  }
  public void setBusinessUnit(BusinessUnit businessUnit) {
    this.businessUnit = businessUnit;
  }
  public int getYear() {
    return year;
  }
  public void setYear(int year) {
    this.year = year;
  }
  public int getFromWeekNo() {
    return fromWeekNo;
  }
  public void setFromWeekNo(int fromWeekNo) {
    this.fromWeekNo = fromWeekNo;
  }
  public int getToWeekNo() {
    return toWeekNo;
  }
  public void setToWeekNo(int toWeekNo) {
    this.toWeekNo = toWeekNo;
  }
  public boolean isSkip() {
    return skip;
  }
  public void setSkip(boolean skip) {
    this.skip = skip;
  }
  
  
}
