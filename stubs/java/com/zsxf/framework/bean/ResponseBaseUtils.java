// Stand-in for the maker's framework (com.zsxf.framework): unwraps an answer body; the protocol here is plain JSON, so the body comes back unchanged.
package com.zsxf.framework.bean;

public class ResponseBaseUtils {
    public static String getRealResponse(String response) {
        return response;
    }
}
