package com.unity3d.player.content;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ContentLoaderTest {
    Context c = RuntimeEnvironment.getApplication();
    ContentLoader l = ContentLoader.GetInstance();

    String item(int i) {
        ContentItem t = l.GetContents().get(i);
        return t.title + " " + t.content + " " + t.filePath + " " + t.Color;
    }

    /** The caller's asset fills the list up to a bad colour, .pdf as .html; a missing one empties it. */
    @Test
    public void loadsItemsUntilBadColour() {
        l.LoadContent(c, "content.json", "");
        assertEquals(2, l.GetContentsSize());
        assertEquals("Start First steps start.html " + Color.RED, item(0));
        assertEquals("Craft Tables craft.html " + Color.GREEN, item(1));
        l.LoadContent(c, "none", "");
        assertEquals(0, l.GetContentsSize());
    }
}
