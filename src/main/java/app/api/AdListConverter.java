/*
 * Decrypts a response and parses it as a wrapped list of ad beans, using the shared decrypting
 * converter base.
 */
package app.api;

import app.http.response.DecryptResponseConverter;
import com.lzy.model.LzyResponse;
import com.privavel.bean.http.AdBean;

import java.util.List;

public class AdListConverter extends DecryptResponseConverter<LzyResponse<List<AdBean>>> {
}
