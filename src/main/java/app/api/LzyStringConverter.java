/*
 * Decrypts a response and parses it as a wrapped text payload for the device check.
 */
package app.api;

import app.http.response.DecryptResponseConverter;
import com.lzy.model.LzyResponse;

public class LzyStringConverter extends DecryptResponseConverter<LzyResponse<String>> {
}
