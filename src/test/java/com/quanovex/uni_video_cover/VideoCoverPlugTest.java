/*
 * Checks VideoCoverPlug.setVideoPath under Robolectric: addFrame registers solid-colour frames
 * with the shadow retriever, call sends a url and a time and appends each reply to replies, and
 * savedColor takes the oldest reply, checks its image URL and reads one pixel of the saved JPEG.
 */
package com.quanovex.uni_video_cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoCoverPlugTest {
    /**
     * Filled in call order; savedColor and the code check both read it from the front.
     */
    private final List<JSONObject> replies = new ArrayList<>();

    private void call(String url, int time) {
        JSONObject option = new JSONObject().fluentPut("url", url).fluentPut("time", time);
        new VideoCoverPlug().setVideoPath(option, data -> replies.add((JSONObject) data));
    }

    private void addFrame(String path, long timeUs, int color) {
        Bitmap bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ShadowMediaMetadataRetriever.addFrame(path, timeUs, bitmap);
    }

    // JPEG shifts colours a little.
    private int savedColor() {
        String image = replies.remove(0).getString("image");
        assertTrue(image.matches("file://.*/VideoCropImage/image_videoimage\\.jpg\\?t=\\d+"));
        return BitmapFactory.decodeFile(image.substring(7, image.indexOf('?'))).getPixel(9, 9) & 0xFF808080;
    }

    @Test
    public void savesTheFrameAtTheGivenSecond() {
        String path = "/storage/emulated/0/clip.mp4";
        addFrame(path, 0, Color.RED);
        addFrame(path, 2_000_000, Color.BLUE);
        call("file://" + path, 2);
        assertEquals(Color.BLUE & 0xFF808080, savedColor());
        // A negative time is expected to give the frame at 0 µs.
        call("file://" + path, -3);
        assertEquals(Color.RED & 0xFF808080, savedColor());
    }

    @Test
    public void answersErrorsWithCodes() throws Exception {
        String bad = "/storage/bad.mp4", ok = "/storage/ok.mp4";
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(bad), new IllegalArgumentException());
        addFrame(ok, 0, Color.RED);
        // Blocks the image folder.
        new File(Environment.getExternalStorageDirectory(), "VideoCropImage").createNewFile();
        call("", 1);
        call("/sdcard/clip.mp4", 1);
        call(bad, 1);
        call(ok, 0);
        // The expected codes are -1 for an empty url and -2 for an unregistered path. Both the
        // throwing source and the good clip, whose folder is blocked, give -3.
        assertEquals("[-1, -2, -3, -3]", replies.stream().map(r -> r.get("code")).toList().toString());
    }
}
