/*
 * Callback that receives a transferred amount as a long.
 */
package com.alvonor.main.Utils.uploader;

public interface ProgressListener {  
    void transferred(long num);  
}
