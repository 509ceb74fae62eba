/*
 * Parsed HTTP request: path without its leading slash, decoded query pairs, body, and arrival time
 * in epoch milliseconds.
 */
package core.net.http;

import java.util.HashMap;

public class HttpRequestData {
    public String path;
    public HashMap<String, String> urlVariables = new HashMap<>();
    public String rawContent;
    public long requestTime;
}
