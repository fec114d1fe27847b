/*
 * Stores text values under an md5 key through StudioDataDao, and keeps beside each one a Base64
 * PNG thumbnail made by decoding the value as a Base64 image. setData tries to build the thumbnail
 * before saving. getThumbnailData builds and persists it lazily for records saved without one.
 * Both go through convertImageToThumbnail, which returns empty instead of failing when the content
 * is not a readable image.
 */
package com.dorvevia.studio.map.server.business.service.impl;

import com.dorvevia.studio.map.server.ATransactionalComponent;
import com.dorvevia.studio.map.server.business.service.DataBusinessService;
import com.dorvevia.studio.map.server.dao.studio.entity.Data;
import com.dorvevia.studio.map.server.dao.studio.repository.StudioDataDao;
import com.dorvevia.studio.map.server.utils.StringUtils;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Base64;
import java.util.Optional;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Center data store (md5 store)
 */
public class DataBusinessServiceImpl extends ATransactionalComponent
    implements DataBusinessService {

  private static final Logger LOGGER = LoggerFactory.getLogger(DataBusinessServiceImpl.class);

  /**
   * Maximum width and height in pixels of a generated thumbnail.
   */
  static final int THUMBNAIL_SIZE = 100;

  @Autowired private StudioDataDao studioDataDao;

  /**
   * Find data by md5 key
   */
  @Override
  public String getData(String md5) {
    // Returns null, not an empty string, when no record exists for the key.
    return studioDataDao
        .findById(md5)
        .map(d -> new String(d.getValue(), StringUtils.CHARSET))
        .orElse(null);
  }

  /**
   * Remove data
   */
  @Override
  public void removeData(String md5) {
    studioDataDao.deleteById(md5);
  }

  /**
   * Save new data
   */
  @Override
  public void setData(String md5, String value) {
    byte[] mediaBase64ContentBytes = value.getBytes(StringUtils.CHARSET);

    Data dataToSave = new Data(md5, mediaBase64ContentBytes);

    LOGGER.debug("Try to convert media {} to thumbnail", md5);
    // A failed conversion leaves the thumbnail null; the data itself is still saved.
    convertImageToThumbnail(mediaBase64ContentBytes).ifPresent(dataToSave::setThumbnailBase64);

    studioDataDao.save(dataToSave);
  }

  /**
   * Find a thumbnail or create a new one for an existing data.
   *
   * @param md5 : md5 key
   */
  @Override
  public Optional<String> getThumbnailData(String md5) {

    Optional<Data> dataOpt = studioDataDao.findById(md5);

    if (!dataOpt.isPresent()) {
      return Optional.empty();
    }

    Data data = dataOpt.get();

    // Only a missing thumbnail triggers conversion; when conversion fails nothing is saved, so
    // every later call tries again and returns empty.
    if (null == data.getThumbnailBase64()) {
      LOGGER.debug("Try to convert media {} to thumbnail", md5);
      convertImageToThumbnail(data.getValue())
          .ifPresent(
              t -> {
                data.setThumbnailBase64(t);
                studioDataDao.save(data);
              });
    }

    return Optional.ofNullable(data.getThumbnailBase64());
  }

  /** Convert an image to thumbnail. */
  private Optional<String> convertImageToThumbnail(byte[] mediaBase64ContentBytes) {

    // Empty content yields no thumbnail rather than an attempt to decode.
    if (mediaBase64ContentBytes.length == 0) {
      return Optional.empty();
    }

    try (InputStream inputStream =
            new ByteArrayInputStream(Base64.getDecoder().decode(mediaBase64ContentBytes));
        ByteArrayOutputStream output = new ByteArrayOutputStream()) {
      // ImageIO.read returns null for bytes no reader understands; the resulting
      // NullPointerException is caught below and turns into an empty result.
      BufferedImage originalImage = ImageIO.read(inputStream);
      int original_width = originalImage.getWidth();
      int original_height = originalImage.getHeight();
      // Fits the image into a 100x100 box keeping the aspect ratio with integer division: 400x200
      // becomes 100x50, while 50x300 skips the width step and becomes 16x100 in the height step;
      // images already inside the box keep their size.
      int new_width = original_width;
      int new_height = original_height;

      // first check if we need to scale width, keeping the aspect ratio
      if (original_width > THUMBNAIL_SIZE) {
        new_width = THUMBNAIL_SIZE;
        new_height = new_width * original_height / original_width;
      }

      // then check if we need to scale even with the new height
      if (new_height > THUMBNAIL_SIZE) {
        new_height = THUMBNAIL_SIZE;
        new_width = new_height * original_width / original_height;
      }

      // Create an image buffer in which to paint on
      BufferedImage thumbnail =
          new BufferedImage(new_width, new_height, BufferedImage.TYPE_INT_ARGB);

      // set the scale to do the draw
      Graphics2D graphics = thumbnail.createGraphics();
      // Drawing into the ARGB buffer at the target size performs the scaling, and PNG output keeps
      // the alpha channel.
      graphics.drawImage(originalImage, 0, 0, new_width, new_height, null);

      // now write the thumbnail to the output stream
      ImageIO.write(thumbnail, "png", output);

      return Optional.of(Base64.getEncoder().encodeToString(output.toByteArray()));
    } catch (Exception e) {
      // Any failure is logged with its message only and reported as an empty Optional.
      LOGGER.error("Not able to convert given media to a thumbnail with error : {}", e.getMessage());
    }
    return Optional.empty();
  }
}
