/*
 * One news-live post read from JSON; its fields travel on as extras.
 */
package com.zendadex.tamilnewspaper.newsneralai;

import java.io.Serializable;

public class NewsNeralai_Model implements Serializable
{
    String video_id,video_title,video_img,post_fullurl,post_type,post_date,post_username,post_source;
}
