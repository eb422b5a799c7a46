package app.http.listener;

/**
 * The domain walk of the login: try the next API domain, or the fallback domains.
 */
public interface DomainListener {
    void checkNextDomain();

    void checkFallbackDomain();
}
