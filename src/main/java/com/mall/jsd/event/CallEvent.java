/*
 * Holds one phone number string, set once in the constructor.
 */
package com.mall.jsd.event;

public class CallEvent {
    public String tel;
    public CallEvent(String tel) {
        this.tel=tel;
    }
}
