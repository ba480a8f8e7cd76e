package com.dranetor.sdk.occa.infostore;

/**
 * ICategoryPager (implemented by CategoryPager).
 */
public interface ICategoryPager
{
}
