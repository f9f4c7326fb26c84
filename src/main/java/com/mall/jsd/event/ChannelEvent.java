/*
 * Bundles two TitleVo lists, "my" channels and "other" channels. The constructor stores the given
 * list references without copying them.
 */
package com.mall.jsd.event;

import com.mall.jsd.bean.TitleVo;

import java.util.List;

public class ChannelEvent {
    public List<TitleVo> mMyChannelItems;
    public List<TitleVo> mOtherChannelItems;

    public ChannelEvent(List<TitleVo> mMyChannelItems, List<TitleVo> mOtherChannelItems) {
        this.mMyChannelItems = mMyChannelItems;
        this.mOtherChannelItems = mOtherChannelItems;
    }
}
