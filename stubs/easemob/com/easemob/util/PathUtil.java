/*
 * Stand-in for com.easemob.util.PathUtil (chat service SDK): the folder where chat images are
 * kept, under the app's files folder (EMChat.init must have given the context).
 */
package com.easemob.util;

import com.easemob.chat.EMChat;

import java.io.File;

public class PathUtil {

    private static final PathUtil INSTANCE = new PathUtil();

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public File getImagePath() {
        File dir = new File(EMChat.getInstance().getAppContext().getFilesDir(), "chat/image");
        dir.mkdirs();
        return dir;
    }
}
