/*
 * Gives each customer-information category a fixed camel-case name, which the constructor sets
 * once per constant.
 */
package obvatia.rest.dtos;

public enum CustomerInfoCategories {

	MAININFO("mainInfo"), GENERALINFO("generalInfo"), ORDERINGINFO("orderingInfo"), WEBPORTALINFO("webPortalInfo"), DELIVERYINFO(
			"deliveryInfo"), BILLINGINFO("billingInfo"), GARMENTINFO("garmentInfo"), SPECIALINFO(
					"specialInfo"), EDIINFO("ediInfo"), MASTERACCINFO("masterAccInfo"), LOCKERMANAGEMENTINFO(
							"lockerManagementInfo"), DELIVERYDAYSINFO(
									"deliveryDaysInfo"), CONTAINERINFO("containerInfo");

	CustomerInfoCategories(String categoryName) {
		this.categoryName = categoryName;
	}

	/**
	 * This value differs from name(): for MAININFO it is mainInfo, while name() returns MAININFO,
	 * so the two strings are not interchangeable.
	 */
	String categoryName;

	public String getCategoryName() {
		return categoryName;
	}

}
