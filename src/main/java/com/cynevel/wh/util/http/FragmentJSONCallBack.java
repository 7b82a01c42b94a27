/*
 * Reuses JSONCallBack's parsing but sends the start and outcome calls to a BaseFragment. The
 * parent is given a null activity. Every hook that would reach it is overridden here, so the
 * inherited onSuccess and onFailure end up at the fragment.
 */
package com.cynevel.wh.util.http;

import com.cynevel.wh.ui.fragment.BaseFragment;

/**
 * JSONCallBack的fragment版：结果交给fragment。
 */
public class FragmentJSONCallBack extends JSONCallBack {

    private final BaseFragment fragment;

    public FragmentJSONCallBack(BaseFragment fragment, String tag, Class<?> clazz) {
        super(null, tag, clazz);
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.onAjaxStart(tag);
    }

    @Override
    protected void ok(Object obj) {
        fragment.onAjaxOK(obj, tag);
    }

    @Override
    protected void fail(String code, String msg) {
        fragment.onAjaxFail(code, msg, tag);
    }

    @Override
    protected void error() {
        fragment.onAjaxError(tag);
    }
}
