package com.dorvevia.studio.client.media.model;

import com.dorvevia.studio.client.commons.Configuration;
import com.dorvevia.studio.client.cxf.AWebService;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.media.MediaAddon;
import com.dorvevia.studio.client.utils.StreamUtils;
import com.dorvevia.studio.client.utils.StringUtils;
import com.dorvevia.studio.map.dataservice.DataFault;
import com.dorvevia.studio.map.dataservice.DataPortType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.xml.bind.DatatypeConverter;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * WS on browser application.
 * 
 * 
 */
@Creatable
@Singleton
public final class DataWebService extends
		AWebService<DataPortType> {

	/**
	 * BrokerEventManager instance.
	 */
	private final BrokerEventManager eventManager;

	/**
	 * Constructor.
	 * 
	 * @param eventManager
	 *            EventManager instance.
	 */
	@Inject
	public DataWebService(final BrokerEventManager eventManager) {
		super("/centreon-studio/services/data?wsdl", DataPortType.class,
				!Configuration.SKIP_GZIP);
		this.eventManager = eventManager;
	}

	/**
	 * Downloads the specified file, unless a local copy with the same md5
	 * already exists.
	 * 
	 * @param md5
	 *            the file's md5
	 * @return the downloaded file
	 */
	public File download(final String md5) {

		if (StringUtils.isNullEmptyOrBlank(md5)) {
			return null;
		}

		final File file = new File(MediaAddon.MEDIA_HOME, md5);

		if (this.checkMd5(file, md5)) {
			return file;
		}

		if (!this.isInit()) {
			return null;
		}

		String base64 = null;
		try {
			base64 = this.service.download(md5);
			if (base64 == null) {
				return null;
			}

			final byte[] data = DatatypeConverter
					.parseBase64Binary(base64);

			this.eventManager.async(LogEvent.trace(this.getClass(),
					"Got media {} file from server", md5));

			try (FileOutputStream fos = new FileOutputStream(file);) {

				try (ByteArrayInputStream bais = new ByteArrayInputStream(data);) {

					StreamUtils.copy(bais, fos);

				}

			}

		} catch (final Exception e) {
			this.eventManager.async(new ExceptionEvent(e));
			return null;
		}

		return file;
	}

	/**
	 * Uploads the specified file, unless the server already has it.
	 * 
	 * @param md5
	 *            the file's md5
	 * @param file
	 *            the file to upload
	 * @return {@code true} if upload succeed
	 */
	public boolean upload(final String md5, final File file) {

		try {
			final String exists = this.service.download(md5);

			if (exists != null) {
				return true;
			}
		} catch (final DataFault f) {
			// Does not exist
		}

		final StringBuilder errors = new StringBuilder();

		try (FileInputStream fis = new FileInputStream(file);) {
			try (ByteArrayOutputStream baos = new ByteArrayOutputStream();) {

				String base64Data = "";

				if (!file.exists()) {
					errors.append(
							"Input file '").append(file.getAbsolutePath());
					errors.append("' does not exists.");
					errors.append(StringUtils.NEW_LINE);
					this.eventManager.async(new ExceptionEvent(new Exception(
							errors.toString())));

					return false;
				}

				StreamUtils.copy(fis, baos);

				base64Data = DatatypeConverter
						.printBase64Binary(baos.toByteArray());

				this.service.upload(md5, base64Data);
			}
			return true;
		} catch (final Exception e) {
			errors.append("An error happened during import of file '")
					.append(file.getAbsolutePath());
			errors.append("'.");
			this.eventManager.async(new ExceptionEvent(new Exception(errors.toString(), e)));
		}
		return false;
	}

	@Override
	protected boolean isWebServiceInitialized() {

		try {
			this.service.download("test");
			return true;
		} catch (final Exception e) {

		}
		return false;
	}

	/**
	 * Checks the specified file has the specified md5 hexadecimal value.
	 * 
	 * @param file
	 *            the file to be check.
	 * @param checked
	 *            the expected md5.
	 * @return {@code true} if file exists and has the expected md5
	 */
	private boolean checkMd5(final File file, final String checked) {

		if (file.exists() && !StringUtils.isNullEmptyOrBlank(checked)) {
			try (FileInputStream fis = new FileInputStream(file);) {

				return checked.equals(StreamUtils.md5(fis));
			} catch (final IOException e) {
				this.eventManager.async(new ExceptionEvent(e));
			}
		}
		return false;
	}
}
