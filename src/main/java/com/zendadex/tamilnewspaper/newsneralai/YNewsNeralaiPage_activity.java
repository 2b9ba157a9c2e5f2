package com.zendadex.tamilnewspaper.newsneralai;

import com.zendadex.tamilnewspaper.Yv_activity;

/**
 * The YouTube player of a news-live post; NewsNeralaiPage_Activity passes VIDEO_URL.
 */
public class YNewsNeralaiPage_activity extends Yv_activity {
}
