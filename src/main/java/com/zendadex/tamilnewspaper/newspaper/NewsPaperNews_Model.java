/*
 * Holds one newspaper entry: a type tag plus id, title, image URL and link URL.
 */
package com.zendadex.tamilnewspaper.newspaper;

import java.io.Serializable;

public class NewsPaperNews_Model implements Serializable
{
    String type,news_id,news_title,news_img,news_url;



    public NewsPaperNews_Model(String type) {
        this.type = type;

    }
}
