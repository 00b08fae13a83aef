package obvatia.bl.contract;

import java.io.Serializable;

/**
 * Helper types of the compliancy check of the entities of a customer (wearer functions, emblem
 * templates, prices ...) against the contract they come from.
 */
public final class ContractCompliancyHelper {

	/**
	 * The private constructor keeps this a holder of nested types only; it is never instantiated.
	 */
	private ContractCompliancyHelper() {
	}

	/**
	 * The value of a field as the contract sets it and as the customer's entity has it.
	 */
	public static final class ContractPair implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Final fields make the pair itself unchangeable, but the objects it refers to can still
		 * change.
		 */
		private final Object contractValue;

		private final Object customerValue;

		/**
		 * Either value may be null. Serializing the pair throws NotSerializableException if a
		 * non-null value is not Serializable.
		 */
		public ContractPair(Object contractValue, Object customerValue) {
			this.contractValue = contractValue;
			this.customerValue = customerValue;
		}

		public Object getContractValue() {
			return contractValue;
		}

		public Object getCustomerValue() {
			return customerValue;
		}
	}
}
