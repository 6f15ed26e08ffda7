/*
 * Fakes a three-second clip of solid red, green and blue frames at the path taken from the url
 * system property, points external storage at the local target folder, then asks VideoCoverPlug
 * for the cover at the time property and prints whatever reply it passes back.
 */
package com.quanovex.uni_video_cover;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class VideoCoverExample {
    @Test
    public void run() {
        String url = System.getProperty("url", "");
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int second = 0; second < colors.length; second++) {
            Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            frame.eraseColor(colors[second]);
            ShadowMediaMetadataRetriever.addFrame(url.replace("file://", ""), second * 1_000_000L, frame);
        }
        ShadowEnvironment.setExternalStorageDirectory(new File("target").getAbsoluteFile().toPath());
        JSONObject option = new JSONObject().fluentPut("url", url).fluentPut("time", Integer.getInteger("time", 0));
        new VideoCoverPlug().setVideoPath(option, System.out::println);
    }
}
