/*
 * Checked exception that wraps the cause of a failed JSON read in JsonProcessUtil.
 */
package com.cynevel.wh.util.http.json;

public class JsonParseErrorException extends Exception {

    public JsonParseErrorException(Throwable cause) {
        super(cause);
    }
}
