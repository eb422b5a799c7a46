package app.force.model;

/**
 * A ForceTV channel's statistics.
 */
public class ChannelStats {
    /** Download speed in kbit/s, as a number string. */
    public String speed;
}
