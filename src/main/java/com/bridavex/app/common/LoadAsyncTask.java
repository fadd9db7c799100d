/*
 * doInBackground does nothing, so the task serves only to call onRefreshComplete on the main
 * thread after a pass through the executor. The list view is given at construction, and the task
 * has no effect until it is executed; an AsyncTask can run only once.
 */
package com.bridavex.app.common;

import android.os.AsyncTask;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Ends the list's refresh when there is no further page to load.
 */
public class LoadAsyncTask extends AsyncTask<Void, Void, Void> {
    private PullToRefreshListView listView;

    public LoadAsyncTask(PullToRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        listView.onRefreshComplete();
    }
}
