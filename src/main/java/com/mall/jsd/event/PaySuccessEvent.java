/*
 * Holds no fields; only its type carries meaning for receivers.
 */
package com.mall.jsd.event;

public class PaySuccessEvent {
    public PaySuccessEvent() {
    }
}
