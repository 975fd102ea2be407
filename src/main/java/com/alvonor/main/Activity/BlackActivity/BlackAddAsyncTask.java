/*
 * Adds one user to the EaseMob chat blacklist off the main thread and, on success, calls an
 * optional listener on the main thread. The caller supplies the username and a taskNum that serves
 * only as a non-null success marker.
 */
package com.alvonor.main.Activity.BlackActivity;

import android.content.Context;
import android.os.AsyncTask;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

/**
 * 加入黑名单
 */
public class BlackAddAsyncTask extends AsyncTask<Integer, Void, Integer> {

    private int taskNum;
    private String userName;
    /**
     * May be null, in which case onPostExecute runs no callback.
     */
    private AddCompleteListener addCompleteListener;
    private Context context;

    public BlackAddAsyncTask(Context context, int taskNum, String userName, AddCompleteListener addCompleteListener) {
        this.context = context;
        this.taskNum = taskNum;
        this.userName = userName;
        this.addCompleteListener = addCompleteListener;
    }

    /**
     * Exceptions are printed and yield a null result, so the listener fires only when the add
     * succeeded.
     */
    @Override
    protected Integer doInBackground(Integer... params) {
        try {
            EMContactManager.getInstance().addUserToBlackList(userName, true);
            // Any non-null value marks success; onPostExecute checks only for null and never reads
            // the number.
            return taskNum;
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (result != null && addCompleteListener != null)
            addCompleteListener.addCompleted();
    }

    public interface AddCompleteListener {
        void addCompleted();
    }

}
