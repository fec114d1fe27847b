/*
 * Imports local files as media nodes under a parent node and resolves where a media node's content
 * is stored locally. Each file is checked for existence, kind and content type. Bitmaps are
 * converted to a temporary PNG. The size limit and MD5 duplicate checks then run, the content is
 * copied into the media home under its MD5 name, and a node plus a relation to the parent are
 * created. Problems with single files don't stop the loop: their messages are gathered and thrown
 * as one IOException once every file has been tried.
 */
package com.dorvevia.studio.client.media.model;

import com.dorvevia.studio.client.commons.Configuration;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.media.MediaAddon;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.utils.SequenceUtils;
import com.dorvevia.studio.client.utils.StreamUtils;
import com.dorvevia.studio.client.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.activation.MimetypesFileTypeMap;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Contains media related utility methods.
 * 
 */
public final class MediaUtils {

  /** Input file starter. */
  private static final String INPUT_FILE = "input file '";

  /** Ignored import message. */
  private static final String IMPORT_IGNORED =
    new StringBuilder(", import is ignored").append(StringUtils.NEW_LINE)
      .toString();

  /** Audio mime types. */
  private static final Set<String> AUDIO_MIME_TYPES;

  /** Image mime types. */
  private static final Set<String> IMAGE_MIME_TYPES;

  /** Bitmap mime types. */
  private static final Set<String> BITMAP_MIME_TYPES;

  /** Media types init. */
  static {
    // Entries are fragments matched by substring against a detected content type, so "audio/x-wav"
    // matches "wav" and "image/png" matches "png".
    AUDIO_MIME_TYPES = new HashSet<String>();
    AUDIO_MIME_TYPES.add("wav");

    IMAGE_MIME_TYPES = new HashSet<String>();
    IMAGE_MIME_TYPES.add("gif");
    IMAGE_MIME_TYPES.add("png");
    IMAGE_MIME_TYPES.add("jpg");
    IMAGE_MIME_TYPES.add("jpeg");

    BITMAP_MIME_TYPES = new HashSet<String>();
    BITMAP_MIME_TYPES.add("bmp");
    BITMAP_MIME_TYPES.add("bitmap");
  }

  /**
   * Returns the local media file.
   * 
   * @param node
   *          node
   * @return a local media file
   */
  public static File getMediaLocalFile(final INode node) {
    // The MD5 property doubles as the file name inside MEDIA_HOME, the same naming importFiles
    // uses when it copies content.
    String md5 = node.getProperty(MediaPropertyDescriptors.MD5);
    return new File(MediaAddon.MEDIA_HOME, md5);
  }

  /**
   * Imports several files.
   * 
   * @param parent
   *          parent
   * @param files
   *          files
   * @throws IOException
   *           if some of the files could not be imported
   * @return a number of relations if any
   */
  public static Collection<INodeRelation> importFiles(final INode parent,
    final Collection<File> files) throws IOException {
    // sb collects one message per rejected or failed file, so the loop can keep going past
    // problems.
    Collection<INodeRelation> ret = new ArrayList<INodeRelation>(files.size());
    StringBuilder sb = new StringBuilder();
    for (File file : files) {
      if (!file.exists()) {
        sb.append(INPUT_FILE);
        sb.append(file.getName());
        sb.append("' does not exist");
        sb.append(IMPORT_IGNORED);
        continue;
      }
      if (file.isDirectory()) {
        sb.append(INPUT_FILE);
        sb.append(file.getName());
        sb.append("' is a directory");
        sb.append(IMPORT_IGNORED);
        continue;
      }
      // Null comes back when no detector yields a type, when detection throws, or when the type
      // matches none of the fragment sets.
      TypeDescriptor type = getMediaType(file);
      if (type == null) {
        sb.append(INPUT_FILE);
        sb.append(file.getName());
        sb.append(" type is not supported");
        sb.append(IMPORT_IGNORED);
        continue;
      }

      File inputFile = file;
      String inputFileName = file.getName();

      // For bitmaps the duplicate check first runs on the original bytes. The converted PNG is
      // hashed and checked again further down.
      if (type == MediaTypes.MEDIA_BITMAP) {
        try (FileInputStream inputStream = new FileInputStream(inputFile)) {
          String md5 = StreamUtils.md5(inputStream);
          PropertyValue pv =
            new PropertyValue(MediaPropertyDescriptors.MD5, md5);
          // A non-null relation means content with the same MD5 is already in the repository, so
          // the file is skipped.
          INodeRelation nodeRelation =
            INodeUtils.findRelationForTarget(parent.getRepository(), null,
              null, pv);
          if (nodeRelation != null) {
            sb.append(INPUT_FILE);
            sb.append(file.getName());
            sb.append(" already exists as ");
            sb.append(nodeRelation.getTarget().getLabel());
            sb.append(IMPORT_IGNORED);
            continue;
          }
        } catch (IOException IOE) {
          sb.append(IOE.getMessage());
          sb.append(StringUtils.NEW_LINE);
          continue;
        }

        // Converting the bitmap into a temporary PNG file
        try (FileInputStream inputStream = new FileInputStream(file)) {
          ImageLoader ldr = new ImageLoader();
          Image img = new Image(SWTUtils.getDisplay(), inputStream);
          ldr.data = new ImageData[] {img.getImageData()};
          // The pixel data was already copied into the loader, so the SWT image, which holds
          // native resources, can be released here.
          img.dispose();

          inputFile = File.createTempFile(file.getName(), null);
          ldr.save(inputFile.getAbsolutePath(), org.eclipse.swt.SWT.IMAGE_PNG);
          // Replaces the last extension with ".png", so "photo.bmp" becomes "photo.png" and "scan"
          // becomes "scan.png".
          int dot = file.getName().lastIndexOf(".");
          inputFileName =
            new StringBuilder(dot < 0 ? file.getName() : file.getName()
              .substring(0, dot)).append(".png").toString();
          // Switching the type to image makes the copy step below read the PNG's dimensions.
          type = MediaTypes.MEDIA_IMAGE;
        } catch (IOException IOE) {
          // inputFile differs from file only once the temporary file was created, so only that
          // temporary file is removed.
          if (inputFile != file) {
            inputFile.delete();
          }
          sb.append(IOE.getMessage());
          sb.append(StringUtils.NEW_LINE);
          continue;
        }
      }

      // For bitmaps the limit applies to the converted PNG, not the source file.
      if (inputFile.length() > Configuration.MAX_MEDIA_LENGTH) {
        sb.append(INPUT_FILE);
        sb.append(file.getName());
        sb.append(" has length superior to ");
        // Reports the limit in megabytes as a double, so 10485760 bytes prints as "10.0".
        sb.append(Configuration.MAX_MEDIA_LENGTH / (1024 * 1024.));
        sb.append("MB");
        sb.append(IMPORT_IGNORED);
        if (inputFile != file) {
          inputFile.delete();
        }
        continue;
      } else {
        // The finally block deletes a temporary PNG on every exit from this try, including the
        // continue statements inside it.
        try (FileInputStream inputStream = new FileInputStream(inputFile)) {
          String md5 = StreamUtils.md5(inputStream);
          PropertyValue pv =
            new PropertyValue(MediaPropertyDescriptors.MD5, md5);
          INodeRelation nodeRelation =
            INodeUtils.findRelationForTarget(parent.getRepository(), null,
              null, pv);
          if (nodeRelation != null) {
            sb.append(INPUT_FILE);
            sb.append(file.getName());
            sb.append(" already exists as ");
            sb.append(nodeRelation.getTarget().getLabel());
            sb.append(IMPORT_IGNORED);
            continue;
          }
          // Naming the copy by MD5 is what lets getMediaLocalFile find it again from the node's
          // property.
          File localFile = new File(MediaAddon.MEDIA_HOME, md5);
          Collection<PropertyValue> ph = new ArrayList<PropertyValue>(4);
          // Two readers are opened because copying consumes the first, while the image decoder
          // needs the content from the start.
          try (
            FileInputStream inputStream2 = new FileInputStream(inputFile);
            FileInputStream inputStream3 = new FileInputStream(inputFile);
            FileOutputStream fos = new FileOutputStream(localFile)) {
            StreamUtils.copy(inputStream2, fos);
            if (type == MediaTypes.MEDIA_IMAGE) {
              Image img = new Image(SWTUtils.getDisplay(), inputStream3);
              Rectangle rectangle = img.getBounds();
              // Dimension is stored as a Pos of width and height, for example 640 by 480 for a
              // 640x480 picture.
              ph.add(new PropertyValue(PropertyDescriptors.DIMENSION, Pos
                .create(rectangle.width, rectangle.height)));
              img.dispose();
            }
          } catch (IOException IOE) {
            sb.append(IOE.getMessage());
            sb.append(StringUtils.NEW_LINE);
            continue;
          }
          // The label takes the possibly renamed file name, so converted bitmaps show their ".png"
          // name.
          ph.add(new PropertyValue(AObject.LABEL, inputFileName));
          ph.add(new PropertyValue(MediaPropertyDescriptors.MD5, md5));
          // The node and its relation each take their own value from SequenceUtils.next().
          INode media =
            NodeFactories.INSTANCE.create(type, SequenceUtils.next(), ph,
              parent.getRepository());
          ret.add(NodeRelationFactories.INSTANCE.create(
            MediaTypes.MEDIA_RELATION, SequenceUtils.next(), parent, media));

        } catch (IOException IOE) {
          sb.append(IOE.getMessage());
          sb.append(StringUtils.NEW_LINE);
        } finally {
          // Deleting temporary converted bitmap
          if (inputFile != file) {
            inputFile.delete();
          }
        }
      }
    }
    // One failed file is enough to throw, and then ret is not returned, even though nodes and
    // copied files for the other files were already created.
    if (sb.length() > 0) {
      throw new IOException(sb.toString());
    }

    return ret;
  }

  /**
   * Checks that one of a collection of fragments is included the type.
   * 
   * @param mimeTypes
   *          mime types
   * @param type
   *          a type
   * @return <code>true</code> if at least one fragment is included within the
   *         type, <code>false</code> otherwise
   */
  private static boolean check(final Set<String> mimeTypes, final String type) {
    // The first fragment found anywhere in the type string decides, so "image/jpeg" matches
    // through "jpeg".
    for (String mimeType : mimeTypes) {
      if (type.contains(mimeType)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the type descriptor for the specified file.
   * 
   * @param file
   *          a file
   * @return a type descriptor for the specified file
   */
  private static TypeDescriptor getMediaType(final File file) {
    TypeDescriptor ret = null;
    try {
      // Detectors are tried from most to least specific: platform probing, then the file name,
      // then sniffing the first bytes, then the activation type map.
      String type = Files.probeContentType(file.toPath());
      if (type == null) {
        type = URLConnection.guessContentTypeFromName(file.getName());
      }
      if (type == null) {
        try (InputStream stream = new FileInputStream(file)) {
          type = URLConnection.guessContentTypeFromStream(stream);
        }
      }
      if (type == null) {
        MimetypesFileTypeMap mimeTypesMap = new MimetypesFileTypeMap();
        // MimetypesFileTypeMap falls back to "application/octet-stream" for unknown files, which
        // matches no fragment set.
        type = mimeTypesMap.getContentType(file);
      }
      if (type == null) {
        return null;
      } else if (check(BITMAP_MIME_TYPES, type)) {
        ret = MediaTypes.MEDIA_BITMAP;
      } else if (check(IMAGE_MIME_TYPES, type)) {
        ret = MediaTypes.MEDIA_IMAGE;
      } else if (check(AUDIO_MIME_TYPES, type)) {
        ret = MediaTypes.MEDIA_SOUND;
      } else if (Configuration.DEBUG) {
        System.err.println(new StringBuilder("Unsupportyed type ").append(type)
          .toString());
      }
    } catch (IOException IOE) {
      // On an IOException ret stays null, so importFiles reports the file as unsupported.
      if (Configuration.DEBUG) {
        IOE.printStackTrace();
      }
    }
    return ret;
  }

  /**
   * Default ctor.
   */
  private MediaUtils() {
    // nothing to do while constructing.
  }
}
