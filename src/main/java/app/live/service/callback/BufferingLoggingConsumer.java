/*
 * Runs when the buffering upload is subscribed and only logs "accept"; the DLService argument is
 * ignored.
 */
package app.live.service.callback;

import com.privavel.service.DLService;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class BufferingLoggingConsumer implements Consumer<Disposable> {
    public BufferingLoggingConsumer(DLService service) {
    }

    @Override
    public void accept(Disposable disposable) throws Exception {
        DLService.logger.log("accept");
    }
}
