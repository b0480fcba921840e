package sdk.core.http;

import lib.kit.http.client.StringParser;
import vendor.toolkit.json.JsonData;

/** Stand-in for the SDK's response handler: parses the body as vendor JsonData, null when it is not JSON (not the real SDK). */
public class ResponseHandler extends StringParser {
    @Override
    public Object parse(String body) {
        try {
            return new JsonData(body);
        } catch (Exception e) {
            return null;
        }
    }
}
