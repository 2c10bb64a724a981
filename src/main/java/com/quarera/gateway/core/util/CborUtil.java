/*
 * Wraps Jackson reads and writes of byte arrays for an ObjectMapper supplied by the caller, and
 * that mapper's configuration alone decides the encoding. Every method catches the checked
 * exception, prints its stack trace and returns null. A null result is the only failure signal
 * callers get.
 */
package com.quarera.gateway.core.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class CborUtil {

    public static <T> T read(ObjectMapper objectMapper, byte[] data, Class<T> valueType) {
        try {
            return objectMapper.readValue(data, valueType);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses a TypeReference so generic targets such as lists keep their element type.
     */
    public static <T> T readTyped(ObjectMapper objectMapper, byte[] data, TypeReference<T> valueTypeRef) {
        try {
            return objectMapper.readValue(data, valueTypeRef);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> byte[] writeAsBytes(ObjectMapper objectMapper, T value) {
        try {
            return objectMapper.writeValueAsBytes(value);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * writerFor serializes with the given declared type instead of the runtime class of value.
     */
    public static <T> byte[] writeTyped(ObjectMapper objectMapper, Object value,
                                        TypeReference<T> typeReference) {
        try {
            return objectMapper.writerFor(typeReference).writeValueAsBytes(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
