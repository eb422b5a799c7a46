/*
 * Parses EPG info responses as they arrive, with no decryption step.
 */
package app.api;

import app.http.response.PlainResponseConverter;
import com.privavel.bean.EpgInfo;

public class EpgInfoConverter extends PlainResponseConverter<EpgInfo> {
}
