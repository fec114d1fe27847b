/*
 * Groups fixed database codes used by the Centreon entities. It holds one integer constant and
 * several enums, each pairing a register type, activate state or KPI configuration mode with the
 * raw value stored in its column. The class cannot be instantiated, so callers use its static
 * members and nested enums directly.
 */
package com.dorvevia.studio.map.server.dao.centreon.entity;

/**
 * Container class for Centreon db specific data.
 *
 */
public final class CentreonDbConstantTypes {

	/** The meta host id. */
	public static final int MODULE_META_HOST_ID = 1;

	/**
	 * Private and throwing AssertionError, so even a reflective call fails instead of creating an
	 * instance.
	 */
	private CentreonDbConstantTypes() {
		throw new AssertionError("Instantiation not allowed!");
	}

	/**
	 * Contact register type enumerator.
	 *
	 */
	public enum ContactRegisterType {

		/** The contact template holder. */
		CONTACT_TEMPLATE_REGISTER((byte) 0),

		/** Regular contact. */
		CONTACT_REGISTER((byte) 1);

		/**
		 * Stored as a byte so it compares directly with Contact.getContactRegister(), which also
		 * returns a byte; CONTACT_REGISTER.getValue() is 1.
		 */
		private byte value;

		private ContactRegisterType(byte value) {
			this.value = value;
		}

		/**
		 * Getter for contact register type.
		 *
		 * @return contact register type.
		 */
		public byte getValue() {
			return value;
		}
	}

	/**
	 * Service register type enumerator.
	 *
	 */
	public enum ServiceRegisterType {

		/** The service template holder. */
		SERVICE_TEMPLATE_REGISTER("0"),

		/** Regular service. */
		SERVICE_REGISTER("1"),
		
		/* Meta service */
		META_SERVICE_REGISTER("2");

		/**
		 * Service and host register codes are Strings, unlike the byte contact code, so they are
		 * compared with equals rather than ==.
		 */
		private String value;

		private ServiceRegisterType(String value) {
			this.value = value;
		}

		/**
		 * Getter for service register type.
		 *
		 * @return service register type.
		 */
		public String getValue() {
			return value;
		}
	}

	/**
	 * Activate state enumerator.
	 *
	 */
	public enum ActivateState {
		
		/** The INACTIVE value. */
		INACTIVE("0"),

		/** The ACTIVE value. */
		ACTIVE("1"),

		/** The NA value. */
		NA("2");

		private String value;

		private ActivateState(String value) {
			this.value = value;
		}

		/**
		 * Unlike the other enums, ActivateState exposes its code through toString.
		 * ACTIVE.toString() and "" + ACTIVE both give "1", while name() still gives "ACTIVE".
		 */
		@Override
		public String toString() {
			return value;
		}
	}

	/**
	 * Host register type enumerator.
	 *
	 */
	public enum HostRegisterType {

		/** The host template holder. */
		HOST_TEMPLATE_REGISTER("0"),

		/** Regular host. */
		HOST_REGISTER("1"),

		/** Meta host. */
		META_HOST_REGISTER("2");

		private String value;

		private HostRegisterType(String value) {
			this.value = value;
		}

		/**
		 * Getter for host register type.
		 *
		 * @return host register type.
		 */
		public String getValue() {
			return value;
		}
	}

	/**
	 * KPI config type enumerator.
	 *
	 */
	public enum KpiConfigType {

		/** The USE_IMPACT_FROM_BAM_IMPACTS value. */
		USE_IMPACT_FROM_BAM_IMPACTS("0"),

		/** The USE_IMPACT_FROM_COLUMNS value. */
		USE_IMPACT_FROM_COLUMNS("1");

		private String value;

		private KpiConfigType(String value) {
			this.value = value;
		}

		/**
		 * Getter for KPI config type.
		 *
		 * @return KPI config type.
		 */
		public String getValue() {
			return value;
		}
	}
}
