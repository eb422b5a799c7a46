/*
 * Decrypts a response and parses it into a wrapped Config bean.
 */
package app.api;

import app.http.response.DecryptResponseConverter;
import com.lzy.model.LzyResponse;
import com.privavel.bean.http.Config;

public class ConfigConverter extends DecryptResponseConverter<LzyResponse<Config>> {
}
