/*
 * Holds an enum naming the two HTTP methods, GET and POST.
 */
package com.cynevel.wh.util.http;

public class Constants {

    public enum HTTP {
        GET, POST
    }
}
