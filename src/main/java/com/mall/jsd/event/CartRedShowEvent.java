/*
 * Carries no data; only its type tells receivers what happened.
 */
package com.mall.jsd.event;

public class CartRedShowEvent {

    public CartRedShowEvent() {

    }
}
