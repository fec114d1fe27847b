/*
 * Supplies the geo map with latitude/longitude to Web Mercator pixel conversions, the list of
 * Mapbox styles a user may pick, and tile images. The pixel math is static and stateless. Styles
 * and tiles sit in per-instance caches tied to the injected user, whose token is read on every
 * fetch. Setting the user fills the style list at once, and a logout event empties both caches so
 * later calls fetch again.
 */
package com.dorvevia.studio.map.client.elements.geo.providers;

import com.dorvevia.studio.client.acl.ACLUser;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.auth.AuthenticationEventHandler;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.model.LatLng;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.utils.StepTimeTracker;
import com.dorvevia.studio.client.utils.StringUtils;
import com.dorvevia.studio.map.client.elements.geo.messages.GeoMessages;
import com.dorvevia.studio.map.client.elements.geo.model.GeoPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.geo.tiles.StyleDescription;
import com.dorvevia.studio.map.client.elements.geo.tiles.TileDescription;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

@Creatable
@Singleton
public class MapBoxProvider {

	public static final int TILE_SIZE = 512;

	/**
	 * Integer zoom steps offered to users. The first and last entries are the bounds returned by
	 * getMinZoom and getMaxZoom.
	 */
	private static final double[] ZOOM_LEVELS = {
			1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
			11, 12, 13, 14, 15, 16, 17, 18, 19,
			20
	};

	public static double getMaxZoom() {
		return ZOOM_LEVELS[ZOOM_LEVELS.length - 1];
	}

	public static double getMinZoom() {
		return ZOOM_LEVELS[0];
	}

	public static double[] getZoomLevels() {
		return Arrays.copyOf(ZOOM_LEVELS, ZOOM_LEVELS.length);
	}

	/**
	 * Returns the pixel offset of latLng from center at the given zoom, so the center itself maps
	 * to (0, 0). pointToLatLng is the inverse.
	 */
	public static Pos latLngToPoint(LatLng latLng, int zoom, LatLng center) {
		final var centerPos = toPoint(center, zoom);
		final var pos = toPoint(latLng, zoom);
		return pos.minus(centerPos);
	}

	public static LatLng pointToLatLng(Pos pos, int zoom, LatLng center) {
		final var centerPos = toPoint(center, zoom);
		return toLatLng(centerPos.plus(pos), zoom);
	}

	/**
	 * At zoom 0 the world is 512 pixels wide. Longitudes from -180 to 180 span x from 0 to 512
	 * around the origin at 256, and latitude 0 falls on y 256.
	 */
	private static final double PX_PER_LON_RAD = 256 / Math.PI;
	private static final double PX_PER_LON_DEG = 256 / 180d;
	private static final Pos PX_ORIGIN = Pos.create(256, 256);

	public static Pos toPoint(LatLng latLng, int zoom) {
		// Project LatLng to the web mercator projection
		double x = PX_ORIGIN.x + latLng.x * PX_PER_LON_DEG;
		// Clamping keeps the log finite near the poles. There sin(lat) reaches ±1, and (1 + siny)
		// / (1 - siny) would otherwise divide by zero or take log(0).
		double siny = bound(Math.sin(degreesToRadians(latLng.y)), -0.9999, 0.9999);
		// The sign is negated so that north goes up: latitude 0 gives y 256, and positive
		// latitudes give smaller y.
		double y = PX_ORIGIN.y + .5 * Math.log((1 + siny) / (1 - siny)) * -PX_PER_LON_RAD;

		// Scale the point for the current zoom level
		int numTiles = 1 << zoom;
		// Each zoom step doubles the world size, so it is 1024 pixels wide at zoom 1. For example,
		// longitude 90 there gives x = (256 + 128) * 2 = 768.
		return Pos.create(x * numTiles, y * numTiles);
	}

	private static double bound(double val, double min, double max) {
		return Math.min(Math.max(val, min), max);
	}

	private static double degreesToRadians(double deg) {
		return deg * (Math.PI / 180d);
	}

	private static double radiansToDegrees(double rad) {
		return rad / (Math.PI / 180d);
	}

	private static LatLng toLatLng(Pos point, int zoom) {
		int numTiles = 1 << zoom;

		// Unscale the point for the current zoom level
		double x = point.x / numTiles;
		double y = point.y / numTiles;

		// Un-project the point to the web mercator projection
		double lng = (x - PX_ORIGIN.x) / PX_PER_LON_DEG;
		double latRadians = (y - PX_ORIGIN.y) / -PX_PER_LON_RAD;
		// Reverses the Mercator step in toPoint. For example, y 256 at zoom 0 gives r = 0, and
		// 2·atan(e^0) − π/2 = 0, so latitude 0.
		double lat = radiansToDegrees(2 * Math.atan(Math.exp(latRadians)) - Math.PI / 2);

		return LatLng.create(lat, lng);
	}

	private static final String ERROR_IMAGE_PATH = "platform:/plugin/com.dorvevia.studio.map.client.elements.geo/img/error.png";
	private static final String URL_PREFIX = "https://api.mapbox.com/styles/v1/";
	private static final String URL_SUFFIX = "?access_token=";
	private static final String MAPBOX = "mapbox";
	private static final String TILES = "tiles";

	private static final StepTimeTracker COUNTER = new StepTimeTracker();

	public static final StyleDescription DEFAULT_STYLE = new StyleDescription("light-v9",
			"Mapbox Light",
			MAPBOX);

	private static final Collection<StyleDescription> DEFAULT_STYLES = new ArrayList<>(6);

	static {
		DEFAULT_STYLES.add(DEFAULT_STYLE);
		DEFAULT_STYLES.add(new StyleDescription("dark-v9", "Mapbox Dark", MAPBOX));
		DEFAULT_STYLES.add(new StyleDescription("streets-v9", "Mapbox Streets", MAPBOX));
		DEFAULT_STYLES.add(new StyleDescription("outdoors-v9", "Mapbox Outdoors", MAPBOX));
		DEFAULT_STYLES.add(new StyleDescription("satellite-v9", "Mapbox Satellite", MAPBOX));
		DEFAULT_STYLES.add(new StyleDescription("satellite-streets-v9", "Mapbox Satellite Streets", MAPBOX));
	}

	private final AuthenticationEventHandler authenticationEventHandler;

	@Inject
	public MapBoxProvider(final BrokerEventManager eventManager) {
		this.eventManager = eventManager;
		authenticationEventHandler = new AuthenticationEventHandler() {

			@Override
			protected void loggedOut() {
				// Clearing both collections makes the next getStyles and getTile fetch again with
				// whichever user and token are set then.
				for (final Image img : cache.values()) {
					img.dispose();
				}
				cache.clear();
				styles.clear();
			}

		};
	}

	/**
	 * Tiles are keyed by TileDescription equality and kept until logout. Failed fetches are never
	 * stored, so they are retried on the next request.
	 */
	private final Map<TileDescription, Image> cache = new HashMap<>(128);
	private final Collection<StyleDescription> styles = new ArrayList<>(12);
	private ACLUser user;
	private final BrokerEventManager eventManager;

	public Collection<StyleDescription> getStyles() {
		final var token = user == null ? null : user.getProperty(GeoPropertyDescriptors.MAPBOX_TOKEN);
		// Without a token no style is offered and nothing is cached, so a later call made with a
		// token still builds the list.
		if (StringUtils.isNullEmptyOrBlank(token)) {
			return Collections.emptyList();
		}

		// A non-empty list means styles were loaded before. The live collection is returned, so
		// callers see it emptied when a logout clears it.
		if (!styles.isEmpty()) {
			return styles;
		}

		styles.addAll(DEFAULT_STYLES);
		final var map = user.getProperty(GeoPropertyDescriptors.MAPBOX_MAP);
		// The account name is the map property up to its last dot, or the whole value if there is
		// no dot. For example, team.style1 gives team.
		final var end = map.contains(".") ? map.lastIndexOf(".") : map.length();
		final var username = map.substring(0, end);
		if (StringUtils.isNullEmptyOrBlank(username)) {

			return styles;
		}

		final StringBuilder builder = new StringBuilder();
		builder.append(URL_PREFIX).append(username).append(URL_SUFFIX).append(token);
		try {
			final var stringUrl = builder.toString();

			final var url = new URL(stringUrl);
			// Besides the per-connection flag set below, this also sets the JVM-wide default for
			// every later HttpURLConnection.
			HttpURLConnection.setFollowRedirects(true);
			final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setInstanceFollowRedirects(true);
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);

			try (InputStream is = connection.getInputStream()) {
				try (InputStreamReader isr = new InputStreamReader(is, "UTF-8")) {
					try (BufferedReader br = new BufferedReader(isr)) {
						// Expects a JSON array of objects, each with string id, name and owner
						// fields. Each object becomes one style, appended after the defaults.
						final var object = Json.parse(br).asArray();

						for (final var jv : object) {
							final var id = ((JsonObject) jv).get("id").asString();
							final var name = ((JsonObject) jv).get("name").asString();
							final var owner = ((JsonObject) jv).get("owner").asString();

							styles.add(new StyleDescription(id, name, owner));
						}
						return styles;
					}
				}
			}

		} catch (final Exception e) {
			// On any failure, the defaults plus any styles parsed before the error stay in the
			// list. Because the list is now non-empty, it is not fetched again until it is
			// cleared.
			eventManager.async(new ExceptionEvent(e));
			return styles;
		}
	}

	@SuppressWarnings("resource")
	public Image getTile(final TileDescription tile) {
		final var counter = new StepTimeTracker("MapBoxProvider.getTile() " + tile);
		final var image = cache.get(tile);
		if (image != null) {
			return image;
		}

		final String token = user == null ? null : user.getProperty(GeoPropertyDescriptors.MAPBOX_TOKEN);
		// The error image is returned without being cached, so the tile is requested again on the
		// next call.
		if (StringUtils.isOneNullEmptyOrBlank(token) || tile.style == null) {
			eventManager.async(LogEvent.error(MapBoxProvider.class, "MapBox token and/or style is empty"));
			return SWTUtils.getImageFromUrl(ERROR_IMAGE_PATH, TILE_SIZE, TILE_SIZE);
		}

		final StringBuilder builder = new StringBuilder();
		// The tile path is owner/styleId/tiles/z/x/y under the styles prefix, using the tile's
		// actual x and y.
		builder.append(URL_PREFIX)
				.append(tile.style.owner)
				.append("/")
				.append(tile.style.id).
				append("/")
				.append(TILES)
				.append("/")
				.append(tile.z)
				.append("/")
				.append(tile.getActualX())
				.append("/")
				.append(tile.getActualY());
		// URL without the access token, for timing traces
		final var logUrl = builder.toString();
		builder.append(URL_SUFFIX)
				.append(token);
		final var stringUrl = builder.toString();

		try {
			COUNTER.step("start");

			final var url = new URL(stringUrl);
			final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(15000);

			try (final InputStream is = connection.getInputStream()) {
				final Image img = new Image(Display.getCurrent(), is);
				// Only images that decoded successfully are cached. The same Image instance is
				// returned for every later request of that tile.
				cache.put(tile, img);
				cleanCache();
				return img;
			}
		} catch (final Exception e) {
			eventManager.async(new ExceptionEvent(new Exception(GeoMessages.mapboxTileError, e)));
			return SWTUtils.getImageFromUrl(ERROR_IMAGE_PATH, TILE_SIZE, TILE_SIZE);
		} finally {
			// Runs on success and failure alike, so every network attempt is timed. The logged URL
			// leaves out the token.
			counter.step(" from url " + logUrl);
			COUNTER.step("stop");
		}
	}

	private void cleanCache() {
		// Cache pruning hook; currently does nothing.
	}

	@PostConstruct
	public void postConstruct(final BrokerEventManager eventManager) {
		eventManager.subscribe("studio/authentication", false, authenticationEventHandler);
	}

	@PreDestroy
	public void preDestroy(final BrokerEventManager eventManager) {
		eventManager.unsubscribe(authenticationEventHandler);
	}

	@Inject
	public void setUser(final @Optional ACLUser user) {
		this.user = user;
		// Each new user fills the style list right away. This makes a network request when the
		// user has both a token and an account name.
		getStyles();
	}

}
