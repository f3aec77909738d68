/*
 * Reads a text file from the app's assets into one string.
 */
package com.zendelin.owner.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonDataUtil {

    public String getJson(Context context, String fileName) {//获取assets文件夹中的json文件数据
        StringBuilder sb = new StringBuilder();
        AssetManager am = context.getAssets();//获取assets资源管理器
        try (BufferedReader br = new BufferedReader(new InputStreamReader(am.open(fileName)))) {//通过管理器打开文件并读取
            String line;
            while ((line = br.readLine()) != null) {
                // readLine strips line breaks, so lines are joined with no separator; on an
                // IOException the text read so far, possibly empty, is returned.
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

}
