package com.zendadex.tamilnewspaper.newsnotifications;

import com.zendadex.tamilnewspaper.MoreDetails_Activity;

/**
 * What notification slot 12 opens; a class of its own keeps its pending intent apart.
 */
public class NewsNotDetails_Activity12 extends MoreDetails_Activity {
}
