/*
 * Two int constants naming item kinds, held as annotation-interface fields.
 */
package com.mall.jsd.contants;

public @interface ItemType {
    int BIG_SORT = 0;
    int SMALL_SORT = 1;
}
