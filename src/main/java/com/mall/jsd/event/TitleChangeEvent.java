/*
 * Pairs a code, taken from the position argument, with a length. The constants name three code
 * values: shop search, search history and outgoing orders.
 */
package com.mall.jsd.event;

@SuppressWarnings("ALL")
public class TitleChangeEvent {
    public int code;
    public int length;

    public TitleChangeEvent(int position, int _length) {
        code = position;
        length = _length;
    }
    public static final int CODE_IN_SHOP = 1;    //联盟商家搜索标签
    public static final int CODE_HISTORY = 2;    //搜索历史记录
    public static final int CODE_OUT_ORDER = 3;    //联盟出货
}
