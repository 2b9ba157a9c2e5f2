/*
 * Checks that the newspaper list shows three papers and that tapping one opens that paper's
 * address through a generic view intent.
 */
package com.zendadex.tamilnewspaper.newspaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zendadex.tamilnewspaper.AppSetup;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewsPaperTest extends AppSetup {

    @Test
    public void listsTheNewspapersAndATapOpensThePaper() throws Exception {
        NewsPaperNews_Activity papers = Robolectric.buildActivity(NewsPaperNews_Activity.class).setup().get();
        RecyclerView list = list(papers.getWindow().getDecorView());
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 1 is the second paper, whose address ends in /paper/2.
        row(list, 1).performClick();
        Intent paper = shadowOf(papers).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, paper.getAction());
        assertEquals("https://news.example/paper/2", paper.getDataString());
    }
}
