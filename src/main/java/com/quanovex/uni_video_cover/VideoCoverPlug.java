package com.quanovex.uni_video_cover;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Weex module that extracts one video frame as a JPEG. Callback codes: 0 with "image" on success,
 * -1 for an empty url, -2 when the url lacks "storage", -3 when no frame is saved.
 */
public class VideoCoverPlug extends WXSDKEngine.DestroyableModule{
    @JSMethod(uiThread = true)
    public void setVideoPath(JSONObject option, JSCallback jsCallback){
        String url =option.getString("url");//视频地址，需为本地绝对路径
        // Seconds; negative values are clamped to 0 below.
        int time =option.getIntValue("time");///获取帧的时间
        if(TextUtils.isEmpty(url)){
            JSONObject backMsg=new JSONObject();
            backMsg.put("code",-1);
            backMsg.put("msg","视频路径不能为空");
            if(jsCallback!=null){
                jsCallback.invoke(backMsg);
            }
            return;
        }
        if(url.indexOf("storage")<0){
            JSONObject backMsg=new JSONObject();
            backMsg.put("code",-2);
            backMsg.put("msg","视频地址需要绝对路径");
            if(jsCallback!=null){
                jsCallback.invoke(backMsg);
            }
            return;
        }
        url=url.replace("file://","");
        Log.e("VideoCoverPlug","==="+url);
        MediaMetadataRetriever mmr;
        Bitmap bitmap;

        if (time<=0){time=0;}

        mmr = new MediaMetadataRetriever();

        // The 1000L literal makes the microsecond product a long, so large second counts do not
        // overflow int. Any exception from reading or saving is reported as code -3.
        try {
            //传入视频源路径
            mmr.setDataSource(url);
            //传入的时间单位是微秒，秒数乘以1000000
            bitmap = mmr.getFrameAtTime(time * 1000L * 1000,MediaMetadataRetriever.OPTION_CLOSEST);
            String imagePath=	saveImage(bitmap);
            JSONObject backMsg=new JSONObject();
            backMsg.put("code",0);
            backMsg.put("image","file://"+imagePath);
            jsCallback.invoke(backMsg);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            if(jsCallback!=null){
                jsCallback.invoke(new JSONObject().fluentPut("code",-3).fluentPut("msg",ex.toString()));
            }
        } finally
        {
            // Runs on both the success and failure paths.
            try { mmr.release(); } catch (IOException e) { e.printStackTrace(); }
        }
    }
    // 保存到sd卡
    public String  saveImage(Bitmap bmp) throws IOException {
        // mkdir creates only this last directory and its result is not checked.
        File appDir = new File(Environment.getExternalStorageDirectory(), "VideoCropImage");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        //统一文件名
        String fileName = "image_videoimage"  + ".jpg";

        File file = new File(appDir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();//通过io流的方式来压缩保存图片

        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        }

        // The "?t=" timestamp makes each returned URL distinct despite the fixed file name, e.g.
        // ".../image_videoimage.jpg?t=12345".
        return file.getAbsolutePath() + "?t=" + System.currentTimeMillis();
    }


    /**
     * The module holds no state between calls, since each retriever is released inside
     * setVideoPath.
     */
    @Override
    public void destroy() {

    }


}
