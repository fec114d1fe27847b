/*
 * Talks to the Centreon web server over HTTP. One method checks that the base URL answers with
 * status 200, and a failure is logged as an aborted media synchronization. The other downloads an
 * image's raw bytes from a media path built from a directory and an image path.
 */
package com.dorvevia.studio.map.server.business.scheduler.impl;

import com.dorvevia.studio.map.server.business.config.CentreonApiProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

@Service
public class CentreonImageLoader {
  private final static Logger log = LoggerFactory.getLogger(CentreonImageLoader.class);

  @Autowired private RestTemplate restTemplate;
  @Autowired private CentreonApiProperties centreonApiProperties;

  public boolean verifyCentreonConnection() {
    try {

      final ResponseEntity<String> resp =
          restTemplate.getForEntity(centreonApiProperties.getCentreonUrl(), String.class);
      final HttpStatus httpCode = resp.getStatusCode();
      // Only 200 counts; another success code such as 204 returns false, and error codes that the
      // RestTemplate raises as exceptions end up in the catch below.
      if (HttpStatus.OK == httpCode) {
        return true;
      }
      log.error(
          "A problem has occurred accessing Centreon URL. Following URL call {} returned HTTP code {}\nAborted media synchronization",
          centreonApiProperties.getCentreonUrl(),
          httpCode);
    } catch (Exception e) {
      log.error(
          "An error has occured when trying to access Centreon URL "
              + centreonApiProperties.getCentreonUrl()
              + "\nAborted media synchronization",
          e);
    }
    return false;
  }

  public byte[] getImageFromCentreon(String directoryPath, String imagePath) {
    final String urlPath = centreonApiProperties.getMediaPath(directoryPath, imagePath);
    CentreonImageLoader.log.trace("Loading centreon image from url {}", urlPath);

    final MultiValueMap<String, String> headers = new LinkedMultiValueMap<>();
    // Sends the Centreon base URL as the Referer of the image request.
    headers.add("Referer", centreonApiProperties.getCentreonUrl());
    final HttpEntity<Object> httpEntity = new HttpEntity<>(headers);

    final ResponseEntity<byte[]> res =
        restTemplate.exchange(urlPath, HttpMethod.GET, httpEntity, byte[].class);

    // Exceptions from the exchange reach the caller, and the body may be null when the response
    // has none.
    return res.getBody();
  }
}
