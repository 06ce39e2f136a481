// Stand-in for Banner 1.x (com.youth.banner), which no registry serves (the served 2.x has another API): the subset the app uses.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
