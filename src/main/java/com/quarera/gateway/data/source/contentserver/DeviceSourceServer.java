/*
 * Downloads the device catalog only when the server has a newer commit than the one stored
 * locally. It then saves the server commit as the new local marker before emitting the devices.
 * Both request interfaces are created once from Retrofit in the constructor.
 */
package com.quarera.gateway.data.source.contentserver;

import android.util.Pair;

import com.quarera.gateway.core.injectionmisc.PerApp;
import com.quarera.gateway.data.source.contentserver.api.CommitRequest;
import com.quarera.gateway.data.source.contentserver.api.DeviceRequest;
import com.quarera.gateway.data.source.database.CommitSourceDatabase;
import com.quarera.gateway.domain.entity.Commit;
import com.quarera.gateway.domain.entity.Device;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.Locale;

import javax.inject.Inject;

import retrofit2.Retrofit;

@PerApp
public class DeviceSourceServer {

    private final DeviceRequest deviceRequest;
    private final CommitRequest commitRequest;
    private final CommitSourceDatabase database;
    /**
     * Only its language code, "en" for this locale, is sent as the catalog path segment.
     */
    private final Locale locale = Locale.ENGLISH;

    @Inject
    public DeviceSourceServer(Retrofit retrofit, CommitSourceDatabase database) {
        this.deviceRequest = retrofit.create(DeviceRequest.class);
        this.commitRequest = retrofit.create(CommitRequest.class);
        this.database = database;
    }

    public Flowable<Device> getAllDevicesSinceLastLocalCommit() {
        // Maybe.zip completes empty if either commit is missing. Example: local 5 and server 7
        // give the pair (5, 7), so the catalog is requested for commit "5", then 7 is stored and
        // each device is emitted. Local 7 and server 7 map to EMPTY_COMMIT, and the filter ends
        // the stream with no request. Storing comes before emission, so a failed store emits no
        // devices.
        return Maybe.zip(commitRequest.getLastCommit().toMaybe(), database.getLastCommit().toMaybe(),
                         (lastServerCommit, lastLocalCommit) -> lastLocalCommit.mCommit < lastServerCommit.mCommit ? new Pair<>(lastLocalCommit, lastServerCommit)
                                                                                                                   : new Pair<>(Commit.EMPTY_COMMIT, lastServerCommit))
                .filter(pair -> !pair.first.equals(Commit.EMPTY_COMMIT))
                .flatMapPublisher(pair -> deviceRequest.getAllDevices(locale.getLanguage(), String.valueOf(pair.first.mCommit))
                        .flatMapPublisher(devices -> database.setLastCommit(pair.second)
                                                             .andThen(Flowable.fromIterable(devices))));
    }
}
