/*
 * Removes one user from the EaseMob chat blacklist off the main thread and, on success, calls an
 * optional listener on the main thread. In BlackHXActivity the username passed in is the lowercase
 * MD5 of the displayed name.
 */
package com.alvonor.main.Activity.BlackActivity;

import android.content.Context;
import android.os.AsyncTask;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

/**
 * 从黑名单中移除名字
 */
public class BlackDeleteAsyncTask extends AsyncTask<Integer, Void, Integer> {

    private int taskNum;
    private String userName;
    /**
     * May be null, as the remove-all task passes it, and then success is silent.
     */
    private DeleteCompleteListener deleteCompleteListener;
    private Context context;

    public BlackDeleteAsyncTask(Context context, int taskNum, String userName,DeleteCompleteListener deleteCompleteListener) {
        this.context = context;
        this.taskNum = taskNum;
        this.userName = userName;
        this.deleteCompleteListener = deleteCompleteListener;
    }

    /**
     * Failures are printed and yield a null result, so the callback fires only when the
     * removal succeeded.
     */
    @Override
    protected Integer doInBackground(Integer... params) {
        try {
            EMContactManager.getInstance().deleteUserFromBlackList(userName);
            // Returning taskNum gives a non-null Integer, which is the only success signal
            // onPostExecute checks.
            return taskNum;
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (result != null && deleteCompleteListener != null)
            deleteCompleteListener.deleteCompleted();
    }

    public interface DeleteCompleteListener {
        void deleteCompleted();
    }

}
