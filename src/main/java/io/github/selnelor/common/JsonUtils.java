/*
 * Converts objects to JSON text with one shared, reused Jackson mapper.
 */
package io.github.selnelor.common;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonUtils {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static String toJSON(Object obj) {
        try {
            return MAPPER.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            // Serialization failure never propagates; the object's String.valueOf text is returned
            // instead.
            return String.valueOf(obj);
        }
    }
}
