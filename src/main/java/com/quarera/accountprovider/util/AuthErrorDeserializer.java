/*
 * Gson deserializer that turns an auth error JSON body into an AuthError, filling error and a
 * single errorDescription string. A string description is copied as is. An object description is
 * searched for a field message inside its validation_error array, or else reduced to the marker
 * "missing_parameter".
 */
package com.quarera.accountprovider.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.quarera.accountprovider.model.AuthError;

import java.lang.reflect.Type;

public class AuthErrorDeserializer implements JsonDeserializer<AuthError> {
    private static final String logTag = LogUtils.makeLogTag(AuthErrorDeserializer.class);

    @Override
    public AuthError deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        // LOGD does nothing in LogUtils, but toString still builds the full JSON text for the
        // argument.
        LogUtils.LOGD(logTag, "json=" + jsonElement.toString());
        JsonObject jo;
        AuthError authError = new AuthError();
        // Non-object input (array, primitive, JSON null) yields an empty AuthError instead of an
        // exception.
        if (!jsonElement.isJsonObject()) {
            return authError;
        }
        jo = jsonElement.getAsJsonObject();
        if (jo.has("error")) {
            authError.error = jo.get("error").getAsString();
        }
        // main error desc
        if (jo.has("error_description") && jo.get("error_description").isJsonPrimitive()) {
            authError.errorDescription = jo.get("error_description").getAsString();
        } else if (jo.has("error_description") && jo.get("error_description").isJsonObject()) {
            // structured error description
            jo = jo.get("error_description").getAsJsonObject();
            if (jo.has("validation_error") && jo.get("validation_error").isJsonArray()) {
                JsonArray array = jo.get("validation_error").getAsJsonArray();
                // Later entries overwrite earlier ones, so the last entry with one of the three
                // keys wins. Example: [{"email":"bad"},{"username":"taken"}] gives "taken".
                for (JsonElement entry : array) {
                    if (!entry.isJsonObject()) {
                        continue;
                    }
                    jo = entry.getAsJsonObject();
                    // Within one entry, username beats current_password, which beats email.
                    // Entries with none of them leave the description unchanged.
                    if (jo.has("username") && jo.get("username").isJsonPrimitive()) {
                        authError.errorDescription = jo.get("username").getAsString();
                    } else if (jo.has("current_password") && jo.get("current_password").isJsonPrimitive()) {
                        authError.errorDescription = jo.get("current_password").getAsString();
                    } else if (jo.has("email") && jo.get("email").isJsonPrimitive()) {
                        authError.errorDescription = jo.get("email").getAsString();
                    }
                }
            } else if (jo.has("missing_parameter")) {
                authError.errorDescription = "missing_parameter";
            }
        }

        return authError;
    }
}
