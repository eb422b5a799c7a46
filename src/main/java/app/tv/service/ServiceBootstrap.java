package app.tv.service;

import com.privavel.service.DLService;

/**
 * Made by DLService.onCreate with the service being created.
 */
public class ServiceBootstrap {
    public final DLService service;

    public ServiceBootstrap(DLService service) {
        this.service = service;
    }
}
