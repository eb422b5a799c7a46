package com.privavel.bean;

/**
 * Posted when the stream engine reports its status (StreamBroadcastReceiver.initInfo is set).
 */
public class TVBusEvent {
}
