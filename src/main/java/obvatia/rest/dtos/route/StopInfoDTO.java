/*
 * Describes one stop of a route as a serializable, mutable bean whose setters store values
 * unchecked and whose getters hand them back. Codes such as status, services, chargeDeliveryFee
 * and stopType are raw ints with no mapping here, and the times and the moved-to driving date are
 * raw strings. Fields left unset keep Java defaults, 0 for numbers and null for strings.
 */
package obvatia.rest.dtos.route;

import java.io.Serializable;

public class StopInfoDTO implements Serializable
{
   /**
    * routeStopStopNumber and stopNumber are two independent ints; neither setter copies into the
    * other or checks against it.
    */
   private int routeStopStopNumber;
   private int stopNumber;
   private long customerNumber;
   private String deliveryPointCode;
   private int status;
   /**
    * Arrival and departure times are unparsed strings, so their order and format are not enforced
    * here, and travelMinutes and visitMinutes are not derived from them.
    */
   private String arrivalTime;
   private String departureTime;
   private int travelMinutes;
   private int visitMinutes;
   private String routeListInstructions;
   private int services;
   /**
    * chargeDeliveryFee is an int, and its setter accepts any value without restricting it to a
    * range.
    */
   private int chargeDeliveryFee;
   private int stopType;
   /**
    * The three moved-to fields are set one by one and are not kept consistent with each other;
    * unless a caller sets them, they read 0, null and 0.
    */
   private int movedToRouteNumber;
   private String movedToDrivingDate;
   private int movedToStopNumber;
   /**
    * The weight and container count for the stop sit beside the same-named totals on
    * RouteControlInfoDTO, but no code here sums stops into a route.
    */
   private double productsWeight;
   private int noContainers;
   
   public StopInfoDTO(){
   }

   public int getRouteStopStopNumber() {
      return routeStopStopNumber;
   }

   public void setRouteStopStopNumber(int routeStopStopNumber) {
      this.routeStopStopNumber = routeStopStopNumber;
   }

   public int getStopNumber() {
      return stopNumber;
   }

   public void setStopNumber(int stopNumber) {
      this.stopNumber = stopNumber;
   }

   public long getCustomerNumber() {
      return customerNumber;
   }

   public void setCustomerNumber(long customerNumber) {
      this.customerNumber = customerNumber;
   }

   public String getDeliveryPointCode() {
      return deliveryPointCode;
   }

   public void setDeliveryPointCode(String deliveryPointCode) {
      this.deliveryPointCode = deliveryPointCode;
   }

   public int getStatus() {
      return status;
   }

   public void setStatus(int status) {
      this.status = status;
   }

   public String getArrivalTime() {
      return arrivalTime;
   }

   public void setArrivalTime(String arrivalTime) {
      this.arrivalTime = arrivalTime;
   }

   public String getDepartureTime() {
      return departureTime;
   }

   public void setDepartureTime(String departureTime) {
      this.departureTime = departureTime;
   }

   public int getTravelMinutes() {
      return travelMinutes;
   }

   public void setTravelMinutes(int travelMinutes) {
      this.travelMinutes = travelMinutes;
   }

   public int getVisitMinutes() {
      return visitMinutes;
   }

   public void setVisitMinutes(int visitMinutes) {
      this.visitMinutes = visitMinutes;
   }

   public String getRouteListInstructions() {
      return routeListInstructions;
   }

   public void setRouteListInstructions(String routeListInstructions) {
      this.routeListInstructions = routeListInstructions;
   }

   public int getServices() {
      return services;
   }

   public void setServices(int services) {
      this.services = services;
   }

   public int getChargeDeliveryFee() {
      return chargeDeliveryFee;
   }

   public void setChargeDeliveryFee(int chargeDeliveryFee) {
      this.chargeDeliveryFee = chargeDeliveryFee;
   }

   public int getStopType() {
      return stopType;
   }

   public void setStopType(int stopType) {
      this.stopType = stopType;
   }

   public int getMovedToRouteNumber() {
      return movedToRouteNumber;
   }

   public void setMovedToRouteNumber(int movedToRouteNumber) {
      this.movedToRouteNumber = movedToRouteNumber;
   }

   public String getMovedToDrivingDate() {
      return movedToDrivingDate;
   }

   public void setMovedToDrivingDate(String movedToDrivingDate) {
      this.movedToDrivingDate = movedToDrivingDate;
   }

   public int getMovedToStopNumber() {
      return movedToStopNumber;
   }

   public void setMovedToStopNumber(int movedToStopNumber) {
      this.movedToStopNumber = movedToStopNumber;
   }

   public double getProductsWeight() {
      return productsWeight;
   }

   public void setProductsWeight(double productsWeight) {
      this.productsWeight = productsWeight;
   }

public int getNoContainers() {
	return noContainers;
}

public void setNoContainers(int noContainers) {
	this.noContainers = noContainers;
}
}
