/*
 * Keeps the current license description in memory as five immutable value objects: client,
 * product, platform, login limits and licensing terms. Callers replace these objects through the
 * setters and never change them in place. Every field starts with a built-in default, so getters
 * return non-null unless a setter was given null. StudioLicenseManager reads the licensing dates
 * to judge expiry and swaps in new licensing after each successful remote check.
 */
package com.dorvevia.studio.map.server.business.license;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.utils.StringUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;

public class LicenseHolder extends AComponent {

	public static class Client {
		private final String name;

		public Client(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		@Override
		public String toString() {
			return "Client [name=" + name + "]";
		}
	}

	/**
	 * Licensing terms: type label, generation time, validity window, machine-lock flag, host count
	 * and catalog level. The Date objects are stored by reference, so changing one afterwards
	 * changes the license.
	 */
	public static class Licensing {
		private final String type;
		private final Date generated;
		private final Date start;
		private final Date end;
		/**
		 * Boxed Boolean, so it can hold null; a caller that unboxes it must allow for that.
		 */
		private final Boolean isMachineLocked;
		private final int hosts;
		private final int catalogLevel;

		public Licensing(String type, Date generated, Date start, Date end, Boolean isMachineLocked, int hosts,
				int catalogLevel) {
			super();
			this.type = type;
			this.generated = generated;
			this.start = start;
			this.end = end;
			this.isMachineLocked = isMachineLocked;
			this.hosts = hosts;
			this.catalogLevel = catalogLevel;
		}

		public Date getEnd() {
			return end;
		}

		public Date getGenerated() {
			return generated;
		}

		public Date getStart() {
			return start;
		}

		public String getType() {
			return type;
		}

		public Boolean isMachineLocked() {
			return isMachineLocked;
		}

		public int getHosts() {
			return hosts;
		}

		public int getCatalogLevel() {
			return catalogLevel;
		}

		@Override
		public String toString() {
			return "Licensing [type=" + type + ", generated=" + generated + ", start=" + start + ", end=" + end
					+ ", isMachineLocked=" + isMachineLocked + ", hosts=" + hosts + ", catalogLevel=" + catalogLevel
					+ "]";
		}

	}

	/**
	 * Inside LicenseHolder, this nested type shadows java.util.Map, so the name Map here means
	 * this class.
	 */
	public static class Map {
		private final int maxConcurrentLogin;

		public Map(int maxConcurrentLogin) {
			super();
			this.maxConcurrentLogin = maxConcurrentLogin;
		}

		public int getMaxConcurrentLogin() {
			return maxConcurrentLogin;
		}

		@Override
		public String toString() {
			return "Map [maxConcurrentLogin=" + maxConcurrentLogin + "]";
		}
	}

	public static class Platform {
		private final String environment;
		private final String mode;
		/**
		 * Kept by reference and never copied.
		 */
		private final Collection<String> fingerprints;

		public Platform(String environment, String mode, Collection<String> fingerprints) {
			super();
			this.environment = environment;
			this.mode = mode;
			this.fingerprints = fingerprints;
		}

		public String getEnvironment() {
			return environment;
		}

		public Collection<String> getFingerprints() {
			return fingerprints;
		}

		public String getMode() {
			return mode;
		}

		@Override
		public String toString() {
			return "Platform [environment=" + environment + ", mode=" + mode + ", fingerprints=" + fingerprints + "]";
		}

	}

	public static class Product {
		private final String name;

		public Product(String name) {
			super();
			this.name = name;
		}

		public String getName() {
			return name;
		}

		@Override
		public String toString() {
			return "Product [name=" + name + "]";
		}
	}

	/**
	 * Allows zero concurrent logins until a real Map is set.
	 */
	private Map map = new Map(0);
	private Client client = new Client("");
	private Product product = new Product("Centreon Studio");
	private Platform platform = new Platform("Production", "Offline", Collections.emptyList());
	/**
	 * Start and end are both taken at construction, so the window is empty. isExpired therefore
	 * reports expired until a new licensing is set.
	 */
	private Licensing licensing = new Licensing("builtin", new Date(), new Date(), new Date(), Boolean.TRUE, 100, 4);

	public Client getClient() {
		return client;
	}

	public Licensing getLicensing() {
		return licensing;
	}

	public Map getMap() {
		return map;
	}

	/**
	 * Spelled getPlarform, so bean-style property access sees the property "plarform" and not
	 * "platform".
	 */
	public Platform getPlarform() {
		return platform;
	}

	public Product getProduct() {
		return product;
	}

	/**
	 * Setters store the given reference as is, with no null check.
	 */
	public void setClient(Client client) {
		this.client = client;
	}

	public void setLicensing(Licensing licensing) {
		this.licensing = licensing;
	}

	public void setMap(Map map) {
		this.map = map;
	}

	public void setPlatform(Platform platform) {
		this.platform = platform;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	@Override
	public String toString() {
		return "LicenseHolder " + StringUtils.NEW_LINE + "    map=" + map + StringUtils.NEW_LINE + "    client="
				+ client + StringUtils.NEW_LINE + "    product=" + product + StringUtils.NEW_LINE + "    platform="
				+ platform + StringUtils.NEW_LINE + "    licensing=" + licensing;
	}

}
