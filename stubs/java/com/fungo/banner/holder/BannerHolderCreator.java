// Stands in for the banner library's BannerHolderCreator: makes the holder of each page.
package com.fungo.banner.holder;

public interface BannerHolderCreator<T> {
    BaseBannerHolder<T> onCreateBannerHolder();
}
