/*
 * Parses the reply to the signed post as wrapped text, without decrypting it.
 */
package app.api;

import app.http.response.PlainResponseConverter;
import com.lzy.model.LzyResponse;

public class SignedStringConverter extends PlainResponseConverter<LzyResponse<String>> {
}
