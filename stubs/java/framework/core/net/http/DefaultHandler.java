package framework.core.net.http;

import lib.kit.http.client.StringParser;

/** Stand-in for the app framework's response handler: keeps the body as a String (not the real framework). */
public class DefaultHandler extends StringParser {
}
