/*
 * Holds route-level control data as a serializable, mutable bean: setters store plain fields and
 * getters read them back, with no validation and no derived values. Times and dates are kept as
 * strings exactly as given, so any format rule lives with whoever fills the bean. Primitive fields
 * cannot be null, so an unset number reads as 0 and cannot be told apart from a real zero.
 */
package obvatia.rest.dtos.route;

import java.io.Serializable;

public class RouteControlInfoDTO implements Serializable
{
   private int routeNumber;
   private String plantCode;
   /**
    * startTime and endTime are free strings; nothing here parses either value or checks that the
    * end comes after the start.
    */
   private String startTime;
   private String endTime;
   private int drivingDay;
   private String depotCode;
   private String routeDescription;
   private String drivingDate;
   private long driverNumber;
   /**
    * Start and end mileage are stored independently; no distance is computed, and nothing stops
    * endMileage from being lower than startMileage.
    */
   private double startMileage;
   private double endMileage;
   /**
    * productsWeight is a double while truckMaxWeight is an int, and the bean never compares them,
    * so a load above the truck limit is accepted as is.
    */
   private double productsWeight;
   private String truckCode;
   private int truckMaxWeight;
   private int noContainers;
   
   public RouteControlInfoDTO(){
   }

   public int getRouteNumber() {
      return routeNumber;
   }

   public void setRouteNumber(int routeNumber) {
      this.routeNumber = routeNumber;
   }

   public String getPlantCode() {
      return plantCode;
   }

   public void setPlantCode(String plantCode) {
      this.plantCode = plantCode;
   }

   public String getStartTime() {
      return startTime;
   }

   public void setStartTime(String startTime) {
      this.startTime = startTime;
   }

   public String getEndTime() {
      return endTime;
   }

   public void setEndTime(String endTime) {
      this.endTime = endTime;
   }

   public int getDrivingDay() {
      return drivingDay;
   }

   public void setDrivingDay(int drivingDay) {
      this.drivingDay = drivingDay;
   }

   public String getDepotCode() {
      return depotCode;
   }

   public void setDepotCode(String depotCode) {
      this.depotCode = depotCode;
   }

   public String getDrivingDate() {
      return drivingDate;
   }

   public void setDrivingDate(String drivingDate) {
      this.drivingDate = drivingDate;
   }

   public long getDriverNumber() {
      return driverNumber;
   }

   public void setDriverNumber(long driverNumber) {
      this.driverNumber = driverNumber;
   }

   public double getStartMileage() {
      return startMileage;
   }

   public void setStartMileage(double startMileage) {
      this.startMileage = startMileage;
   }

   public double getEndMileage() {
      return endMileage;
   }

   public void setEndMileage(double endMileage) {
      this.endMileage = endMileage;
   }

   public double getProductsWeight() {
      return productsWeight;
   }

   public void setProductsWeight(double productsWeight) {
      this.productsWeight = productsWeight;
   }

   public String getTruckCode() {
      return truckCode;
   }

   public void setTruckCode(String truckCode) {
      this.truckCode = truckCode;
   }

   public int getTruckMaxWeight() {
      return truckMaxWeight;
   }

   public void setTruckMaxWeight(int truckMaxWeight) {
      this.truckMaxWeight = truckMaxWeight;
   }

   public String getRouteDescription() {
      return routeDescription;
   }

   public void setRouteDescription(String routeDescription) {
      this.routeDescription = routeDescription;
   }

public int getNoContainers() {
	return noContainers;
}

public void setNoContainers(int noContainers) {
	this.noContainers = noContainers;
}
}
