/*
 * Rx function that ignores the upload response and returns the device it was built with, so a
 * chain can emit that device after a successful call.
 */
package com.quarera.gateway.data.source.contentserver;

import com.quarera.gateway.domain.entity.UserDevice;
import com.quarera.gateway.domain.entity.UserDeviceIdResponse;

import io.reactivex.functions.Function;

public final class UploadedDeviceMapper implements Function<UserDeviceIdResponse, UserDevice> {
  private final UserDevice device;

  public UploadedDeviceMapper(UserDevice device) {
    this.device = device;
  }

  @Override
  public final UserDevice apply(UserDeviceIdResponse response) throws Exception {
    return this.device;
  }
}
