/*
 * Holds one feed row: a type tag that picks the post or progress layout, plus the post's text
 * fields.
 */
package com.zendadex.tamilnewspaper.ownerpost;

import java.io.Serializable;

public class OwnerPost_Model implements Serializable
{
    String type,news_id,news_title,news_img,news_date,news_username
            ,news_type,news_fullurl,news_source;



    public OwnerPost_Model(String type) {
        this.type = type;

    }
}
