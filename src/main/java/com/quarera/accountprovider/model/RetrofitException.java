package com.quarera.accountprovider.model;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarera.accountprovider.util.AuthErrorDeserializer;

import java.io.IOException;

import retrofit2.Response;

/**
 * Wraps a failed call as one of three kinds. Only HTTP errors carry a response and URL; the other
 * kinds leave both null.
 */
public class RetrofitException extends RuntimeException {

    public enum Kind {
        /** An {@link IOException} occurred while communicating to the server. */
        NETWORK,
        /** An HTTP error response was received from the server. */
        HTTP,
        /** An internal error occurred while attempting to execute a request. */
        UNEXPECTED
    }

    private final String   url;
    private final Response response;
    private final Kind     kind;
    private final Gson gson;

    private RetrofitException(String message, String url, Response response, Kind kind, Throwable
            exception) {
        super(message, exception);
        this.url = url;
        this.response = response;
        this.kind = kind;

        // Each instance builds its own Gson with AuthErrorDeserializer. Error bodies are parsed
        // through it, not through the converters' plain Gson.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(AuthError.class, new AuthErrorDeserializer());
        gson = gsonBuilder.create();
    }

    public static RetrofitException httpError(String url, Response response) {
        // Status code plus reason phrase, for example "404 Not Found".
        String message = response.code() + " " + response.message();
        return new RetrofitException(message, url, response, Kind.HTTP, null);
    }

    public static RetrofitException networkError(IOException exception) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.NETWORK, exception);
    }

    public static RetrofitException unexpectedError(Throwable exception) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.UNEXPECTED, exception);
    }

    @NonNull
    public AuthError getErrorBodyAs() {
        if (response == null || response.errorBody() == null) {
            return new AuthError("validation.unknown");
        }
        if (response.raw() != null && response.raw().code() >= 500) {
            return new AuthError("server.error");
        }
        // charStream consumes the error body, so it can be read only once per response. An empty
        // body parses to null and reads as an unknown error.
        AuthError error = gson.fromJson(response.errorBody().charStream(), AuthError.class);
        return error != null ? error : new AuthError("validation.unknown");
    }

    public Kind getKind() {
        return kind;
    }

    public Response getResponse() {
        return response;
    }

    public String getUrl() {
        return url;
    }
}
