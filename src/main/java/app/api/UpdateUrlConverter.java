/*
 * Reads the reply to the update config request as plain text, with no decryption.
 */
package app.api;

import app.http.response.PlainResponseConverter;

public class UpdateUrlConverter extends PlainResponseConverter<String> {
}
