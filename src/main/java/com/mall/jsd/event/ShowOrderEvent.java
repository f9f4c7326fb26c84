package com.mall.jsd.event;

/**
 * No payload; posting this type alone is the signal.
 */
public class ShowOrderEvent {
    public ShowOrderEvent() {
    }
}
