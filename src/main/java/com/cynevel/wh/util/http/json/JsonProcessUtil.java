/*
 * Converts between objects and JSON text through one shared Jackson ObjectMapper.
 */
package com.cynevel.wh.util.http.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JsonProcessUtil {

    private static final ObjectMapper mapper = new ObjectMapper();

    public static String beanToJson(Object bean) throws JsonProcessingException {
        return mapper.writeValueAsString(bean);
    }

    public static <T> T jsonToBean(String json, Class<T> clazz) throws JsonParseErrorException {
        try {
            return mapper.readValue(json, clazz);
        } catch (IOException e) {
            // Read errors, including malformed JSON, surface as JsonParseErrorException, while
            // beanToJson lets Jackson's own exception through.
            throw new JsonParseErrorException(e);
        }
    }
}
