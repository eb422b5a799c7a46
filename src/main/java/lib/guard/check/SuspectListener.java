package lib.guard.check;

/**
 * Told when a check finds something (a hook framework, a foreign container).
 */
public interface SuspectListener {
    void findSuspect();
}
