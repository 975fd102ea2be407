package com.alvonor.main.View.BannerView;

/**
 * 轮播图。FlowIndicatorPicasso 继承它的切换监听接口；代码里只用到这个接口本身。
 */
public class BannerViewPicasso {

    /** 页面切换监听 */
    public interface ViewSwitchListener {
    }
}
