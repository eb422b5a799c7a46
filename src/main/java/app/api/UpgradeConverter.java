/*
 * Decrypts a response and parses it into a wrapped Upgrade bean.
 */
package app.api;

import app.http.response.DecryptResponseConverter;
import com.lzy.model.LzyResponse;
import com.privavel.bean.http.Upgrade;

public class UpgradeConverter extends DecryptResponseConverter<LzyResponse<Upgrade>> {
}
