/*
 * Envelope serialized to JSON for Unity, holding the request type and the reply params and data.
 */
package com.synero.ck;

public class BadaMessage {
    public String type;
    public String param;
    public String data;
}
