/*
 * Holds the server image address as a shared constant.
 */
package com.quarera.gateway.core;

public interface Config {
  // Server
  String SERVER_IMAGE_URL = "http://image.example/i";
}
