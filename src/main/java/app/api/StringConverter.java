/*
 * Turns a plain response body into text for getPlainString, with no decryption.
 */
package app.api;

import app.http.response.PlainResponseConverter;

public class StringConverter extends PlainResponseConverter<String> {
}
