/*
 * Decrypts a response body and parses it into a wrapped list of live categories.
 */
package app.api;

import app.http.response.DecryptResponseConverter;
import com.lzy.model.LzyResponse;
import com.privavel.bean.http.LiveCategory;

import java.util.List;

public class LiveCategoryConverter extends DecryptResponseConverter<LzyResponse<List<LiveCategory>>> {
}
