package com.dorvevia.studio.client.commons.jface;

import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.StudioFont;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;

/**
 * Studio registries.
 */
public final class StudioRegistries {
	/** Color registry. */
	public static class StudioColorRegistry {
		private final ColorRegistry innerRegistry;

		private StudioColorRegistry() {
			super();
			this.innerRegistry = JFaceResources.getColorRegistry();
		}

		/** @return StudioColor instance matching with given rgb (SWT) color. */
		public StudioColor getStudioColorFrom(final RGB rgb) {
			return new StudioColor(rgb.red, rgb.green, rgb.blue);
		}

		/**
		 * @return SWT color matching with given StudioColor instance.
		 *     <p>SWT color is registered in a color registry of JFace.
		 */
		public Color getSWTColorFrom(final StudioColor studioColor) {
			if (studioColor == null) {
				return null;
			}

			final String colorKey = studioColor.toHexadecimal();

			if (!this.innerRegistry.hasValueFor(colorKey)) {
				/* Add new SWT color to the registry. */
				final RGB rgb =
						new RGB(
								studioColor.getRed(),
								studioColor.getGreen(),
								studioColor.getBlue());

				this.innerRegistry.put(colorKey, rgb);
			}

			return this.innerRegistry.get(colorKey);
		}
	}

	/** Font registry. */
	public static class StudioFontRegistry {
		private final FontRegistry innerRegistry;

		private StudioFontRegistry() {
			super();
			this.innerRegistry = JFaceResources.getFontRegistry();

			/* Register default StudioFont. */
			this.innerRegistry.put(
					"default", getSWTFontFrom(StudioFont.DEFAULT).getFontData());
		}

		public Font getBold(final String symbolicName) {
			return this.innerRegistry.getBold(symbolicName);
		}

		/** @return StudioFont instance matching with given font. */
		public StudioFont getStudioFontFrom(final FontData fontData) {
			return new StudioFont(
					fontData.getName(),
					fontData.getHeight(),
					StudioFont.Style.fromId(fontData.getStyle()),
					fontData.getLocale());
		}

		/**
		 * @return SWT font matching with given StudioFont instance.
		 *     <p>SWT font is registered in a font registry of JFace.
		 */
		public Font getSWTFontFrom(final StudioFont studioFont) {
			if (studioFont == null) {
				return null;
			}

			final String fontKey = studioFont.toFormatedString();

			if (!this.innerRegistry.hasValueFor(fontKey)) {
				/* Add new SWT Font to the registry. */
				final FontData[] fontData =
						new FontData[] {
							new FontData(
									studioFont.getName(),
									studioFont.getHeight(),
									studioFont.getStyle().getId())
						};

				this.innerRegistry.put(fontKey, fontData);
			}

			return this.innerRegistry.get(fontKey);
		}
	}

	/** Image registry. */
	public static class StudioImageRegistry {
		private final Map<String, Image> images;

		private StudioImageRegistry() {
			super();
			this.images = new HashMap<>(8);
		}

		/** @return Image matching with given key. */
		public Image get(final String key) {
			return this.images.get(key);
		}

		/** Register an image with specified key. */
		public void register(final String key, final Image image) {
			final Image lastImage = this.images.put(key, image);
			if ((lastImage != null) && (lastImage != image) && !lastImage.isDisposed()) {
				lastImage.dispose();
			}
		}
	}

	private static StudioColorRegistry colorRegistry;
	private static StudioImageRegistry imageRegistry;
	private static StudioFontRegistry fontRegistry;

	public static final synchronized StudioColorRegistry colorRegistry() {
		if (colorRegistry == null) {
			colorRegistry = new StudioColorRegistry();
		}
		return colorRegistry;
	}

	public static final synchronized StudioFontRegistry fontRegistry() {
		if (fontRegistry == null) {
			fontRegistry = new StudioFontRegistry();
		}
		return fontRegistry;
	}

	public static final synchronized StudioImageRegistry imageRegistry() {
		if (imageRegistry == null) {
			imageRegistry = new StudioImageRegistry();
		}
		return imageRegistry;
	}

	private StudioRegistries() {
		/* Not used. */
	}
}
