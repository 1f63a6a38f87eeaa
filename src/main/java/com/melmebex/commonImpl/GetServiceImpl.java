package com.melmebex.commonImpl;

import android.content.Context;
import android.os.AsyncTask;

import com.melmebex.asynctask.ServiceInterface;

import java.util.ArrayList;

/**
 * Loads a DAO's content in the background and hands it to the callback; an empty result is
 * handed on as null.
 */
public class GetServiceImpl<T> extends AsyncTask<Void, Void, ArrayList<T>> {

    private final ServiceInterface<ArrayList<T>> callback;
    private final BaseDAOImpl<T> dao;
    private final T filter;

    public GetServiceImpl(Context context, ServiceInterface<ArrayList<T>> callback, BaseDAOImpl<T> dao, T filter) {
        this.callback = callback;
        this.dao = dao;
        this.filter = filter;
    }

    @Override
    protected ArrayList<T> doInBackground(Void... params) {
        ArrayList<T> result = dao.getContent(filter);
        return result == null || result.isEmpty() ? null : result;
    }

    @Override
    protected void onPostExecute(ArrayList<T> result) {
        callback.onComplete(result);
    }
}
