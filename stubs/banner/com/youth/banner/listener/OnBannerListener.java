// Stand-in for the youth banner 1.x OnBannerListener, written for this project from its callers:
// told the position (from 0) of the clicked page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
