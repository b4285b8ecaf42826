/*
 * Draws the user's name and password as text on a white 600 by 240 bitmap and inserts it into the
 * device image store, titled with the user name.
 */
package com.velvonex.plugin.utils;

import android.app.Activity;
import android.graphics.*;
import android.provider.MediaStore;

import com.velvonex.base.bean.User;

public class Screenshot {
    public static void save(Activity activity, User user) {
        Bitmap bitmap = Bitmap.createBitmap(600, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setTextSize(40);
        // With 40-pixel text, baselines at y 100 and 170 leave about 30 pixels between the two
        // lines.
        canvas.drawText("账号：" + user.getUserName(), 40, 100, paint);
        canvas.drawText("密码：" + user.getPassword(), 40, 170, paint);
        MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "账号" + user.getUserName(), null);
    }
}
