/*
 * Wraps one int, storing the constructor's position argument in code.
 */
package com.mall.jsd.event;

public class RefreshEvent {
    public int code;
    public RefreshEvent(int position) {
        code=position;
    }
}
