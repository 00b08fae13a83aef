/*
 * Builds read-only rows from GeneralPriceList objects. The static factory calls the private
 * constructor of the nested class, which reads each value once. It follows the links to currency,
 * chain, contract price list, contract, user group and authorised user, keeping only their codes,
 * descriptions or names. A missing link yields null for its text and false for agreed, so the row
 * never holds a linked business object. All fields are final and there are no setters, so a row
 * keeps what was read when it was built.
 */
package obvatia.dto.customer;

import java.io.Serializable;
import java.sql.Date;

import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractPriceList;
import obvatia.bl.customer.GeneralPriceList;

/**
 * Turns a general price list, as its list loads it, into the flat row of that list.
 */
public final class DTOGeneralPriceListAssembler {

	/**
	 * The constructor is private, so the class is only used through its static method.
	 */
	private DTOGeneralPriceListAssembler() {
	}

	/**
	 * Needs a non-null price list, because the constructor calls gpl at once and null would end in
	 * a NullPointerException.
	 */
	public static DTOGeneralPriceList createDTOGeneralPriceList(GeneralPriceList gpl) {
		return new DTOGeneralPriceList(gpl);
	}

	/**
	 * A row of the general price list list: the price list with the codes and names of its
	 * currency, chain, contract, user group and authorised user. The contract fields are empty
	 * when the price list has no contract price list or its contract is not known.
	 */
	public static final class DTOGeneralPriceList implements Serializable {

		private static final long serialVersionUID = 1L;

		private final long id;
		private final String code;
		private final String description;
		private final String currencyCode;
		private final boolean autoPriceUpdate;
		private final boolean active;
		private final String priceIndexCode;
		private final int usage;
		private final String chainCode;
		/**
		 * The row stores whatever Date object the getter returned; the constructor makes no copy
		 * of it.
		 */
		private final Date priceUpdateLockDate;
		private final String contractCode;
		private final String contractDescription;
		private final boolean agreed;
		private final Date contractStartDate;
		private final String userGroupDescription;
		private final String authorisedUserName;
		private final boolean defaultPriceList;

		private DTOGeneralPriceList(GeneralPriceList gpl) {
			id = gpl.getID();
			code = gpl.getCode();
			description = gpl.getDescription();
			// Each link is checked for null before its code is read, so a price list without a
			// currency gives a null currencyCode instead of an exception.
			currencyCode = gpl.getCurrency() != null ? gpl.getCurrency().getCode() : null;
			autoPriceUpdate = gpl.isAutoPriceUpdate();
			active = gpl.isActive();
			priceIndexCode = gpl.getPriceIndexCode();
			usage = gpl.getUsage();
			chainCode = gpl.getChain() != null ? gpl.getChain().getCode() : null;
			priceUpdateLockDate = gpl.getPriceUpdateLockDate();
			// The contract is reached only through the contract price list. With no contract price
			// list, or one without a contract, the contract code and description stay null.
			ContractPriceList cpl = gpl.getContractPriceList();
			Contract contract = cpl != null ? cpl.getContract() : null;
			contractCode = contract != null ? contract.getCode() : null;
			contractDescription = contract != null ? contract.getDescription() : null;
			// Short-circuiting gives false when there is no contract price list. If one exists,
			// agreed and the start date come from it even when its contract is null.
			agreed = cpl != null && cpl.isAgreed();
			contractStartDate = cpl != null ? cpl.getStartDate() : null;
			userGroupDescription = gpl.getUserGroup() != null ? gpl.getUserGroup().getDescription() : null;
			authorisedUserName = gpl.getAuthorisedUser() != null ? gpl.getAuthorisedUser().getName() : null;
			defaultPriceList = gpl.isDefaultPriceList();
		}

		public long getID() {
			return id;
		}

		public String getCode() {
			return code;
		}

		public String getDescription() {
			return description;
		}

		public String getCurrencyCode() {
			return currencyCode;
		}

		public boolean isAutoPriceUpdate() {
			return autoPriceUpdate;
		}

		public boolean isActive() {
			return active;
		}

		public String getPriceIndexCode() {
			return priceIndexCode;
		}

		public int getUsage() {
			return usage;
		}

		public String getChainCode() {
			return chainCode;
		}

		public Date getPriceUpdateLockDate() {
			return priceUpdateLockDate;
		}

		public String getContractCode() {
			return contractCode;
		}

		public String getContractDescription() {
			return contractDescription;
		}

		public boolean isAgreed() {
			return agreed;
		}

		public Date getContractStartDate() {
			return contractStartDate;
		}

		public String getUserGroupDescription() {
			return userGroupDescription;
		}

		public String getAuthorisedUserName() {
			return authorisedUserName;
		}

		public boolean isDefaultPriceList() {
			return defaultPriceList;
		}
	}
}
