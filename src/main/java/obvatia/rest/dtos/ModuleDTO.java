package obvatia.rest.dtos;

/**
 * A licensed module of a plant as the REST clients see it: code, expire date (yyyyMMdd) and value.
 */
public class ModuleDTO {

	private final String name;
	/**
	 * The digits of yyyyMMdd, so numeric order is date order.
	 */
	private final long expireDate;
	private final String value;

	private ModuleDTO(Builder builder) {
		this.name = builder.name;
		this.expireDate = builder.expireDate;
		this.value = builder.value;
	}

	public String getName() {
		return name;
	}

	public long getExpireDate() {
		return expireDate;
	}

	public String getValue() {
		return value;
	}

	/** Builds a ModuleDTO field by field. */
	public static class Builder {
		private String name;
		/**
		 * Stays 0 unless withExpireDate is called.
		 */
		private long expireDate;
		private String value;

		public Builder withName(String name) {
			this.name = name;
			return this;
		}

		public Builder withExpireDate(long expireDate) {
			this.expireDate = expireDate;
			return this;
		}

		public Builder withValue(String value) {
			this.value = value;
			return this;
		}

		/**
		 * No field is checked; strings never set stay null.
		 */
		public ModuleDTO build() {
			return new ModuleDTO(this);
		}
	}
}
