package lib.kit.http.client;

/** Stand-in for the networking SDK's retry policy: a failed connection is tried again twice (not the real SDK). */
public class RetryHandler {
    final int retries = 2;
}
