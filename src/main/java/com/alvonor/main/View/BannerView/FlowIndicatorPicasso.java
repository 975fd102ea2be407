/*
 * Indicator contract bound to a BannerViewPicasso, receiving its scroll offsets, redraw requests
 * and view-switch events.
 */
package com.alvonor.main.View.BannerView;

public interface FlowIndicatorPicasso extends BannerViewPicasso.ViewSwitchListener {
    void setViewFlow(BannerViewPicasso view);
    void onScrolled(int horizontalOffset, int verticalOffset, int oldHorizontalOffset, int oldVerticalOffset);
    void onInvalidate();
}
