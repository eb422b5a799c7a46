/*
 * Engine callback for ForceTvPlayer: when it fires, it queues a channel start on the owner's poll
 * thread if a channel id and key are already set, then marks the engine ready.
 */
package app.stream.core;

import android.text.TextUtils;

import com.forcetech.android.ForceTV;

public class ForceTvListener implements ForceTV.a_2 {
    public final ForceTvPlayer owner;

    public ForceTvListener(ForceTvPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        if (!TextUtils.isEmpty(owner.channelId) && !TextUtils.isEmpty(owner.channelKey)) {
            if (owner.pollHandler != null) {
                // Removing first keeps at most one pending start.
                owner.pollHandler.removeMessages(65284);
                owner.pollHandler.sendEmptyMessage(65284);
            }
        }
        ForceTvPlayer.ready = true;
    }

}
