/*
 * Parses the reply of the uncached token request into a wrapped Token, without decrypting it.
 */
package app.api;

import app.http.response.PlainResponseConverter;
import com.lzy.model.LzyResponse;
import com.privavel.bean.http.Token;

public class TokenNoCacheConverter extends PlainResponseConverter<LzyResponse<Token>> {
}
